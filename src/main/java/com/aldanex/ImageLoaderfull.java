/*
 * Displays images through the shared universal image loader, set up on construction by
 * UILApplication.initImageLoader, with per-call options that cache in memory and on disk but use
 * ImageScaleType.NONE, so each bitmap keeps its full decoded size.
 */
package com.aldanex;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Like ImageLoader, but the image is decoded at its full size.
 */
public class ImageLoaderfull {

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.NONE)
			.build();

	public ImageLoaderfull(Context context) {
		UILApplication.initImageLoader(context.getApplicationContext());
	}

	public void DisplayImage(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
