/*
 * Represents one public chat line, built by the static parse methods from a server response: a
 * text message, a scene gift, a flower gift or a task notice. Rendering is lazy. getShowString
 * builds a name line with an optional wealth badge and a body line in which emoji codes or gift
 * placeholders become ImageSpans. getMarqeeShowText builds a separate line with a gift image and a
 * count image. The builders cast jsonRespObj according to type, so the two must match.
 */
package com.quadania.dudu.bean.entity.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.entity.app.SceneListJsonObj;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvPresentSingerFlowerRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvPresentSingerSceneRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvPublicChatRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvSingerTaskCompleteRespObj;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.image.ImageCacheUtils;
import com.quadania.dudu.core.image.ImageLoader;
import com.quadania.dudu.core.image.ImageLoaderItem;
import com.quadania.dudu.module.emoji.DuduCountRes;
import com.quadania.dudu.module.emoji.DuduEmojiRes;
import com.quadania.dudu.module.emoji.DuduEmojiWealthRes;
import com.quadania.dudu.module.emoji.DuduSceneHelper;
import com.quadania.dudu.module.emoji.EmojiItemInfo;
import com.quadania.dudu.ui.module.UserModule;

import java.util.Date;
import java.util.List;

public class PublicChatInfo {
	/**
	 * Size of the reference emoji bitmap, measured once on first need and shared by every
	 * instance; 0 means not yet measured.
	 */
	static int emojiWidth=0;
	static int emojiHeight=0;
	
	public enum InfoType{
		Msg,
		Gift,
		Flower,
		TASK
	}
	
	public Date date;
	public String account;
	public int duduId;
	public String msg;
	public InfoType type = InfoType.Msg;
	public BaseJsonRespObj jsonRespObj;
	public CharSequence showText;
	public CharSequence showText2;
	//是否是自己发的消息
	public boolean isMySelf = false;
	public DuduEmojiRes.SpecialEmojiInfo specialEmojiInfo;
	
	/**
	 * Builds both texts only once; a non-null showText marks them as already built.
	 */
	public void getShowString(){
		if( showText == null ){
			initshowText();
			showText2 = initshowText2(msg, false);
		}
	}
	
	/**
	 * Produces "name(id)", e.g. "abc(1001)". TASK leaves resId at 0, so that type gets no badge.
	 */
	void initshowText(){
		showText = account + "(" + duduId + ")";
		
		int resId = 0;
		
		switch (type) {
		case Msg:
			RecvPublicChatRespObj respObj = (RecvPublicChatRespObj)jsonRespObj;
			resId = DuduEmojiWealthRes.getWealthRes(respObj.srcWealthLevel, respObj.srcWealthStar);
			break;
		case Gift:
			RecvPresentSingerSceneRespObj respObj1 = (RecvPresentSingerSceneRespObj)jsonRespObj;
			resId = DuduEmojiWealthRes.getWealthRes(respObj1.srcWealthLevel, respObj1.srcWealthStar);
			break;
		case Flower:
			RecvPresentSingerFlowerRespObj respObj2 = (RecvPresentSingerFlowerRespObj)jsonRespObj;
			resId = DuduEmojiWealthRes.getWealthRes(respObj2.srcWealthLevel, respObj2.srcWealthStar);
			break;
		default:
			break;
		}
		
		if( resId != 0 ){
			// The placeholder is fully covered by the badge image, so the line shows the badge
			// followed by the name.
			String wealth = "[wealth]";
            SpannableString ss = new SpannableString(wealth + showText);
            
            Drawable drawable = AppContext.getInstance().getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            
            ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
            
            ss.setSpan(span, 0, wealth.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            
			showText = ss;
		}
	}
	
	/**
	 * For Msg, the text is kept and each emoji code found by EmojiItemInfo.parse is covered by its
	 * image; item.end is inclusive, hence end+1. Other types append "[emoji]" for the gift image
	 * and, when isAddCount is set, "[count]" for the count image.
	 */
	CharSequence initshowText2(String msg, boolean isAddCount){
		SpannableString ss;
		Drawable drawable;
		ImageSpan span;
		
		switch (type) {
		case Msg:
			ss = new SpannableString(msg);
			
			List<EmojiItemInfo> list = EmojiItemInfo.parse(msg);
			
			for( EmojiItemInfo item : list ){
				drawable = AppContext.getInstance().getResources().getDrawable(item.resId);
	            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	            
	            span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
	            
	            ss.setSpan(span, item.begin, item.end+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			}
			break;
			
		default:
			AppContext context = AppContext.getInstance();
			
			String tempS2 = "[count]";
			String tempS = "[emoji]";

			if( !isAddCount ){
				tempS2 = "";
			}
			
			String s = msg+tempS+tempS2;
			
			ss = new SpannableString(s);

			//增加emoji图片
			drawable = null;
			int id = 0;
			int c = 0;
			// Scene images come from the bitmap cache. On a miss, a download is requested so that
			// later renderings can find the image.
			if( type == InfoType.Gift ){
				RecvPresentSingerSceneRespObj respObj = (RecvPresentSingerSceneRespObj)jsonRespObj;
				c = respObj.sceneNum;
				
				String url = DuduSceneHelper.getInstance().getSceneImageUrl(respObj.sceneId);

				Bitmap b = ImageCacheUtils.decodeUrl(url);
				if( b == null ){
					ImageLoader.getInstance().loadImage(new ImageLoaderItem(url), null);
				}
				drawable = new BitmapDrawable(AppContext.getInstance().getResources(), b);
			} else if( type == InfoType.Flower ){
				RecvPresentSingerFlowerRespObj respObj = (RecvPresentSingerFlowerRespObj)jsonRespObj;
				
				c = respObj.flowerNum;
				
				// Counts 999, 520, 99 and 365 have their own images; any other count uses the
				// generic flower.
				switch(respObj.flowerNum){
				case 999:
					id = R.drawable.emoji_flower_x999;
					break;
				case 520:
					id = R.drawable.emoji_flower_x520;
					break;
				case 99:
					id = R.drawable.emoji_flower_x99;
					break;
				case 365:
					id = R.drawable.emoji_flower_x365;
					break;
				default:
					id = R.drawable.emoji_flower;
					break;
				}
			} else if( type == InfoType.TASK ){
				id = R.drawable.emoji_task_start;
			}

			if (drawable == null && id != 0) {
				drawable = context.getResources().getDrawable(id);
			}

			if (drawable != null) {
				// Measured from dudu_emoji_000; the bitmap is recycled once its size has been
				// read.
				if( emojiHeight == 0 ){
					Bitmap bm = BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.drawable.dudu_emoji_000);
					emojiWidth = bm.getWidth();
					emojiHeight = bm.getHeight();
					
					bm.recycle();
				}
				
				// An image no larger than the emoji in both dimensions keeps its own size;
				// anything else is set to exactly the emoji size. Example: emoji 48x48, image
				// 64x32 gives 48x48.
				if( emojiWidth >= drawable.getIntrinsicWidth() && emojiHeight >= drawable.getIntrinsicHeight() ){
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				}else{
					drawable.setBounds(0, 0, emojiWidth, emojiHeight);
				}
				
				ImageSpan span1 = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
				// Example: msg "abc送出" (5 chars) with count gives s of 19 chars. The emoji span
				// covers 5..12 and the count span covers 12..19.
				ss.setSpan(span1, s.length()-tempS2.length()-tempS.length(),
						s.length()-tempS2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				if( isAddCount ){
					// c is sceneNum or flowerNum; for TASK it stays 0.
					id = DuduCountRes.getDuduCountRes(c);
					drawable = context.getResources().getDrawable(id);
		            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		            
		            ImageSpan span2 = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
		            ss.setSpan(span2, s.length()-tempS2.length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			break;
		}

		return ss;
	}
	
	/**
	 * Gift responses show "name送出" with the image and the count. A task response shows msg with
	 * its image and no count. Any other response returns null.
	 */
	public CharSequence getMarqeeShowText(){
		CharSequence cs = null;
		String m = account;
		
		if( this.jsonRespObj instanceof RecvPresentSingerSceneRespObj ){
			m += "送出";
			
			cs = initshowText2(m, true);
		}else if( this.jsonRespObj instanceof RecvPresentSingerFlowerRespObj ){
			StringBuilder sb = new StringBuilder(m);
			sb.append("送出");
			
			cs = initshowText2(sb.toString(), true);
		}else if( this.jsonRespObj instanceof RecvSingerTaskCompleteRespObj ){
			cs = initshowText2(msg, false);
		}
		
		return cs;
	}
	
	/**
	 * specialEmojiInfo, duduId and isMySelf keep their values.
	 */
	public void release(){
		date = null;
		account = null;
		msg = null;
		type = null;
		jsonRespObj = null;
		
		showText = null;
		showText2 = null;
	}
	
	public static PublicChatInfo parseChatObj(RecvPublicChatRespObj respObj){
		PublicChatInfo info = new PublicChatInfo();

		info.account = respObj.srcDisplayName;
		// 服务器发过来的是s级别的
		info.date = new Date(respObj.timestamp*1000L);
		info.msg = respObj.text;
		info.specialEmojiInfo = DuduEmojiRes.getSpecialEmojiInfo(respObj.text);
		info.duduId = respObj.srcDuDuShowID;
		info.type = InfoType.Msg;
		info.jsonRespObj = respObj;
		// Ownership is decided by the internal id srcDuDuID, while duduId holds the show id for
		// display.
		info.isMySelf = respObj.srcDuDuID == UserModule.getInstance().getDuduId();
		
		return info;
	}
	
	/**
	 * date is the local receipt time. msg reads e.g. "送上99朵花" for 99 flowers.
	 */
	public static PublicChatInfo parseFlowerObj(RecvPresentSingerFlowerRespObj respObj){
		PublicChatInfo info = new PublicChatInfo();
		
		info.account = respObj.presenterName;
		info.duduId = respObj.presenterId;
		info.date = new Date();
		info.msg = "送上" + respObj.flowerNum + "朵花";
		info.type = InfoType.Flower;
		info.jsonRespObj = respObj;
		info.isMySelf = respObj.presenterId == UserModule.getInstance().getDuduId();

		return info;
	}
	
	/**
	 * The scene name comes from the local scene list when the id is known there, and otherwise
	 * from the response.
	 */
	public static PublicChatInfo parseSceneObj(RecvPresentSingerSceneRespObj respObj){
		PublicChatInfo info = new PublicChatInfo();
		
		info.account = respObj.presenterName;
		info.duduId = respObj.presenterId;
		
		SceneListJsonObj.SceneListJsonObjItem item = DataCache.getInstance().getAppConfig().getSceneItem(respObj.sceneId);
		
		if( item != null )
			info.msg = "送出" + respObj.sceneNum + "个" + item.sceneName;
		else
			info.msg = "送出" + respObj.sceneNum + "个" + respObj.sceneName;
		
		info.date = new Date();
		info.type = InfoType.Gift;
		info.jsonRespObj = respObj;
		info.isMySelf = respObj.presenterId == UserModule.getInstance().getDuduId();
		
		return info;
	}

	/**
	 * Returns null for null input; otherwise always returns a filled TASK entry.
	 */
	public static PublicChatInfo parseRecvSingerTaskCompleteRespObj(
			RecvSingerTaskCompleteRespObj respObj) {
		PublicChatInfo info = null;

		if (respObj == null)
			return info;

		info = new PublicChatInfo();

		info.account = respObj.presenterName;
		info.duduId = respObj.presenterId;
		info.msg = "恭喜" + respObj.presenterName+"开启幸运转盘";
		info.date = new Date();
		info.type = InfoType.TASK;
		info.jsonRespObj = respObj;
		info.isMySelf = respObj.presenterId == UserModule.getInstance().getDuduId();
		return info;
	}
	
	
}
