package com.aldanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts StarterService, on HOME's broadcast and on BOOT_COMPLETED.
 */
public class Autostart extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast this receiver gets starts the service; the intent's action is never
		// checked.
		context.startService(new Intent(context, StarterService.class));
	}
}
