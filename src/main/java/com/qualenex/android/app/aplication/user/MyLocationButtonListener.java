package com.qualenex.android.app.aplication.user;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Selects the device's current location when the map's my-location button is pressed.
 */
class MyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {

    final MapActivity activity;

    MyLocationButtonListener(MapActivity activity) {
        this.activity = activity;
    }

    // When user clicks on my location button
    @Override
    public boolean onMyLocationButtonClick() {
        // Get location
        Location location = activity.googleMap.getMyLocation();
        // The map may not have a fix yet; then nothing is selected and only the default camera
        // move happens.
        if (location != null) {
            // Get coordinate of location
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            activity.targetLatLng = new LatLng(activity.latitude, activity.longitude);
            // Handle the selected point
            activity.updateMarker();
        }
        // Return false so that we don't consume the event and the default behavior still occurs
        // (the camera animates to the user's current position)
        return false;
    }
}
