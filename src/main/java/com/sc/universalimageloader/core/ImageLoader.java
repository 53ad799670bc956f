package com.sc.universalimageloader.core;

/**
 * The app's image loader: the served universal image loader, with its own single instance.
 * UILApplication.initImageLoader configures it before use.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

	private volatile static ImageLoader instance;

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	protected ImageLoader() {
	}
}
