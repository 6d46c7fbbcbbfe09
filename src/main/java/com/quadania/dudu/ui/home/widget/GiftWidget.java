/*
 * Shows a paged grid of gifts from the channel's scene list and lets the user send a chosen gift
 * in a chosen quantity. init builds the pages through makeView and shows the balance. Tapping a
 * tile stores it in currentBillInfo, and the count button opens a popup that sets currentCount.
 * Give checks currentCount times the price against userDuCoin, then sends a present request and
 * calls onGiftCallback. Amounts are kept in hundredths of a coin and divided by 100 only for
 * display, and setActivity must be called before the count popup or Pay is used, since both
 * dereference the activity.
 */
package com.quadania.dudu.ui.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.bean.entity.app.SceneListJsonObj;
import com.quadania.dudu.bean.json.req.inner.PresentSceneReqData;
import com.quadania.dudu.bean.json.resp.inner.ReturnSceneListRespObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.module.emoji.DuduSceneHelper;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.alipay.PayDetailActivity;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.widget.PopupDialog;
import com.quadania.dudu.widget.dialog.DuduToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McDimenUtil;
import org.talmerio.mycommons.android.util.McViewUtil;

public class GiftWidget extends PopupDialog.BasePopupDialogWidget implements View.OnClickListener {
	/**
	 * Starts at -1 and is only read by the log in updateSmallSnowBallView.
	 */
	int smallSnowballNum = -1;

	Activity activity;
	@ViewInject(id = R.id.ll_top)
	ViewPager vgTop;
	@ViewInject(id = R.id.ll_dot)
	LinearLayout llDot;
	/**
	 * One vertical LinearLayout per pager page; the adapter and the dot strip both size themselves
	 * from this list.
	 */
	List<View> propViews;

	@ViewInject(id = R.id.btn_count)
	TextView btnCount;
	@ViewInject(id = R.id.btn_give)
	View btnGive;
	@ViewInject(id = R.id.btn_pay)
	View btnPay;
	@ViewInject(id = R.id.tv_ducoin)
	TextView tvDuCoin;

	@ViewInject(id = R.id.ll_bottom)
	LinearLayout llButtom;
	View smallSnowBallView;
	GiftItemViewHolder smallSnowBallImageVh;

	/**
	 * Balance in hundredths of a coin, the same unit as SceneListItem.price, so the Give check
	 * compares the two without conversion.
	 */
	long userDuCoin;
	/**
	 * Quantity to send; init sets it to 1, and only CountItemClick changes it, always to one of
	 * the preset values.
	 */
	int currentCount;

	/**
	 * Gift last tapped in the grid; stays null until a real gift tile is tapped, and Give answers
	 * null with a toast.
	 */
	ReturnSceneListRespObj.SceneListItem currentBillInfo;

	/**
	 * Shared listener for the real gift tiles: it reads the scene item from the view's tag, then
	 * highlights the tapped tile and clears the highlight on every other tile, blank placeholders
	 * included.
	 */
	class GiftItemClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ReturnSceneListRespObj.SceneListItem bi = (ReturnSceneListRespObj.SceneListItem) v.getTag();
			currentBillInfo = bi;
			for (View v2 : allGiftView) {
				if (v2 == v) {
					v2.setBackgroundResource(R.drawable.gift_select_bg2);
				} else {
					v2.setBackgroundResource(R.drawable.gift_select_bg_empty);
				}
			}
		}
	}

	/**
	 * Every tile built by makeView, blank placeholders included, in grid order.
	 */
	List<View> allGiftView;

	/**
	 * Maps each option view in the count popup to the quantity it selects; filled once when the
	 * popup is first built.
	 */
	Map<View, Integer> countMap;

	/**
	 * Count popup, created on first use and reused afterwards.
	 */
	PopupWindow window;

	OnGiftCallback onGiftCallback;

	@Override
	protected void init() {
		inflate(context, R.layout.view_gift, this);
		// The annotated fields stay null until this call binds them, so the listeners below can
		// only be attached after it.
		InjectHelper.init(this, this);
		btnCount.setOnClickListener(this);
		btnGive.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		currentCount = 1;
		currentBillInfo = null;
		btnCount.setText(currentCount + "");
		allGiftView = new ArrayList<View>();
		// allGiftView must exist before makeView, which appends each tile to it.
		makeView();
		// The starting balance comes from the main character info held by UserModule.
		setUserDuCoin(UserModule.getInstance().getMainCharInfoObj().duDuCoins);
	}

	void makeView() {
		propViews = new ArrayList<View>();
		// If the module has no scene list yet, nothing is built and the pager gets no adapter.
		ReturnSceneListRespObj respObj = ChannelInnerModule.getInstance().getSceneListRespObj();

		if (respObj != null) {
			ReturnSceneListRespObj.SceneListItem[] items = respObj.list;

			McLog.e("size :" + items.length);

			// round up to whole pages of six items (two rows of three)
			int size;
			if (items.length % 6 == 0)
				size = items.length;
			else
				size = (items.length / 6 + 1) * 6;

			int idx = 0;

			GiftItemClick giftClick = new GiftItemClick();

			// Weight 1 gives each of the three tiles an equal share of a row, and each of the two
			// rows an equal share of the page.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

			// Walks idx across the padded size and fills one page per pass; for example, 7 items
			// give size 12, so there are two pages, the second holding one gift and five blanks.
			for (; idx < size;) {
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.VERTICAL);
				for (int i = 0; i < 2; i++) {
					LinearLayout line = new LinearLayout(context);
					line.setOrientation(LinearLayout.HORIZONTAL);
					for (int j = 0; j < 3; j++) {
						if (idx < size) {
							final GiftItemViewHolder vh;
							View v = inflate(context, R.layout.view_gift_item, null);
							vh = new GiftItemViewHolder();
							InjectHelper.init(vh, v);
							// Indices at or past items.length are padding: they get no tag and no
							// click listener, so they can never become currentBillInfo.
							if (idx < items.length) {
								ReturnSceneListRespObj.SceneListItem bi = items[idx];
								v.setTag(bi);
								v.setOnClickListener(giftClick);
								// The icon arrives through a callback, and the final holder lets
								// it reach the right tile; it falls back to the default gift image
								// when no bitmap is returned.
								DuduSceneHelper.getInstance().onLoadSceneImage(bi.sceneId, new DuduSceneHelper.OnSceneImageCallback() {
									@Override
									public void onCallback(int sceneId, Bitmap b) {
										if (b != null) {
											vh.ivIcon.setImageBitmap(b);
										} else {
											vh.ivIcon.setImageResource(R.drawable.emoji_gift);
										}
									}
								});
								vh.tvName.setText(DuduSceneHelper.getInstance().getSceneName(bi.sceneId));
								// A price of 0 shows the free badge with empty price text.
								if (bi.price == 0) {
									vh.tvPrice.setText("");
									McViewUtil.show(vh.ivFree);
								} else {
									// Prices are in hundredths, so 150 displays as 1.5 followed by
									// the coin unit.
									vh.tvPrice.setText((bi.price / 100.0) + "嘟币");
									McViewUtil.invisible(vh.ivFree);
								}
								SceneListJsonObj.SceneListJsonObjItem sceneItem = DuduSceneHelper.getInstance().getSceneItem(bi.sceneId);
								// The hot badge needs local scene metadata with isHot equal to 1;
								// if the metadata is missing, the badge is hidden.
								if (sceneItem != null && sceneItem.isHot == 1) {
									McViewUtil.showOrInvisiable(vh.ivHot, true);
								} else {
									McViewUtil.showOrInvisiable(vh.ivHot, false);
								}
							} else {
								vh.ivIcon.setImageBitmap(null);
								vh.tvName.setText("");
								vh.tvPrice.setText("");
							}
							line.addView(v, lp);
							idx++;
							allGiftView.add(v);
						}
					}
					ll.addView(line, lp);
				}
				propViews.add(ll);
			}
			updateSmallSnowBallView();

			McLog.e("propViews :" + propViews.size());

			// The dots are rebuilt one per page with the first marked selected; onPageSelected
			// later relies on the dot children lining up with propViews by index.
			llDot.removeAllViews();
			int margin = McDimenUtil.dp2Px(3);
			LinearLayout.LayoutParams marginLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			marginLp.setMargins(margin, 0, margin, 0);
			for (int i = 0; i < propViews.size(); i++) {
				ImageView iv = new ImageView(context);
				if (i == 0) {
					iv.setBackgroundResource(R.drawable.dot_p);
				} else {
					iv.setBackgroundResource(R.drawable.dot_n);
				}
				llDot.addView(iv, marginLp);
			}
			GiftAdapter adapter = new GiftAdapter();
			vgTop.setAdapter(adapter);
			// The same adapter object also receives page changes so it can move the dot highlight.
			vgTop.setOnPageChangeListener(adapter);
		}
	}

	void updateSmallSnowBallView() {
		McLog.e("smallSnowballNum = " + smallSnowballNum);
	}

	/**
	 * Stores the balance and shows it divided by 100, so 2550 is formatted as 25.5 through the
	 * tv_ducoin string resource.
	 */
	public void setUserDuCoin(long userDuCoin) {
		this.userDuCoin = userDuCoin;
		if (userDuCoin != 0)
		{
			double f = userDuCoin / 100.0;
			tvDuCoin.setText(getResources().getString(R.string.tv_ducoin, f));
		}
		else
		{
			tvDuCoin.setText(getResources().getString(R.string.tv_ducoin, 0));
		}
	}

	@Override
	public void onClick(View v) {
		McLog.m(this, "onClick");
		// The count button opens the quantity popup, Give sends the gift, and Pay opens the
		// payment screen.
		if (v == btnCount) {
			doCountShow();
		} else if (v == btnGive) {
			// With no callback set, Give does nothing at all, not even the selection check.
			if (onGiftCallback != null) {
				if (currentBillInfo == null) {
					DuduToast.show(R.string.no_select_gift);
				} else {
					// Total cost in hundredths; for example, 10 of a gift priced 150 cost 1500, so
					// userDuCoin must be at least 1500.
					int money = currentCount * currentBillInfo.price;
					if (userDuCoin >= money) {
						PresentSceneReqData reqData = new PresentSceneReqData();
						reqData.sceneId = currentBillInfo.sceneId;
						reqData.sceneNum = currentCount;
						// The request is sent as JSON through Java2Cpp; userDuCoin is not lowered
						// here, so the shown balance stays until setUserDuCoin is called again.
						Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson());
						onGiftCallback.onCallback();
						doEvent(currentBillInfo.sceneId);
					} else {
						DuduToast.show(R.string.no_enough_ducoin);
					}
				}
			}
		} else if (v == btnPay) {
			UserModule userModule = UserModule.getInstance();
			McLog.d("giantAccount:" + userModule.getGiantAccount());
			// Payment is offered only for account type 0 with an accid other than -1 and a
			// non-empty getGiantAccount value; any other account gets a toast.
			if (userModule.getAccountType() == 0
					&& userModule.getAccid() != -1
					&& !"".equals(userModule.getGiantAccount())) {
				Intent intent = new Intent(context, PayDetailActivity.class);
				context.startActivity(intent);
				activity.overridePendingTransition(R.anim.hold, R.anim.fade);
				// Unlike Give, this path calls onGiftCallback directly, so a callback must be set
				// before Pay is tapped.
				onGiftCallback.onCallback();
			} else {
				DuduToast.show("不好意思，您的账号暂不支持充值!");
			}
		}
	}

	/**
	 * Reports a generic click event plus one event per preset quantity; scene 28 adds one more
	 * event of its own.
	 */
	void doEvent(int sceneId) {
		UmengEvents.onEvent("prize_click");

		switch (currentCount) {
		case 1:
			UmengEvents.onEvent("prize_1");
			break;
		case 10:
			UmengEvents.onEvent("prize_10");
			break;
		case 30:
			UmengEvents.onEvent("prize_30");
			break;
		case 66:
			UmengEvents.onEvent("prize_66");
			break;
		case 188:
			UmengEvents.onEvent("prize_188");
			break;
		case 520:
			UmengEvents.onEvent("prize_520");
			break;
		case 1314:
			UmengEvents.onEvent("prize_1314");
			break;
		}

		if (sceneId == 28) {
			UmengEvents.onEvent("only_phone_gift");
		}
	}

	/**
	 * Builds the popup only on the first call, then on every call places it above the count
	 * button.
	 */
	void doCountShow() {
		if (window == null) {
			View view = inflate(context, R.layout.view_gift_count, null);
			TextView tvCount1 = (TextView) view.findViewById(R.id.tv_count_1);
			TextView tvCount10 = (TextView) view.findViewById(R.id.tv_count_10);
			TextView tvCount30 = (TextView) view.findViewById(R.id.tv_count_30);
			TextView tvCount66 = (TextView) view.findViewById(R.id.tv_count_66);
			TextView tvCount188 = (TextView) view.findViewById(R.id.tv_count_188);
			TextView tvCount520 = (TextView) view.findViewById(R.id.tv_count_520);
			TextView tvCount1314 = (TextView) view.findViewById(R.id.tv_count_1314);

			CountItemClick countClick = new CountItemClick();
			tvCount1.setOnClickListener(countClick);
			tvCount10.setOnClickListener(countClick);
			tvCount30.setOnClickListener(countClick);
			tvCount66.setOnClickListener(countClick);
			tvCount188.setOnClickListener(countClick);
			tvCount520.setOnClickListener(countClick);
			tvCount1314.setOnClickListener(countClick);

			countMap = new HashMap<View, Integer>();
			countMap.put(tvCount1, 1);
			countMap.put(tvCount10, 10);
			countMap.put(tvCount30, 30);
			countMap.put(tvCount66, 66);
			countMap.put(tvCount188, 188);
			countMap.put(tvCount520, 520);
			countMap.put(tvCount1314, 1314);

			window = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			// Setting a background drawable lets the focusable PopupWindow be dismissed by touches
			// outside it.
			window.setBackgroundDrawable(new ColorDrawable());
		}

		Rect rect = new Rect();
		btnCount.getGlobalVisibleRect(rect);

		int[] location = new int[2];
		btnCount.getLocationOnScreen(location);

		// The popup background bitmap is decoded only to read its width, then recycled at once.
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.gift_count_bg);
		int width = b.getWidth();
		b.recycle();

		// Centres the popup over the button; for example, a button at x 100 that is 80 wide, with
		// a 200-wide background, gives 100 + 40 - 100 = 40.
		int x = location[0] + btnCount.getWidth() / 2 - width / 2;
		// With BOTTOM gravity the y offset counts up from the bottom of the decor view, so decor
		// height minus the button's top edge puts the popup's bottom at the button's top.
		int y = activity.getWindow().getDecorView().getHeight() - location[1];

		window.showAtLocation(getActivity().getWindow().getDecorView(),
				Gravity.LEFT | Gravity.BOTTOM, x, y);

	}

	/**
	 * Reads the tapped option's quantity from countMap, shows it on the count button and closes
	 * the popup.
	 */
	class CountItemClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			McLog.m(this, "onClick");
			currentCount = countMap.get(v);
			btnCount.setText(currentCount + "");
			doCountDismiss();
		}
	}

	void doCountDismiss() {
		if (window != null) {
			window.dismiss();
		}
	}

	/**
	 * Closes the count popup and empties the page and tile lists, after which the adapter reports
	 * zero pages.
	 */
	@Override
	public void onDismiss() {
		McLog.m(this, "onDismiss");
		doCountDismiss();
		propViews.clear();
		allGiftView.clear();
	}

	/**
	 * Pages come straight from propViews; the View-container overloads add and remove the stored
	 * page views rather than inflating new ones.
	 */
	class GiftAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		@Override
		public int getCount() {
			return propViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(getView(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View v = getView(position);
			((ViewPager) container).addView(v);
			return v;
		}

		/**
		 * Returns null for a position outside propViews.
		 */
		View getView(int pos) {
			return (pos >= 0 && pos < propViews.size()) ? propViews.get(pos) : null;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Marks the dot at the selected index and clears the rest; it casts llDot children by
		 * index, so their count must match propViews.
		 */
		@Override
		public void onPageSelected(int arg0) {
			for (int i = propViews.size() - 1; i >= 0; i--) {
				ImageView iv = (ImageView) llDot.getChildAt(i);
				if (i == arg0) {
					iv.setBackgroundResource(R.drawable.dot_p);
				} else {
					iv.setBackgroundResource(R.drawable.dot_n);
				}
			}
		}
	}

	public OnGiftCallback getOnGiftCallback() {
		return onGiftCallback;
	}

	public void setOnGiftCallback(OnGiftCallback onGiftCallback) {
		this.onGiftCallback = onGiftCallback;
	}

	/**
	 * Views of one gift tile, bound from view_gift_item by InjectHelper.
	 */
	static class GiftItemViewHolder {
		@ViewInject(id = R.id.iv_icon)
		ImageView ivIcon;
		@ViewInject(id = R.id.tv_name)
		TextView tvName;
		@ViewInject(id = R.id.tv_price)
		TextView tvPrice;
		@ViewInject(id = R.id.iv_free)
		ImageView ivFree;
		@ViewInject(id = R.id.iv_hot)
		ImageView ivHot;
	}

	/**
	 * Called after a gift request is sent or after the payment screen is opened.
	 */
	public interface OnGiftCallback {
		void onCallback();
	}

	public GiftWidget(Context context) {
		super(context);
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

}
