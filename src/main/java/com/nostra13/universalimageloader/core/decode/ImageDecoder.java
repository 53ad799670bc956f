package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Provide decoding single bitmap image into {@link android.graphics.Bitmap}
 */
public interface ImageDecoder {
	/**
	 * Decodes image into Bitmap
	 * 
	 * @param imageDecodingInfo Request for image decoding
	 * @return Decoded bitmap
	 * @throws IOException if some I/O exception occurs during operation
	 */
	Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
