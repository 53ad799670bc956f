/*
 * Shows a how-to screen with two image buttons and sends the user on according to network state.
 * Back, whether tapped on screen or pressed as the hardware key, opens Floorgallery when
 * isNetworkAvailable() is true and Splash otherwise, closing this screen either way. Scan-now,
 * when online, first sends the current GPS fix through getpointloc2() and then reads the inherited
 * Iswithinrange flag: false shows a dialog, true sends "start" and opens initstart. When offline
 * it sets Iswithinrange to true and opens initstart directly.
 */
package com.aldanex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class howtouseclass extends functions implements View.OnClickListener {

	ImageView scannow;
	ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howto_layout);
		// On API levels above Gingerbread, StrictMode's checks for this thread are lifted, so
		// network or disk work run on the main thread is not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		scannow = (ImageView) findViewById(R.id.imageViewscannow);
		back = (ImageView) findViewById(R.id.imageViewback);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (isNetworkAvailable()) {
					Intent goback = new Intent(getApplicationContext(),
							Floorgallery.class);
					// setFlags replaces any existing flags and addFlags then adds CLEAR_TOP, so
					// both flags end up set; finish() removes this screen after the launch.
					goback.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					goback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(goback);
					finish();
				}
				else {
					Intent goback = new Intent(getApplicationContext(),
							Splash.class);
					goback.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					goback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(goback);
					finish();
				}
			}
		});
		scannow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (isNetworkAvailable()) {

					getpointloc2();

					// Iswithinrange is read straight after getpointloc2(); when no location could
					// be obtained, sendlatlongrange was skipped and the flag keeps whatever value
					// it held before.
					if (!Iswithinrange)
						showdialog();

					else {

						sendtypeAR("start");

						Intent gotoinit = new Intent(getApplicationContext(),
								initstart.class);
						gotoinit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						gotoinit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(gotoinit);
						finish();
					}

				} else {

					// Setting the flag here means later reads of Iswithinrange see true even
					// though no range check ran while offline.
					Iswithinrange = true;
					Intent gotoinit = new Intent(getApplicationContext(),
							initstart.class);
					gotoinit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					gotoinit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(gotoinit);
					finish();
				}

			}
		});

	}

	@Override
	public void onClick(View arg0) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is handled here; returning true consumes it so the default back
		// behaviour does not also run, and every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (isNetworkAvailable()) {
				Intent goback = new Intent(getApplicationContext(),
						Floorgallery.class);
				goback.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				goback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(goback);
				finish();
			}
			else {
				Intent goback = new Intent(getApplicationContext(),
						Splash.class);
				goback.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				goback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(goback);
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void showdialog() {

		// A dialog with only a title; touching outside it dismisses it.
		Dialog dialogalert = new Dialog(this);
		dialogalert.setTitle(R.string.titilepopout);
		dialogalert.setCanceledOnTouchOutside(true);

		dialogalert.show();

	}
	
	public void getpointloc2() {

		LocationSample gpsar2 = new LocationSample(this);
		// check if GPS enabled
		if (gpsar2.canGetLocation()) {
			
			double lat = gpsar2.getLatitude();
			double longi = gpsar2.getLongitude();
			
			sendlatlongrange(lat, longi);
		}
	}

}
