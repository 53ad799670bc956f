package com.aldanex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.aldanex.menu.SlideMenuHOME;

/**
 * The launcher: shows the splash screen for two seconds, then opens HOME in the slide menu.
 */
public class Splash extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		// Posted to the main looper, so the switch runs on the UI thread 2000 ms later.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The static is set before startActivity, so it holds cons_home when the new
				// activity is created.
				SlideMenuHOME.menu_activity = globalvariables.cons_home;
				startActivity(new Intent(getApplicationContext(), SlideMenuHOME.class));
				// Finishing keeps Back from returning to the splash.
				finish();
			}
		}, 2000);
	}
}
