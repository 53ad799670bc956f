/*
 * Alarm receiver that loads promotion notifications through functions.loadPROMOnoti and, when
 * globalvariables.isPROMOnotiEXIST is set, posts one picked at random from
 * globalvariables.PROMOnotiarray. Its notification always opens PROMOTION and always uses ID 999.
 */
package com.aldanex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.util.Log;

public class NotificationBarAlarm2 extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("NotificationAlarm", "onReceive");
		
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
		      StrictMode.ThreadPolicy policy = 
		           new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		}
		
		Log.d("thisthis", "startingnoti2222");
		//start alarm notification
		
		functions.loadPROMOnoti();
	
		// Rows follow arrayjsonlen12 as set after loadPROMOnoti, and must not exceed
		// PROMOnotiarray's length; column 0 is the name, column 1 the message.
		notiarr=new String[globalvariables.arrayjsonlen12][2];
		
		if(globalvariables.isPROMOnotiEXIST){
		for(int ctr=0;ctr<notiarr.length;ctr++){
			notiarr[ctr][0]=globalvariables.PROMOnotiarray[ctr].optString("NOTI_NAME");
			notiarr[ctr][1]=globalvariables.PROMOnotiarray[ctr].optString("MESSAGE");
		}
		
	       int min=0;
	       int max=notiarr.length-1;
		   
	       // pick one of the loaded promotions at random
	   	 pt=(int) (Math.random()*(max-min+1)+min);
	   	   
	   	getnotiname=notiarr[pt][0];
	   	 getmessagenoti=notiarr[pt][1];
		 
	   	 // The fixed ID 999 means each new promotion replaces the previous one rather than
	   	 // stacking.
	   	 createnotification(getnotiname,getmessagenoti,999,context);
		}
}
	String getnotiname,getmessagenoti,getcategory;
	String notifications[];
	String notiarr[][];
	int pt;
	NotificationManager notifyManager;
	double lat,longi;
	LocationSample gps;
public void createnotification(String ntitle,String message,int typnoti,Context mainact){
		
	notifyManager=(NotificationManager) mainact.getSystemService(Context.NOTIFICATION_SERVICE);
	Intent intent=null;
	PendingIntent pIntent;
	
	intent=new Intent(mainact, PROMOTION.class);
	pIntent = PendingIntent.getActivity(mainact, 0, intent, 0);

    Notification notif=new Notification(R.drawable.logo,"PROMOTION",System.currentTimeMillis());

    notif.defaults|=Notification.DEFAULT_SOUND;
    notif.defaults|=Notification.DEFAULT_VIBRATE;

    // Auto-cancel removes the notification once it is tapped.
    notif.flags|=Notification.FLAG_AUTO_CANCEL;
	
    notif.setLatestEventInfo(mainact, ntitle,message, pIntent);
    notifyManager.notify(typnoti,notif);
    
}

}
