/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no registry serves: a plain
 * renderer that draws nothing; a long press on the map view and a press of its my-location button
 * go to the registered listeners. Only the members MapActivity and its listeners call.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    public void remove() {
    }
}
