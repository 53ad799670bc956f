package com.sc.universalimageloader.core.decode;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * The request for decoding one image, as the served loader's ImageDecodingInfo.
 */
public class ImageDecodingInfo extends com.nostra13.universalimageloader.core.decode.ImageDecodingInfo {

	public ImageDecodingInfo(String imageKey, String imageUri, String originalImageUri, ImageSize targetSize,
			ViewScaleType viewScaleType, ImageDownloader downloader, DisplayImageOptions displayOptions) {
		super(imageKey, imageUri, originalImageUri, targetSize, viewScaleType, downloader, displayOptions);
	}
}
