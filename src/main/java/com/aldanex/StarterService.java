/*
 * Each start of this service reports the device location, reads notification repeat intervals and
 * schedules two repeating broadcasts, one to NotificationBarAlarm and one to
 * NotificationBarAlarm2. The location goes out through functions.sendloc. When globalvariables
 * says the device is within a location and the notification array is not empty, the first entry's
 * REPEAT_TIME sets the first interval. functions.loadPROMOnoti then loads the promotion data, and
 * its first REPEAT_TIME sets the second interval.
 */
package com.aldanex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import org.json.JSONException;

public class StarterService extends Service {
	private static final String TAG = "MyService2";
	String getrepeattime,getnotipromotime;
	LocationSample gps;
	double lat,longi;
	String[] notifications;
	double gettime=0.02,getnotirpromotime=0.02;
	PendingIntent pi;
	PendingIntent pi2;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	
	@Override
    public void onStart(Intent intent, int startid) {
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
    		StrictMode.ThreadPolicy policy = 	new StrictMode.ThreadPolicy.Builder().permitAll().build();
    		StrictMode.setThreadPolicy(policy);
    	}
        
      
        gps = new LocationSample(this);
        
        if(gps.canGetLocation()){
        	
        	lat = gps.getLatitude();
    		longi = gps.getLongitude();
    		
    		
    		functions.sendloc(lat, longi);
    		
if(globalvariables.withinlocation&&globalvariables.arrayjsonlen10>0){
    		
    		try {
				// getrepeattime is a field, so if this read throws, the value read on an earlier
				// start is kept.
				getrepeattime = globalvariables.NOTIarray[0].getString("REPEAT_TIME");
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
    		Intent i = new Intent(this, NotificationBarAlarm.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent. pi and pi2 share
            // request code 0 but target different receiver classes, so they stay distinct.
            pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            
            // Throws NumberFormatException if REPEAT_TIME is not an integer; when it was not read
            // gettime keeps its value.
            if(getrepeattime!=null)
            	gettime = Integer.parseInt(getrepeattime) * 60000;
    		
    	   }
    		
    		gps.stopUsingGPS();
    		
        }
        else{
        
        	// can't get location
        	// GPS or Network is not enabled
        	// Ask user to enable GPS/network in settings
        	gps.showSettingsAlert();
        }
       
        functions.loadPROMOnoti();
        
        if(globalvariables.isPROMOnotiEXIST){
        	
        	
        	try {
				getnotipromotime = globalvariables.PROMOnotiarray[0].getString("REPEAT_TIME");
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	// REPEAT_TIME counts minutes: "15" gives 15 * 60000 = 900000 ms between promotion
        	// alarms.
        	if(getnotipromotime!=null)
        		getnotirpromotime = Integer.parseInt(getnotipromotime) * 60000;
        	
            Intent i2 = new Intent(this, NotificationBarAlarm2.class);
  	 		i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pi2 = PendingIntent.getBroadcast(this, 0, i2, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        
        
        
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        
       
        // RTC alarms start now and do not wake the device. Setting an alarm again with an equal
        // PendingIntent replaces the earlier one, so restarts do not pile up duplicates.
        am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(),  (long)gettime, pi);
        
        
        am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), (long)getnotirpromotime, pi2);
        
        Log.d(TAG, "onStart");
    }



	/**
	 * Nothing is cancelled here, so the alarms registered in onStart remain after the service is
	 * destroyed.
	 */
	@Override
    public void onDestroy() {
      
    }
}
