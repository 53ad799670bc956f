package com.aldanex;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image from its URL into an ImageView, scaled down to the view's size, through the
 * universal image loader (com.sc.universalimageloader.core.ImageLoader).
 */
public class ImageLoader {

	public ImageLoader(Context context) {
		UILApplication.initImageLoader(context.getApplicationContext());
	}

	public void DisplayImage(String url, ImageView imageView) {
		com.sc.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
	}

	/**
	 * Empties the memory and disk caches of loaded images.
	 */
	public void clearCache() {
		com.sc.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		com.sc.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
	}
}
