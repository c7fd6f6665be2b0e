/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no registry serves: a plain
 * renderer that keeps what it is given, draws nothing, and passes a long press on the map view to
 * the registered long-click listener. Only the members MapActivity and its listeners call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
