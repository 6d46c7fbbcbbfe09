/*
 * Shows the members of one discussion group in a letter-indexed, fast-scroll list. onResume sends
 * a member-list request for discussId through Java2Cpp; the response callback puts the members in
 * the static discussMemberlist array, gives each a first letter or '#' from its pinyin, sorts the
 * array and refreshes DiscussMemberAdapter. For members with no face file or mood yet, the adapter
 * asks GetGroupMemberInfoModule for them. The two static callback classes write results back into
 * the shared array and load avatars through FaceCacheModule, checking view tags to drop results
 * meant for a recycled row. Tapping a row opens the member's info screen, and one result code from
 * it stops later resumes from refetching.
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.quadania.dudu.bean.json.req.im.ImGetDiscussMemberData;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData.FaceListItem;
import com.quadania.dudu.bean.json.resp.im.ReturnDiscussMemberListObj;
import com.quadania.dudu.bean.json.resp.im.ReturnDiscussMemberListObj.DiscussMemberListItem;
import com.quadania.dudu.bean.json.resp.user.ReturnOtherInfoObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.FaceCacheModule.OnGetFaceCallback;
import com.quadania.dudu.ui.module.GetGroupMemberInfoModule;
import com.quadania.dudu.ui.module.GetGroupMemberInfoModule.OnGetMemberInfoCallback;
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

public class ImDiscussMemberListFragment extends DuduV4Fragment {

	/**
	 * Set by InjectHelper.init in init() and null until that call.
	 */
	@ViewInject(R.id.lv_discuss_member)
	IndexableListView discussMemberListView;

	/**
	 * Static, like the member array and the face cache module, so these are shared by every
	 * instance of this fragment and reachable from the static callback classes below.
	 */
	static DiscussMemberAdapter discussMemberAdapter;
	public long discussId;
	public String discussName;
	int discussMemberLength;
	/**
	 * Set by onActivityResult when the info screen returns result code 20 for request 200. While
	 * it is true, updateUI sends no request and the list kept from before is shown again.
	 */
	boolean isBack = false;
	/**
	 * Replaced whole by each successful response and then sorted in place. getView and the info
	 * callback also write faceFile, mood, level and residentChannelName into its entries.
	 */
	static DiscussMemberListItem[] discussMemberlist;
	TitleModule titleModule;
	static FaceCacheModule faceCacheModule;
	GetGroupMemberInfoModule getMemberInfoModule;

	@Override
	protected int getLayoutId() {
		return R.layout.fm_im_discuss_member_list;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		McLog.d("ImDiscussMemberListFragment ======== init============");
		// Must run before the adapter is attached, since discussMemberListView is set by this
		// injection.
		InjectHelper.init(this, contentView);
		titleModule = new TitleModule(activity, contentView, "讨论组成员");
		titleModule.showEdit(true);
		faceCacheModule = FaceCacheModule.getInstance();
		getMemberInfoModule = GetGroupMemberInfoModule.getInstance();
		ImActivityManager.getInstance().addActivity(activity);

		// The adapter starts with whatever the static array holds. getCount reads the field on
		// each call, so rows appear once a response replaces it.
		discussMemberAdapter = new DiscussMemberAdapter(context);
		discussMemberListView.setAdapter(discussMemberAdapter);
		discussMemberListView.setFastScrollEnabled(true);
		discussMemberListView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		McLog.d("ImDiscussMemberListFragment ======== onResume============");
		// Runs on every resume, so coming back to this screen reloads the members unless isBack is
		// set.
		updateUI();
	}

	public void updateUI() {
		if (!isBack) {
			ImGetDiscussMemberData imGetDiscussMemberData = new ImGetDiscussMemberData();
			imGetDiscussMemberData.discussId = this.discussId;
			// discussId must already have been set by the host activity. The response is delivered
			// to callback below.
			ReqJson reqJson = imGetDiscussMemberData.makeReqJson();
			Java2Cpp.getInstance().sendJsonObj(reqJson, callback);
		}
	}

	OnCmdAccptCallback2 callback = new OnCmdAccptCallback2() {
		@Override
		public void onRespJson(RespJson respJson) {
			McLog.i("ReturnDiscussMemberListObj = " + respJson);
			// On a failed response the previous array and list stay as they were.
			if (respJson.isSuccess()) {
				ReturnDiscussMemberListObj discussMemberListobj = DuduJsonUtils.respJson2JsonObj(respJson,
						ReturnDiscussMemberListObj.class);
				discussMemberlist = discussMemberListobj.discussMemberLists;
				// Sorting must come before notifyDataSetChanged, because getView decides on
				// headers by comparing each row with the one above.
				sortMemberList();
				discussMemberAdapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * Gives each member a firstSpell from the first character of its display name's pinyin. A
	 * pinyin string starting with 'z' gives 'Z' (upper-cased with the default locale); one
	 * starting with anything other than an ASCII letter, such as '3', gives '#'. The array is then
	 * sorted in place with PinyinComparator.
	 */
	private void sortMemberList() {
		if (discussMemberlist != null) {
			for (int i = 0; i < discussMemberlist.length; i++) {
				String firstChar = PingYinUtil.getPingYin(discussMemberlist[i].displayName);
				// An empty pinyin string is grouped under '#' too.
				if (firstChar.isEmpty() || !((firstChar.charAt(0) >= 'A' && firstChar.charAt(0) <= 'Z') || (firstChar.charAt(0) >= 'a' && firstChar
						.charAt(0) <= 'z'))) {
					discussMemberlist[i].firstSpell = '#';
				} else {
					discussMemberlist[i].firstSpell = firstChar.toUpperCase(Locale.getDefault()).charAt(0);
				}
				McLog.d("联系人首字母：" + discussMemberlist[i].firstSpell);
			}
			// getView shows a header only where firstSpell changes from the row above, so members
			// with the same letter must end up next to each other after this sort.
			Arrays.sort(discussMemberlist, new PinyinComparator());
		}

	}

	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class MemberViewHolder {
		TextView tvCatalog;
		LinearLayout tvCatalogLayout;
		ImageView ivAvatar;
		TextView tvNick;
		TextView tvMood;
	}

	/**
	 * Carries what OnGetDiscussMemberInfoCallback needs to update a row: the member id to match,
	 * the array index to write into, the raw state, and the state label already built.
	 */
	class MemberInfoItem {
		long duDuId;
		int position;
		int online;
		String onlineState;
	}

	class DiscussMemberAdapter extends BaseAdapter implements SectionIndexer {
		/**
		 * Each character is one fast-scroll section, with '#' last for names that have no leading
		 * letter.
		 */
		private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
		private Context mContext;

		public DiscussMemberAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			if (discussMemberlist != null) {
				discussMemberLength = discussMemberlist.length;
			} else {
				discussMemberLength = 0;
			}
		}

		@Override
		public int getCount() {
			// Returns 0 until the first successful response fills discussMemberlist.
			if (discussMemberlist != null) {
				discussMemberLength = discussMemberlist.length;
				return discussMemberlist.length;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return discussMemberlist[position].displayName;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			McLog.d("刷新DiscussMemberAdapter");
			String displayName_pos = discussMemberlist[position].displayName;
			MemberInfoItem memberInfo = null;

			// Rows are inflated once and then reused, so everything below has to reset each view;
			// a recycled row still shows the previous member's data.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_member_lv, null);

				MemberViewHolder holder = new MemberViewHolder();
				holder.tvCatalog = (TextView) convertView.findViewById(R.id.item_catalog);
				holder.tvCatalogLayout = (LinearLayout) convertView.findViewById(R.id.item_catalog_layout);
				holder.ivAvatar = (ImageView) convertView.findViewById(R.id.item_avatar_iv);
				holder.tvNick = (TextView) convertView.findViewById(R.id.item_nick);
				holder.tvMood = (TextView) convertView.findViewById(R.id.item_online);
				convertView.setTag(holder);
			}
			MemberViewHolder holder = (MemberViewHolder) convertView.getTag();
			// 获得char值
			String Catalog = String.valueOf(discussMemberlist[position].firstSpell);

			// A letter header shows on the first row and on each row whose letter differs from the
			// row above. For example, letters A, A, B put headers on rows 0 and 2.
			if (position == 0) {
				holder.tvCatalog.setText(Catalog);
				holder.tvCatalogLayout.setVisibility(View.VISIBLE);
			} else {
				String lastCatalog = String.valueOf(discussMemberlist[position - 1].firstSpell);
				if (Catalog.equals(lastCatalog)) {
					holder.tvCatalogLayout.setVisibility(View.GONE);
				} else {
					holder.tvCatalog.setText(Catalog);
					holder.tvCatalogLayout.setVisibility(View.VISIBLE);
				}

			}

			int duduId_pos = (int) discussMemberlist[position].duDuId;
			String faceFile_pos = discussMemberlist[position].faceFile;
			int online_pos = discussMemberlist[position].onlineState;
			holder.tvNick.setText(displayName_pos);
			String online = null;
			// Maps the state to a label. States 3, 5 and 6 read online, 4 away and 7 busy; 0 to 2
			// and any other value read offline. Two trailing spaces separate the label from the
			// mood.
			switch (discussMemberlist[position].onlineState) {
			case 0:
				online = "[离线]  ";
				break;
			case 1:
				online = "[离线]  ";
				break;
			case 2:
				online = "[离线]  ";
				break;
			case 3:
				online = "[在线]  ";
				break;
			case 4:
				online = "[离开]  ";
				break;
			case 5:
				online = "[在线]  ";
				break;
			case 6:
				online = "[在线]  ";
				break;
			case 7:
				online = "[忙碌]  ";
				break;

			default:
				online = "[离线]  ";
				break;

			}
			// The gray placeholder is set before either branch, so a reused row does not keep the
			// previous member's avatar while a load is pending.
			holder.ivAvatar.setImageBitmap(BitmapFactory.decodeResource(holder.ivAvatar.getContext().getResources(),
					R.drawable.ic_contact_gray));

			// A member still missing a face file or mood is fetched each time its row is drawn
			// until the info arrives. The row's tvMood is tagged with a MemberInfoItem and the
			// method returns early with only the placeholder set. OnGetDiscussMemberInfoCallback
			// then fills the array entry and the row.
			if (discussMemberlist[position].faceFile == null || discussMemberlist[position].mood == null) {
				memberInfo = new MemberInfoItem();
				memberInfo.duDuId = duduId_pos;
				memberInfo.position = position;
				memberInfo.online = online_pos;
				memberInfo.onlineState = online;

				holder.tvMood.setTag(memberInfo);
				getMemberInfoModule.loadMemberInfo(memberInfo.duDuId, new OnGetDiscussMemberInfoCallback(
						holder.ivAvatar, holder.tvMood));
				return convertView;
			}
			// Clearing the tag makes any pending info callback for this view's earlier member find
			// null and do nothing.
			holder.tvMood.setTag(null);

			if (discussMemberlist[position].faceFile != null) {
				// States 0 to 2 load the face with the offline mask; all other states use the
				// online mask.
				if (online_pos == 0 || online_pos == 1 || online_pos == 2) {
					FaceListItem fli = new FaceListItem(duduId_pos, faceFile_pos);

					holder.ivAvatar.setTag(fli);
					faceCacheModule.loadFace(fli, new OnGetDiscussMemeberFaceCallback(holder.ivAvatar, fli, duduId_pos,
							false));
				} else {
					FaceListItem fli = new FaceListItem(duduId_pos, faceFile_pos);

					holder.ivAvatar.setTag(fli);
					faceCacheModule.loadFace(fli, new OnGetDiscussMemeberFaceCallback(holder.ivAvatar, fli, duduId_pos,
							true));
				}
			}
			if (discussMemberlist[position].mood != null) {
				holder.tvMood.setText(online + discussMemberlist[position].mood);
			} else {
				holder.tvMood.setText(online + "");
			}

			return convertView;
		}

		@Override
		public Object[] getSections() {
			// Builds one single-character string per letter of mSections: 27 in all, A to Z and
			// then '#'.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
			return sections;
		}

		@Override
		public int getPositionForSection(int section) {
			// Searches from the requested section back towards A and returns the first row whose
			// firstSpell matches that letter by StringMatcher.match. For example, if no row
			// matches section 2 ('C') but row 4 is the first to match 'B', it returns 4. With no
			// match at all it returns 0.
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (StringMatcher.match(String.valueOf(discussMemberlist[j].firstSpell),
							String.valueOf(mSections.charAt(i)))) {
						return j;
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

	}

	/**
	 * Receives a loaded avatar for one FaceListItem and swaps in the default contact image when
	 * the bitmap is null. It applies the online or offline face mask and sets the image only if
	 * the ImageView is still tagged with that same item.
	 */
	public static class OnGetDiscussMemeberFaceCallback implements OnGetFaceCallback {
		ImageView imageView;
		FaceListItem faceLI;
		int duduId;
		boolean isOnline;

		public OnGetDiscussMemeberFaceCallback(ImageView iv, FaceListItem fli, int duduId, boolean isOnline) {
			imageView = iv;
			faceLI = fli;
			this.duduId = duduId;
			this.isOnline = isOnline;
			// Tagging here as well keeps the view's tag on the most recently requested item, even
			// where the caller did not set it.
			if (imageView != null) {
				imageView.setTag(fli);
			}
		}

		@Override
		public void onCallback(FaceListItem item, Bitmap bitmap) {
			// Results for any other item are ignored.
			if (item.equals(faceLI)) {
				if (imageView != null && bitmap == null) {
					bitmap = BitmapFactory.decodeResource(imageView.getContext().getResources(),
							R.drawable.ic_contact_defalut);
				}
				// A duduId of 0 skips masking, so the bitmap is shown as decoded.
				if (duduId != 0 && bitmap != null) {
					if (isOnline) {
						bitmap = DuduImageUtil.makeFaceByMask(bitmap);
					} else {
						bitmap = DuduImageUtil.makeOfflineFaceByMask(bitmap);
					}
				}
				if (imageView != null) {
					FaceListItem temp = (FaceListItem) imageView.getTag();
					// The view may have been recycled and retagged for another row since this load
					// began; in that case the bitmap is dropped.
					if (item.equals(temp)) {
						imageView.setImageBitmap(bitmap);
					}
				}

				McLog.d("更新头像----");
			}
		}
	}

	/**
	 * Handles member info requested by getView for a member missing a face file or mood. It writes
	 * the info into the shared array and updates the row only if the row still belongs to that
	 * member.
	 */
	public static class OnGetDiscussMemberInfoCallback implements OnGetMemberInfoCallback {
		ImageView ivAvatar;
		TextView tvMood;

		public OnGetDiscussMemberInfoCallback(ImageView ivAvatar, TextView tvMood) {
			this.ivAvatar = ivAvatar;
			this.tvMood = tvMood;
		}

		@Override
		public void onCallback(long duDuId, ReturnOtherInfoObj memberInfo) {
			// A null result leaves the row with its placeholder and no mood text.
			if (memberInfo == null) {
				return;
			}

			MemberInfoItem temp = (MemberInfoItem) tvMood.getTag();
			// The tag is matched by member id because the TextView may now belong to another row,
			// or getView may have cleared it.
			if (temp != null && temp.duDuId == duDuId) {
				int position = temp.position;
				int online = temp.online;
				String onlineState = temp.onlineState;

				// Storing the values in the array lets later getView calls, as long as both
				// faceFile and mood came back non-null, take the direct path without fetching
				// again.
				discussMemberlist[position].faceFile = memberInfo.faceFile;
				discussMemberlist[position].mood = memberInfo.mood;
				discussMemberlist[position].level = memberInfo.level;
				discussMemberlist[position].residentChannelName = memberInfo.residentChannelName;

				// Uses the same mask choice as getView, offline for states 0 to 2 and online
				// otherwise, and resets the placeholder before the face load.
				if (online == 0 || online == 1 || online == 2) {
					FaceListItem fli = new FaceListItem((int) duDuId, discussMemberlist[position].faceFile);

					ivAvatar.setTag(fli);
					ivAvatar.setImageBitmap(BitmapFactory.decodeResource(ivAvatar.getContext().getResources(),
							R.drawable.ic_contact_gray));
					faceCacheModule.loadFace(fli, new OnGetDiscussMemeberFaceCallback(ivAvatar, fli, (int) duDuId, false));
				} else {
					FaceListItem fli = new FaceListItem((int) duDuId, discussMemberlist[position].faceFile);

					ivAvatar.setTag(fli);
					ivAvatar.setImageBitmap(BitmapFactory.decodeResource(ivAvatar.getContext().getResources(),
							R.drawable.ic_contact_gray));
					faceCacheModule.loadFace(fli, new OnGetDiscussMemeberFaceCallback(ivAvatar, fli, (int) duDuId, true));
				}
				// onlineState already holds the label built in getView, including its trailing
				// spaces.
				tvMood.setText(onlineState + discussMemberlist[position].mood);
				McLog.d("更新头像和签名");

			} else {
				McLog.d("更新头像和签名=========信息不匹配");
			}
		}
	}

	/**
	 * Opens the tapped member's info screen with request code 200, which onActivityResult checks.
	 * It passes flockId 0 and an empty flockName along with this discussion's id and name.
	 */
	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = new Intent(activity, ImMemberInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("DuDuId", discussMemberlist[position].duDuId);
			bundle.putLong("flockId", 0);
			bundle.putString("flockName", "");
			bundle.putLong("discussId", discussId);
			bundle.putString("discussName", discussName);
			bundle.putInt("type", 6);
			intent.putExtras(bundle);
			startActivityForResult(intent, 200);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		McLog.d("ImDiscussMemberListFragment ======== onActivityResult============" + requestCode + "[resultCode]:"
				+ resultCode);
		// Only result 20 for request 200 sets isBack. Any other result leaves isBack unchanged, so
		// unless it was already set the next onResume fetches the members again.
		if (requestCode == 200 && resultCode == 20) {
			McLog.d("im'm back");
			isBack = true;
		}
	}
}
