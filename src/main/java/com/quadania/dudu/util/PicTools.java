package com.quadania.dudu.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quadania.dudu.app.AppConsts;
import com.quadania.dudu.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Picture picking for the face and the mic picture: crop, then keep the result in
 * AppConsts.DuDuPaths.APP_IMAGE_SELECT.
 */
public class PicTools {

	/**
	 * Asks the system crop screen to cut uri to outputX x outputY (same aspect); the result comes
	 * back to fragment's onActivityResult with requestCode.
	 */
	public static void startPhotoZoom(Uri uri, int requestCode, int outputX, int outputY, Fragment fragment) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect equals the output size, so the crop frame has the output's shape. 300 x 300
		// gives a square.
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// Asks for the bitmap in the "data" extra, which setPicToView reads first.
		intent.putExtra("return-data", true);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Saves the cropped picture of a crop result (the "data" bitmap, or the picture at the result's
	 * uri) as JPEG to AppConsts.DuDuPaths.APP_IMAGE_SELECT.
	 */
	public static void setPicToView(Intent data) {
		Bitmap photo = null;
		Bundle extras = data.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");
		}
		try {
			// Falls back to the result's uri when the crop screen gave no bitmap.
			if (photo == null && data.getData() != null) {
				InputStream in = AppContext.getInstance().getContentResolver().openInputStream(data.getData());
				try {
					photo = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			if (photo == null) {
				McLog.w("setPicToView: no picture in the crop result");
				return;
			}
			File file = new File(AppConsts.DuDuPaths.APP_IMAGE_SELECT);
			// Creates the folder on first use. An existing file is overwritten.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Every failure is only logged, so the caller cannot tell whether the file was
			// written.
			McLog.e("setPicToView", e);
		}
	}

}
