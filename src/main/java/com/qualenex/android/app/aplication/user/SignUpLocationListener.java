/*
 * Receives location fixes for a SignUpEditActivity. It stores the coordinates in the activity's
 * latitude and longitude and a reverse-geocoded address in gpsAddress. SignUpSubmitClickListener
 * refuses to submit while gpsAddress is null. A failed lookup therefore shows the correction
 * prompt in gpsAddressView and blocks both sign-up and profile edit until a usable fix arrives.
 * After one fix the listener unregisters itself.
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

class SignUpLocationListener implements LocationListener {

    final SignUpEditActivity activity;

    SignUpLocationListener(SignUpEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Get coordinates of current location
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            // Try to get address from coordinates
            activity.gpsAddress = AppUtils.getAddressFromLocation(activity, activity.latitude, activity.longitude);
            if (activity.gpsAddress != null) {
                // Display address in Location Status textview
                activity.gpsAddressView.setText(activity.gpsAddress);
            } else {
                // Display message to correct location
                activity.gpsAddressView.setText(R.string.label_correct_location);
            }
            // Remove this listener since we don't need to continue searching location updates
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without fine location permission, updates are not removed and permission is
                // requested with code 51. The listener is not unregistered, so each later fix
                // overwrites the coordinates and address again.
                ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 51);
            } else {
                activity.locationManager.removeUpdates(this);
            }
        }
    }

    /**
     * Only fixes matter; status and provider events are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }
}
