/*
 * Serves as a hub screen with four category images: art, fashion, lifestyle and tech. On creation,
 * if the network is up, it calls the inherited loadHS, and when hsexist is set it reads the image
 * references from the first HSarray entry into the four views. Without a network it asks whether
 * to open Wi-Fi settings. onClickimage opens the matching category activity by view id. onResume
 * refreshes the drawer's login greeting from shared preferences, and Back opens the options menu
 * instead of leaving.
 */
package com.aldanex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanex.menu.LeftDrawerMenu;
import com.aldanex.menu.SlideMenuHOME;

public class HAPPENINGSTREET extends DashboardActivity implements DialogInterface.OnClickListener{
	ImageView art,lifestyle,absolute,tech,fashion;
	String getfashionurl,getarturl,geturlabs,geturltech,geturllifestyle;
    ImageLoader imageloader;
    AlertDialog.Builder dialognetwork;
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	       setContentView(R.layout.happeningstreet);
	       
	       
	       
	       dialognetwork = new AlertDialog.Builder(this);
	       fashion=(ImageView)findViewById(R.id.ImageViewfashion);
	       art=(ImageView)findViewById(R.id.ImageViewart);
	       lifestyle=(ImageView)findViewById(R.id.ImageViewlifestyle);
	       tech=(ImageView)findViewById(R.id.ImageViewtech);
	       Typeface type = Typeface.createFromAsset(getAssets(),"fonts/TUNGSTEN-SEMIBOLD.TTF");
	       TextView TOPtext=(TextView)findViewById(R.id.textViewtop);
	       TOPtext.setTypeface(type);
	       
	       
	       if(isNetworkAvailable())
	       {
	    	   	loadHS();
	       	
	       
	     if(hsexist)
	     {
	    	 
			// Only the first HSarray entry is used. optString returns a default instead of
			// throwing, so a missing key does not stop the other three images from loading.
			getfashionurl = globalvariables.HSarray[0].optString("Fashion_Image");
			getarturl = globalvariables.HSarray[0].optString("Art_Image");
			geturltech = globalvariables.HSarray[0].optString("Tech_Image");
			geturllifestyle = globalvariables.HSarray[0].optString("Lifestyle_Image");
			
					// The loader is created only on this path, so imageloader stays null when
					// there is no network or no data.
					imageloader = new ImageLoader(this);
					imageloader.DisplayImage(getarturl, art);
					imageloader.DisplayImage(getfashionurl, fashion);
					imageloader.DisplayImage(geturllifestyle, lifestyle);
					imageloader.DisplayImage(geturltech, tech);
	     
	     
	     
	     }
	     }else{
	    	 // This prompt is built and shown only when no network is available. "Ok" opens the
	    	 // system Wi-Fi settings, and "cancel" just closes it.
	    	 dialognetwork.setMessage("Not Connected to network,you want to enable network settings?");
			 dialognetwork.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
				}
			});
			 
			 dialognetwork.setNegativeButton("cancel", new DialogInterface.OnClickListener() 
			 {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				 dialog.cancel();
				
					
				}
			});
			 
			 dialognetwork.show();
			 
	     }
	    	   
	       
	}

	

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
	public void onClickicon(View v) {
		
		// Only the menu icon id is handled, and other ids do nothing.
		switch (v.getId()) {
		
		case R.id.imageViewmenu:
			SlideMenuHOME.mSlideMenu.open(false, true);
			break;


		}
		
	}
	
	@Override
	protected void onResume() {
	   super.onResume();
	   SharedPreferences settingsiamcenter = PreferenceManager .getDefaultSharedPreferences(getApplicationContext());
   	   // The flag and email are read again on every resume, so a login or logout made on another
   	   // screen shows up when the user returns here.
   	   loggedin = settingsiamcenter.getBoolean("loggedsiam", false);
   	    globalvariables.email= settingsiamcenter.getString("email", null);
   	    if(loggedin)
   	    {
   	    	// Logged-in users see a greeting with their email. Otherwise the text is cleared and
   	    	// set to GONE so it takes no space in the drawer.
   	    	LeftDrawerMenu.textViewlog.setText("hi,"+globalvariables.email);
   	    	LeftDrawerMenu.textViewlog.setVisibility(View.VISIBLE);
   	    	}else{
   	    		LeftDrawerMenu.textViewlog.setText("");
   	     		LeftDrawerMenu.textViewlog.setVisibility(View.GONE);	
   	    	}
   	    
	}

	public void onClickimage(View v) 
	{
		
		switch (v.getId()) 
		{
		
		case R.id.ImageViewart:
			Intent art=new Intent(getApplicationContext(),ART.class);
			// CLEAR_TOP means that if the category activity is already on the back stack, the
			// activities above it are removed instead of a second copy being stacked.
			art.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			art.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(art);
			break;
		case R.id.ImageViewlifestyle:
			Intent lifestyle=new Intent(getApplicationContext(),LIFESTYLE.class);
			lifestyle.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			lifestyle.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(lifestyle);
			break;
		case R.id.ImageViewfashion:
			
			Intent fashion=new Intent(getApplicationContext(),FASHION.class);
			fashion.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fashion.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(fashion);
			break;
		case R.id.ImageViewtech:
			
			Intent TECH=new Intent(getApplicationContext(),TECHNOLOGY.class);
			TECH.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			TECH.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(TECH);
			break;

		
		}
	}
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
	    switch(keycode) {
	        // Back is consumed by returning true and opens the options menu, so this screen is
	        // never closed by the Back key. Other keys get the default handling.
	        case KeyEvent.KEYCODE_BACK:

	        openOptionsMenu();
	        return true;
	        
	    }
	    return super.onKeyDown(keycode, event);
	}
}
