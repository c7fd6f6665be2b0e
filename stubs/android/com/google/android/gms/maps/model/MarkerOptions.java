/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no registry serves: a plain
 * renderer that keeps what it is given, draws nothing, and passes a long press on the map view to
 * the registered long-click listener. Only the members MapActivity and its listeners call.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
