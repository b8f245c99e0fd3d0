/*
 * Stand-in for the maps library, which no package registry serves here. It renders no map: it
 * shows the marker and camera it is given as text, and hands a tap on that view to the click
 * listener. Only the members this app calls exist.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
