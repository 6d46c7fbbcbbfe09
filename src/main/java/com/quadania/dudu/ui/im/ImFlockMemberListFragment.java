/*
 * Shows the members of one group chat, identified by flockId, in an indexable list with fast
 * scrolling. On each resume it sends a member-list request through Java2Cpp. The response callback
 * stores the array in the static flockMemberlist, gives each member a first letter taken from the
 * pinyin of its display name, sorts the array and refreshes the adapter. For rows whose face or
 * mood is still null, the adapter asks GetGroupMemberInfoModule; that reply fills in the array
 * entry and starts a face load through FaceCacheModule. Tapping a row opens ImMemberInfoActivity,
 * and a result code of 20 from it stops later resumes from requesting the list again.
 */
package com.quadania.dudu.ui.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.ReqJson;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.im.ImGetFlockMemberData;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData;
import com.quadania.dudu.bean.json.resp.im.ReturnFlockMemberListObj;
import com.quadania.dudu.bean.json.resp.user.ReturnOtherInfoObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.GetGroupMemberInfoModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.util.DuduImageUtil;
import com.quadania.dudu.util.PingYinUtil;
import com.quadania.dudu.util.PinyinComparator;
import com.quadania.dudu.util.StringMatcher;
import com.quadania.dudu.widget.IndexableListView;

import java.util.Arrays;
import java.util.Locale;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;

public class ImFlockMemberListFragment extends DuduV4Fragment {

	TitleModule titleModule;

	/**
	 * Not assigned in this class: flockId is sent in the list request, and both values are passed
	 * in the bundle when a row is tapped.
	 */
	public long flockId;
	public String flockName;

	@ViewInject(value = R.id.lv_flock_member)
	IndexableListView flockMemberListView;
	static FlockMemberAdapter flockMemberAdapter;
	/**
	 * Static so that the static OnGetFlockMemberInfoCallback can start face loads without a
	 * fragment reference.
	 */
	static FaceCacheModule faceCacheModule;
	GetGroupMemberInfoModule getMemberInfoModule;
	/**
	 * Holds the last successful response, sorted by firstSpell, and stays null until one arrives,
	 * so the adapter reports zero rows. Being static, it is shared by every instance of this
	 * fragment and by the static callbacks, which write fields back into entries by position.
	 */
	static ReturnFlockMemberListObj.FlockMemberListItem flockMemberlist[];
	/**
	 * Refreshed from the array length in the adapter constructor and in getCount.
	 */
	int flockMemberLength;

	/**
	 * Set once the member screen returns result 20; after that, updateUI sends no request and the
	 * list keeps its current data.
	 */
	boolean isBack = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fm_im_flock_member_list;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		McLog.d("ImFlockMemberListFragment ======== init============");
		// Must run before flockMemberListView is used, since that field is filled in through
		// @ViewInject.
		InjectHelper.init(this, contentView);
		titleModule = new TitleModule(activity, contentView, "群成员");
		titleModule.showEdit(true);
		faceCacheModule = FaceCacheModule.getInstance();
		getMemberInfoModule = GetGroupMemberInfoModule.getInstance();
		ImActivityManager.getInstance().addActivity(activity);

		// Created before any response, so the constructor sees either null or the array left by an
		// earlier instance.
		flockMemberAdapter = new FlockMemberAdapter(context);
		flockMemberListView.setAdapter(flockMemberAdapter);
		// Fast scrolling takes its letter index from the adapter's SectionIndexer methods.
		flockMemberListView.setFastScrollEnabled(true);

		flockMemberListView
				.setOnItemClickListener(onItemClickListener);

	}

	@Override
	public void onResume() {
		super.onResume();
		McLog.d("ImFlockMemberListFragment ======== onResume============");
		// The list is requested again on every resume unless isBack is set.
		updateUI();
	}

	public void updateUI() {
		if (!isBack) {
			ImGetFlockMemberData imGetFlockMemberData = new ImGetFlockMemberData();
			imGetFlockMemberData.flockId = flockId;
			ReqJson reqJson = imGetFlockMemberData.makeReqJson();
			// Sending returns at once; the member array arrives later in callback.onRespJson.
			Java2Cpp.getInstance().sendJsonObj(reqJson, callback);
		}
	}

	/**
	 * The clicked position indexes flockMemberlist directly, which works because the adapter binds
	 * rows in array order.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Intent intent = new Intent(activity,
					ImMemberInfoActivity.class);

			Bundle bundle = new Bundle();
			bundle.putLong("DuDuId", flockMemberlist[position].duDuId);
			bundle.putLong("flockId", flockId);
			bundle.putString("flockName", flockName);
			// No discussion applies here, so the discussion id is 0 and its name is empty.
			bundle.putLong("discussId", 0);
			bundle.putString("discussName", "");
			bundle.putInt("type", 5);

			intent.putExtras(bundle);
			// Started from the fragment rather than the activity, so the result comes back to this
			// onActivityResult with request code 100.
			ImFlockMemberListFragment.this.startActivityForResult(intent, 100);
			
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}

	};

	OnCmdAccptCallback2 callback = new OnCmdAccptCallback2() {

		@Override
		public void onRespJson(RespJson respJson) {
			McLog.m(this, "onResponseSendMsgJson");
			McLog.i("responseSendMsgJson = " + respJson);

			// Failed responses are dropped and the list keeps its previous data.
			if (respJson.isSuccess()) {
				ReturnFlockMemberListObj flockMemberListobj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								ReturnFlockMemberListObj.class);
				flockMemberlist = flockMemberListobj.flockMemberLists;
				// Sorting happens before notifyDataSetChanged, so rows and section headers are
				// only ever bound in sorted order.
				sortMemberList();

				flockMemberAdapter.notifyDataSetChanged();

			}

		}

	};

	/**
	 * Sets firstSpell on each entry and then sorts the array in place with PinyinComparator. A
	 * null array is left alone.
	 */
	private void sortMemberList() {
		if (flockMemberlist != null) {
			for (int i = 0; i < flockMemberlist.length; i++) {
				String pingyin = PingYinUtil
						.getPingYin(flockMemberlist[i].displayName);

				// A name whose pinyin does not start with a Latin letter is grouped under '#',
				// which is the last entry of mSections. An empty pinyin string is grouped under '#' too.
				if (!pingyin.isEmpty() && ((pingyin.charAt(0) >= 'A' && pingyin.charAt(0) <= 'Z')
						|| (pingyin.charAt(0) >= 'a' && pingyin.charAt(0) <= 'z')))
					flockMemberlist[i].firstSpell = pingyin
							.toUpperCase(Locale.getDefault()).charAt(0);
				else
					flockMemberlist[i].firstSpell = '#';
				McLog.d("联系人首字母：" + flockMemberlist[i].firstSpell);
			}
			Arrays.sort(flockMemberlist, new PinyinComparator());
		}
	}

	class FlockMemberAdapter extends BaseAdapter implements SectionIndexer {

		private Context mContext;
		/**
		 * Holds 27 section keys: 'A' to 'Z' at indexes 0 to 25 and '#' at index 26.
		 */
		private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

		public FlockMemberAdapter(Context context) {
			mContext = context;

			if (flockMemberlist != null) {
				flockMemberLength = flockMemberlist.length;
			} else {
				flockMemberLength = 0;
			}

		}

		@Override
		public int getCount() {
			int i = 0;
			if (flockMemberlist != null) {
				flockMemberLength = flockMemberlist.length;
				i = flockMemberlist.length;
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			// Returns the display name rather than the member entry.
			return flockMemberlist[position].displayName;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			McLog.d("刷新FlockMemberAdapter");
			MemberViewHolder holder;
			String displayName = flockMemberlist[position].displayName;
			View v = convertView;
			// A recycled row keeps its views in a MemberViewHolder stored as the tag, so
			// findViewById runs only when a row is inflated.
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(
						R.layout.item_flock_member_lv, null);
				holder = new MemberViewHolder();

				holder.tvCatalog = (TextView) v
						.findViewById(R.id.item_catalog);
				holder.tvCatalogLayout = (LinearLayout) v
						.findViewById(R.id.item_catalog_layout);
				holder.ivAvatar = (ImageView) v
						.findViewById(R.id.item_avatar_iv);
				holder.tvNick = (TextView) v.findViewById(R.id.item_nick);
				holder.tvMood = (TextView) v.findViewById(R.id.item_online);
				holder.tvManager = (TextView) v.findViewById(R.id.item_manager);
				v.setTag(holder);
			} else {
				holder = (MemberViewHolder) v.getTag();
			}

			// A letter header is shown on the first row and wherever the letter differs from the
			// row above. This relies on the sort keeping each letter's rows together; for letters
			// A, A, B, headers appear on rows 0 and 2.
			String catalog = String.valueOf(flockMemberlist[position].firstSpell);

			if (position == 0) {
				holder.tvCatalog.setText(catalog);
				holder.tvCatalogLayout.setVisibility(View.VISIBLE);
			} else {
				String lastCatalog = String.valueOf(flockMemberlist[position - 1].firstSpell);
				if (catalog.equals(lastCatalog)) {
					holder.tvCatalogLayout.setVisibility(View.GONE);
				} else {
					holder.tvCatalog.setText(catalog);
					holder.tvCatalogLayout.setVisibility(View.VISIBLE);
				}
			}

			// The long id is narrowed to int because face items and the callbacks take int ids.
			final int duduId_pos = (int) flockMemberlist[position].duDuId;
			final String faceFile = flockMemberlist[position].faceFile;
			final int online_pos = flockMemberlist[position].onlineState;

			holder.tvNick.setText(displayName);
			String onlineState;
			// Codes 3, 5 and 6 share one label, 4 and 7 each have their own, and 0 to 2 and any
			// other value share the default label.
			switch (flockMemberlist[position].onlineState) {
			case 0:
				onlineState = "[离线]  ";
				break;
			case 1:
				onlineState = "[离线]  ";
				break;
			case 2:
				onlineState = "[离线]  ";
				break;
			case 3:
				onlineState = "[在线]  ";
				break;
			case 4:
				onlineState = "[离开]  ";
				break;
			case 5:
				onlineState = "[在线]  ";
				break;
			case 6:
				onlineState = "[在线]  ";
				break;
			case 7:
				onlineState = "[忙碌]  ";
				break;
			default:
				onlineState = "[离线]  ";
				break;

			}

			if (flockMemberlist[position].adminMask == 1) {
				holder.tvManager.setText("群主");
				holder.tvManager.setVisibility(View.VISIBLE);
			} else if (flockMemberlist[position].adminMask == 2) {
				holder.tvManager.setText("管理员");
				holder.tvManager.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE, so the row keeps the same layout width whether or
				// not a role label is shown.
				holder.tvManager.setVisibility(View.INVISIBLE);
			}

			// Resets the avatar to the placeholder so a recycled row does not keep showing the
			// previous member's face while a load is pending.
			holder.ivAvatar.setImageBitmap(BitmapFactory.decodeResource(
					holder.ivAvatar.getContext().getResources(),
					R.drawable.ic_contact_gray));

			if (flockMemberlist[position].faceFile == null || flockMemberlist[position].mood == null) {
				// Face or mood not known yet: fetch member info first
				MemberInfoItem memberInfoItem = new MemberInfoItem();
				memberInfoItem.duDuId = duduId_pos;
				memberInfoItem.position = position;
				memberInfoItem.online = online_pos;
				memberInfoItem.onlineState = onlineState;
				// The tag records which member this row asked about; the info callback compares it
				// before writing, and the else branch clears it so late replies are ignored.
				holder.tvMood.setTag(memberInfoItem);
				getMemberInfoModule.loadMemberInfo(memberInfoItem.duDuId,
						new OnGetFlockMemberInfoCallback(holder.ivAvatar,
								holder.tvMood));
			} else {
				holder.tvMood.setTag(null);
				if (flockMemberlist[position].faceFile != null) {
					// Status codes 0 to 2 get the offline face mask, and every other code gets the
					// online mask.
					if (online_pos == 0 || online_pos == 1 || online_pos == 2) {
						GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(
								duduId_pos, faceFile);
						holder.ivAvatar.setTag(fli);

						faceCacheModule.loadFace(fli,
								new OnGetFlockMemeberFaceCallback(
										holder.ivAvatar, fli, duduId_pos, false));
					} else {
						GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(
								duduId_pos, faceFile);
						holder.ivAvatar.setTag(fli);
						faceCacheModule.loadFace(fli,
								new OnGetFlockMemeberFaceCallback(
										holder.ivAvatar, fli, duduId_pos, true));
					}
				}
				if (flockMemberlist[position].mood != null) {
					holder.tvMood.setText(onlineState + flockMemberlist[position].mood);
				} else {
					holder.tvMood.setText(onlineState + "");
				}
			}
			return v;

		}

		/**
		 * Turns each character of mSections into a one-character string, in the same order that
		 * getPositionForSection indexes.
		 */
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		public int getPositionForSection(int section) {
			// If there is no item for current section, previous section will be
			// selected
			for (int i = section; i >= 0; i--) {
				// Returns the first row whose firstSpell matches the section letter, using
				// StringMatcher. For example, with no 'C' members and the first 'B' member at row
				// 5, section 2 returns 5; if nothing matches, the result is 0.
				for (int j = 0; j < getCount() - 1; j++) {
					if (StringMatcher
							.match(String
									.valueOf(flockMemberlist[j].firstSpell),
									String.valueOf(mSections.charAt(i)))) {
						return j;
					}
				}
			}
			return 0;
		}

		public int getSectionForPosition(int position) {
			// Returns 0 for every position.
			return 0;
		}

	}

	static class MemberViewHolder {

		ImageView ivAvatar;// 头像
		TextView tvNick;// 昵称
		TextView tvMood;
		TextView tvCatalog;// 目录
		LinearLayout tvCatalogLayout;
		TextView tvManager; // 管理员
	}

	/**
	 * Applies a loaded face to one avatar, ignoring replies that belong to another item or to a
	 * view that has since been re-tagged.
	 */
	public static class OnGetFlockMemeberFaceCallback implements
			FaceCacheModule.OnGetFaceCallback {
		ImageView imageView;
		GetFaceFilesReqData.FaceListItem faceLI;
		int duduId;
		boolean isOnline;

		public OnGetFlockMemeberFaceCallback(ImageView iv,
				GetFaceFilesReqData.FaceListItem fli, int duduId,
				boolean isOnline) {
			imageView = iv;
			faceLI = fli;
			this.duduId = duduId;
			this.isOnline = isOnline;
			// Tagging in the constructor makes the newest request the owner of the view, so the
			// check in onCallback drops earlier requests.
			if (imageView != null)
				imageView.setTag(fli);
		}

		@Override
		public void onCallback(GetFaceFilesReqData.FaceListItem faceLI,
				Bitmap bitmap) {
			if (faceLI.equals(this.faceLI)) { // 判断当前面板请求的face匹配
				// A missing bitmap falls back to the placeholder so that the mask is still
				// applied.
				if (imageView != null && bitmap == null)
					bitmap = BitmapFactory.decodeResource(imageView.getContext()
							.getResources(), R.drawable.ic_contact_gray);
				// With an id of 0 the bitmap is used as is; otherwise isOnline picks the online
				// mask or the offline mask.
				if (duduId != 0) {
					if (bitmap != null) {
						if (isOnline)
							bitmap = DuduImageUtil.makeFaceByMask(bitmap);
						else
							bitmap = DuduImageUtil.makeOfflineFaceByMask(bitmap);
					}
				}
				if (imageView != null) {
					GetFaceFilesReqData.FaceListItem pre_fli = (GetFaceFilesReqData.FaceListItem) imageView
							.getTag();

					// 更新放置bitmap的View的FaceListItem与刚获得bitmap的FaceListItem是否匹配
					if (faceLI.equals(pre_fli)) {
						imageView.setImageBitmap(bitmap);
					}
				}
				McLog.d("更新头像----");
			}
		}

	}

	/**
	 * Receives member info for a row bound without a face or mood, stores it in the shared array
	 * and then loads the face.
	 */
	public static class OnGetFlockMemberInfoCallback implements
			GetGroupMemberInfoModule.OnGetMemberInfoCallback {
		TextView tvMood;
		ImageView ivAvatar;

		public OnGetFlockMemberInfoCallback(ImageView ivAvatar, TextView tvMood) {
			this.ivAvatar = ivAvatar;
			this.tvMood = tvMood;
		}

		@Override
		public void onCallback(long duDuId, ReturnOtherInfoObj memberInfo) {
			if (memberInfo != null) {
				// The tag on tvMood was set in getView just before the request; a recycled row
				// carries the newer member's item or none, so the checks drop stale replies.
				MemberInfoItem temp = (MemberInfoItem) tvMood.getTag();
				// Only update if the view still shows the requested member
				if (temp != null && temp.duDuId == duDuId) {
					int position = temp.position;
					int online = temp.online;
					String onlineState = temp.onlineState;
					// Writes into the static array at the position recorded when the request was
					// made, so the next getView for that row takes the cached branch.
					flockMemberlist[position].faceFile = memberInfo.faceFile;
					flockMemberlist[position].mood = memberInfo.mood;
					flockMemberlist[position].level = memberInfo.level;
					flockMemberlist[position].residentChannelName = memberInfo.residentChannelName;
					// Uses the same status split as getView: 0 to 2 give an offline face, and any
					// other status gives an online face.
					if (online == 0 || online == 1 || online == 2) {
						GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(
								(int) duDuId, flockMemberlist[position].faceFile);
						ivAvatar.setTag(fli);
						// Shows the placeholder until the face load answers.
						ivAvatar.setImageBitmap(BitmapFactory.decodeResource(
								ivAvatar.getContext().getResources(),
								R.drawable.ic_contact_gray));
						faceCacheModule.loadFace(fli,
								new OnGetFlockMemeberFaceCallback(
										ivAvatar, fli, (int) duDuId, false));
					} else {
						GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(
								(int) duDuId, flockMemberlist[position].faceFile);
						ivAvatar.setTag(fli);
						ivAvatar.setImageBitmap(BitmapFactory.decodeResource(
								ivAvatar.getContext().getResources(),
								R.drawable.ic_contact_gray));
						faceCacheModule.loadFace(fli,
								new OnGetFlockMemeberFaceCallback(
										ivAvatar, fli, (int) duDuId, true));
					}
					tvMood.setText(onlineState + flockMemberlist[position].mood);
					McLog.d("更新头像和签名");
				} else {
					McLog.d("更新头像和签名=========信息不匹配");
				}
			}
		}

	}
	
	/**
	 * Records, at request time, the member id, row position, status code and label that the info
	 * callback needs.
	 */
	class MemberInfoItem {
		long duDuId;
		int position;
		int online;
		String onlineState;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		McLog.d("ImFlockMemberListFragment ======== onActivityResult============"+requestCode+"[resultCode]:"+resultCode);

		// Only result code 20 from the member screen started with request code 100 sets isBack;
		// any other result leaves refreshing on.
		if (requestCode==100 && resultCode == 20) {
			McLog.d("im'm back");
			isBack = true;
		}
	}

}
