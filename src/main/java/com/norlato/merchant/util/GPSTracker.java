/*
 * Reads the device position once, at construction, and nothing refreshes it later; a new instance
 * is needed to reread. getLocation tries the network provider first, then GPS, and stops at the
 * first enabled provider that has a last known fix.
 */
package com.norlato.merchant.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device position for the registration forms, from the last fix of the network or GPS
 * provider.
 */
public class GPSTracker {

	private final Context mContext;
	/**
	 * Turns true as soon as any provider is enabled, even when no provider has a fix. Latitude and
	 * longitude can then stay 0.0 while this still reports true.
	 */
	private boolean canGetLocation = false;
	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	private void getLocation() {
		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return;
		}
		// Network is tried first, so when both providers have a fix, the network one is kept.
		String[] providers = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
		for (String provider : providers) {
			try {
				if (!locationManager.isProviderEnabled(provider)) {
					continue;
				}
				canGetLocation = true;
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					return;
				}
			} catch (SecurityException e) {
				// Without location permission, this provider is skipped (logged only in debug
				// builds) and the loop goes on to the next one.
				LogClass.i("GPSTracker", "no location permission: " + e.getMessage());
			}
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

	/** Tells the user location is off and offers the Location settings. */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}
