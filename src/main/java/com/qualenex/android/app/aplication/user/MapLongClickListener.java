package com.qualenex.android.app.aplication.user;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Takes a long-pressed map point as the new target location.
 */
class MapLongClickListener implements GoogleMap.OnMapLongClickListener {

    final MapActivity activity;

    MapLongClickListener(MapActivity activity) {
        this.activity = activity;
    }

    // When user long clicks on a location, take its coordinates
    @Override
    public void onMapLongClick(LatLng latLng) {
        // Get coordinates
        activity.targetLatLng = latLng;
        // Latitude and longitude are copied from the target so they always describe the same
        // point.
        activity.latitude = activity.targetLatLng.latitude;
        activity.longitude = activity.targetLatLng.longitude;
        // Handle the selected point
        activity.updateMarker();
    }
}
