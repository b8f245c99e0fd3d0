/*
 * Stand-in for the maps library, which no package registry serves here. It renders no map: it
 * shows the marker and camera it is given as text, and hands a tap on that view to the click
 * listener. Only the members this app calls exist.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
