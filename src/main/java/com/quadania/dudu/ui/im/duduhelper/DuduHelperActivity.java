/*
 * Shows the helper's system messages (friend requests, group and discussion-group events, top-up
 * notices, a welcome note) as a list, and lets the user answer pending requests from it.
 * DuduHelperModule owns the messages and calls onDuduHelperChange whenever they change; updateUI
 * then copies them into this activity's DuduHelperMsgQueue through swapMsgQueue and refreshes the
 * adapter. LvAdpater picks a row renderer from each item's msgType, and every renderer ends by
 * setting the two action buttons through doSelect, doArgee, doReject, doExpired or doEmpty.
 * Answering a request sends a JSON command through Java2Cpp; on success a clone with a settled
 * msgType replaces the original in the module.
 */
package com.quadania.dudu.ui.im.duduhelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.bean.entity.duduhelper.DuduHelperItem;
import com.quadania.dudu.bean.entity.duduhelper.DuduHelperMsgQueue;
import com.quadania.dudu.bean.entity.duduhelper.IDuduHelpMsgType;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.duduhelper.SendIsAcceptAddMeReqData;
import com.quadania.dudu.bean.json.req.duduhelper.SendIsAcceptInviteJoinFlockReqData;
import com.quadania.dudu.bean.json.req.duduhelper.SendIsAllowJoinFlockReqData;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.core.manager.DuduNotificationManager;
import com.quadania.dudu.ui.im.ImContactListActivity;
import com.quadania.dudu.ui.module.DuduHelperModule;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.ImModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.util.DuduImageUtil;
import com.quadania.dudu.util.TimeUtils;
import com.quadania.dudu.widget.dialog.DuduToast;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;

/**
 * Registers itself as the module's change listener in init and unregisters in onDestroy, so the
 * module never calls back into a destroyed activity.
 */
public class DuduHelperActivity extends DuduActivity implements DuduHelperModule.OnDuduHelperChange{

    TitleModule titleModule;

    @ViewInject(R.id.lv)
    ListView listView;

    DuduHelperModule duduHelperModule;
    FaceCacheModule faceCacheModule;

    /**
     * Owned by this activity and refilled by the module on each updateUI; the adapter reads
     * msgQueue from it and writes isRead and showMsg back into its items.
     */
    DuduHelperMsgQueue duduHelperMsgQueue;
    /**
     * Stays null until the first updateUI, which is how that method tells whether to create the
     * adapter or only refresh it.
     */
    LvAdpater adpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dudu_helper);

        init();
    }

    void	init(){
        // Must run before updateUI, since it fills the @ViewInject field listView that the adapter
        // is attached to.
        InjectHelper.init(this, this);
        titleModule=new TitleModule(this, "嘟嘟小助手");

        duduHelperModule = DuduHelperModule.getInstance();
        faceCacheModule = FaceCacheModule.getInstance();
        // Registered before the first updateUI, so a change that arrives after the first load
        // still triggers a refresh.
        duduHelperModule.addOnDuduHelperChange(this);
        duduHelperMsgQueue = new DuduHelperMsgQueue();
        updateUI();
    }

    /**
     * Fills the queue from the module and then either attaches a new adapter (first call) or asks
     * the existing one to redraw, so every later change only re-renders the rows.
     */
    void	updateUI(){
        duduHelperModule.swapMsgQueue(duduHelperMsgQueue);
        if(null == adpater){
            adpater = new LvAdpater();
            listView.setAdapter(adpater);
        }else{
            adpater.notifyDataSetChanged();
        }
    }


    @Override
    public void onDuduHelperChange() {
        DuduNotificationManager.getInstance().cancelSystemNotification();
        updateUI();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; onPause below ends it, so the two calls
		// must stay paired.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

    /**
     * Renders one row per queued item. Pending request types are 2, 10 and 16; the settled types
     * they turn into are 4/5, 12/13 and 22/23, and those share a renderer with their pending type.
     */
    class LvAdpater extends BaseLvAdapter implements IDuduHelpMsgType{

        @Override
        public int getCount() {
            // The row count comes straight from the shared queue, so the queue must not change
            // without a notifyDataSetChanged following it.
            return duduHelperMsgQueue.msgQueue.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LvViewHoler vh = null;
            // Standard holder reuse: a new row is inflated and injected once, and a recycled row
            // returns its holder from the tag. Each renderer therefore resets every field it
            // relies on, including both buttons.
            if(convertView == null){
                convertView = View.inflate(context, R.layout.item_duduhelper_lv, null);
                vh = new LvViewHoler();
                InjectHelper.init(vh, convertView);
                convertView.setTag(vh);
            }else{
                vh = (LvViewHoler) convertView.getTag();
            }
            DuduHelperItem item = duduHelperMsgQueue.msgQueue.get(position);
            // An item counts as read as soon as its row is drawn, even if the user never scrolls
            // back to it.
            item.isRead = true;
            switch (item.msgType){
                case 1:
                    onRequestAddFriendByOther(item, vh);
                    break;
                case 4:
                case 2:
                case 5:
                    onRequestAddFriend(item, vh);
                    break;
                case 6:
                case 7:
                    onRecvAddFriendOther(item, vh);
                    break;
                case 9:
                    onRecvJoinDiscuss(item ,vh);
                    break;
                case 10:
                case 12:
                case 13:
                    onJoinFlock(item ,vh);
                    break;
                case 11:
                    onRecvLeaveFlock(item ,vh);
                    break;
                case 14:
                case 15:
                    doRecvFlockVerifyResult(item ,vh);
                    break;

                case 16:
                case 22:
                case 23:
                    onInviteMeToJoinFlock(item, vh);
                    break;
                    //群邀请结果
                case 17:
                case 18:
                    onRecvIsOther(item ,vh);
                    break;

                case 19:
                    doRecvKickOffByAdmin(item, vh);
                    break;
                case 20:
                    doRecvDisbandByAdmin(item ,vh);
                    break;
                case 21:
                    doRecvTransferFlockToMe(item ,vh);
                    break;
                case 24:
                    doRecvPaySuccessMsg(item, vh);
                    break;
                case -1:
                    doWelcome(item, vh);
                    break;
                default:
            }
            return convertView;
        }

        /**
         * Welcome row: the text comes from the item itself, and a created value of 0 leaves the
         * time label empty instead of formatting it.
         */
        void	doWelcome(DuduHelperItem item, LvViewHoler vh){
            DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("系统消息");
            vh.tvName.setText(obj.DisplayName);
            vh.tvText.setText(obj.Message);
            vh.tvTime.setText(item.created == 0 ? "" : TimeUtils.timeFormateShow(item.created, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_contact_defalut);
            doEmpty(item, vh);
        }

        void doRecvPaySuccessMsg(DuduHelperItem item, LvViewHoler vh){
            vh.tvTitle.setText("系统消息");
            vh.tvName.setText("充值成功");
            // Amounts are divided by 100 for display, so FillInCoin 1050 and Coin 2500 show as
            // 10.5 and 25.0.
            vh.tvText.setText(item.obj.FillInCoin/100f+"嘟币已到账,当前余额:"+item.obj.Coin/100f+"嘟币");
            // Time is multiplied by 1000 before formatting, whereas other rows pass item.created
            // unchanged; a Time of 0 stays 0 and leaves the label empty.
            long time = item.obj.Time*1000L;
            McLog.d("充值成功历史消息的时间:"+time);
            vh.tvTime.setText(time == 0 ? "" : TimeUtils.timeFormateShow(time, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_contact_defalut);
            doEmpty(item, vh);
        }

        /**
         * Type 1 row, a user who added me. The avatar comes from the face cache, and the row has
         * no action buttons.
         */
        void	onRequestAddFriendByOther(DuduHelperItem item, LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;

            vh.tvTitle.setText("好友申请");
            vh.tvName.setText(obj.DisplayName);
            // The generated sentence is the row's text, also for history items that carry none.
            item.obj.Message= item.obj.DisplayName+"添加我为好友";
            item.showMsg = item.obj.Message;
            vh.tvText.setText(obj.Message);
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));
            // A cache miss tags the ImageView with the request and starts an asynchronous load.
            // The tag lets a callback check that the recycled row still shows the same user, as
            // MyOnGetFaceCallback does below.
            if(!faceCacheModule.faceCache.containsKey(obj.DuDuId)){
                GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(obj.DuDuId, obj.FaceFile);
                vh.ivIcon.setTag(fli);
                faceCacheModule.loadFace(fli, new ImContactListActivity.OnGetFaceCallback3(vh.ivIcon, fli, obj.DuDuId, true));
            }else{
                McLog.d("有头像了");
                vh.ivIcon.setImageBitmap(faceCacheModule.faceCache.get(obj.DuDuId));
            }
            doEmpty(item, vh);
        }

        /**
         * Types 6 and 7: the other side's reply to my friend request. For 7, a non-empty Message
         * is shown on a second line but left out of showMsg.
         */
        void	onRecvAddFriendOther(DuduHelperItem item, LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("好友申请");
            vh.tvName.setText(obj.DisplayName);

            if(item.msgType == 6){
                vh.tvText.setText("同意了您的好友申请 ");
                item.showMsg = "好友申请:"+obj.DisplayName+",同意了您的好友申请 ";
            }else if(item.msgType == 7){
                vh.tvText.setText("拒绝了您的好友申请 "+(TextUtils.isEmpty(obj.Message) ? "" : "\n"+obj.Message));
                item.showMsg = "好友申请:"+obj.DisplayName+",拒绝了您的好友申请 ";
            }
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));

            if(!faceCacheModule.faceCache.containsKey(obj.DuDuId)){
                GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(obj.DuDuId, obj.FaceFile);
                vh.ivIcon.setTag(fli);
                faceCacheModule.loadFace(fli, new ImContactListActivity.OnGetFaceCallback3(vh.ivIcon, fli, obj.DuDuId, true));
            }else{
                McLog.d("有头像了");
                vh.ivIcon.setImageBitmap(faceCacheModule.faceCache.get(obj.DuDuId));
            }
            doEmpty(item, vh);
        }

        /**
         * Types 2, 4 and 5: a friend request sent to me, shown as pending, accepted or rejected.
         */
        void	onRequestAddFriend(final DuduHelperItem item, final LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("好友申请");
            vh.tvName.setText(obj.DisplayName);
            vh.tvText.setText(obj.Message);
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));

            // showMsg is rebuilt from scratch on every render. The later doArgee, doReject or
            // doExpired call appends its status word to it, so re-rendering never stacks the
            // suffix.
            if(TextUtils.isEmpty(obj.Message)){
                item.showMsg = "好友申请(昵称:"+obj.DisplayName+")";
            }else {
                item.showMsg = "好友申请(昵称:"+obj.DisplayName+"):"+obj.Message+"";
            }

            if(!faceCacheModule.faceCache.containsKey(obj.DuDuId)){
                GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(obj.DuDuId, obj.FaceFile);
                vh.ivIcon.setTag(fli);
                faceCacheModule.loadFace(fli, new ImContactListActivity.OnGetFaceCallback3(vh.ivIcon, fli, obj.DuDuId, true));
            }else{
                McLog.d("有头像了");
                vh.ivIcon.setImageBitmap(faceCacheModule.faceCache.get(obj.DuDuId));
            }
            switch (item.msgType) {
                case 2:
                    // An expired pending request shows a status label instead of buttons, so it
                    // cannot be answered.
                    if(item.isExired){
                        doExpired(item, vh);
                        break;
                    }
                    // One listener serves both buttons; comparing v with the holder's views picks
                    // isAccept as 1 (agree) or 0 (reject).
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final SendIsAcceptAddMeReqData reqData = new SendIsAcceptAddMeReqData();
                            reqData.duDuId = obj.DuDuId;

                            if(v==vh.tvAgreen){
                                reqData.isAccept = 1;
                            }else if(v == vh.tvReject){
                                reqData.isAccept = 0;
                            }

                            Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
                                @Override
                                public void onRespJson(RespJson respJson) {
                                    if(respJson.isSuccess()){
                                        // The shown item is not changed. A clone with type 5
                                        // (accepted) or 4 (rejected) replaces it through the
                                        // module, which is how the row ends up settled.
                                        DuduHelperItem newMsg = (DuduHelperItem) item.clone();
                                        newMsg.msgType = reqData.isAccept == 1 ? 5 : 4;
                                        duduHelperModule.repalceMsg(item, newMsg);
                                        DuduToast.show("操作成功");
                                    }else{
                                        DuduToast.show("操作失败");
                                    }
                                }
                            });
                        }
                    };
                    doSelect(item, vh, clickListener);
                    break;
                case 4:
                    doReject(item, vh);
                    break;
                case 5:
                    doArgee(item, vh);
                    break;
            }
        }

        /**
         * Types 10, 12 and 13: someone applying to join a group, handled like friend requests, but
         * settled as 13 when allowed and 12 when refused.
         */
        void	onJoinFlock(final DuduHelperItem item, final LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("群系统消息");
            vh.tvName.setText(obj.FlockName);
            vh.tvText.setText(obj.DisplayName+",申请加入群"+(TextUtils.isEmpty(obj.Message) ? "" : "\n"+obj.Message));
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_group_default);

            item.showMsg = "群系统消息:"+obj.DisplayName+",申请加入群"+(TextUtils.isEmpty(obj.Message) ? "" : "("+obj.Message+")");

            switch (item.msgType) {
                case 10:
                    if(item.isExired){
                        doExpired(item, vh);
                        break;
                    }
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final SendIsAllowJoinFlockReqData reqData = new SendIsAllowJoinFlockReqData();
                            reqData.duDuId = obj.DuDuId;
                            reqData.flockId = obj.FlockId;
                            // A fixed refuseMsg is sent with every answer, whichever button was
                            // tapped.
                            reqData.refuseMsg = "no refusemsg";
                            if(v==vh.tvAgreen){
                                reqData.isAllow = 1;
                            }else if(v == vh.tvReject){
                                reqData.isAllow = 0;
                            }
                            Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
                                @Override
                                public void onRespJson(RespJson respJson) {
                                    if(respJson.isSuccess()){
                                        DuduHelperItem newMsg = (DuduHelperItem) item.clone();
                                        newMsg.msgType = reqData.isAllow == 1 ? 13 : 12;
                                        duduHelperModule.repalceMsg(item, newMsg);
                                        DuduToast.show("操作成功");
                                    }else{
                                        DuduToast.show("操作失败");
                                    }
                                }
                            });
                        }
                    };
                    doSelect(item, vh, clickListener);
                    break;
                case 12:
                    doReject(item, vh);
                    break;
                case 13:
                    doArgee(item, vh);
                    break;
                default:
            }
        }

        void	onRecvIsOther(DuduHelperItem item, LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("群系统消息");
            vh.tvName.setText(obj.FlockName);
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_group_default);
            if(item.msgType == 17){
                vh.tvText.setText(obj.DisplayName+",同意了您的群邀请 ");
                item.showMsg = "群系统消息:"+obj.DisplayName+",同意了您的群邀请 ";
            }else if(item.msgType == 18){
                vh.tvText.setText(obj.DisplayName+",拒绝了您的群邀请 ");
                item.showMsg = "群系统消息:"+obj.DisplayName+",拒绝了您的群邀请 ";
            }
            doEmpty(item, vh);
        }

        /**
         * Types 16, 22 and 23: a group invitation sent to me. Here 22 means accepted and 23
         * rejected, the reverse order of the friend-request codes 5 and 4.
         */
        void	onInviteMeToJoinFlock(final DuduHelperItem item, final LvViewHoler vh){
            final DuduHelperItem.ItemObj obj= item.obj;
            vh.tvTitle.setText("群系统消息");
            vh.tvName.setText(obj.FlockName);
            vh.tvText.setText(obj.DisplayName+",邀请您加入群");
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_group_default);

            item.showMsg = "群系统消息:"+obj.DisplayName+",邀请您加入群";

            switch (item.msgType) {
                case 16:
                    if(item.isExired){
                        doExpired(item, vh);
                        break;
                    }

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final SendIsAcceptInviteJoinFlockReqData reqData = new SendIsAcceptInviteJoinFlockReqData();
                            // The inviter's DuDuId is sent along with the group's id and name.
                            reqData.inviterDuDuId = obj.DuDuId;
                            reqData.flockId = obj.FlockId;

                            if(v==vh.tvAgreen){
                                reqData.isAccept = 1;
                            }else if(v== vh.tvReject){
                                reqData.isAccept = 0;
                            }
                            reqData.flockName = obj.FlockName;

                            Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
                                @Override
                                public void onRespJson(RespJson respJson) {

                                    // Like the other two request handlers, only a success settles
                                    // the item as type 22 or 23.
                                    if(respJson.isSuccess()){
                                        DuduHelperItem newMsg =  (DuduHelperItem) item.clone();
                                        newMsg.msgType = reqData.isAccept == 1 ? 22 : 23;
                                        duduHelperModule.repalceMsg(item, newMsg);
                                    }
                                    DuduToast.show(respJson.isSuccess() ? "操作成功" : "操作失败");
                                    McLog.d("同意加入一个群");
                                    // The group list is marked as changed after every reply,
                                    // including failed ones.
                                    ImModule.getInstance().setFlockListChanged(true);
                                }
                            });
                        }
                    };
                    doSelect(item, vh, clickListener);
                    break;
                case 22:
                    doArgee(item, vh);
                    break;
                case 23:
                    doReject(item, vh);
                    break;
                default:
            }
        }

        /**
         * Types 14 and 15: the result of my own request to join a group; the name field shows the
         * person who answered, not the group.
         */
        void	doRecvFlockVerifyResult(DuduHelperItem item, LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("群系统消息");
            vh.tvName.setText(obj.DisplayName);
            if(item.msgType == 14){
                vh.tvText.setText("同意了您的加群申请 ");
                item.showMsg = "群系统消息:"+obj.DisplayName+",同意了您的加群申请 ";
            }else if(item.msgType == 15){
                vh.tvText.setText("拒绝了您的加群申请 ");
                item.showMsg = "群系统消息:"+obj.DisplayName+",拒绝了您的加群申请 ";
            }
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_group_default);
            doEmpty(item, vh);
        }

        /**
         * Type 21: ownership of a group passed to me, for information only.
         */
        void	doRecvTransferFlockToMe(final DuduHelperItem item, final LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("群系统消息");
            vh.tvName.setText(obj.FlockName);
            vh.tvText.setText(obj.DisplayName+",将群转让给您");
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_group_default);
            doEmpty(item, vh);
            item.showMsg = "群系统消息:"+obj.DisplayName+",将群("+obj.FlockName+")转让给您";
        }

        /**
         * Type 20: the group was disbanded. The name shown is AdminDisplayName, not DisplayName.
         */
        void	doRecvDisbandByAdmin(final DuduHelperItem item, final LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("群系统消息");
            vh.tvName.setText(obj.FlockName);
            vh.tvText.setText(obj.AdminDisplayName+",将群解散 ");
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_group_default);
            doEmpty(item, vh);
            item.showMsg = "群系统消息:"+obj.AdminDisplayName+",将群("+obj.FlockName+")解散";
        }

        void	doRecvKickOffByAdmin(final DuduHelperItem item, final LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("群系统消息");
            vh.tvName.setText(obj.FlockName);
            vh.tvText.setText("您已经被管理员移除群 ");
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_group_default);
            doEmpty(item, vh);
            item.showMsg = "群系统消息:您已经被管理员移除群("+obj.FlockName+")";
        }

        /**
         * Type 11: a member left a group.
         */
        void	onRecvLeaveFlock(final DuduHelperItem item, final LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("群系统消息");
            vh.tvName.setText(obj.FlockName);
            vh.tvText.setText(obj.DisplayName+",退出了群 ");
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_group_default);
            doEmpty(item, vh);
            item.showMsg = "群系统消息:"+obj.DisplayName+",退出了群("+obj.FlockName+")";
        }

        /**
         * Type 9: an invitation to a discussion group, for information only. The row has no
         * buttons and a discussion-group icon.
         */
        void	onRecvJoinDiscuss(DuduHelperItem item, LvViewHoler vh){
            final DuduHelperItem.ItemObj obj = item.obj;
            vh.tvTitle.setText("讨论组系统消息");
            vh.tvName.setText(obj.DiscussName);
            vh.tvText.setText(obj.DisplayName+",邀请您加入讨论组");
            vh.tvTime.setText(TimeUtils.timeFormateShow(item.created, 1));
            vh.ivIcon.setImageResource(R.drawable.ic_disscussion_default);

            doEmpty(item, vh);
            item.showMsg = "讨论组系统消息:"+obj.DisplayName+",邀请您加入讨论组("+obj.DiscussName+")";
        }
    }

    /**
     * The only state in which the buttons are clickable. Both get the same listener, which checks
     * which view was tapped.
     */
    void doSelect(final DuduHelperItem item, final LvViewHoler vh, View.OnClickListener clickListener){
        vh.tvAgreen.setText("同意");
        vh.tvAgreen.setOnClickListener(clickListener);
        vh.tvAgreen.setBackgroundResource(R.drawable.btn_agree_bg);
        // Only tvAgreen's text color is switched between the two agree colors; tvReject's color is
        // never set anywhere, so it keeps the color from the layout.
        vh.tvAgreen.setTextColor(getResources().getColor(R.color.im_help_agree_color1));

        vh.tvReject.setText("拒绝");
        vh.tvReject.setOnClickListener(clickListener);
        vh.tvReject.setBackgroundResource(R.drawable.btn_reject_bg);
    }

    /**
     * Settled-accepted state: tvAgreen becomes a plain status label, tvReject is blanked, and both
     * lose their listeners and backgrounds so a recycled row cannot send a stale answer.
     */
    void		doArgee(DuduHelperItem item, LvViewHoler vh){
        vh.tvAgreen.setText("已同意");
        vh.tvAgreen.setOnClickListener(null);
        vh.tvAgreen.setBackgroundResource(0);
        vh.tvAgreen.setTextColor(getResources().getColor(R.color.im_help_agree_color2));

        vh.tvReject.setText("");
        vh.tvReject.setOnClickListener(null);
        vh.tvReject.setBackgroundResource(0);

        // Requires showMsg to be set already this render; otherwise the suffix would be added to
        // the text left from an earlier render.
        item.showMsg += " 已同意";
    }

    /**
     * Settled-rejected state, the same as doArgee except for the label and the suffix added to
     * showMsg.
     */
    void	doReject(DuduHelperItem item, LvViewHoler vh){
        vh.tvAgreen.setText("已拒绝");
        vh.tvAgreen.setOnClickListener(null);
        vh.tvAgreen.setBackgroundResource(0);
        vh.tvAgreen.setTextColor(getResources().getColor(R.color.im_help_agree_color2));

        vh.tvReject.setText("");
        vh.tvReject.setOnClickListener(null);
        vh.tvReject.setBackgroundResource(0);
        item.showMsg += " 已拒绝";

    }

    /**
     * Used by rows that need no action: both buttons are cleared, and unlike the status states it
     * leaves showMsg unchanged.
     */
    void	doEmpty(DuduHelperItem item, LvViewHoler vh){
        vh.tvAgreen.setText("");
        vh.tvAgreen.setOnClickListener(null);
        vh.tvAgreen.setBackgroundResource(0);
        vh.tvAgreen.setTextColor(getResources().getColor(R.color.im_help_agree_color2));

        vh.tvReject.setText("");
        vh.tvReject.setOnClickListener(null);
        vh.tvReject.setBackgroundResource(0);
    }

    /**
     * Shown for a pending item whose isExired flag is set; after it the row has no clickable
     * button.
     */
    void	doExpired(DuduHelperItem item, LvViewHoler vh){
        vh.tvAgreen.setText("已过期");
        vh.tvAgreen.setOnClickListener(null);
        vh.tvAgreen.setBackgroundResource(0);
        vh.tvAgreen.setTextColor(getResources().getColor(R.color.im_help_agree_color2));

        vh.tvReject.setText("");
        vh.tvReject.setOnClickListener(null);
        vh.tvReject.setBackgroundResource(0);
        item.showMsg += " 已过期";

    }

    static class LvViewHoler{
        @ViewInject(R.id.iv_item_icon)
        ImageView ivIcon;

        @ViewInject(R.id.tv_item_title)
        TextView tvTitle;

        @ViewInject(R.id.tv_item_name)
        TextView tvName;

        @ViewInject(R.id.tv_item_text)
        TextView tvText;

        @ViewInject(R.id.tv_item_time)
        TextView tvTime;

        @ViewInject(R.id.tv_item_agreen)
        TextView tvAgreen;

        @ViewInject(R.id.tv_item_reject)
        TextView tvReject;
    }

    /**
     * Face-load callback bound to one ImageView. It draws only when the loaded FaceListItem equals
     * the view's current tag, so a result meant for a recycled row is dropped.
     */
    class MyOnGetFaceCallback implements FaceCacheModule.OnGetFaceCallback{

        ImageView icon;

        public MyOnGetFaceCallback(ImageView iv) {
            icon = iv;
        }

        @Override
        public void onCallback(GetFaceFilesReqData.FaceListItem item, Bitmap bitmap) {

            GetFaceFilesReqData.FaceListItem fli = (GetFaceFilesReqData.FaceListItem) icon.getTag();
            if(item.equals(fli)){
                // A failed load (null bitmap) falls back to the default contact drawable, which
                // then gets the same mask as a real face.
                if(bitmap == null){
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_contact_defalut);
                }
                bitmap = DuduImageUtil.makeFaceByMask(bitmap);
                icon.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addOnDuduHelperChange call in init.
        duduHelperModule.removeOnDuduHelperChange();
    }
}
