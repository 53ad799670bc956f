package com.nostra13.universalimageloader.core.listener;

import android.view.View;

/**
 * Listener for image loading progress.
 * 
 */
public interface ImageLoadingProgressListener {
	/**
	 * Is called when image loading progress changed.
	 * 
	 * @param imageUri Image URI
	 * @param view
	 *            View for image. Can be<br />
	 *            - {@link android.widget.ImageView} - if image is loading into {@link com.nostra13.universalimageloader.core.imageaware.ImageViewAware} or
	 *            {@link com.nostra13.universalimageloader.core.imageaware.NonViewAware}<br />
	 *            - {@link com.nostra13.universalimageloader.core.imageaware.ImageAware} - if image is loading into custom
	 *            implementation of {@link com.nostra13.universalimageloader.core.imageaware.ImageAware}
	 * @param current Amount of bytes have been loaded
	 * @param total Total amount of bytes
	 */
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
