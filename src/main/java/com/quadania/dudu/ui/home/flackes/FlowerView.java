/*
 * Draws falling, rotating flower bitmaps. An endlessly repeating ValueAnimator drives each frame:
 * it moves flakes by speed times elapsed seconds, drops those below the bottom edge and
 * invalidates. Every SLEEP_TIME ms it also asks FlowerFlackesHelper for a target count and adds or
 * removes flakes to match. onSizeChanged clears the flakes and restarts the animator, and pause
 * and resume cancel or start it.
 */
package com.quadania.dudu.ui.home.flackes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.quadania.dudu.R;
import com.quadania.dudu.app.AppConsts;

import java.util.ArrayList;

public class FlowerView extends View {
	ArrayList<Flower> flakes = new ArrayList<Flower>();
	ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
	long prevTime;
	long startTime;
	long updateTime;
	int frames = 0;
	float fps = 0.0f;
	Matrix m = new Matrix();
	String fpsString = "";
	String numFlakesString = "";

	Bitmap droid = BitmapFactory.decodeResource(this.getResources(),
			R.drawable.flower_3);
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowerView(Context context) {
		super(context);
		textPaint.setColor(0xFF0000FF);
		textPaint.setTextSize(24f);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long nowTime = System.currentTimeMillis();
				if (flakes.size() != 0) {
					// Elapsed seconds since the previous frame, so 16 ms gives 0.016 and movement
					// follows time rather than frame rate.
					float secs = (nowTime - prevTime) / 1000f;
					prevTime = nowTime;
					// The loop walks backwards so that removing index i does not shift the flakes
					// still to be visited.
					for (int i = flakes.size() - 1; i >= 0; i--) {
						Flower flake = flakes.get(i);
						if (flake.y > getHeight()) {
							flake.isDead = true;
							flakes.remove(i);
						}
						flake.y += flake.speed * secs;
						flake.rotation += flake.rotationSpeed * secs;

					}
					invalidate();
				} else {
					// With no flakes the clock still advances, so new flakes do not jump by the
					// idle time on their first frame.
					prevTime = nowTime;
				}
				if ((nowTime - updateTime) > FlowerFlackesHelper.SLEEP_TIME) {
					updateTime = nowTime;
					int s = FlowerFlackesHelper.getInstance()
							.getCurrentFlowerNum();
					setFlacksSize(s);

					// The extra invalidate redraws the view once its flakes have been cleared to
					// zero.
					if (s == 0)
						invalidate();

				}
			}
		});
		// Repeats never end, and the listener fires on every animation frame.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(2000);
	}

	void setNumFlakes(int quantity) {
		numFlakesString = "numFlakes: " + flakes.size();
	}

	void addFlakes(int quantity) {
		for (int i = 0; i < quantity; i++) {
			flakes.add(Flower.createFlake(getWidth(), droid));
		}
		setNumFlakes(flakes.size() + quantity);
	}

	public void pause() {
		animator.cancel();
	}

	public void resume() {
		animator.start();
	}

	/**
	 * Adds or removes flakes to reach s: with 5 flakes, an s of 20 adds 15 and an s of 2 removes 3
	 * from the end.
	 */
	public void setFlacksSize(int s) {
		int size = flakes.size();
		if (size > s) {
			subtractFlakes(size - s);
		} else {
			addFlakes(s - size);
		}
	}

	void subtractFlakes(int quantity) {
		for (int i = 0; i < quantity; i++) {
			int index = flakes.size() - 1;
			if (index >= 0)
				flakes.remove(index);
		}
		setNumFlakes(flakes.size() - quantity);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		flakes.clear();
		flakes.clear();
		animator.cancel();
		startTime = System.currentTimeMillis();
		prevTime = startTime;
		frames = 0;
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < flakes.size(); i++) {
			Flower flake = flakes.get(i);
			// Rotates each bitmap about its own centre: move the centre to the origin, rotate,
			// then translate by half the size plus x and y.
			m.setTranslate(-flake.width / 2, -flake.height / 2);
			m.postRotate(flake.rotation);
			m.postTranslate(flake.width / 2 + flake.x, flake.height / 2
					+ flake.y);
			canvas.drawBitmap(flake.bitmap, m, null);
		}

		if (AppConsts.ENGINEER_MODEL) {
			frames++;

			long nowTime = System.currentTimeMillis();
			long deltaTime = nowTime - startTime;

			// fps is recomputed about once a second; 55 frames over 1.1 s gives 50.
			if (deltaTime > 1000) {
				float secs = (float) deltaTime / 1000f;
				fps = (float) frames / secs;
				fpsString = "fps: " + fps;
				startTime = nowTime;
				frames = 0;
			}

			canvas.save();
			canvas.drawText(numFlakesString, getWidth() - 200, getHeight() - 50,
					textPaint);
			canvas.drawText(fpsString, getWidth() - 200, getHeight() - 80,
					textPaint);
			canvas.restore();

		}
	}
}
