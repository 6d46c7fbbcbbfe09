/*
 * Lists the user's favorite channels, lets the user open one, and lets the user remove one by
 * long-press menu or by swipe. dataList is the shared state: updateUI and clearData refill it,
 * LvAdapter renders it, and deleteItem removes from it before the uncollect request is answered.
 * When the reply reports failure, restoreItem puts the item back. The list is fetched again
 * through Java2Cpp each time the fragment resumes or becomes visible. noFavoriteText appears
 * whenever the list ends up empty, with a message chosen by login state.
 */
package com.quadania.dudu.ui.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.entity.app.AppConfig;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.channel.GetChannelListReqData;
import com.quadania.dudu.bean.json.req.inner.CollectChannelReqData;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj.ChannelListItem;
import com.quadania.dudu.bean.json.resp.inner.ReturnCollectChannelRespObj;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.image.ImageLoader;
import com.quadania.dudu.core.image.ImageLoaderItem;
import com.quadania.dudu.core.image.OnImageLoadCallback;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.IMain;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.home.ChannelParam;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.DuduImageUtil;
import com.quadania.dudu.widget.SlideView;
import com.quadania.dudu.widget.SwipeDismissListView;
import com.quadania.dudu.widget.SwipeDismissListView.OnDismissCallback;
import com.quadania.dudu.widget.SwipeDismissListView.SwipeDismissListItemView;
import com.quadania.dudu.widget.dialog.DuduToast;
import com.quadania.dudu.widget.dialog.TwoButtonDialog;
import com.quadania.dudu.widget.dialog.TwoButtonDialog.OnDialogCallback;

import java.util.ArrayList;
import java.util.Arrays;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

public class FavoriteFragment extends DuduV4Fragment{
	TitleModule titleModule; 
    /**
     * Backing list for LvAdapter; every change to it is followed by notifyDataSetChanged so the
     * ListView stays in step.
     */
    ArrayList<ChannelListItem> dataList ;
    LvAdapter adapter ;
    SlideView mLastSlideViewWithStatusOn;
    /**
     * lv and noFavoriteText are set by InjectHelper.init in init and stay null until then.
     */
    @ViewInject(R.id.lv)
    SwipeDismissListView lv ;
    @ViewInject(R.id.no_favorite_text)
    TextView noFavoriteText ;
	@Override
	protected int getLayoutId() {
		return R.layout.fm_favorite ;
	}
	 
	@Override
	protected void init(Bundle savedInstanceState) {
		// Must come first, because it assigns lv and noFavoriteText, which the rest of init uses.
		InjectHelper.init(this,contentView) ;
		titleModule = new TitleModule(activity, contentView,"我的收藏") ;
		McViewUtil.show(titleModule.btnBack);
		titleModule.btnBack.setImageResource(R.drawable.ic_left_category_bg);
		// Back sends message code 101 to the host activity, which must implement IMain.
		titleModule.setBackClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				IMain im = (IMain)activity ;
				Message msg = new Message() ;
				msg.what = 101 ;
				im.sendMessage(msg);
			}
		}); 
		// dataList is created before the adapter is attached because getCount reads it as soon as
		// the list asks for rows.
		dataList = new ArrayList<ChannelListItem>();
		adapter = new LvAdapter() ;
		lv.setAdapter(adapter);
		// The adapter doubles as the click listener and opens the tapped channel.
		lv.setOnItemClickListener(adapter);
		lv.setOnItemLongClickListener(new OnItemLongClickListener() { 
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder listDialog = new AlertDialog.Builder(
						context);
				View titleView = View.inflate(context,
						R.layout.dialog_custom_title, null);
				listDialog.setCustomTitle(titleView);
				TextView tv = (TextView) titleView
						.findViewById(R.id.custom_title_content);
				tv.setText(dataList.get(position).channelName);
				// The menu has a single entry, so which is not checked and any choice removes the
				// pressed row.
				listDialog.setItems(new String[] { "取消收藏" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteItem(position) ;
							}
						});
				listDialog.show();
				// Returning true consumes the long press, so the adapter's onItemClick does not
				// also open the channel.
				return true;
			}
		});
		
		// onAlert shows a confirmation and reports the choice back through setAlertResult;
		// onDismiss gets the swiped position and removes it the same way the long-press menu does.
		lv.setOnDismissCallback(new OnDismissCallback() { 
			@Override
			public void onDismiss(int dismissPosition) {
				deleteItem(dismissPosition) ;
			}

			@Override
			public void onAlert(SwipeDismissListView swipeDismissListView) {
				TwoButtonDialog dialog = new TwoButtonDialog(context);
				dialog.setButtonText("确定","取消");
				dialog.setTitle("警告");
				dialog.setMessage("是否确认删除该收藏频道?");
				dialog.setOnDialogCalback(new OnDialogCallback() {
					@Override
					public void onOk(TwoButtonDialog dialog) {
						dialog.dismiss();
						lv.setAlertResult(true);
					}

					@Override
					public void onCancel(TwoButtonDialog dialog) {
						dialog.dismiss();
						lv.setAlertResult(false);
					}
				});
				Dialog d = dialog.create();
				// The dialog cannot be cancelled or closed by touching outside, so it ends only
				// through one of the two buttons, and each button calls setAlertResult.
				d.setCancelable(false);
				d.setCanceledOnTouchOutside(false);
				d.show();
			}
		}); 
	}

	/**
	 * If UserModule flags that favorites should be cleared, the list is emptied at once and the
	 * flag reset, so old entries are not shown while the request is pending. A failed response
	 * leaves the current list as it is.
	 */
	private void updateUI(){ 
		if(UserModule.getInstance().isClearFavoriteData()){
			clearData() ;
			UserModule.getInstance().setClearFavoriteData(false);
		}
		GetChannelListReqData reqData = new GetChannelListReqData() ;
		reqData.groupName = "我的收藏" ;
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2(){
			@Override
			public void onRespJson(RespJson respJson) {
				McLog.m(this, "onRespJson") ;
				McLog.i("respJson = "+respJson);
				if(respJson.isSuccess()){
					GetChannelListRespObj respobj = DuduJsonUtils.respJson2JsonObj(respJson,GetChannelListRespObj.class) ;
					// A null or zero-length channelList empties the list and shows the placeholder
					// instead of a blank list.
					if(respobj.channelList==null||respobj.channelList.length ==0){
						clearData() ;
						return ;
					} 
					// Clearing before addAll replaces the contents, so repeated refreshes never
					// pile up duplicates.
					dataList.clear();
					dataList.addAll(Arrays.asList(respobj.channelList)) ;
					noFavoriteText.setVisibility(View.GONE);
					adapter.notifyDataSetChanged(); 
				}
			}
		}); 
	}
	/**
	 * Empties the list and shows the placeholder, with one message when logged out and another
	 * when logged in.
	 */
	private void clearData(){
		dataList.clear();
		noFavoriteText.setVisibility(View.VISIBLE);
		if(!UIHelper.checkLogin()) noFavoriteText.setText("您还没有登录") ;
		else noFavoriteText.setText("您还没有任何收藏");
		adapter.notifyDataSetChanged(); 
	} 
	class LvAdapter extends BaseLvAdapter{
		@Override
		public int getCount() {
			return dataList.size();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeDismissListItemView view;
			HistoryFavViewHolder holder;
			// A new row wraps item_me_history_lv in a SwipeDismissListItemView and keeps its
			// holder in the tag; a recycled row reuses both.
			if(convertView == null){
				view = new SwipeDismissListItemView(context);
				view.setContentView(View.inflate(context, R.layout.item_me_history_lv,null));
				holder = new HistoryFavViewHolder(view);
				view.setTag(holder);
				view.setFristViewText("取消收藏");
			}else{
				view = (SwipeDismissListItemView) convertView;
				holder = (HistoryFavViewHolder) view.getTag();
			}
			view.setDefault();
			ChannelListItem dataItem = dataList.get(position);
			holder.tvName.setText(dataItem.channelName);
			// Falls back to channelId when channelShowId is 0: show id 0 with id 1234 displays
			// "1234", while show id 88 displays "88".
			holder.tvId.setText( ""+(dataItem.channelShowId == 0 ? dataItem.channelId : dataItem.channelShowId));
			holder.tvSize.setText(""+dataItem.memberSize);

			AppConfig appConfig = DataCache.getInstance().getAppConfig(); 
			String imageUrl = appConfig.makeChannelHeadImageUrl(dataItem.channelShowId) ;
			ImageLoaderItem li = new ImageLoaderItem(imageUrl);
			// The icon's tag always holds the latest request, because rows are recycled. If a row
			// bound to channel A is reused for B before A's image arrives, the tag's url is B's,
			// and A's bitmap is replaced by the default icon.
			holder.icon.setTag(li);
			final ImageView icon = holder.icon ;
			ImageLoader.getInstance().loadImage(li,  new OnImageLoadCallback(){
				@Override
				public void onCallback(ImageLoaderItem item, Bitmap bitmap) {
					ImageLoaderItem fli = (ImageLoaderItem) icon.getTag() ;
					if(item.url.equals(fli.url)){
						if(bitmap!=null){
							// A loaded bitmap is shaped with makeFaceByMask before display; a null
							// bitmap falls back to the default icon.
							Bitmap bitmap1 = DuduImageUtil.makeFaceByMask(bitmap) ;
							icon.setImageBitmap(bitmap1);
						}
						else icon.setImageResource(R.drawable.ic_contact_defalut);  
					}else{
						icon.setImageResource(R.drawable.ic_contact_defalut); 
					} 
				}
			}) ;
			return view;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			gotoChannel(dataList.get(position));
		}
	} 
	
	/**
	 * Copies the channel's name, id and show id into a ChannelParam, records an Umeng event, then
	 * sends code 203 with the param to the host activity after a 300 ms delay.
	 */
	void gotoChannel(ChannelListItem item){ 
		String name = item.channelName ;
		int id = item.channelId ;
		int show = item.channelShowId ;
		ChannelParam param = new ChannelParam() ;
		param.name = name ;
		param.channelId = id ;
		param.showId = show ; 
 		UmengEvents.onEvent("enter_channel_fav");
		IMain im = (IMain)activity ;
		Message msg = new Message() ;
		msg.what = 203 ;
		msg.obj = param ;
		im.sendMessageDelay(msg,300) ;
	}
	
	/**
	 * Negative positions are ignored. The item is removed before the server replies and reinserted
	 * near pos if the uncollect fails and it is not already listed.
	 */
	private void deleteItem(int pos){
		if (pos >= 0) {
			final CollectChannelReqData reqData = new CollectChannelReqData() ;
			// pos must be below dataList.size(), or remove throws IndexOutOfBoundsException; the
			// removed item is kept in temp for a possible restore.
			final ChannelListItem temp = dataList.remove(pos);
			adapter.notifyDataSetChanged();
			reqData.channelId = temp.channelId ;
			// isCollect 0 asks the server to uncollect the channel.
			reqData.isCollect = 0 ;
			Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2(){ 
				@Override
				public void onRespJson(RespJson respJson) { 
					if(respJson.isSuccess()){ 
						ReturnCollectChannelRespObj respObj =DuduJsonUtils.respJson2JsonObj(respJson,ReturnCollectChannelRespObj.class) ;
						// ChannelInnerModule is told the server's resulting collect state whatever
						// the outcome, so other screens match the server.
						ChannelInnerModule.getInstance().onChannelCollectChange(temp.channelId, respObj.IsCollect); 
						// isCollect() true means the channel is still collected, so the failure
						// message is shown and the item is restored.
						DuduToast.show(respObj.isCollect()?"取消收藏失败":"取消收藏成功 ");
						if(respObj.isCollect()){
							// The list may have been refreshed since removal, so the position is
							// clamped and an already listed item is not added again.
							restoreItem(pos, temp) ;
							adapter.notifyDataSetChanged();
						}
					}else{
					 
						DuduToast.show("取消收藏失败 ");
						restoreItem(pos, temp) ;
						adapter.notifyDataSetChanged();
					}
					//空处理
					if(dataList.size() <=0){
						if(!UIHelper.checkLogin()) noFavoriteText.setText("您还没有登录") ;
						else noFavoriteText.setText("您还没有任何收藏");
						noFavoriteText.setVisibility(View.VISIBLE);
					} 
				}
			}) ; 
		}
	}
	
	/**
	 * Example: an item removed at pos 5 when the list now holds 3 entries goes in at index 3, the
	 * end. The placeholder is hidden because the list is no longer empty; an early return leaves
	 * everything unchanged.
	 */
	private void restoreItem(int pos, ChannelListItem item){
		for(ChannelListItem it : dataList){
			if(it.channelId == item.channelId) return ;
		}
		dataList.add(Math.min(pos, dataList.size()), item) ;
		noFavoriteText.setVisibility(View.GONE);
	}
	
	/**
	 * Showing a hidden fragment does not trigger onResume, so the list is refreshed here as well.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) { 
		super.onHiddenChanged(hidden);
		if(!hidden){
			updateUI() ; 
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateUI();
	}
	
}
