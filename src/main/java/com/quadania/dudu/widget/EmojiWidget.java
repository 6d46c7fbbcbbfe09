/*
 * A tabbed emoji keyboard panel that fills a ViewPager per category inside a ViewFlipper with grid
 * pages, building each category's pages the first time its tab is checked. Clicking a normal emoji
 * inserts its bracketed key into the bound EditText, and the delete cell removes either a whole
 * bracketed token or one character before the cursor. The gif category's cells fire a callback on
 * click; a long press opens a floating preview window through WindowManager that follows the
 * finger via SpecialLinearLayout's touch handling until release. The preview state (showView, wm,
 * touchView, lastInfo) is shared by those handlers, and onChildInterceptTouch reports to the pager
 * while a preview is open. setEmojiInputText must be called before any emoji or delete click,
 * since those listeners use emojiInputText directly.
 */
package com.quadania.dudu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.commonlib.widget.gifwidget.GifImageView;
import com.quadania.dudu.R;
import com.quadania.dudu.module.emoji.DuduEmojiRes;
import com.quadania.dudu.module.emoji.DuduEmojiRes.SpecialEmojiInfo;
import com.quadania.dudu.module.emoji.ImEmojiUtil;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.util.SystemHelper;

import java.util.ArrayList;
import java.util.List;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

public class EmojiWidget extends LinearLayout {

	/**
	 * showEmoji only tests for All: All shows child 0 of vf2, and every other value shows child 1.
	 */
	public enum EmojiType
	{
		All,DefaultOnly ,IM,NO_SPECIAL
	}
	
	EditText emojiInputText;

	/**
	 * Sizes isInitEmoji and views; indexes 0 to 2 also index allEmojis, and index 3 is the gif
	 * category.
	 */
	static final int EMOJI_TYPE_COUNT = 4;
	static final int EMOJI_TYPE_SPECIAL = 3;
 
	/**
	 * A normal page is 3 x 7 = 21 cells and a special page is 2 x 3 = 6 cells.
	 */
	static final int EMOJI_NORMAL_ROW = 3;
	static final int EMOJI_NORMAL_COL = 7;
	static final int EMOJI_SPECLIAL_ROW = 2;
	static final int EMOJI_SPECLIAL_COL = 3;
	// one cell of each normal page is the delete button
	static final int EMOJI_NORMAL_PAGE_COUNT = EMOJI_NORMAL_ROW
			* EMOJI_NORMAL_COL - 1;
	static final int EMOJI_SPECLIAL_PAGE_COUNT = EMOJI_SPECLIAL_ROW
			* EMOJI_SPECLIAL_COL;

	@ViewInject(R.id.vf)
	ViewFlipper vf;
	@ViewInject(R.id.vf2)
	ViewFlipper vf2;
	@ViewInject(R.id.radioGroup1)
	RadioGroup radioGroup;
	@ViewInject(R.id.radioGroup2)
	RadioGroup radioGroup2;

	/**
	 * Set once a category's pages are built, so EmojiAdapter builds each category at most once per
	 * widget.
	 */
	boolean[] isInitEmoji = new boolean[EMOJI_TYPE_COUNT];
	List<List<View>> views;
	/**
	 * Static, so these values are shared by every instance; the preview size is measured only
	 * while PREVIEW_WIDGHT is still 0.
	 */
	static int TITLE_BAR_HEIGHT ;
	static int PREVIEW_WIDGHT = 0 , PREVIEW_HEIGHT  = 0;

	public EmojiWidget(Context context)
	{
		super(context);
		this.context = context;
	}

	public EmojiWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public EmojiWidget(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	EmojiType emojiType = EmojiType.All;
	/**
	 * Indexed by category 0 to 2; category 3 reads DuduEmojiRes.specialList instead.
	 */
	SparseIntArray[] allEmojis = {
			DuduEmojiRes.defaultMap,
			DuduEmojiRes.duduMap,
			DuduEmojiRes.featureMap, };
	Context context;

	public void setEmojiInputText(EditText emojiInputText)
	{
		this.emojiInputText = emojiInputText;
	}

	@Override
	protected void onFinishInflate()
	{
		
		if(PREVIEW_WIDGHT == 0){
			// The bitmap is decoded only to read its size and is recycled right after.
			Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gif_preview_bg);
			PREVIEW_WIDGHT = bp.getWidth();
			PREVIEW_HEIGHT = bp.getHeight();
			bp.recycle();
		}
		
		// One empty page list per category; initPngEmoji and initGifEmoji later replace it through
		// views.set.
		views = new ArrayList<List<View>>();
		for (int i = 0; i < EMOJI_TYPE_COUNT; i++)
		{
			views.add(new ArrayList<View>());
		}

		// Fills the @ViewInject fields, so it has to run before vf and radioGroup are checked
		// below.
		InjectHelper.init(this, this);
		if (vf != null && radioGroup != null)
		{
			// Category 0 gets its adapter at once; the other flipper children get theirs on the
			// first check of their tab.
			WidgetViewPager child = (WidgetViewPager) vf
					.getChildAt(0);

			EmojiAdapter adpater = new EmojiAdapter(0);

			child.getViewPager().setOnChildInterceptTouch(onChildInterceptTouch);
			child.setAdapter(adpater);
			RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					View v = group.findViewById(checkedId);
					// Each radio button's tag is a string holding a flipper child index; if
					// parsing or any later step throws, the exception is swallowed and the rest of
					// this handler is skipped.
					String index = (String) v.getTag();
					try
					{
						int id = Integer.parseInt(index);

						vf.setDisplayedChild(id);

						WidgetViewPager child = (WidgetViewPager) vf
								.getChildAt(id);

						// A null adapter marks a category that has not been visited, so pages are
						// not rebuilt on later visits.
						if (child.getViewPager().getAdapter() == null)
						{
							EmojiAdapter adpater = new EmojiAdapter(id);
							child.getViewPager().setOnChildInterceptTouch(onChildInterceptTouch);
							child.setAdapter(adpater);
						}

					} catch (Exception e)
					{

					}
				}
			};
			// Both tab rows share one listener, so a check in either row switches the flipper.
			radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
			radioGroup2.setOnCheckedChangeListener(onCheckedChangeListener);
			// Checking the default tabs can fire the listener above, so it has to be registered
			// first.
			showDefault();
		}
		// Read on every inflate; updateGifPreview subtracts it when placing the preview.
		TITLE_BAR_HEIGHT = SystemHelper.getTitleBarHeight();
	}

	OnEmojiWidgetCallback onEmojiWidgetCallback;
	OnSpecialClickCallback onSpecialClickCallback;

	public void toggleEmojiAndHidenInput()
	{
		if (isEmojiShow())
			hidenEmoji();
		else
		{
			// hideSoftInput returning true means the keyboard was up, so the panel is shown 300 ms
			// later; otherwise it is shown at once.
			boolean r = SystemHelper
					.hideSoftInput(emojiInputText);
			if (r)//键盘显示状态
			{
				postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						showEmoji();
					}
				}, 300);
			} else
				showEmoji();
		}
	}

	public boolean isEmojiShow()
	{
		return McViewUtil.isShow(this);
	}

	/**
	 * Hides the panel if it is shown; only when it is hidden does the keyboard result decide the
	 * return value.
	 */
	public boolean hidenImeOrEmoji()
	{
		if (isEmojiShow())
		{
			hidenEmoji();
			return true;
		} else
			return SystemHelper
					.hideSoftInput(emojiInputText);
	}

	public void hidenImeAndEmoji()
	{
		hidenEmoji();
		SystemHelper.hideSoftInput(emojiInputText);
	}

	public void showEmoji()
	{
		vf2.setDisplayedChild(emojiType == EmojiType.All ? 0
				: 1);
		McViewUtil.show(this);
		if (onEmojiWidgetCallback != null)
			onEmojiWidgetCallback.onShow();
	}

	public void hidenEmoji()
	{
		McViewUtil.hiden(this);
		// Hiding resets both tab rows, so the next showEmoji starts on the default tabs.
		showDefault();
		if (onEmojiWidgetCallback != null)
			onEmojiWidgetCallback.onHiden();
	}

	void showDefault()
	{
		// Assumes radioGroup has at least one child and radioGroup2 at least two.
		radioGroup.check(radioGroup.getChildAt(0).getId());
		radioGroup2.check(radioGroup2.getChildAt(1).getId());
	}

	void initEmoji(int type)
	{
		if (type != EMOJI_TYPE_SPECIAL)
			initPngEmoji(type);
		else
			initGifEmoji(type);

		isInitEmoji[type] = true;
	}

	void initPngEmoji(int type)
	{
		SparseIntArray faces = allEmojis[type];
		List<View> list = new ArrayList<View>();

		// Rounds the cell count up to a multiple of 20: 45 faces give 45 % 20 = 5, so size = (2 +
		// 1) * 20 = 60, three pages with 15 blank cells on the last; 40 faces give two full pages
		// and an empty map gives none.
		int y = faces.size() % EMOJI_NORMAL_PAGE_COUNT;
		int size = faces.size();
		if (y != 0)
			size = (faces.size() / EMOJI_NORMAL_PAGE_COUNT + 1)
					* EMOJI_NORMAL_PAGE_COUNT;

		int index = 0;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;

		// Each pass builds one page; index advances only on emoji cells, so each page takes 20
		// faces.
		while (index < size)
		{
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < EMOJI_NORMAL_ROW; i++)
			{
				LinearLayout ll2 = new LinearLayout(context);
				ll2.setOrientation(LinearLayout.HORIZONTAL);
				for (int j = 0; j < EMOJI_NORMAL_COL; j++)
				{
					// The bottom-right cell (row 2, column 6) is the delete button.
					if (i == EMOJI_NORMAL_ROW - 1
							&& j == EMOJI_NORMAL_COL - 1)
					{
						ImageButton imageButton = new ImageButton(
								context);
						ll2.addView(imageButton, params);
						imageButton
								.setOnClickListener(deleteClickListener);
						imageButton
								.setImageResource(R.drawable.btn_face_del);
						imageButton
								.setBackgroundResource(R.drawable.face_item_bg);
					} else
					{
						View view = View.inflate(context,
								R.layout.view_face_item, null);
						ImageView imageView = (ImageView) view
								.findViewById(R.id.icon);
						// Padding cells past faces.size() get no image, tag or listener.
						if (index < faces.size())
						{
							// Faces are taken in the map's key order, and the tag stores the key
							// as decimal text for emojiClickListener.
							int key = faces.keyAt(index);
							imageView
									.setImageResource(faces.get(key));
							view.setTag(String.format("%d", key));
							view.setOnClickListener(emojiClickListener);
						} else
							imageView.setImageBitmap(null);

						ll2.addView(view, params);
						index++;
					}
				}
				ll.addView(ll2, params);
			}
			list.add(ll);
		}
		views.set(type, list);
	}

	OnClickListener emojiClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String text = (String) v.getTag();
			// insert 【/key】 at the cursor
			int start = emojiInputText
					.getSelectionStart();
			emojiInputText
					.getEditableText()
					.insert(start,
							ImEmojiUtil
									.parseFaceMessage2("\u3010/"
											+ text + "\u3011"));
		}
	};

	void initGifEmoji(int type)
	{
		List<DuduEmojiRes.SpecialEmojiInfo> faces = DuduEmojiRes.specialList;
		List<View> list = new ArrayList<View>();

		// Same rounding with 6 cells per page: 8 specials give 8 % 6 = 2, so size = 12, two pages
		// with 4 blank cells on the second.
		int y = faces.size() % EMOJI_SPECLIAL_PAGE_COUNT;
		int size = faces.size();
		if (y != 0)
			size = (faces.size() / EMOJI_SPECLIAL_PAGE_COUNT + 1)
					* EMOJI_SPECLIAL_PAGE_COUNT;

		int index = 0;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1.0f;

		while (index < size)
		{
			// SpecialLinearLayout pages route finger moves to updateGifPreview while a preview is
			// open.
			SpecialLinearLayout ll = new SpecialLinearLayout(
					context);
			ll.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < EMOJI_SPECLIAL_ROW; i++)
			{
				LinearLayout ll2 = new LinearLayout(context);
				ll2.setOrientation(LinearLayout.HORIZONTAL);
				for (int j = 0; j < EMOJI_SPECLIAL_COL; j++)
				{
					View view = View.inflate(context, R.layout.view_face_item2, null);
					TextView name = (TextView) view
							.findViewById(R.id.text);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.icon);

					if (index < faces.size())
					{
						SpecialEmojiInfo info = faces
								.get(index);
						imageView.setImageResource(info.resId);
						name.setText(info.getDisplayName());
						view.setTag(info);
						view.setOnClickListener(specialEmojoClick);
						view.setOnLongClickListener(specialEmojoLongClick);
					} else
					{
						// Blank cells carry no tag, so updateGifPreview treats them as not being
						// an emoji.
						name.setText("");
						imageView.setImageBitmap(null);
						view.setBackground(null);
					}
					ll2.addView(view, params);
					index++;
				}
				ll.addView(ll2, params);
			}
			list.add(ll);
		}
		views.set(type, list);
	}

	
	/**
	 * The emoji the preview currently shows; the gif is reloaded and the window moved only when
	 * the finger reaches a different one, and hidenPreview clears it.
	 */
	SpecialEmojiInfo lastInfo;
	
	/**
	 * Adds a not-focusable, not-touch-modal overlay window the size of the preview background at
	 * 0,0, then places it over the long-pressed cell by passing that cell's center to
	 * updateGifPreview, which reads touchView, the page SpecialLinearLayout recorded during the
	 * touch.
	 */
	void showGifPreview(View clickView){
		Rect rect = new Rect();
		clickView.getGlobalVisibleRect(rect);
		
		showView = View.inflate(context, R.layout.view_gif_preview, null);
		if(wm == null)
				wm = (WindowManager) context.getSystemService(
						android.content.Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		params.format = PixelFormat.RGBA_8888;
		params.width = PREVIEW_WIDGHT;
		params.height = PREVIEW_HEIGHT;
		params.x = 0;
		params.y = 0;
		params.gravity = Gravity.LEFT|Gravity.TOP;//这样x,y坐标才能从左上角开始计算，
		
		params.windowAnimations = android.R.style.Animation_Toast;
		wm.addView(showView, params);
		updateGifPreview(rect.centerX(),rect.centerY());
	}
	
	/**
	 * Highlights the cell under screen point x,y; a tagged cell other than lastInfo loads its gif
	 * and moves the window, while a point on no tagged cell closes the preview only if it is also
	 * outside the current page.
	 */
	void updateGifPreview(int x,int y){
		
		View temp = freshAllChildBackground(x,y);
		
		if(showView == null)
			return ;
		if(temp != null && temp.getTag() != null){
			SpecialEmojiInfo info = (SpecialEmojiInfo) temp.getTag();
			if(lastInfo == null || (lastInfo!= null && !lastInfo.equals(info))){
				lastInfo = info;
				GifImageView gif = (GifImageView) showView.findViewById(R.id.giv);
				gif.setImageResource(info.gifId);
				Rect rect = new Rect();
				temp.getGlobalVisibleRect(rect);
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) showView.getLayoutParams();
				
				// Centers the window above the cell: with a 200 x 150 preview, cell center x 500,
				// top 900 and title bar 50, the window goes to x = 400, y = 900 - 150 - 50 = 700.
				int showX = rect.centerX() - PREVIEW_WIDGHT / 2;
				int showY = rect.top - PREVIEW_HEIGHT - TITLE_BAR_HEIGHT;//头部会被titlebar遮住
				
				params.x = showX;
				params.y = showY;
				wm.updateViewLayout(showView, params);
			}
		}else{
			Rect rect = new Rect();
			touchView.getGlobalVisibleRect(rect);
			if(!rect.contains(x, y)){
				hidenPreview();
			}
		}
	}
	
	/**
	 * Removing the window also clears lastInfo, and the point -1,-1 gives every cell its normal
	 * background.
	 */
	void hidenPreview(){
		if(showView!=null){
			wm.removeView(showView);
			showView = null;
			lastInfo = null;
		}
		freshAllChildBackground(-1, -1);
	}
	
	
	
	/**
	 * Walks the rows and cells of touchView, giving the pressed background to any cell whose
	 * global rect holds the point and the normal one to the rest; returns the last match, or null.
	 */
	View freshAllChildBackground(int x , int y ){
		View res = null;
		Rect rect = new Rect();
		for(int i = 0 ;i < touchView.getChildCount() ; i++){
			ViewGroup pRow = (ViewGroup) touchView.getChildAt(i);
			for(int j = 0 ;j < pRow.getChildCount() ; j++){
				View pGroup = pRow.getChildAt(j);
				ImageView icon = (ImageView) pGroup.findViewById(R.id.icon);
				pGroup.getGlobalVisibleRect(rect);
				if(rect.contains(x, y)){
					icon.setBackgroundResource(R.drawable.ic_gif_item_p);
					res = pGroup;
				}else{
					icon.setBackgroundResource(R.drawable.face_gif_item_bg);
				}
			}
		}
		return res;
		
	}
	
	View showView;
	WindowManager wm;
	
	/**
	 * Records itself as touchView on every intercept pass; while a preview is open it intercepts
	 * the gesture so the cells stop getting it, and up, cancel or outside closes the preview.
	 */
	class SpecialLinearLayout extends LinearLayout{
		
		public SpecialLinearLayout(Context context) {
			super(context);
		}

		 @Override  
		    public boolean onInterceptTouchEvent(MotionEvent ev) {  
			 touchView = this;
			 log("onInterceptTouchEvent");
			 boolean intercept = false; 
				if (showView != null)
				{
					intercept = true;
					int action = ev.getAction();
			
					switch (action)
					{
					case MotionEvent.ACTION_DOWN:
						log("ACTION_DOWN");
						break;
					case MotionEvent.ACTION_MOVE:
						log("ACTION_MOVE");
						break;
					// These cases fall through, so cancel, outside and up all reach hidenPreview.
					case MotionEvent.ACTION_CANCEL:
						log("ACTION_CANCEL");
					case MotionEvent.ACTION_OUTSIDE:
						log("ACTION_OUTSIDE");
					case MotionEvent.ACTION_UP:
						log("ACTION_UP");
						hidenPreview();
						break;
					}
				}else{
					intercept = super.onInterceptTouchEvent(ev);
					log("onInterceptTouchEvent---->"+intercept);
				}
		        return intercept; 
		    }  

		   
		 @Override  
		 public boolean onTouchEvent(MotionEvent event)
		 {
			 log("onTouch"+event.getAction()+"-->"+event.getActionMasked());
			 
				int action = event.getAction();
				
				// A down clears any leftover preview; a move while the preview is open follows the
				// finger and returns false without calling super.
				switch (action)
				{
				case MotionEvent.ACTION_DOWN:
					log("ACTION_DOWN");
					hidenPreview();
					break;
				case MotionEvent.ACTION_MOVE:
					log("ACTION_MOVE");
					if (showView != null)
					{
						// Raw coordinates are compared with the global rects used in
						// freshAllChildBackground and updateGifPreview.
						int x = (int) event.getRawX();
						int y = (int) event.getRawY();
						updateGifPreview(x,y);
						return false;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					log("ACTION_CANCEL");
				case MotionEvent.ACTION_OUTSIDE:
					log("ACTION_OUTSIDE");
				case MotionEvent.ACTION_UP:
					log("ACTION_UP");
					hidenPreview();
					break;
				}
			 return super.onTouchEvent(event);  
		 }   
		}
	
	/**
	 * Given to each pager; reports true exactly while a preview window is open.
	 */
	ViewPagerWidget.OnChildInterceptTouch onChildInterceptTouch = new ViewPagerWidget.OnChildInterceptTouch()
	{
		
		@Override
		public boolean isIntercept()
		{
			return showView != null;
		}
	};
	
	LinearLayout touchView;
	
	View.OnClickListener specialEmojoClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Without a callback the click does nothing; with one, the cell's SpecialEmojiInfo tag
			// is passed on and an analytics event is logged.
			if (onSpecialClickCallback != null)
			{
				SpecialEmojiInfo info = (SpecialEmojiInfo) v.getTag();
				onSpecialClickCallback.callback(info);

				UmengEvents.onEvent(
						"only_phone_emoji");
			}
		}
	};
	
	View.OnLongClickListener specialEmojoLongClick = new View.OnLongClickListener()
	{
		
		@Override
		public boolean onLongClick(View v)
		{
			log("onLongClick");
			showGifPreview(v);
			// Returns false, so the long press is reported as not consumed.
			return false;
		}
	};
	
	View.OnClickListener deleteClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Editable editable = emojiInputText.getText();
			String message = editable.toString();
			int cursor = emojiInputText.getSelectionStart();
			int lastLen = message.length();

			// Example: in "hi【/12】" with the cursor at 7, end = 6 and start = 2, so str =
			// substring(4, 6) = "12" and the whole token from 2 to 7 is deleted; "【/】" gives an
			// empty str, parseInt fails, num = -1 and one character is deleted.
			int end = message.substring(0, cursor).lastIndexOf(
					"】");
			int start = message.substring(0, cursor).lastIndexOf(
					"【");
			// 判断是特殊表情则作为一个字符删除
			if (lastLen > 0 && start >= 0 && end > start + 1
					&& cursor > 0 && end == cursor - 1)
			{
				String str = message.substring(start + 2, end);
				if (TextUtils.isDigitsOnly(str))
				{
					int num;
					try
					{
						num = Integer.parseInt(str);
					} catch (NumberFormatException e)
					{
						num = -1;
					}
					// Only keys in these three ranges are deleted as one token; any other key
					// deletes just the character before the cursor.
					if ((num >= 0 && num <= 94)
							|| (num >= 101 && num <= 158)
							|| (num >= 200 && num <= 251))
					{
						editable.delete(start, end + 1);
					} else
					{
						editable.delete(cursor - 1, cursor);
					}
				} else
					editable.delete(cursor - 1, cursor);

			} else if (lastLen > 0 && cursor > 0)
			{
				editable.delete(cursor - 1, cursor);
			}
		}
	};

	public void setOnEmojiWidgetCallback(
			OnEmojiWidgetCallback onEmojiWidgetCallback)
	{
		this.onEmojiWidgetCallback = onEmojiWidgetCallback;
	}

	public static interface OnEmojiWidgetCallback
	{
		void onShow();

		void onHiden();
	}

	public void setOnSpecialClickCallback(
			OnSpecialClickCallback onSpecialClickCallback)
	{
		this.onSpecialClickCallback = onSpecialClickCallback;
	}

	public static interface OnSpecialClickCallback
	{
		void callback(SpecialEmojiInfo info);
	}

	public void setEmojiType(EmojiType emojiType)
	{
		this.emojiType = emojiType;
	}

	/**
	 * Bound to one category; the constructor builds that category's pages if needed, so
	 * views.get(currentIdx) is filled before getCount runs. The page views are kept in views, so
	 * destroyItem only detaches them and instantiateItem attaches the same view again.
	 */
	class EmojiAdapter extends PagerAdapter
	{
		int currentIdx = -1;

		EmojiAdapter(int currentIdx)
		{
			this.currentIdx = currentIdx;
			if (!isInitEmoji[currentIdx])
			{
				initEmoji(currentIdx);
			}
		}

		@Override
		public int getCount()
		{
			return views.get(currentIdx).size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position,
				Object object)
		{
			((ViewPager) container)
					.removeView((View) get(position));
		}

		View get(int pos)
		{
			return views.get(currentIdx).get(pos);
		}

		@Override
		public Object instantiateItem(View container,
				int position)
		{
			View child = get(position);
			((ViewPager) container).addView(child);
			return child;
		}
	}

	static void log(String msg)
	{
		McLog.i(msg);
	}
}
