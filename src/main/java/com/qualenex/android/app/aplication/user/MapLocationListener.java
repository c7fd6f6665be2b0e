/*
 * Receives location fixes for a MapActivity and writes each one into the activity's latitude,
 * longitude and address fields, which MapConfirmClickListener reads later. The address comes from
 * reverse geocoding the coordinates. When it is null, the view shows a prompt to correct the
 * location and confirming is refused. After handling a fix the listener unregisters itself, so
 * normally only the first fix is used.
 */
package com.qualenex.android.app.aplication.user;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.AppUtils;

class MapLocationListener implements LocationListener {

    final MapActivity activity;

    MapLocationListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Get coordinates of searched location
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            // Try to get address from coordinates
            activity.address = AppUtils.getAddressFromLocation(activity, activity.latitude, activity.longitude);
            if (activity.address != null) {
                // Display address in Location Status textview
                activity.addressView.setText(activity.address);
            } else {
                // Display message to correct location
                activity.addressView.setText(R.string.label_correct_location);
            }
            // Remove this listener since we don't need to continue searching location updates
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // If fine location permission is missing, removeUpdates is skipped and permission
                // is requested with code 20. The listener is then not unregistered, and every
                // later fix repeats this whole step.
                ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 20);
            } else {
                activity.locationManager.removeUpdates(this);
            }
        }
    }

    /**
     * Status and provider events are ignored; only fixes matter.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }
}
