/*
 * Gives the device's position from the enabled location providers, GPS first, then the network.
 * The constructor registers this object for updates on each enabled provider and seeds latitude
 * and longitude from the first last-known fix it finds; onLocationChanged overwrites them as new
 * fixes arrive, until stopUsingGPS unregisters. canGetLocation tells callers whether any provider
 * was on, and showSettingsAlert offers the system location settings.
 */
package com.aldanex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The device's position from the GPS or the network provider. The position is read when the
 * object is made; updates are requested until stopUsingGPS.
 */
public class LocationSample implements LocationListener {

	private final Context mContext;
	LocationManager locationManager;
	boolean canGetLocation = false;
	/**
	 * Both stay 0.0 until a last-known fix or an update arrives.
	 */
	double latitude, longitude;

	public LocationSample(Context context) {
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				// Asks for an update at most once a minute (60000 ms) or after 10 m of movement;
				// when both providers are on, both report to this listener.
				locationManager.requestLocationUpdates(provider, 60000, 10, this);
				// The GPS fix is kept when it exists; the network's is used only when GPS had
				// none.
				if (location == null)
					location = locationManager.getLastKnownLocation(provider);
			}
		}
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void stopUsingGPS() {
		// One call covers every provider, since the same listener was registered for each.
		locationManager.removeUpdates(this);
	}

	/**
	 * Offers the location settings.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("Location settings");
		alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// FLAG_ACTIVITY_NEW_TASK lets the settings start even when mContext is not an
				// activity.
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
