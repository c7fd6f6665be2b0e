/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no registry serves: a plain
 * renderer that keeps what it is given, draws nothing, and passes a long press on the map view to
 * the registered long-click listener. Only the members MapActivity and its listeners call.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> markers;
    private final LatLng position;

    /** Made by GoogleMap.addMarker; markers is the map's list this marker is kept in. */
    public Marker(List<Marker> markers, LatLng position) {
        this.markers = markers;
        this.position = position;
    }

    public void remove() {
        markers.remove(this);
    }
}
