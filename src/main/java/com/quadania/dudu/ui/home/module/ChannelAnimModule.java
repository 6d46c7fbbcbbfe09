/*
 * Runs overlay animations on the RelativeLayout root: flowers flying to a target, marquee banners
 * for public chat items, and GIF scene effects. Marquees use two lanes. The first takes an item
 * whenever isFirstRun is false; the second is used only in portrait while the first is busy; other
 * items wait in marqeeQueue until a finishing lane polls it. Scene effects show one at a time for
 * five seconds, and later ones wait in fullScreenSceneQueue. setLandModule must be called before
 * any marquee call, since lane and position choices read landModule.
 */
package com.quadania.dudu.ui.home.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonlib.widget.gifwidget.GifDrawable;
import com.commonlib.widget.gifwidget.GifImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.entity.app.SceneListJsonObj;
import com.quadania.dudu.bean.entity.channel.PublicChatInfo;
import com.quadania.dudu.module.emoji.DuduSceneHelper;
import com.quadania.dudu.util.AnimationAdapter;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McDimenUtil;

public class ChannelAnimModule {

	View root;
	/**
	 * Null until setLandModule runs; marquee lane and offset choices read its orientation.
	 */
	LandModule landModule;

	Queue<PublicChatInfo> marqeeQueue;
	
	/**
	 * Busy flags for the two marquee lanes. A lane's flag is set when it starts an item. It is
	 * cleared only when polling the queue yields nothing showable, or, for the second lane, when
	 * an item ends in landscape.
	 */
	boolean isFirstRun = false;
	boolean isSecondRun = false;

	/**
	 * True while a scene GIF is on screen; new scene items are queued instead of shown.
	 */
	boolean isShowSpecialScene = false;

	Queue<SceneListJsonObj.SceneListJsonObjItem> fullScreenSceneQueue;

	public ChannelAnimModule(View vRoot) {
		root = vRoot;
		init();
	}

	void init() {
		InjectHelper.init(this, root);
		marqeeQueue = new LinkedList<PublicChatInfo>();
		fullScreenSceneQueue = new LinkedList<SceneListJsonObj.SceneListJsonObjItem>();

		// Only the height of this banner image is kept, as the extra top offset of the second
		// marquee lane; the bitmap is recycled immediately.
		Bitmap b = BitmapFactory.decodeResource(root.getContext().getResources(), R.drawable.ic_marqee_bg11);
		animBitmapHeight = b.getHeight();
		b.recycle();
	}

	/**
	 * Milliseconds: duration1 is the first flight; duration2 is the delay before the second leg;
	 * duration3 is the second leg and the delay before the fade; duration4 is the fade.
	 */
	static int duration1 = 1000;
	static int duration2 = 600;
	static int duration3 = 600;
	static int duration4 = 600;

	/**
	 * A flower is placed at src's layout position. It moves by target1 minus the centre of src's
	 * visible rect while scaling to 1.5, then by target2 minus target1 back to scale 1, then fades
	 * and is removed. Targets are screen coordinates, like those from getGlobalVisibleRect. E.g. a
	 * src centre of (100, 800) and target1 of (300, 200) give a first move of (200, -600).
	 */
	public void doFlower2SingerAnim2(final View src, final int[] target1, final int[] target2) {
		McLog.m(ChannelAnimModule.class, "doFlower2SingerAnim2");
		final RelativeLayout container = (RelativeLayout) root;
		final ImageView newIv = new ImageView(src.getContext());
		newIv.setImageResource(R.drawable.flower_n);

		Rect rect = new Rect();
		src.getGlobalVisibleRect(rect);
		int x = target1[0] - rect.centerX();
		int y = target1[1] - rect.centerY();

		ViewPropertyAnimator vpa = ViewPropertyAnimator.animate(newIv).setDuration(duration1);
		vpa.translationXBy(x);
		vpa.translationYBy(y);
		vpa.scaleX(1.5f);
		vpa.scaleY(1.5f);
		vpa.setInterpolator(new AccelerateDecelerateInterpolator());
		vpa.setListener(new AnimatorListenerAdapter() {

			public void onAnimationEnd(Animator animation) {
				int x = target2[0] - target1[0];
				int y = target2[1] - target1[1];

				ViewPropertyAnimator vpa = ViewPropertyAnimator.animate(newIv).setDuration(duration3);
				vpa.translationXBy(x);
				vpa.translationYBy(y);
				vpa.scaleX(1);
				vpa.scaleY(1);
				vpa.setListener(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
						ViewPropertyAnimator vpa = ViewPropertyAnimator.animate(newIv).setDuration(duration4);
						vpa.alphaBy(-1);
						vpa.setListener(new AnimatorListenerAdapter() {
							public void onAnimationEnd(Animator animation) {
								// Removal is posted, so it runs after the current callback
								// returns.
								container.post(new Runnable() {
									public void run() {
										container.removeView(newIv);
									}
								});
							}
						});
						vpa.setStartDelay(duration3);
						vpa.start();
					}
				});
				vpa.setStartDelay(duration2);
			}
		});

		// src's RelativeLayout params are reused so the flower starts where src sits; src must
		// therefore carry RelativeLayout params.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) src.getLayoutParams();
		container.addView(newIv, lp);

		vpa.start();

	}

	/**
	 * Landscape variant. The flower is added with margins at target1 and moves by target2 minus
	 * target1 minus half of src's size, then grows by 2 and fades over duration3. It is removed
	 * duration3 after that ends. E.g. target1 x 50, src width 20 and target2 x 400 give x = 50 +
	 * 10 - 400 = -340, so the flower moves +340 and ends at 390.
	 */
	public void doFlower2SingerAnimInLand(final View src, final int[] target1, final int[] target2) {
		McLog.m(ChannelAnimModule.class, "doFlower2SingerAnimInLand");
		final RelativeLayout container = (RelativeLayout) root;
		final ImageView newIv = new ImageView(src.getContext());
		newIv.setImageResource(R.drawable.flower_n);

		Rect rect = new Rect();
		src.getGlobalVisibleRect(rect);
		int x = target1[0] + src.getWidth() / 2 - target2[0];
		int y = target1[1] + src.getHeight() / 2 - target2[1];

		ViewPropertyAnimator vpa = ViewPropertyAnimator.animate(newIv).setDuration(duration1);
		vpa.translationXBy(-x);
		vpa.translationYBy(-y);
		vpa.setInterpolator(new AccelerateDecelerateInterpolator());
		vpa.setListener(new AnimatorListenerAdapter() {

			public void onAnimationEnd(Animator animation) {

				ViewPropertyAnimator vpa = ViewPropertyAnimator.animate(newIv).setDuration(duration3);
				vpa.scaleXBy(2);
				vpa.scaleYBy(2);
				vpa.alphaBy(-1);
				vpa.setListener(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
						container.postDelayed(new Runnable() {
							public void run() {
								container.removeView(newIv);
							}
						}, duration3);
					}
				});
				vpa.setStartDelay(200);
			}
		});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = target1[0];
		lp.topMargin = target1[1];
		container.addView(newIv, lp);

		vpa.start();

	}

	public void doGetAwardFlower2MeAnim(final View src, final int[] target1, final int[] target2) {
		McLog.m(ChannelAnimModule.class, "doGetAwardFlower2MeAnim");

	}

	/**
	 * The first lane is used when idle. Otherwise the item goes to the second lane if that lane is
	 * idle and the screen is not landscape. Otherwise it is queued until a lane polls it.
	 */
	public void startMarqee(PublicChatInfo info) {
		if (!isFirstRun) {
			doMarqee2(info, true);
		} else {
			if (!isSecondRun) {
				if(landModule.isLand()){
					marqeeQueue.offer(info);
				}else{
					doMarqee2(info, false);
				}
			} else {
				marqeeQueue.offer(info);
			}
		}

	}
	
	/**
	 * Height of the marquee banner image, set in init.
	 */
	int animBitmapHeight;

	/**
	 * Shows one marquee item on the given lane and chains to the next queued item when its
	 * animation ends. A null item or empty text ends the chain and marks the lane idle; this is
	 * how polling an empty queue stops it.
	 */
	void doMarqee2(final PublicChatInfo info, final boolean isFirst) {
		CharSequence msg = null;
		if (info != null) {
			msg = info.getMarqeeShowText();
		}
		if (info == null || TextUtils.isEmpty(msg)) {
			if (isFirst) {
				isFirstRun = false;
			} else {
				isSecondRun = false;
			}
		} else {
			final View itemView;
			if (info.type == PublicChatInfo.InfoType.Flower) {
				itemView = View.inflate(root.getContext(), R.layout.item_marqee_item2, null);
			} else {
				itemView = View.inflate(root.getContext(), R.layout.item_marqee_item, null);
			}
			// The first child holds the background whose frame animation is started and stopped
			// with the slide.
			final View child =((ViewGroup)itemView).getChildAt(0);
			TextView tv = (TextView) itemView.findViewById(R.id.text);
			tv.setText(msg);
			final RelativeLayout container = (RelativeLayout) root;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			container.addView(itemView, lp);
			
			// First-lane top margin: 30dp in landscape, otherwise a 4:3 area of the screen width
			// plus 40dp. E.g. width 1080 and 40dp = 120px give 810 + 120 = 930. The second lane
			// sits one banner height lower.
			if (isFirst) {
				isFirstRun = true;
				if (landModule.isLand()) {
					lp.topMargin = McDimenUtil.dp2Px(30);
				} else {
					lp.topMargin = AppContext.SCREEN_WIDTH * 3 / 4 + McDimenUtil.dp2Px(40);
				}
				itemView.setLayoutParams(lp);
			} else {
				isSecondRun = true;
				lp.topMargin = AppContext.SCREEN_WIDTH * 3 / 4 + McDimenUtil.dp2Px(40)+animBitmapHeight;
				itemView.setLayoutParams(lp);
			}

			// TASK items use scence_anim2; all other items use scence_anim.
			Animation anim = AnimationUtils.loadAnimation(root.getContext(), R.anim.scence_anim);
			if (info.type == PublicChatInfo.InfoType.TASK) {
				anim = AnimationUtils.loadAnimation(root.getContext(), R.anim.scence_anim2);
			}
			anim.setAnimationListener(new AnimationAdapter() {
				
				public void onAnimationStart(Animation animation) {
					Drawable d = child.getBackground();
					if (d instanceof AnimationDrawable) {
						AnimationDrawable ad = (AnimationDrawable) d;
						ad.start();
					}
				}

				public void onAnimationEnd(Animation animation) {
					container.post(new Runnable() {
						public void run() {
							Drawable d = child.getBackground();
							if (d instanceof AnimationDrawable) {
								AnimationDrawable ad = (AnimationDrawable) d;
								ad.stop();
							}
							container.removeView(itemView);
						}
					});
					// The second lane keeps chaining only in portrait. In landscape it goes idle,
					// and leftover items wait in the queue for the first lane.
					if (isFirst) {
						doMarqee2(marqeeQueue.poll(), isFirst);
					} else {
						if(!landModule.isLand()){
							doMarqee2(marqeeQueue.poll(), isFirst);
						}else{
							isSecondRun = false;
						}
					}
				}
			});
			itemView.startAnimation(anim);

		}

	}

	/**
	 * A sliding marquee with the same lane flags and chaining rules as doMarqee2. The item starts
	 * off the right edge, slides left by the container width in 200ms, and holds for 1800ms. It
	 * then slides another width off screen and is removed. The second lane sits at y 60dp.
	 */
	void doMarqee(final PublicChatInfo info, final boolean isFirst) {
		CharSequence msg = null;
		if (info != null) {
			msg = info.getMarqeeShowText();
		}
		if (info == null || TextUtils.isEmpty(msg)) {
			if (isFirst) {
				isFirstRun = false;
			} else {
				isSecondRun = false;
			}
		} else {
			final View itemView;
			if (info.type == PublicChatInfo.InfoType.Flower) {
				itemView = View.inflate(root.getContext(), R.layout.item_marqee_item2, null);
			} else {
				itemView = View.inflate(root.getContext(), R.layout.item_marqee_item, null);
			}
			TextView tv = (TextView) itemView.findViewById(R.id.text);
			tv.setText(msg);
			final RelativeLayout container = (RelativeLayout) root;

			final int w = container.getWidth();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (!landModule.isLand()) {
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			} else {
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			container.addView(itemView, lp);
			// setX puts the item w pixels from the left, off the right edge, so after translating
			// by -w the first leg ends with the item at x 0.
			ViewHelper.setX(itemView, w);

			if (isFirst) {
				isFirstRun = true;
				if (landModule.isLand()) {
					lp = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
					ViewHelper.setY(itemView, McDimenUtil.dp2Px(30));
					itemView.setLayoutParams(lp);
				}
			} else {
				isSecondRun = true;
				ViewHelper.setY(itemView, McDimenUtil.dp2Px(60));
			}

			ViewPropertyAnimator vpa = ViewPropertyAnimator.animate(itemView).setDuration(duration1);
			vpa.translationXBy(-w);
			vpa.setInterpolator(new AccelerateDecelerateInterpolator());
			vpa.setListener(new AnimatorListenerAdapter() {

				public void onAnimationEnd(Animator animation) {

					ViewPropertyAnimator vpa = ViewPropertyAnimator.animate(itemView).setDuration(duration1);
					vpa.translationXBy(-w);
					vpa.setInterpolator(new AccelerateDecelerateInterpolator());
					vpa.setListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator animation) {
							container.post(new Runnable() {
								public void run() {
									container.removeView(itemView);
								}
							});
							if (isFirst) {
								doMarqee(marqeeQueue.poll(), isFirst);
							} else {
								if(!landModule.isLand()){
									doMarqee(marqeeQueue.poll(), isFirst);
								}else{
									isSecondRun = false;
								}	
							}
						}
					});
					vpa.setDuration(200);
					vpa.setStartDelay(1800);
					vpa.start();
				}
			});
			vpa.setDuration(200);
			vpa.start();
		}
	}

	/**
	 * If the scene's GIF is not on disk, it is loaded first, and this method is retried once the
	 * callback delivers a non-null bitmap; a null bitmap drops the item. The delivered bitmap is
	 * recycled because display reads the GIF from its file path.
	 */
	public void showSpecialScene(final SceneListJsonObj.SceneListJsonObjItem item) {
		McLog.m(this, "showSpecialScene");
		if (!isShowSpecialScene) {
			if (!DuduSceneHelper.getInstance().isSceneEffectImageExists(item.sceneId)) {
				DuduSceneHelper.getInstance().onLoadSceneEffectImage(item.sceneId, new DuduSceneHelper.OnSceneImageCallback() {
					@Override
					public void onCallback(int sceneId, Bitmap b) {
						if (b != null) {
							b.recycle();
							showSpecialScene(item);
						}
					}
				});
			} else {
				isShowSpecialScene = true;
				final GifImageView giv = new GifImageView(root.getContext());
				String path = DuduSceneHelper.getInstance().getSceneEffectImagePath(item.sceneId);
				try {
					// If the file cannot be read, the empty view is still added and the
					// five-second slot still runs.
					GifDrawable gifDrawable = new GifDrawable(path);
					giv.setImageDrawable(gifDrawable);
				} catch (IOException e) {
					e.printStackTrace();
				}

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				final RelativeLayout container = (RelativeLayout) root;
				container.addView(giv, lp);

				// After 5000ms the GIF is removed, the busy flag is cleared, and the next queued
				// scene, if any, is shown.
				container.postDelayed(new Runnable() {
					public void run() {
						container.removeView(giv);
						isShowSpecialScene = false;
						if (!fullScreenSceneQueue.isEmpty()) {
							showSpecialScene(fullScreenSceneQueue.poll());
						}
					}
				}, 5000);
			}
		} else {
			// Queued while another scene is showing; queued scenes are shown in arrival order.
			fullScreenSceneQueue.offer(item);
		}
	}

	public void setLandModule(LandModule landModule) {
		this.landModule = landModule;
	}
}
