/*
 * Connects a channel screen's chat input bar to a host callback. After init injects the views and
 * decodes the flower mask, one click listener handles the face, comment, gift, flower and send
 * controls: it either toggles the emoji panel or forwards the event to OnChannelInputCallback.
 * Text from the send button or the editor's action key goes to onChatMsg and the field is then
 * cleared. onFlowerCountChange reads the flower count and cooldown from ChannelInnerModule,
 * updates the count badge, and builds a cooldown overlay on a worker thread, which is posted back
 * to the UI thread. init must run first, because makeCdBitmap sizes its bitmap from the mask that
 * init decodes.
 */
package com.quadania.dudu.ui.home.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseModule;
import com.quadania.dudu.bean.json.resp.inner.MyFlowerAndCDTimeRespObj;
import com.quadania.dudu.core.thread.ThreadWorker;
import com.quadania.dudu.module.emoji.DuduEmojiRes;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.widget.EmojiWidget;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.util.McViewUtil;

public class ChannelInputModule extends BaseModule{

	@ViewInject(R.id.et_comment)
	EditText etComment;
	
	@ViewInject(R.id.btn_face)
	ImageButton btnFace;
	
	@ViewInject(R.id.btn_flower)
	ImageView btnFlower;
	
	@ViewInject(R.id.btn_gift)
	ImageView btnGift;
	
	@ViewInject(R.id.btn_send)
	View btnSend;
	
	@ViewInject(R.id.emoji_widget)
	EmojiWidget emojiWidget;
	
	@ViewInject(R.id.tv_flower_cd_num)
	TextView tvFlowerCdNum;
	
	/**
	 * Each use checks for null, so events that arrive before setOnChannelInputCallback are
	 * dropped, and a send click then leaves the text in place.
	 */
	OnChannelInputCallback onChannelInputCallback;
	
	public interface OnChannelInputCallback{
		boolean onChatMsg(String msg);
		void onScence();
		void onFlower();
		void newFlowerBitmap(Bitmap bitmap);
	}
	
	@OnClick({
		R.id.btn_face,R.id.et_comment,R.id.btn_gift,R.id.btn_flower,R.id.btn_send})
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == btnFace){
				EmojiWidget.EmojiType type = EmojiWidget.EmojiType.All;
				// Video channels limit the emoji panel to the default set; all other channels get
				// every type.
				if(ChannelInnerModule.getInstance().isVideoChannel()){
					type = EmojiWidget.EmojiType.DefaultOnly;
				}
				emojiWidget.setEmojiType(type);
				emojiWidget.toggleEmojiAndHidenInput();
			}else if(v == etComment){
				emojiWidget.hidenEmoji();
			}else if(v == btnGift){
				if(onChannelInputCallback != null){
					onChannelInputCallback.onScence();
				}
			}else if(v == btnFlower){
				if(onChannelInputCallback != null){
					onChannelInputCallback.onFlower();
				}
			}else if(v == btnSend){
				if(onChannelInputCallback != null){
					// The boolean from onChatMsg is ignored here, unlike on the editor-action path
					// below.
					onChannelInputCallback.onChatMsg(etComment.getText().toString());
					clearInputText();
				}
			}
		}
	};
	
	/**
	 * Decoded once in init; w and h are the mask's size and also the size of every cooldown
	 * bitmap.
	 */
	Bitmap mask;
	int w;
	int h;
	
	public ChannelInputModule(View view) {
		super(view);
	}
	
	

	@Override
	public void init() {
		InjectHelper.init(this, view);
		mask = BitmapFactory.decodeResource(view.getResources(), R.drawable.btn_flower_mask);
		w = mask.getWidth();
		h = mask.getHeight();
		emojiWidget.setEmojiInputText(etComment);
		emojiWidget.setOnEmojiWidgetCallback(new EmojiWidget.OnEmojiWidgetCallback() {
			
			@Override
			public void onShow() {
				btnFace.setImageResource(R.drawable.bnt_face_p);
			}
			
			@Override
			public void onHiden() {
				btnFace.setImageResource(R.drawable.bnt_face_n);
			}
		});
		emojiWidget.setOnSpecialClickCallback(new EmojiWidget.OnSpecialClickCallback() {
			
			@Override
			public void callback(DuduEmojiRes.SpecialEmojiInfo specialEmojiInfo) {
				// A special emoji is sent as a chat message made of its name, and the panel is
				// hidden even when no callback is set.
				if(onChannelInputCallback != null&& specialEmojiInfo != null){
					onChannelInputCallback.onChatMsg(specialEmojiInfo.name);
				}
				emojiWidget.hidenEmoji();
			}
		});
		
		etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean b = false;
				if(onChannelInputCallback != null){
					// Returning true tells the editor the action was consumed; with no callback
					// the result stays false and the text is kept.
					b = onChannelInputCallback.onChatMsg(etComment.getText().toString());
					clearInputText();
				}
				return b;
			}
		});
	}
	
	/**
	 * 隐藏输入法或者表情
	 */
	public boolean hidenImeOrFace() {
		return emojiWidget.hidenImeOrEmoji();
	}
	
	/**
	 * 同时隐藏输入法或表情
	 */
	public void hidenImeAndEmoji(){
		emojiWidget.hidenImeAndEmoji();
	}
	
	/**
	 * Does nothing when not logged in; with no flower data it clears the icon and reports null to
	 * the callback.
	 */
	public void onFlowerCountChange() {
		if(UIHelper.checkLogin()){
			final MyFlowerAndCDTimeRespObj respObj = ChannelInnerModule.getInstance().getFlowerAndCDTime();
			if(respObj != null){
				ThreadWorker.execute(new Runnable() {
					public void run() {
						// The bitmap is built off the UI thread, then posted through btnFace's
						// handler so setImageBitmap and the callback run on the UI thread.
						final Bitmap b = makeCdBitmap(respObj);
						btnFace.post(new Runnable() {
							
							@Override
							public void run() {
								btnFlower.setImageBitmap(b);
								if(onChannelInputCallback != null){
									onChannelInputCallback.newFlowerBitmap(b);
								}
							}
						});
					}
				});
				
				//设置鲜花数量
				if(respObj.currentFlowerNum == 0){
					tvFlowerCdNum.setBackgroundResource(R.drawable.ic_flower_cd_bg0);
				}else{
					tvFlowerCdNum.setBackgroundResource(R.drawable.ic_flower_cd_bg1);
				}
				tvFlowerCdNum.setText(respObj.currentFlowerNum+"");
				McViewUtil.show(tvFlowerCdNum);
			}else{
				btnFlower.setImageBitmap(null);
				if(onChannelInputCallback != null){
					onChannelInputCallback.newFlowerBitmap(null);
				}
			}
		}
	}
	
	
	public void setOnChannelInputCallback(OnChannelInputCallback onChannelInputCallback) {
		this.onChannelInputCallback = onChannelInputCallback;
	}
	
	public void clearInputText() {
		etComment.setText("");
	}


	/**
	 * Fills r with btnFlower's visible area in screen coordinates.
	 */
	public void getBtnFlowerGlobalVisibleRect(Rect r) {
		btnFlower.getGlobalVisibleRect(r);
	}
	
	
	
	/**
	 * Draws the elapsed part of the cooldown as a pie sector, cut out by the flower mask.
	 */
	Bitmap makeCdBitmap(MyFlowerAndCDTimeRespObj respObj) {
		Bitmap b = null;
		// A restTime of zero means no cooldown, so null is returned and the flower icon is
		// cleared.
		if(respObj.restTime == 0){
			b = null;
		}else{
			// d is the elapsed angle, for example restTime 30 of totalTime 120 gives 360 - 90 =
			// 270 degrees.
			int d = 360 - (int) (360.0F * respObj.restTime / respObj.totalTime);
			b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			
			Paint paint = new Paint();
			paint.setColor(0xffff0000);
			paint.setAntiAlias(true);
			
			Path p = new Path();
			// A full 360 degrees is drawn as a whole oval instead of an arc.
			if(d == 360){
				p.addOval(new RectF(0, 0, w, h), Path.Direction.CCW);
			}else{
				// The wedge starts at top centre; -90 is twelve o'clock, it sweeps d degrees
				// clockwise, then runs to the centre and back up.
				p.moveTo(w/2, 0);
				p.arcTo(new RectF(0, 0, w, h), -90,d);
				p.lineTo(w/2, h/2);
				p.lineTo(w/2, 0);
				p.close();
			}
			canvas.drawPath(p, paint);
			// SRC_OUT keeps the mask only where the sector was not drawn and drops the red sector
			// itself, so the result is the mask with the elapsed wedge cut away.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
			canvas.drawBitmap(mask, 0, 0, paint);
		}
		return b;
	}
}
