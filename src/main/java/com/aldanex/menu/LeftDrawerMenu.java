/*
 * Builds the drawer panel of the slide menu: one row per section plus a sign-out label. Tapping a
 * row starts a fresh SlideMenuHOME, finishes this activity and stores that row's section constant
 * in the static SlideMenuHOME.menu_activity, which SlideMenuHOME reads to pick its content
 * activity. On creation the same static field is compared against each constant so the current
 * section's row gets the pressed background. The sign-out label hands off to showSettingsAlert on
 * a SlideMenuHOME instance.
 */
package com.aldanex.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldanex.R;
import com.aldanex.globalvariables;

public class LeftDrawerMenu extends FragmentActivity {
	
	/**
	 * One clickable row per menu section, each bound by id in onCreate and given its own click
	 * handler.
	 */
	LinearLayout layout_absolute, layout_home,  
    layout_hotitem, layout_ideaavenue, layout_newarrival, layout_promotion, layout_rewards, layout_rewardspromo;
	
	/**
	 * Static, so it holds the label of whichever instance was created most recently.
	 */
	public static TextView textViewlog;
	Context c;
	SharedPreferences settingsiamcenter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leftdrawermenu);  
        
        // Created with new rather than launched as an activity, so it serves only to call
        // showSettingsAlert; the dialog itself is built on this activity's context c.
        final SlideMenuHOME smh = new SlideMenuHOME();
        c = this;
        layout_home = (LinearLayout) findViewById(R.id.layout_home);
        layout_hotitem = (LinearLayout) findViewById(R.id.layout_hotitem);
        layout_promotion = (LinearLayout) findViewById(R.id.layout_promotion);
        layout_newarrival = (LinearLayout) findViewById(R.id.layout_newarrival);
        layout_absolute = (LinearLayout) findViewById(R.id.layout_asbolutesiam);
        layout_ideaavenue = (LinearLayout) findViewById(R.id.layout_idea);
        layout_rewards = (LinearLayout) findViewById(R.id.layout_rewardsar);
        layout_rewardspromo = (LinearLayout) findViewById(R.id.layout_rewardspromo);
                
        textViewlog = (TextView) findViewById(R.id.textViewlog);

        layout_home.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            	
            	Intent gotohome = new Intent(getApplicationContext(), SlideMenuHOME.class);
            	startActivity(gotohome);
            	finish();
            	// Written after startActivity and finish, yet the new SlideMenuHOME only runs
            	// onCreate after this handler returns, so it already sees this value; each row
            	// below follows the same pattern with its own constant.
            	SlideMenuHOME.menu_activity = globalvariables.cons_home;
            	
            }
        });
        
        layout_hotitem.setOnClickListener(new View.OnClickListener() {
        
        	@Override
        	public void onClick(View arg0) {
        	
        		Intent gotohotitem = new Intent(getApplicationContext(), SlideMenuHOME.class);
        		startActivity(gotohotitem);
        		finish();
        		SlideMenuHOME.menu_activity = globalvariables.cons_hotitem;

        	
        	}
        });
        
        layout_newarrival.setOnClickListener(new View.OnClickListener() {
        
        	@Override
        	public void onClick(View arg0) {
        	
        		Intent gonewarrival = new Intent(getApplicationContext(), SlideMenuHOME.class);
        		startActivity(gonewarrival);
        		finish();
        		SlideMenuHOME.menu_activity = globalvariables.cons_newarrival;
        	
        	}
        });
        
        layout_promotion.setOnClickListener(new View.OnClickListener() {
        
        	@Override
        	public void onClick(View arg0) {
        	
        		Intent gopromo = new Intent(getApplicationContext(), SlideMenuHOME.class);
        		startActivity(gopromo);
        		finish();
        		SlideMenuHOME.menu_activity = globalvariables.cons_promotion;

        	
        	}
        });
        
        layout_absolute.setOnClickListener(new View.OnClickListener() {
        
        	@Override
        	public void onClick(View arg0) {
        		
        		Intent goabs = new Intent(getApplicationContext(), SlideMenuHOME.class);
        		startActivity(goabs);
        		finish();
        		SlideMenuHOME.menu_activity = globalvariables.cons_absolutesiam;
        	
        	}
        });
        
        layout_ideaavenue.setOnClickListener(new View.OnClickListener() {
        
        	@Override
        	public void onClick(View arg0) {
        	
        		Intent goidea = new Intent(getApplicationContext(), SlideMenuHOME.class);
        		startActivity(goidea);
        		finish();
        		SlideMenuHOME.menu_activity = globalvariables.cons_ideaavenue;
        	
        	}
        });
        
        layout_rewards.setOnClickListener(new View.OnClickListener() {
        
        	@Override
        	public void onClick(View arg0) {
        	
        		Intent gorewards = new Intent(getApplicationContext(), SlideMenuHOME.class);
        		startActivity(gorewards);
        		finish();
        		SlideMenuHOME.menu_activity = globalvariables.cons_rewards;
        	
        	}
        });
        
        layout_rewardspromo.setOnClickListener(new View.OnClickListener() {
            
        	@Override
        	public void onClick(View arg0) {
        	
        		Intent gorewards = new Intent(getApplicationContext(), SlideMenuHOME.class);
        		startActivity(gorewards);
        		finish();
        		SlideMenuHOME.menu_activity = globalvariables.cons_rewardspromo;
        	
        	}
        });
        
        
        textViewlog.setOnClickListener(new View.OnClickListener() {
            
        	@Override
        	public void onClick(View arg0) {
        	
        		// Passing c attaches the alert to this activity rather than to smh, which was
        		// never started and has no window.
        		smh.showSettingsAlert(c);
        		
        	}
        });
        
        
        // menu_activity is static and defaults to cons_home, so it carries the last chosen section
        // into each new drawer. It is compared case-insensitively against each constant in turn;
        // the first match is highlighted, and when none matches no row is. E.g. after tapping the
        // rewards row, menu_activity equals cons_rewards and only layout_rewards gets
        // menubutton_pressed.
        if (SlideMenuHOME.menu_activity.equalsIgnoreCase(globalvariables.cons_home)) {
    		layout_home.setBackgroundResource(R.drawable.menubutton_pressed);
    	}
    	else if (SlideMenuHOME.menu_activity.equalsIgnoreCase(globalvariables.cons_hotitem)) {
    		layout_hotitem.setBackgroundResource(R.drawable.menubutton_pressed);
    	}
    	else if (SlideMenuHOME.menu_activity.equalsIgnoreCase(globalvariables.cons_newarrival)) {
    		layout_newarrival.setBackgroundResource(R.drawable.menubutton_pressed);
    	}
    	else if (SlideMenuHOME.menu_activity.equalsIgnoreCase(globalvariables.cons_promotion)) {
    		layout_promotion.setBackgroundResource(R.drawable.menubutton_pressed);
    	}
    	else if (SlideMenuHOME.menu_activity.equalsIgnoreCase(globalvariables.cons_absolutesiam)) {
    		layout_absolute.setBackgroundResource(R.drawable.menubutton_pressed);
    	}
    	else if (SlideMenuHOME.menu_activity.equalsIgnoreCase(globalvariables.cons_ideaavenue)) {
    		layout_ideaavenue.setBackgroundResource(R.drawable.menubutton_pressed);
    	}
    	else if (SlideMenuHOME.menu_activity.equalsIgnoreCase(globalvariables.cons_rewards)) {
    		layout_rewards.setBackgroundResource(R.drawable.menubutton_pressed);
    	}
    	else if (SlideMenuHOME.menu_activity.equalsIgnoreCase(globalvariables.cons_rewardspromo)) {
    		layout_rewardspromo.setBackgroundResource(R.drawable.menubutton_pressed);
    	}			
        
                      
	}

}
