/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no registry serves: a plain
 * renderer that keeps what it is given, draws nothing, and passes a long press on the map view to
 * the registered long-click listener. Only the members MapActivity and its listeners call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    // null keeps the current target
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
