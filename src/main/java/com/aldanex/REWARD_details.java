/*
 * Shows one reward's image and secret code, both passed in as the image and secretcode intent
 * extras. It first downloads the image itself through getBitmapFromURL, only to size the ImageView
 * height from the image's aspect ratio and the screen width. It then hands the same URL to the
 * Universal Image Loader singleton for display.
 */
package com.aldanex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class REWARD_details   extends DashboardActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.rewardsdetails);
	    
	    UILApplication.initImageLoader(getApplicationContext());
	    com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	    
	    ImageView reward = (ImageView)findViewById(R.id.imageViewreward);
	    TextView secretcode = (TextView)findViewById(R.id.textViewsecretcode);
	    
	    Display display = getWindowManager().getDefaultDisplay(); 
	    int displayWidth = display.getWidth();

	    // Both extras must be present, since toString on a missing extra throws. The download runs
	    // here on the main thread, before the screen appears.
	    Bitmap loadedImage = getBitmapFromURL(getIntent().getStringExtra("image").toString());
	    
	    // scale the image height to the screen width, keeping its aspect ratio
	    if (loadedImage != null) {
	        // Multiplying before dividing keeps integer precision: an 800x400 image on a
	        // 1080-pixel screen gives 400*1080/800 = 540, whereas 400/800 alone would be 0.
	        reward.getLayoutParams().height = loadedImage.getHeight() *  displayWidth / loadedImage.getWidth();
	    }
	    
	    imageLoader.displayImage(getIntent().getStringExtra("image").toString(),reward);
	   
	    secretcode.setText(getIntent().getStringExtra("secretcode").toString());
	    
	}
	
	/**
	 * Returns null on any IOException; decodeStream also returns null for bytes that are not an
	 * image.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}

}
