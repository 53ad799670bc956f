package com.nostra13.universalimageloader.core.process;

import android.graphics.Bitmap;

/**
 * Allows to process image Bitmap before it will be cached in memory and/or disk.<br />
 * Implementations have to be thread-safe.
 * 
 */
public interface BitmapProcessor {
	/**
	 * Process image Bitmap<br />
	 * <b>NOTE:</b> This method will be executed in memory cache processing queue task. Take care of sync on this
	 * method's implementation!
	 * 
	 * @param bitmap Original bitmap
	 * @return Processed bitmap
	 */
	Bitmap process(Bitmap bitmap);
}
