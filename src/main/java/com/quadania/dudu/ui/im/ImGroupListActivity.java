/*
 * Shows the user's groups and discussion groups in a fast-scroll list, and opens a chat when one
 * is tapped. init either reads the list cached in ImModule or sends a list request through
 * Java2Cpp. The request's callback sorts the result with FlockComparator, stores it back in the
 * cache, clears the changed flag and refreshes the adapter. The flockList field is shared by the
 * click listener, the adapter and the callback, so all three read the same array.
 */
package com.quadania.dudu.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.im.ImFlockListData;
import com.quadania.dudu.bean.json.resp.im.ReturnFlockListObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.ui.module.ImModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.util.FlockComparator;
import com.quadania.dudu.widget.IndexableListView;

import java.util.Arrays;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;

public class ImGroupListActivity  extends DuduActivity {

	TitleModule titleModule;
	@ViewInject(R.id.group_listview)
	IndexableListView groupListView;
	@ViewInject(R.id.no_group_text)
	TextView noGroupText;
	ImModule imModule;
	/**
	 * Replaced wholesale by each successful response; the instance created in init is only used
	 * until then.
	 */
	ReturnFlockListObj returnFlockListObj;
	/**
	 * Backing array for both the adapter and the click handler. It is null until the cache or a
	 * response supplies it, and it is indexed by list position, so its order is the order shown on
	 * screen.
	 */
	ReturnFlockListObj.FlockListItem[] flockList;
	GroupAdapter groupAdatper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_im_group_list);
		init();
		
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void init(){
		InjectHelper.init(this, this);
		titleModule = new TitleModule(this, "群、讨论组");
		titleModule.showEdit(true);
		ImActivityManager.getInstance().addActivity(activity);
		
		imModule = ImModule.getInstance();
		returnFlockListObj = new ReturnFlockListObj();
		groupAdatper = new GroupAdapter();
		groupListView.setAdapter(groupAdatper);	
		groupListView.setFastScrollEnabled(true);
		groupListView.setOnItemClickListener(onItemClickListener);
		
		McLog.d("Contact-GroupList="+imModule.getFlockListObj());
		// Any of four cases forces a fresh request: no cached object, a null list, an empty list,
		// or ImModule reporting the list as changed. For example, a cache holding an empty array
		// still triggers a request.
		if(imModule.getFlockListObj() == null || imModule.getFlockListObj().flockLists == null || imModule.getFlockListObj().flockLists.length == 0 ||
				imModule.getFlockListChanged()){// 如果没有缓存，就取命令
			ImFlockListData imFlockList = new ImFlockListData();
			Java2Cpp.getInstance().sendJsonObj(imFlockList.makeReqJson(), callback);
		}else{
			// The cached array is used as it is, because the callback sorted it before storing it.
			flockList = ImModule.getInstance().getFlockListObj().flockLists;
		}		
		
		// On the request path flockList is still null at this point, so the "no group" text shows
		// until the callback hides it.
		if(flockList == null || flockList.length == 0) {
			noGroupText.setVisibility(View.VISIBLE);
		}else{
			noGroupText.setVisibility(View.GONE);			
		}

	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			String groupName = flockList[pos].flockName;
			McLog.d("群名字："+groupName);
			
			Intent intent = new Intent(activity, ImChatActivity.class);
			Bundle bundle = new Bundle();
			// flockType 0 opens a group chat (chatType 2, keyed flockId/flockName). Any other type
			// opens a discussion chat (chatType 3), passing the same flockId value under the
			// discussId key.
			if(flockList[pos].flockType == 0) {
				bundle.putInt("chatType", 2);
				bundle.putLong("flockId", flockList[pos].flockId);
				bundle.putString("flockName", groupName);
			}
			else{
				bundle.putInt("chatType", 3);
				bundle.putLong("discussId", flockList[pos].flockId);
				bundle.putString("discussName", groupName);
			}
			intent.putExtras(bundle);
			activity.startActivity(intent);
			ImActivityManager.getInstance().exit();
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
		
	};

	public class GroupAdapter extends BaseLvAdapter {

		@Override
		public int getCount() {
			// Reports zero rows while flockList is null, so a ListView never asks getView for a
			// row in that state.
			return flockList != null?flockList.length:0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			McLog.d("刷新GroupAdapter");
			if (flockList != null) {
				GroupsViewHolder groupViewHolder;
				// View-holder reuse: the two child views are looked up once when a row is
				// inflated, then read back from the tag when the row view is recycled.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_groups_lv, null);
					groupViewHolder = new GroupsViewHolder();
					groupViewHolder.groupImage = (ImageView) convertView
							.findViewById(R.id.group_item_avatar_iv);
					groupViewHolder.groupName = (TextView) convertView
							.findViewById(R.id.group_item_name);
					convertView.setTag(groupViewHolder);
				} else {
					groupViewHolder = (GroupsViewHolder) convertView.getTag();
				}

				// Uses the same type rule as the click handler: 0 gets the group icon, and any
				// other value gets the discussion icon.
				if(flockList[position].flockType == 0)
					groupViewHolder.groupImage.setImageResource(R.drawable.ic_group_default);
				else
					groupViewHolder.groupImage.setImageResource(R.drawable.ic_disscussion_default);
				groupViewHolder.groupName.setText(flockList[position].flockName);
				
			}else {
				convertView = null;
			}
			return convertView;
		}

	}
	
	OnCmdAccptCallback2 callback = new OnCmdAccptCallback2() {

		@Override
		public void onRespJson(RespJson respJson) {
			McLog.m(this, "onResponseReturnFlockListJson");
			McLog.i("onResponseReturnFlockListJson = " + respJson);
			// A failed response leaves flockList, the cache and the screen unchanged.
			if(respJson.isSuccess()) {
				returnFlockListObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnFlockListObj.class);
				// 排序
				if (returnFlockListObj.flockLists != null) {
					// The sort is done in place before caching, so later cache reads in init get
					// the sorted order without sorting again.
					Arrays.sort(returnFlockListObj.flockLists, new FlockComparator());
				}
				flockList = returnFlockListObj.flockLists;
				// 存缓存
				ReturnFlockListObj flockListObj = new ReturnFlockListObj();
				flockListObj.flockLists = flockList;
				imModule.setFlockListObj(flockListObj);
				imModule.setFlockListChanged(false);
				// 隐藏提醒“您还没有群”
				if(flockList == null || flockList.length == 0) {
					noGroupText.setVisibility(View.VISIBLE);
				}else{
					noGroupText.setVisibility(View.GONE);			
				}
				groupAdatper.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Holds the row's child views so getView avoids a findViewById on every bind.
	 */
	static class GroupsViewHolder {
		ImageView groupImage;
		TextView groupName;
	}
}
