package com.aldanex;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: configures the universal image loader once the process starts.
 */
public class UILApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity, so the loader is configured before any
		// screen uses it.
		initImageLoader(getApplicationContext());
	}

	/**
	 * Configures com.nostra13.universalimageloader.core.ImageLoader.getInstance(): images are kept in
	 * memory and on disk. Later calls leave the first configuration in place.
	 */
	public static void initImageLoader(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// This returns early, so the first configuration stays, whether the application or a
		// loader class made it.
		if (loader.isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(options)
				.build();
		loader.init(config);
	}
}
