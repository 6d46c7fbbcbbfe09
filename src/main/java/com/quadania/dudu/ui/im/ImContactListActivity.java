/*
 * Lists the user's IM friends below a fixed first row that opens the group list, and opens a chat
 * when a friend row is tapped. init reuses the friend list held by ImModule when it is non-empty,
 * sorted and unchanged; otherwise it asks the server through Java2Cpp. The reply handler derives
 * each friend's index letter, sorts the list, stores it back in ImModule and rebuilds the adapter.
 * The friendsLists array and friendsLength are shared by the adapter, the click listener and both
 * callbacks, and list position p maps to friendsLists[p-1]. The ImModule message callback is
 * registered only between onResume and onPause, and avatars load asynchronously through
 * FaceCacheModule.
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
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.im.ImFriendsListData;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData;
import com.quadania.dudu.bean.json.resp.im.ReturnFriendsListObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.ImModule;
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

public class ImContactListActivity extends DuduActivity
{
	@ViewInject(R.id.contact_listview)
	IndexableListView contactListView;
	@ViewInject(R.id.no_user_text)
	TextView noUserText;

	TitleModule titleModule;
	ContactAdapter contactAdatper;
	ImModule imModule;
	ReturnFriendsListObj returnFriendsListObj;
	/**
	 * Friends in display order; null until a list is obtained, and indexed with position-1 because
	 * row 0 is the group entry.
	 */
	ReturnFriendsListObj.FriendsListItem[] friendsLists;

	/**
	 * Length used by getCount; it has to be updated whenever friendsLists is replaced, or getCount
	 * and the array disagree.
	 */
	int friendsLength;

	FaceCacheModule faceCacheModule;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_im_contact_list);
		init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registered only while resumed so friend-state messages update this screen only when it
		// is in front; onPause clears it.
		imModule.setOnImCallback(onImCallback);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		imModule.setOnImCallback(null);
	}

	private void init()
	{
		InjectHelper.init(this, activity);

		titleModule = new TitleModule(activity, "发起聊天");
		titleModule.showEdit(true);
		ImActivityManager.getInstance().addActivity(activity);
		imModule = ImModule.getInstance();
		faceCacheModule = FaceCacheModule.getInstance();
		contactAdatper = new ContactAdapter(this);
		contactListView.setAdapter(contactAdatper);
		contactListView.setFastScrollEnabled(true);//启动快速检索
		contactListView.setOnItemClickListener(onItemClickListener);

		// 获取好友列表
		McLog.d("Contact-friendList=" + imModule.getFriendsListObj());
		// Reuse requires the cached list to be non-empty, sorted and not flagged as changed;
		// otherwise a fresh list is requested, and the reply arrives later in callback.
		if (imModule.getFriendsListObj() != null &&
				imModule.getFriendsListObj().friendsLists != null &&
				imModule.getFriendsListObj().friendsLists.length != 0 &&
				imModule.isFriendsSorted() && !imModule.getFriendListChanged()) {
			friendsLists = ImModule.getInstance().getFriendsListObj().friendsLists;
			friendsLength = friendsLists.length;
		} else {
			// 服务器获取好友列表
			ImFriendsListData imFriendsList = new ImFriendsListData();
			Java2Cpp.getInstance().sendJsonObj(imFriendsList.makeReqJson(), callback);
		}

		// On the server path friendsLists is still null here, so the empty text stays visible
		// until the reply handler hides it.
		if (friendsLists == null || friendsLists.length == 0) {
			noUserText.setVisibility(View.VISIBLE);
		} else {
			noUserText.setVisibility(View.GONE);
		}
		contactAdatper.notifyDataSetChanged();
	}

	final String group = "选择一个群";

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
			// Row 0 is the fixed group entry and friend rows are shifted by one, e.g. pos 3 opens
			// friendsLists[2].
			if (pos == 0) {
				Intent intent = new Intent(activity, ImGroupListActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				String nick = friendsLists[pos-1].displayName;
				long duDuId = friendsLists[pos-1].duDuId;

				McLog.d("选择聊天对象：" + nick  + " 嘟嘟号：" + duDuId);

				Intent intent = new Intent(activity, ImChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("chatType", 1);
				bundle.putString("nick", nick);
				bundle.putLong("duDuId", duDuId);
				bundle.putString("facefile", friendsLists[pos-1].faceFile);
				intent.putExtras(bundle);
				activity.startActivity(intent);

				// Called after the chat activity is started, on the same manager this activity
				// registered with in init.
				ImActivityManager.getInstance().exit();
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	};

	//返回好友列表
	OnCmdAccptCallback2 callback = new OnCmdAccptCallback2() {

		@Override
		public void onRespJson(RespJson json) {
			McLog.m(this, "onResponseReturnFlockListJson");
			McLog.i("onResponseReturnFlockListJson = " + json);
			if (json.isSuccess()) {
				returnFriendsListObj = DuduJsonUtils.respJson2JsonObj(json, ReturnFriendsListObj.class);
				friendsLists = returnFriendsListObj.friendsLists;
				// friendsLength is updated together with the array so getCount matches the new
				// data.
				friendsLength = friendsLists.length;

				// 计算联系人首字母
				for(int i = 0; i < friendsLists.length; i++) {
					// Letter rule: if the pinyin string starts with an ASCII letter, its
					// upper-case form is used, otherwise '#'; e.g. a result of "li" gives 'L',
					// while an empty result or one starting with "3" gives '#'.
					String firstChar = PingYinUtil.getPingYin(friendsLists[i].displayName);
					if (!firstChar.isEmpty() && ((firstChar.charAt(0) >= 'A' && firstChar.charAt(0) <= 'Z') ||
							(firstChar.charAt(0) >= 'a' && firstChar.charAt(0) <= 'z'))) {
						friendsLists[i].firstSpell = firstChar.toUpperCase(Locale.getDefault()).charAt(0);
					} else {
						friendsLists[i].firstSpell = '#';
					}
					McLog.d("联系人首字母：" + friendsLists[i].firstSpell);
				}

				// Sorted after firstSpell is filled in; getView shows a catalog header only where
				// a row's letter differs from the previous row's, so the headers follow whatever
				// order this sort yields.
				Arrays.sort(friendsLists, new PinyinComparator());

				McLog.d("联系人排序完成");

				ReturnFriendsListObj friendsListObj = new ReturnFriendsListObj();
				friendsListObj.friendsLists = friendsLists;
				// Stored back with the changed flag cleared, so the next init can reuse the list
				// instead of asking the server again, provided isFriendsSorted also holds.
				imModule.setFriendsListObj(friendsListObj);
				imModule.setFriendListChanged(false);

				if (friendsLists == null || friendsLists.length == 0) {
					noUserText.setVisibility(View.VISIBLE);
				} else {
					noUserText.setVisibility(View.GONE);
				}
				// A new adapter is built because its constructor recomputes friendsLength from the
				// new array.
				contactAdatper = new ContactAdapter(context);
				contactListView.setAdapter(contactAdatper);
				contactAdatper.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Adapter with two row types: position 0 is the group entry, and positions 1 to friendsLength
	 * are friends at friendsLists[position-1]; as a SectionIndexer it maps fast-scroll letters to
	 * the first matching friend row.
	 */
	public class ContactAdapter extends BaseAdapter implements SectionIndexer {

		private Context mContext;
		private final int TYPE_COUNT = 2;
		private final int GROUP_TYPE = 0;
		private final int CONTACT_TYPE = 1;
		private int currentType;

		public ContactAdapter(Context context) {
			mContext = context;

			if (friendsLists != null) {
				friendsLength = friendsLists.length;
			} else {
				friendsLength = 0;
			}
		}

		@Override
		public int getCount() {
			// One extra row for the group entry, so an empty or missing list still shows a single
			// row.
			return friendsLength + 1;
		}

		@Override
		public Object getItem(int position) {
			if (position > 0) {
				return friendsLists[position-1].displayName;
			} else {
				return group;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? GROUP_TYPE : CONTACT_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupViewHolder groupViewHolder;
			ContactViewHolder contactViewHolder;

			McLog.d("刷新ContactAdapter");
			currentType = getItemViewType(position);

			if (currentType == GROUP_TYPE) {
				if (convertView == null) {

					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_lv, null);
					groupViewHolder = new GroupViewHolder();

					groupViewHolder.selectGroupText = (TextView)convertView.findViewById(R.id.contact_item_group);
					groupViewHolder.arrowText = (TextView)convertView.findViewById(R.id.contact_item_arrow);
					convertView.setTag(groupViewHolder);
				} else {
					groupViewHolder = (GroupViewHolder)(convertView.getTag());
				}
			} else {

				// Friend rows read friendsLists[position-1], which holds only while friendsLength
				// matches the array length.
				String nickName = friendsLists[position-1].displayName;
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_lv,
							null);
					contactViewHolder = new ContactViewHolder();
					contactViewHolder.tvCatalog = (TextView) convertView
							.findViewById(R.id.contact_item_catalog);
					contactViewHolder.tvCatalogLayout = (LinearLayout) convertView
							.findViewById(R.id.contact_item_catalog_layout);
					contactViewHolder.ivAvatar = (ImageView) convertView
							.findViewById(R.id.contact_item_avatar_iv);
					contactViewHolder.tvNick = (TextView) convertView
							.findViewById(R.id.contact_item_nick);
					contactViewHolder.tvMood = (TextView) convertView
							.findViewById(R.id.contact_item_online);
					convertView.setTag(contactViewHolder);
				} else {
					contactViewHolder = (ContactViewHolder) convertView.getTag();
				}
				
				String catalog = String.valueOf(friendsLists[position-1].firstSpell);
				// A header shows on the first friend row and wherever the letter changes; e.g.
				// letters A, A, B show headers at positions 1 and 3 only.
				if (position == 1) {
					contactViewHolder.tvCatalog.setText(catalog);
					contactViewHolder.tvCatalogLayout.setVisibility(View.VISIBLE);
				} else {
					String lastCatalog = String
							.valueOf(friendsLists[position - 2].firstSpell);
					if (catalog.equals(lastCatalog)) {
						contactViewHolder.tvCatalogLayout.setVisibility(View.GONE);
					} else {
						contactViewHolder.tvCatalog.setText(catalog);
						contactViewHolder.tvCatalogLayout.setVisibility(View.VISIBLE);
					}
				}
				
				// 绑定头像
				int duduId_pos = (int)(friendsLists[position-1].duDuId);
				String faceFile_pos = friendsLists[position-1].faceFile;
				int online_pos = friendsLists[position-1].onlineState;

				// States 0, 1 and 2 use the offline cache and an offline callback; every other
				// state uses the online cache.
				if(online_pos == 0 || online_pos == 1 || online_pos == 2) {
			    	if (!faceCacheModule.offlineFaceCache.containsKey(duduId_pos)) {
			    		// 避免重复添加
					    GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(duduId_pos, faceFile_pos);
					    // The tag marks which face this view is waiting for, so a late reply meant
					    // for a recycled view can be recognised and not shown.
					    contactViewHolder.ivAvatar.setTag(fli);

					    // A gray placeholder is shown until loadFace answers.
					    contactViewHolder.ivAvatar.setImageBitmap(BitmapFactory.decodeResource(contactViewHolder.ivAvatar.getContext().getResources(), R.drawable.ic_contact_gray));
					    // 从网络缓存中读取
					    faceCacheModule.loadFace(fli,
								new OnGetFaceCallback3(contactViewHolder.ivAvatar, fli, duduId_pos, false));

				    } else {
					    contactViewHolder.ivAvatar.setImageBitmap(faceCacheModule.offlineFaceCache.get(duduId_pos));
				    }
				} else {
					if (!faceCacheModule.faceCache.containsKey(duduId_pos)) {
				    	 // 避免重复添加
				    	GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(duduId_pos, faceFile_pos);
						contactViewHolder.ivAvatar.setTag(fli);

						contactViewHolder.ivAvatar.setImageBitmap(BitmapFactory.decodeResource(contactViewHolder.ivAvatar.getContext().getResources(), R.drawable.ic_contact_gray));

						// 从网络缓存中读取
						faceCacheModule.loadFace(fli,
								new OnGetFaceCallback3(contactViewHolder.ivAvatar, fli, duduId_pos, true));
					} else {
						contactViewHolder.ivAvatar.setImageBitmap(faceCacheModule.faceCache.get(duduId_pos));
					}
				}

				contactViewHolder.tvNick.setText(nickName);
				// default sits before case 0 and falls into it, so any state not listed gets the
				// offline label.
				switch(friendsLists[position-1].onlineState) {
					default:
					case 0:	// 离线
						contactViewHolder.tvMood.setText("[离线]  " + friendsLists[position-1].mood);
						break;
					case 1:
						contactViewHolder.tvMood.setText("[离线] " + friendsLists[position-1].mood);
						break;
					case 2:
						contactViewHolder.tvMood.setText("[离线]  " + friendsLists[position-1].mood);
						break;
					case 3: // 在线
					case 5:
					case 6:
						contactViewHolder.tvMood.setText("[在线]  " + friendsLists[position-1].mood);
						break;
					case 4: // 离开
						contactViewHolder.tvMood.setText("[离开]  " + friendsLists[position-1].mood);
						break;
					case 7: // 忙碌
						contactViewHolder.tvMood.setText("[忙碌]  " + friendsLists[position-1].mood);
						break;
				}
			}

			return convertView;
		}

		/**
		 * Fast-scroll sections: index 0 is '↑', 1 to 26 are A to Z, and 27 is '#', the letter
		 * given to names without an ASCII first letter.
		 */
		private String mSections = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

		@Override
		public int getPositionForSection(int section) {
			// Searches from the requested section down toward 'A' and returns the first friend row
			// whose letter StringMatcher.match accepts, plus one for the group row; section 0 is
			// passed over by the empty branch, and 0 is returned when nothing matches. E.g. with
			// letters A, A, B, D and section 3 ('C') there is no C, then section 2 ('B') matches
			// index 2, giving position 3.
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount()-1; j++) {
					if (i == 0) {

					} else {
						if (StringMatcher
								.match(String.valueOf(friendsLists[j].firstSpell),
										String.valueOf(mSections.charAt(i)))) {
							return j+1; // +1避开分组头
						}
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			// One single-character string per section, in mSections order, so the indices agree
			// with getPositionForSection.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}
	}

	static class GroupViewHolder{
		TextView selectGroupText;
		TextView arrowText;
	}

	static class ContactViewHolder {
		TextView tvCatalog;
		LinearLayout tvCatalogLayout;
		ImageView ivAvatar;
		TextView tvNick;
		TextView tvMood;
	}

	ImModule.OnImCallback onImCallback = new ImModule.OnImCallback() {

		@Override
		public void onRecvMessage(int type) {
			switch (type) {
				// Only type 103 is handled: the list is re-read from ImModule and the adapter
				// refreshed; other types are ignored.
				case 103:
					McLog.m(this, "onImFriendStateChangedMessage");
					returnFriendsListObj = imModule.getFriendsListObj();

					friendsLists = returnFriendsListObj.friendsLists;
					// A null list counts as empty here, so getCount falls back to the single group
					// row.
					friendsLength = friendsLists == null ? 0 : friendsLists.length;
					if (friendsLists == null || friendsLists.length == 0) {
						noUserText.setVisibility(View.VISIBLE);
					} else {
						noUserText.setVisibility(View.GONE);
					}
					contactAdatper.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Receives one requested face and ties it to the row's ImageView, the user id, and the choice
	 * of cache and mask.
	 */
	public static class OnGetFaceCallback3 implements FaceCacheModule.OnGetFaceCallback {
		ImageView imageView;
		GetFaceFilesReqData.FaceListItem faceLI;
		int duduId;
		boolean isOnline;

		public OnGetFaceCallback3(ImageView iv, GetFaceFilesReqData.FaceListItem fli, int duduId, boolean isOnline) {
			imageView = iv;
			faceLI = fli;
			this.duduId = duduId;
			this.isOnline = isOnline;

			if (imageView != null) {
				// Sets the same tag getView sets, so the check in onCallback compares against this
				// request.
				imageView.setTag(fli);
			}
		}

		@Override
		public void onCallback(GetFaceFilesReqData.FaceListItem item, Bitmap bitmap) {
			// Replies for any other item are ignored.
			if (item.equals(faceLI)) {

				// A missing bitmap becomes the gray placeholder, which is then masked and cached
				// like a real face when duduId is non-zero.
				if (imageView != null && bitmap == null) {
					bitmap = BitmapFactory.decodeResource(imageView.getContext().getResources(), R.drawable.ic_contact_gray);
				}

				// Id 0 is never cached; isOnline picks the online mask and faceCache, otherwise
				// the offline mask and offlineFaceCache, matching the cache getView checked.
				if (duduId != 0 && bitmap != null) {// 缓存加遮罩后的头像
					McLog.d("取到头像的DuDuId=" + duduId);
					if (isOnline) {
						bitmap = DuduImageUtil.makeFaceByMask(bitmap);
						FaceCacheModule.getInstance().faceCache.put(duduId, bitmap);
					} else {
						bitmap = DuduImageUtil.makeOfflineFaceByMask(bitmap);
						FaceCacheModule.getInstance().offlineFaceCache.put(duduId, bitmap);
					}
				}

				if (imageView != null) {
					GetFaceFilesReqData.FaceListItem temp = (GetFaceFilesReqData.FaceListItem) imageView.getTag();
					// The view may have been reused for another row since the request; the bitmap
					// is shown only if the view still waits for this item, though it was cached
					// above either way.
					if (item.equals(temp)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}
}
