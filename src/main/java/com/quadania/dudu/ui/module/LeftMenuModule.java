/*
 * Drives the sliding left menu of MainActivity. It binds the header buttons and nine menu rows,
 * turns a tap into a delayed message for the activity, and keeps the highlighted row in step with
 * the chosen one. Each row is described by parallel arrays indexed by row position: title, group
 * name, target module, view id and backgrounds. init tags every row view with that index so that
 * one listener serves them all. Opening the menu refreshes the avatar and nickname and recomputes
 * the row-4 group name from the hour, and closing it repaints the selection. init must run before
 * any click or open.
 */
package com.quadania.dudu.ui.module;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quadania.dudu.R;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData;
import com.quadania.dudu.bean.json.resp.login.GetMainCharInfoObj;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.third.umeng.Umengs;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.home.ChannelParam;
import com.quadania.dudu.ui.home.HomeParam;
import com.quadania.dudu.util.DuduImageUtil;
import com.quadania.dudu.widget.dialog.DuduToast;

import java.util.Calendar;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class LeftMenuModule implements ILife, SlidingMenu.OnOpenListener, SlidingMenu.OnClosedListener {
    MainActivity activity;
    View view;

    @ViewInject(R.id.btn_me)
    TextView btnMe;
    @ViewInject(R.id.btn_setting)
    TextView btnSetting;
    @ViewInject(R.id.btn_feedback)
    TextView btnFeedback;

    static final int DELAY_TIME = 400;

    /**
     * The arrays below are parallel and must keep the same length and order as ids. Entries 0-3
     * are the personal rows and 4-8 the channels, with row 8 handled by gotoOfficialChannel.
     */
    String[] strs = {"我的关注", "我的收藏", "观看记录", "活动中心", "首页推荐", "视频频道", "娱乐频道", "游戏频道", "官方频道"};
    int[] groupIds = new int[strs.length];
    String[] groupNames = {"", "", "", "", "推荐", "视频", "娱乐", "游戏", "官方"};
    /**
     * Target module per row: rows 0-3 open modules 5-8, and every channel row opens module 0 with
     * its own HomeParam.
     */
    int[] moduleIdxs = {5, 6, 7, 8, 0, 0, 0, 0, 0};
    int[] ids = {R.id.tv_me_attention, R.id.tv_me_fav, R.id.tv_me_history, R.id.tv_me_center, R.id.ll_channel_recommend, R.id.ll_channel_video, R.id.ll_channel_entertainment, R.id.ll_channel_game, R.id.ll_channel_official};
    int[] itemBgs = {R.drawable.left_item_bg2, R.drawable.left_item_bg2, R.drawable.left_item_bg2, R.drawable.left_item_bg2, R.drawable.left_item_bg2, R.drawable.left_item_bg2, R.drawable.left_item_bg2, R.drawable.left_item_bg2, R.drawable.left_item_bg2};
    int[] itemSelects = {R.drawable.left_item_bg1_select, R.drawable.left_item_bg1_select, R.drawable.left_item_bg1_select, R.drawable.left_item_bg1_select, R.drawable.left_item_bg2_select, R.drawable.left_item_bg2_select, R.drawable.left_item_bg2_select, R.drawable.left_item_bg2_select, R.drawable.left_item_bg2_select};

    //初始选择那个模块
    int currentIndex = 4;

    /**
     * Hides the menu first and sends the message DELAY_TIME ms later, so the menu has time to
     * close before the activity switches screens. data may be null.
     */
    void showFragment(int module, Bundle data) {
        Message msg = new Message();
        msg.what = 201;
        msg.arg1 = module;
        msg.setData(data);
        activity.hidenLeftMenu();
        activity.sendMessageDelay(msg, DELAY_TIME);
    }

    public LeftMenuModule(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void init() {
        InjectHelper.init(this, view);
        // The tag is the row's array index, which itemClickListener reads back. An id missing from
        // the layout would make findViewById return null and fail here.
        for (int i = 0; i < ids.length; i++) {
            View v = view.findViewById(ids[i]);
            v.setTag(Integer.valueOf(i));
            v.setOnClickListener(itemClickListener);
        }
        updateSelectItem();

    }

    @Override
    public void unInit() {

    }

    /**
     * Me opens module 4 only when logged in and otherwise shows the login dialog. Setting opens
     * module 2. Feedback closes the menu and starts the feedback screen 300 ms later.
     */
    @OnClick({R.id.btn_me, R.id.btn_feedback, R.id.btn_setting})
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_me:
                    if (UIHelper.checkLogin()) {
                        showFragment(4, null);

                    } else {
                        UIHelper.showLoginDialog(activity);
                        activity.hidenLeftMenu();
                    }
                    break;
                case R.id.btn_setting:
                    showFragment(2, null);
                    break;
                case R.id.btn_feedback:
                    activity.hidenLeftMenu();
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Umengs.doFeedback(activity);
                        }
                    }, 300);
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int position = (Integer) v.getTag();
            //视频频道打烊时段，需在线参数允许才能进入
            if (position == videoIndex && !isVideoChannelOpen()) {
                // Between 01:00 and 13:59 the video row opens only when the online parameter is
                // exactly "1". The default "0" blocks it, closes the menu and shows a toast.
                String canOpen = Umengs.getUmengConfigParams("video_channel_morning_can_open", "0");
                boolean isVideoMorningCanOpen = "1".equals(canOpen);
                if (!isVideoMorningCanOpen) {
                    activity.hidenLeftMenu();
                    DuduToast.show("视频频道正在打烊中...");
                    return;
                }

            }

            // Row 8, the last one, goes to the official channel instead of building a HomeParam.
            if (position == moduleIdxs.length - 1) {
                gotoOfficialChannel();

            } else {
                Bundle data = new Bundle();
                HomeParam hp = new HomeParam();
                hp.title = strs[position];
                hp.groupId = groupIds[position];
                hp.groupName = groupNames[position];
                // Only row 7 (groupNames.length - 2) is flagged as the game channel.
                hp.isGameChannel = position == groupNames.length - 2;
                data.putSerializable("home_param", hp);
                // Row 8 has already branched away above, so idx equals position here. For example,
                // row 5 gives moduleIdxs[5] = 0.
                int idx = position >= moduleIdxs.length - 1 ? moduleIdxs.length - 1 : position;
                showFragment(moduleIdxs[idx], data);
                // Only recorded here. The highlight changes later, when onClosed calls
                // updateSelectItem.
                currentIndex = position;

                //统计
                if (position == 4) {
                    UmengEvents.onEvent("menu_recommend");
                } else if (position == 5) {
                    UmengEvents.onEvent("menu_video");
                } else if (position == 6) {
                    UmengEvents.onEvent("menu_entertainment");
                } else if (position == 7) {
                    UmengEvents.onEvent("menu_game");
                } else if (position == 8) {
                    UmengEvents.onEvent("menu_official");
                }
            }
        }
    };

    /**
     * Channel and show id are fixed to 10. Like showFragment, the message reaches the activity
     * DELAY_TIME ms after the menu is hidden.
     */
    void gotoOfficialChannel() {
        activity.hidenLeftMenu();
        ChannelParam param = new ChannelParam();
        param.channelId = 10;
        param.showId = 10;
        param.name = "官方频道";
        Message msg = new Message();
        msg.what = 202;
        msg.obj = param;
        activity.sendMessageDelay(msg, DELAY_TIME);
    }

    /**
     * Opens row 4 without a click, using whatever groupNames[4] currently holds, and marks that
     * row as current.
     */
    public void showDefaultChannel() {
        int position = 4;
        Bundle data = new Bundle();
        HomeParam hp = new HomeParam();
        hp.title = strs[position];
        hp.groupId = groupIds[position];
        hp.groupName = groupNames[position];
        hp.isGameChannel = false;
        data.putSerializable("home_param", hp);
        showFragment(moduleIdxs[position], data);

        currentIndex = position;
    }


    @Override
    public void onOpen() {
        UmengEvents.onEvent("menu_click");
        // With no main character info loaded, the avatar and nickname are left untouched, but the
        // row-4 name is still recomputed.
        GetMainCharInfoObj rmcio = UserModule.getInstance().getMainCharInfoObj();
        if (rmcio != null) {
            final GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(rmcio.duDuId, rmcio.faceFile);
            btnMe.setTag(fli);
            FaceCacheModule.getInstance().loadFace(fli, new FaceCacheModule.OnGetFaceCallback() {
                @Override
                public void onCallback(GetFaceFilesReqData.FaceListItem item, Bitmap bitmap) {
                    if (item.equals(fli)) {
                        // A null bitmap or a failed mask falls back to the default icon above the
                        // text.
                        if (bitmap == null) {
                            btnMe.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_icon, 0, 0);
                        } else {
                            Bitmap bitmap1 = DuduImageUtil.makeLeftMenuFaceByMask(bitmap);
                            if (bitmap1 != null) {
                                BitmapDrawable top = new BitmapDrawable(activity.getResources(), bitmap1);
                                btnMe.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                            } else {
                                btnMe.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_icon, 0, 0);
                            }

                        }


                    }
                }
            });
            btnMe.setText(rmcio.nickName);
        }
        getRecommendChannelName();
    }

    @Override
    public void onClosed() {
        updateSelectItem();
    }

    /**
     * Resets every row to its plain background, then paints only currentIndex with its selected
     * one. A negative index leaves nothing highlighted.
     */
    void updateSelectItem() {
        for (int i = 0; i < ids.length; i++) {
            View v = view.findViewById(ids[i]);
            v.setBackgroundResource(itemBgs[i]);
        }

        if (currentIndex >= 0) {
            view.findViewById(ids[currentIndex]).setBackgroundResource(itemSelects[currentIndex]);
        }


    }

    int videoIndex = 5;

    /**
     * 获得推荐频道的名字，根据时间判断
     */
    public String getRecommendChannelName() {
        boolean isVideo = isVideoChannelOpen();
        // videoIndex - 1 is row 4, so that row's group name follows the hour. At 10:00 it becomes
        // the entertainment name, and at 20:00 the video name.
        groupNames[this.videoIndex - 1] = isVideo ? "视频" : "娱乐";
        return groupNames[this.videoIndex - 1];
    }

    boolean isVideoChannelOpen() {
        boolean isVideo = true;
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);

        // Uses the device's local hour: 00:30 and 14:00 count as open, while 01:00 and 13:59 count
        // as closed.
        if (h < 14 && h >= 1) {
            isVideo = false;
        }
        return isVideo;

    }



}
