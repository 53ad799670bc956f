/*
 * Alarm receiver that, when the device location can be read, passes the coordinates to
 * functions.sendloc and then, if globalvariables shows the user within the location and at least
 * one notification loaded, posts one notification chosen at random from globalvariables.NOTIarray.
 * createnotification picks from the category what tapping the notification opens. onReceive sets
 * the geturllink field before calling createnotification, which reads it for the
 * CUSTOM_NOTIFICATION case. Without a location it asks the user to enable GPS or network.
 */
package com.aldanex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

public class NotificationBarAlarm extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("NotificationAlarm", "onReceive");
		
		// Relaxes StrictMode for this thread so calls below are not flagged for disk or network
		// access, only above Gingerbread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
		      StrictMode.ThreadPolicy policy = 
		           new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		}
		
		Log.d("thisthis", "sugodugpilakasegondos");

		//start alarm notification
		gps=new LocationSample(context);
  	      //check if GPS enabled     
  	        if(gps.canGetLocation()){
  	             
  	        	lat = gps.getLatitude();
  	        	longi = gps.getLongitude();
  	            
  	        	functions.sendloc(lat, longi);
  	        	
  	        	// Both flags are read from globalvariables right after sendloc returns.
  	        	if(globalvariables.withinlocation&&globalvariables.arrayjsonlen10>0){
  	        		notiarr=new String[globalvariables.arrayjsonlen10][4];
  	        		notifications=new String[globalvariables.arrayjsonlen10];
  	        		for(int ctr=0;ctr<notifications.length;ctr++){
  	        			notiarr[ctr][0]=globalvariables.NOTIarray[ctr].optString("NOTI_NAME");
  	        			notiarr[ctr][1]=globalvariables.NOTIarray[ctr].optString("MESSAGE");
  	        			notiarr[ctr][2]=globalvariables.NOTIarray[ctr].optString("NOTI_CATEGORY");
  	        			notiarr[ctr][3]=globalvariables.NOTIarray[ctr].optString("NOTI_URL");
  	        		}
  	        		
  	        		int min=0;
  	        		int max=notifications.length-1;
  	        		
  	        		// pick one of the loaded notifications at random
  	        		pt=(int) (Math.random()*(max-min+1))+min;
  	        		
  	        		getnotiname=notiarr[pt][0];
  	        		getmessagenoti=notiarr[pt][1];
  	        		getcategory=notiarr[pt][2];
  	        		geturllink=notiarr[pt][3];
  	        		
  	        		// The chosen index doubles as the notification ID, so a later alarm picking
  	        		// the same index replaces that notification in the bar.
  	        		createnotification(getnotiname,getmessagenoti,pt,getcategory,context);
  	        	}
  	        	
  	        	// GPS is released only on this branch, after the location was read.
  	        	gps.stopUsingGPS();
  	        }else{
  	        	//can't get location
  	        	//GPS or Network is not enabled
  	        	//Ask user to enable GPS/network in settings
  	        	gps.showSettingsAlert();
  	        }
		
	}
	double lat,longi;
	String notifications[];
	String notiarr[][];
	int pt;
	String getnotiname,getmessagenoti,getcategory;
	String geturllink;
	
	LocationSample gps;
public void createnotification(String ntitle,String message,int typnoti,String getcategory,Context mainact){
		
	Intent intent=null;
	PendingIntent pIntent = null;
	notifyManager=(NotificationManager) mainact.getSystemService(Context.NOTIFICATION_SERVICE);
	// Categories match case-insensitively; a category matching none of the four leaves pIntent
	// null.
	if(getcategory.equalsIgnoreCase("HOT_ITEM")){
		intent=new Intent(mainact, HOTITEM.class);
		 pIntent = PendingIntent.getActivity(mainact, 0, intent, 0);
	}else if(getcategory.equalsIgnoreCase("NEW_ARRIVAL")){
		intent=new Intent(mainact, NEWARRIVAL.class);
		 pIntent = PendingIntent.getActivity(mainact, 0, intent, 0);
	}else if(getcategory.equalsIgnoreCase("ABSOLUTE")){
		intent=new Intent(mainact, ABSOLUTE.class);
		 pIntent = PendingIntent.getActivity(mainact, 0, intent, 0);
	}else if(getcategory.equalsIgnoreCase("CUSTOM_NOTIFICATION")){
		 // The notification opens NOTI_URL in a viewer.
		 intent=new Intent(Intent.ACTION_VIEW,
				 Uri.parse(geturllink));
		 pIntent = PendingIntent.getActivity(mainact, 0, intent, 0);
	}
	
     Notification notif=new Notification(R.drawable.logo,"SIAM CENTER Zone",System.currentTimeMillis());

     notif.defaults|=Notification.DEFAULT_SOUND;
     notif.defaults|=Notification.DEFAULT_VIBRATE;

     // Adds sound and vibration, and auto-cancel removes the notification once it is tapped.
     notif.flags|=Notification.FLAG_AUTO_CANCEL;
	
     notif.setLatestEventInfo(mainact, ntitle,message, pIntent);
     notifyManager.notify(typnoti,notif);
     
}

NotificationManager notifyManager;
}
