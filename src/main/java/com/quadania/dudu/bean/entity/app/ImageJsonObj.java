package com.quadania.dudu.bean.entity.app;

import com.google.gson.JsonObject;

/**
 * Image-time JSON as delivered: for singer images and for channel images, an object of id to
 * value.
 */
public class ImageJsonObj {
	/**
	 * Kept as raw JSON so any id keys are accepted; null when the key is missing from the text.
	 */
	public JsonObject singerImg;
	public JsonObject channelImage;

	@Override
	public String toString() {
		return "ImageJsonObj [singerImg=" + singerImg + ", channelImage=" + channelImage + "]";
	}
}
