/*
 * Stand-in for the maps library, which no package registry serves here. It renders no map: it
 * shows the marker and camera it is given as text, and hands a tap on that view to the click
 * listener. Only the members this app calls exist.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "(" + latitude + ", " + longitude + ")";
    }
}
