/*
 * Hosts two embedded activities inside a SlideMenu view: the LeftDrawerMenu drawer and one content
 * activity chosen by the static menu_activity. setContentView in onCreate triggers
 * onContentChanged, where both are started through the LocalActivityManager and their decor views
 * are added to the menu. menu_activity is written by the drawer rows before a new instance starts,
 * and defaults to cons_home. showSettingsAlert asks for sign-out confirmation and on yes clears
 * HOME's stored preferences.
 */
package com.aldanex.menu;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.aretha.slidemenu.SlideMenu;
import com.aldanex.ABSOLUTE;
import com.aldanex.HAPPENINGSTREET;
import com.aldanex.HOME;
import com.aldanex.HOTITEM;
import com.aldanex.NEWARRIVAL;
import com.aldanex.PROMOTION;
import com.aldanex.R;
import com.aldanex.REWARDS;
import com.aldanex.REWARDS_PROMO;
import com.aldanex.globalvariables;

public class SlideMenuHOME extends ActivityGroup {
	
	/**
	 * Static and reassigned each time onContentChanged runs, so it refers to the menu of the
	 * latest instance.
	 */
	public static SlideMenu mSlideMenu;
	Context ctx;
	/**
	 * Shared by all instances; the drawer writes it and onContentChanged reads it, so its value
	 * when an instance is created decides the content screen.
	 */
	public static String menu_activity = globalvariables.cons_home;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView causes onContentChanged below to run, which does all view setup; that
		// method expects this layout to contain R.id.slideMenu.
		setContentView(R.layout.activity_slidemenu);
		
	}

	public void showSettingsAlert(Context c) {

		// Built on the caller's context, so the dialog appears over the caller's window.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);

		alertDialog.setTitle("Log Out");
		alertDialog.setMessage("Do you want to Sign Out?");
		alertDialog.setPositiveButton("yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Removes every entry from HOME.settingsiamcenter and writes synchronously
						// with commit() before HOME.refresh() is called.
						SharedPreferences.Editor editor1 = HOME.settingsiamcenter.edit();
						editor1.clear();
						editor1.commit();
						HOME.refresh();
						
					}
				});
		alertDialog.setNegativeButton("cancel",	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; the preferences stay as they were.
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mSlideMenu = (SlideMenu) findViewById(R.id.slideMenu);

		// Each embedded activity is registered under a fixed id: "PrimaryActivity" for the drawer
		// and "ContentActivity" for the content screen.
		LocalActivityManager activityManager = getLocalActivityManager();

		Intent intent = new Intent(this, LeftDrawerMenu.class);
		View leftView = activityManager.startActivity("PrimaryActivity",
				intent).getDecorView();
		
		// The drawer takes its content width and full height; the third SlideMenu.LayoutParams
		// argument is 1 here and 0 for the content view.
		mSlideMenu.addView(leftView, new SlideMenu.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));

		
		// Case-insensitive match against each section constant in turn; e.g. cons_ideaavenue opens
		// HAPPENINGSTREET. When no constant matches, only the drawer is added and no content view
		// is.
		if (menu_activity.equalsIgnoreCase(globalvariables.cons_home)) {
			
			Intent intent2 = new Intent(this, HOME.class);
			View rightView = activityManager.startActivity("ContentActivity", intent2).getDecorView();
			mSlideMenu.addView(rightView, new SlideMenu.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
			
		}
		else if (menu_activity.equalsIgnoreCase(globalvariables.cons_hotitem)) {
			Intent intent2 = new Intent(this, HOTITEM.class);
			View rightView = activityManager.startActivity("ContentActivity", intent2).getDecorView();
			mSlideMenu.addView(rightView, new SlideMenu.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
		}
		else if (menu_activity.equalsIgnoreCase(globalvariables.cons_promotion)) {
			Intent intent2 = new Intent(this, PROMOTION.class);
			View rightView = activityManager.startActivity("ContentActivity", intent2).getDecorView();
			mSlideMenu.addView(rightView, new SlideMenu.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
		}
		else if (menu_activity.equalsIgnoreCase(globalvariables.cons_newarrival)) {
			Intent intent2 = new Intent(this, NEWARRIVAL.class);
			View rightView = activityManager.startActivity("ContentActivity", intent2).getDecorView();
			mSlideMenu.addView(rightView, new SlideMenu.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
		}
		else if (menu_activity.equalsIgnoreCase(globalvariables.cons_absolutesiam)) {
			Intent intent2 = new Intent(this, ABSOLUTE.class);
			View rightView = activityManager.startActivity("ContentActivity", intent2).getDecorView();
			mSlideMenu.addView(rightView, new SlideMenu.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
		}
		else if (menu_activity.equalsIgnoreCase(globalvariables.cons_ideaavenue)) {
			Intent intent2 = new Intent(this, HAPPENINGSTREET.class);
			View rightView = activityManager.startActivity("ContentActivity", intent2).getDecorView();
			mSlideMenu.addView(rightView, new SlideMenu.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
		}
		else if (menu_activity.equalsIgnoreCase(globalvariables.cons_rewards)) {
			Intent intent2 = new Intent(this, REWARDS.class);
			View rightView = activityManager.startActivity("ContentActivity", intent2).getDecorView();
			mSlideMenu.addView(rightView, new SlideMenu.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
		}
		else if (menu_activity.equalsIgnoreCase(globalvariables.cons_rewardspromo)) {
			Intent intent2 = new Intent(this, REWARDS_PROMO.class);
			View rightView = activityManager.startActivity("ContentActivity", intent2).getDecorView();
			mSlideMenu.addView(rightView, new SlideMenu.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
		}
		

	}

}
