package com.quadania.dudu.ui.home.flackes;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * One falling flower of the flower rain drawn by FlowerView: position, size, fall speed and spin.
 * FlowerView moves it (y by speed, rotation by rotationSpeed, per second) and drops it once it
 * has fallen below the view.
 */
public class Flower {

	static final Random random = new Random();

	/** flake width range in dp */
	static final float MIN_WIDTH_DP = 16f;
	static final float MAX_WIDTH_DP = 36f;
	/** fall speed range in dp per second */
	static final float MIN_SPEED_DP = 60f;
	static final float MAX_SPEED_DP = 200f;
	/** spin in degrees per second, either direction */
	static final float MAX_ROTATION_SPEED = 90f;

	public float x, y;
	public float rotation;
	public float speed;
	public float rotationSpeed;
	public int width, height;
	public Bitmap bitmap;
	public boolean isDead;

	/**
	 * Makes a flake of random size somewhere across xRange pixels, just above the top edge, so it
	 * falls into view.
	 */
	public static Flower createFlake(int xRange, Bitmap originalBitmap) {
		Flower flake = new Flower();
		float density = FlowerRes.density;
		// At density 2 with a random 0.5: (16 + 10) * 2 = 52 px.
		flake.width = (int) ((MIN_WIDTH_DP + random.nextFloat() * (MAX_WIDTH_DP - MIN_WIDTH_DP)) * density);
		if (originalBitmap != null && originalBitmap.getWidth() > 0) {
			float hwRatio = (float) originalBitmap.getHeight() / originalBitmap.getWidth();
			// At least 1 px, since createScaledBitmap needs a positive size.
			flake.height = Math.max(1, (int) (flake.width * hwRatio));
		} else {
			flake.height = flake.width;
		}
		// Keeps the whole flake inside xRange; when xRange is narrower than the flake, x is 0.
		flake.x = random.nextFloat() * Math.max(0, xRange - flake.width);
		// y lies between -2h and -h, fully above the top edge: for h 52, from -104 to -52.
		flake.y = 0 - (flake.height + random.nextFloat() * flake.height);
		flake.speed = (MIN_SPEED_DP + random.nextFloat() * (MAX_SPEED_DP - MIN_SPEED_DP)) * density;
		// Start angle -90 to 90 degrees; the spin below ranges from -90 to 90 degrees per second.
		flake.rotation = random.nextFloat() * 180 - 90;
		flake.rotationSpeed = random.nextFloat() * 2 * MAX_ROTATION_SPEED - MAX_ROTATION_SPEED;
		// Shared with every flake of this size; null when there is no source bitmap.
		flake.bitmap = FlowerRes.getScaledBitmap(originalBitmap, flake.width, flake.height);
		return flake;
	}

}
