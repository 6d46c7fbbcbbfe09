/*
 * Shows another user's profile page and lets the viewer start a chat with them. Each onResume
 * decides whether the send button shows, then requests the member's info through Java2Cpp. A
 * successful response fills in nick, friend state, level and medal icons, and starts an avatar
 * load through FaceCacheModule. The send button depends on nick and isFriend from that response,
 * and the host activity sets duDuId, type and the flock or discussion fields before onResume.
 */
package com.quadania.dudu.ui.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.ReqJson;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData;
import com.quadania.dudu.bean.json.req.user.GetOtherInfoData;
import com.quadania.dudu.bean.json.resp.user.ReturnOtherInfoObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.module.emoji.DuduAnchorHelper;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.DuduImageUtil;
import com.quadania.dudu.widget.dialog.DuduToast;

import java.util.List;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;

public class ImMemberInfoFragment extends DuduV4Fragment {

	long duDuId;
	int type;
	long flockId;
	String flockName;
	long discussId;
	String discussName;
	String faceFile;
	/**
	 * The click handler treats 1 as "is a friend"; the value stays 0 until the response arrives.
	 */
	int isFriend;
	/**
	 * Null until the info response succeeds; the send button treats null as "still loading".
	 */
	String nick;

	FaceCacheModule faceCacheModule;

	TitleModule titleModule;
	UserModule userModule;

	@ViewInject(R.id.btn_send_msg)
	Button btnSendMsg;
	@ViewInject(R.id.iv_info_face)
	ImageView ivInfoFace;
	@ViewInject(R.id.tv_info_nick)
	TextView tvInfoNick;
	@ViewInject(R.id.ll_info_level)
	LinearLayout llInfoLevel;
	@ViewInject(R.id.ll_info_medal)
	LinearLayout llInfoMedal;
	@ViewInject(R.id.tv_info_uid)
	TextView tvInfoDuduId;
	@ViewInject(R.id.tv_info_flower)
	TextView tvInfoFlower;
	@ViewInject(R.id.tv_info_mood)
	TextView tvInfoMood;

	@Override
	protected int getLayoutId() {
		return R.layout.fm_member_info;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);

		titleModule = new TitleModule(activity, contentView, "ta的主页");
		titleModule.showEdit(true);
		titleModule.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports result code 20 to the caller before finishing, and only on this back
				// path.
				activity.setResult(20);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		ImActivityManager.getInstance().addActivity(activity);

		faceCacheModule = FaceCacheModule.getInstance();
		userModule = UserModule.getInstance();
	}

	/**
	 * Puts a loaded avatar into an ImageView only while the view is still tagged with the same
	 * request item.
	 */
	public static class OnGetMemeberFaceCallback implements
			FaceCacheModule.OnGetFaceCallback {

		ImageView imageView;
		GetFaceFilesReqData.FaceListItem faceLI;
		int duduId;

		public OnGetMemeberFaceCallback(ImageView iv,
				GetFaceFilesReqData.FaceListItem fli, int duduId) {
			this.imageView = iv;
			this.faceLI = fli;
			this.duduId = duduId;
			if (imageView != null) {
				// Tagging the view with the request item lets onCallback detect later whether the
				// view was re-tagged for another load.
				imageView.setTag(fli);
			}
		}

		@Override
		public void onCallback(GetFaceFilesReqData.FaceListItem item, Bitmap bitmap) {
			// Callbacks for any other item are ignored.
			if (item.equals(faceLI)) {
				// A missing bitmap falls back to the default contact drawable, which is then
				// masked as well when duduId is nonzero.
				if (imageView != null && bitmap == null) {
					bitmap = BitmapFactory.decodeResource(imageView
							.getContext().getResources(),
							R.drawable.ic_contact_defalut);
				}
				// 非零ID的头像加遮罩
				if (duduId != 0 && bitmap != null) {
					bitmap = DuduImageUtil.makeFaceByMask(bitmap);
				}

				// View存活 && Tag未变 处理头像
				if (imageView != null) {

					GetFaceFilesReqData.FaceListItem temp = (GetFaceFilesReqData.FaceListItem) imageView
							.getTag();
					// If the tag changed after construction, for example because a second onResume
					// tagged a new item, this older result is dropped.
					if (item.equals(temp)) { // 是否一样的Tag
						imageView.setImageBitmap(bitmap); // 更新头像
					}
				}

				McLog.d("更新个人头像----");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		McLog.d("duduid:" + duDuId);
		McLog.d("userModule.getDuduId():" + userModule.getDuduId());
		// Viewing your own profile hides the send button.
		if (duDuId == userModule.getDuduId())
			btnSendMsg.setVisibility(View.GONE);
		else {
			btnSendMsg.setVisibility(View.VISIBLE);
			btnSendMsg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Until the info response sets nick, a tap only shows a toast.
					if (nick != null) {
						Intent intent = new Intent(
								activity, ImChatActivity.class);
						Bundle bundle = new Bundle();
						// Friends get a plain chat (chatType 1); otherwise chatType is the host's
						// type. Type 5 sends the flock temporary-chat keys, and any other value
						// sends the discussion keys. For example, type 5 with flockId 12 carries
						// flockTempId = duDuId and flockId = 12.
						if (isFriend == 1) {// 是好友
							bundle.putInt("chatType", 1);
							bundle.putString("nick", nick);
							bundle.putLong("duDuId", duDuId);
							bundle.putString("facefile", faceFile);
						} else {// 不是好友
							bundle.putInt("chatType", type);
							if (type == 5) {// 群
											// 临时会话
								bundle.putString("flockTempName", nick);
								bundle.putLong("flockTempId", duDuId);
								bundle.putString("flockName", flockName);
								bundle.putLong("flockId", flockId);
								bundle.putString("facefile", faceFile);
							} else {// 讨论组临时回话
								bundle.putString("discussTempName", nick);
								bundle.putLong("discussTempId", duDuId);
								bundle.putString("discussName", discussName);
								bundle.putLong("discussId", discussId);
								bundle.putString("facefile", faceFile);
							}
						}
						intent.putExtras(bundle);
						startActivity(intent);
						ImActivityManager.getInstance().exit();
						activity.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					} else {
						DuduToast.show("ta的主页信息未下载完成，请稍后。");
					}

				}
			});

		}

		// Sent on every resume, so the page refreshes each time it is shown.
		GetOtherInfoData getOtherInfoData = new GetOtherInfoData();
		getOtherInfoData.DuDuId = duDuId;
		ReqJson reqJson = getOtherInfoData.makeReqJson();

		Java2Cpp.getInstance().sendJsonObj(reqJson,
				new OnCmdAccptCallback2() {

					@Override
					public void onRespJson(RespJson respJson) {
						McLog.i("memberInfo = " + respJson);
						if (respJson.isSuccess()) {
							ReturnOtherInfoObj memberInfo = DuduJsonUtils
									.respJson2JsonObj(respJson,
											ReturnOtherInfoObj.class);
							nick = memberInfo.displayName;
							isFriend = memberInfo.isFriend;
							tvInfoNick.setText(nick);
							tvInfoMood.setText(memberInfo.mood);
							tvInfoDuduId.setText(String
									.valueOf(duDuId));
							tvInfoFlower.setText(String
									.valueOf(memberInfo.flowerNum));

							// 更新M等级
							llInfoLevel.removeAllViews();
							List<Integer> icon = DuduAnchorHelper
									.parseLevel2Icon(memberInfo.level);
							for (int res : icon) {
								ImageView iv = new ImageView(
										context);
								iv.setBackgroundResource(res);
								llInfoLevel.addView(iv);
							}

							// 更新勋章
							llInfoMedal.removeAllViews();
							for (int res : DuduAnchorHelper
									.parseCharm2Icon(
											memberInfo.medal,
											memberInfo.vIPState)) {
								ImageView iv = new ImageView(
										context);
								iv.setBackgroundResource(res);
								llInfoMedal.addView(iv);
							}

							// 取头像
							faceFile = memberInfo.faceFile;
							// duDuId is narrowed to int for the face request item and the
							// callback.
							GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(
									(int) duDuId, faceFile);
							// The view is tagged and shows the default image before the load
							// starts, so the callback's tag check can match.
							ivInfoFace.setTag(fli);
							ivInfoFace.setImageBitmap(BitmapFactory
									.decodeResource(ivInfoFace
											.getContext().getResources(),
											R.drawable.ic_contact_defalut));
							faceCacheModule
									.loadFace(
											fli,
											new OnGetMemeberFaceCallback(
													ivInfoFace,
													fli, (int) duDuId));
						}
					}
				});
	}

}
