/*
 * Groups a loaded bitmap, its URL and a callback in public fields for one image request.
 */
package org.talmerio.mycommons.android.image;

import android.graphics.Bitmap;

public class ImageLoadItem {

	public Bitmap bitmap;
	public String imageUrl;

	public interface ImageLoadCallback {
		public void onLoadSuccess(Bitmap bitmap, String imageUrl);

		public void onLoadFail(String imageUrl);
	}

	public ImageLoadCallback callback;
}
