package com.aldanex;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image from its URL into an ImageView, scaled down to the view's size, through the
 * universal image loader (com.nostra13.universalimageloader.core.ImageLoader).
 */
public class ImageLoader {

	public ImageLoader(Context context) {
		// The application context is passed so the loader holds no activity. If a configuration is
		// already set, this call leaves it as it is.
		UILApplication.initImageLoader(context.getApplicationContext());
	}

	public void DisplayImage(String url, ImageView imageView) {
		// Uses the default options set by initImageLoader, which cache in memory and on disk.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
	}

	/**
	 * Empties the memory and disk caches of loaded images.
	 */
	public void clearCache() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
	}
}
