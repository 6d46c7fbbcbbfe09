/*
 * Shows the user's channel viewing history as a swipeable list. The rows come from the server when
 * the user is logged in, and from shared preferences otherwise. The list reloads each time the
 * fragment resumes or becomes visible again. A row can be deleted by long press or by swiping it
 * away, and a swipe must first be confirmed in a dialog whose answer goes back to the list view.
 * All paths share dataList, which backs the adapter, and the visibility of noHistoryText, which is
 * shown whenever the list ends up empty.
 */
package com.quadania.dudu.ui.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.entity.app.AppConfig;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.channel.GetChannelListReqData;
import com.quadania.dudu.bean.json.req.inner.DeleteChannelReqData;
import com.quadania.dudu.bean.json.resp.channel.DeleteChannelResutlRespObj;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.image.ImageLoader;
import com.quadania.dudu.core.image.ImageLoaderItem;
import com.quadania.dudu.core.image.OnImageLoadCallback;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.IMain;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.home.ChannelParam;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.DuduImageUtil;
import com.quadania.dudu.widget.SwipeDismissListView;
import com.quadania.dudu.widget.dialog.DuduToast;
import com.quadania.dudu.widget.dialog.TwoButtonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

public class HistoryFragment extends DuduV4Fragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fm_history;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Runs first because the lines below already use lv, and lv is only set through its
        // @ViewInject annotation.
        InjectHelper.init(this, contentView);
        titleModule = new TitleModule(activity, contentView, "观看历史");
        McViewUtil.show(titleModule.btnBack);
        titleModule.btnBack.setImageResource(R.drawable.ic_left_category_bg);
        titleModule.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IMain im = (IMain) activity;
                Message msg = new Message();
                msg.what = 101;
                // The back button does no navigation itself; it posts a message with what 101 to
                // the host activity, which must implement IMain or this cast throws.
                im.sendMessage(msg);
            }
        });
        // Created before the adapter is attached because getCount reads dataList as soon as the
        // list view asks for rows.
        dataList = new ArrayList<GetChannelListRespObj.ChannelListItem>();
        adapter = new LvAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(adapter);
        // The long-press dialog uses the row's channel name as its title and offers one entry;
        // choosing it deletes the row at the captured position.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder listDialog = new AlertDialog.Builder(context);

                View titleView = View.inflate(context, R.layout.dialog_custom_title, null);
                listDialog.setCustomTitle(titleView);
                TextView tv = (TextView) titleView.findViewById(R.id.custom_title_content);
                tv.setText(dataList.get(position).channelName);

                String[] listItems = {"删除"};
                listDialog.setItems(listItems, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItem(position);
                    }
                });
                listDialog.show();
                return true;
            }
        });

        // Swiping is a two-step exchange: onAlert asks the user, the answer goes back through
        // lv.setAlertResult, and onDismiss receives the position to delete.
        lv.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {

            @Override
            public void onDismiss(int dismissPosition) {
                deleteItem(dismissPosition);
            }

            @Override
            public void onAlert(SwipeDismissListView listview) {
                TwoButtonDialog dialog = new TwoButtonDialog(context);
                dialog.setButtonText("确定", "取消");
                dialog.setTitle("警告");
                dialog.setMessage("是否确认删除该历史记录?");
                dialog.setOnDialogCalback(new TwoButtonDialog.OnDialogCallback() {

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
                // The built dialog ignores the back key and touches outside it, so it can only
                // close through its two buttons, and each button reports a result to lv.
                Dialog d = dialog.create();
                d.setCancelable(false);
                d.setCanceledOnTouchOutside(false);
                d.show();
            }
        });
    }

    /**
     * Called on every resume and on every unhide, so it reloads the whole list each time rather
     * than updating single rows.
     */
    private void updateUI() {
        //have clear all data?
        if (UserModule.getInstance().isClearHistoryData()) {
            // A pending clear-all request is applied and reset before any reload, so it takes
            // effect only once.
            clearData();
            UserModule.getInstance().setClearHistoryData(false);
        }

        //network
        if (UIHelper.checkLogin()) {
            GetChannelListReqData reqData = new GetChannelListReqData();
            reqData.groupName = "历史";
            // The request is asynchronous, and the list changes only inside the callback. On a
            // failed response the rows already shown stay as they were.
            Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

                @Override
                public void onRespJson(RespJson respJson) {
                    McLog.m(this, "onRespJson");
                    McLog.i("respJson = " + respJson);
                    if (respJson.isSuccess()) {
                        GetChannelListRespObj respobj = DuduJsonUtils.respJson2JsonObj(respJson, GetChannelListRespObj.class);
                        // A null or empty channel list from the server means there is no history,
                        // so the empty text is shown.
                        if (respobj.channelList == null || respobj.channelList.length == 0) {
                            clearData();
                            return;
                        }
                        dataList.clear();
                        dataList.addAll(Arrays.asList(respobj.channelList));
                        noHistoryText.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            //local data
            GetChannelListRespObj channelHistory = DuduSharePreferences.getChannelHistoryList();
            if (channelHistory == null) {
                dataList.clear();
                noHistoryText.setVisibility(View.VISIBLE);
            } else {
                GetChannelListRespObj.ChannelListItem[] channelList = channelHistory.channelList;
                if (channelList != null && channelList.length != 0) {
                    dataList.clear();
                    dataList.addAll(Arrays.asList(channelList));
                    // Stored history is shown newest first, which assumes the store appends. For
                    // example, stored A, B, C is listed as C, B, A.
                    Collections.reverse(dataList);
                    noHistoryText.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    clearData();
                }
            }

        }
    }

    /**
     * Used by the clear-all flag, by empty server results and by empty local data, so all three
     * end in the same empty state.
     */
    private void clearData() {
        dataList.clear();
        noHistoryText.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Also serves as the list's click listener, so a tap opens the channel in that row.
     */
    class LvAdapter extends BaseLvAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeDismissListView.SwipeDismissListItemView itemView;
            HistoryFavViewHolder holder;

            // New rows wrap the inflated item layout in a swipe container and keep the view holder
            // in the tag. Recycled rows reuse both.
            if (convertView == null) {
                itemView = new SwipeDismissListView.SwipeDismissListItemView(context);
                itemView.setContentView(View.inflate(context, R.layout.item_me_history_lv, null));
                holder = new HistoryFavViewHolder(itemView);
                itemView.setTag(holder);
                itemView.setFristViewText("删除历史");
            } else {
                itemView = (SwipeDismissListView.SwipeDismissListItemView) convertView;
                holder = (HistoryFavViewHolder) itemView.getTag();
            }

            // Runs for recycled rows too, so a row reused after a swipe starts from its default
            // state.
            itemView.setDefault();

            GetChannelListRespObj.ChannelListItem dataItem = dataList.get(position);

            holder.tvName.setText(dataItem.channelName);
            // Uses the display id unless it is 0, then the internal id. For example, showId 0 and
            // channelId 57 shows "57".
            holder.tvId.setText("" + (dataItem.channelShowId == 0 ? dataItem.channelId : dataItem.channelShowId));
            holder.tvSize.setText(dataItem.memberSize + "");

            AppConfig appConfig = DataCache.getInstance().getAppConfig();
            // The image URL is always built from channelShowId, even when that is 0.
            String imageUrl = appConfig.makeChannelHeadImageUrl(dataItem.channelShowId);
            ImageLoaderItem li = new ImageLoaderItem(imageUrl);
            // The tag records the latest request for this ImageView. The callback compares URLs so
            // that a row recycled while a load was running does not get another channel's picture;
            // on a mismatch it shows the default image.
            holder.icon.setTag(li);
            final ImageView icon = holder.icon;
            ImageLoader.getInstance().loadImage(li, new OnImageLoadCallback() {

                @Override
                public void onCallback(ImageLoaderItem item, Bitmap bitmap) {
                    ImageLoaderItem fli = (ImageLoaderItem) icon.getTag();
                    if (item.url.equals(fli.url)) {
                        if (bitmap != null) {
                            // A loaded bitmap is masked into a face shape before display. A null
                            // bitmap falls back to the default contact image.
                            Bitmap bitmap1 = DuduImageUtil.makeFaceByMask(bitmap);
                            icon.setImageBitmap(bitmap1);
                        } else {
                            icon.setImageResource(R.drawable.ic_contact_defalut);
                        }
                    } else {
                        icon.setImageResource(R.drawable.ic_contact_defalut);
                    }
                }
            });

            return itemView;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            gotoChannel(dataList.get(position));
        }

    }

    /**
     * Copies the row's name and ids into a ChannelParam and hands it to the host activity rather
     * than opening the channel here.
     */
    void gotoChannel(GetChannelListRespObj.ChannelListItem item) {
        String name = item.channelName;
        int id = item.channelId;
        int show = item.channelShowId;
        ChannelParam param = new ChannelParam();
        param.name = name;
        param.channelId = id;
        param.showId = show;

        UmengEvents.onEvent("enter_channel_history");

        IMain im = (IMain) activity;
        Message msg = new Message();
        msg.what = 203;
        msg.obj = param;
        // The message with what 203 is delivered after 300 ms, not right away.
        im.sendMessageDelay(msg, 300L);
    }

    @ViewInject(R.id.lv)
    SwipeDismissListView lv;
    /**
     * Filled only by updateUI and changed by deleteItem and restoreItem; getView and onItemClick
     * index into it directly.
     */
    List<GetChannelListRespObj.ChannelListItem> dataList;
    LvAdapter adapter;

    @ViewInject(R.id.no_history_text)
    TextView noHistoryText;

    /**
     * A negative position, which the swipe callback might pass, is ignored.
     */
    private void deleteItem(final int pos) {
        if (pos < 0) {
            return;
        }

        if (UIHelper.checkLogin()) {
            // The row is removed before the server answers so the list updates at once. On any
            // failure it is put back at the same index, or at the end if the list has since
            // become shorter, unless a refresh has listed it again.
            final GetChannelListRespObj.ChannelListItem temp = dataList.remove(pos);
            adapter.notifyDataSetChanged();

            DeleteChannelReqData reqData = new DeleteChannelReqData();
            reqData.channelId = temp.channelId;
            // The callback keeps pos and temp, so a failed delete can put back exactly the removed
            // item.
            Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

                @Override
                public void onRespJson(RespJson respJson) {
                    McLog.i("respJson = " + respJson);
                    // put the item back when the server did not delete it
                    if (respJson.isSuccess()) {
                        DeleteChannelResutlRespObj respobj = DuduJsonUtils.respJson2JsonObj(respJson, DeleteChannelResutlRespObj.class);
                        // A successful response can still report a failed delete, so isSuccess in
                        // the body is checked too; only the value 1 counts as deleted.
                        if (respobj.isSuccess == 1) {
                            DuduToast.show("删除成功  ");
                        } else {
                            DuduToast.show("删除失败 ");
                            restoreItem(pos, temp);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        DuduToast.show("删除失败");
                        restoreItem(pos, temp);
                        adapter.notifyDataSetChanged();
                    }
                    // Checked after a possible restore, so the empty text appears only if the list
                    // is still empty.
                    if (dataList.size() <= 0) {
                        noHistoryText.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {
            // When not logged in, the entry is removed from preferences by channelId before the
            // row is dropped. There is no server call, so it always reports success.
            DuduSharePreferences.deleteChannelHistoryList(dataList.get(pos).channelId);
            DuduToast.show("删除成功 ");
            dataList.remove(pos);
            adapter.notifyDataSetChanged();
            if (dataList.size() <= 0) {
                noHistoryText.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Puts the item back unless a reload has already listed a row with the same channelId. The
     * index is clamped: with pos 4 and only 2 rows left, the item goes to index 2, the end.
     */
    private void restoreItem(int pos, GetChannelListRespObj.ChannelListItem item) {
        for (GetChannelListRespObj.ChannelListItem it : dataList) {
            if (it.channelId == item.channelId) return;
        }
        dataList.add(Math.min(pos, dataList.size()), item);
    }

    TitleModule titleModule;
}
