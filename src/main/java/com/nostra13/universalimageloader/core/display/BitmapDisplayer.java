package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Displays bitmap in {@link com.nostra13.universalimageloader.core.imageaware.ImageAware image aware view}. Implementations can change
 * bitmap, view or add some animation on root view.
 */
public interface BitmapDisplayer {
	/**
	 * Displays bitmap in {@link com.nostra13.universalimageloader.core.imageaware.ImageAware image aware view}. Must call {@link com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingComplete(String, android.view.View, android.graphics.Bitmap) ImageLoadingListener.onLoadingComplete(...)} callback} if loaded
	 * bitmap was successfully displayed.<br />
	 * <b>NOTE:</b> This method is called on UI thread.
	 * 
	 * @param bitmap {@linkplain android.graphics.Bitmap} to display
	 * @param imageAware {@linkplain com.nostra13.universalimageloader.core.imageaware.ImageAware Image aware view} which should display image
	 * @param loadedFrom {@linkplain com.nostra13.universalimageloader.core.assist.LoadedFrom Source} image loaded from
	 */
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
