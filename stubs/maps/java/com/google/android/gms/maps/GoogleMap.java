/*
 * Stand-in for the maps library, which no package registry serves here. It renders no map: it
 * shows the marker and camera it is given as text, and hands a tap on that view to the click
 * listener. Only the members this app calls exist.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final TextView view;
    private Marker marker;
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        marker = new Marker(options);
        render();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    /** A tap on the map view reaches the listener with the camera's target. */
    public void setOnMapClickListener(final OnMapClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMapClick(camera == null ? null : camera.target);
            }
        });
    }

    private void render() {
        StringBuilder text = new StringBuilder();
        if (marker != null) {
            text.append(marker.options.getTitle()).append(" @ ").append(marker.options.getPosition()).append('\n');
        }
        if (camera != null) {
            text.append("camera ").append(camera.target).append(" zoom ").append(camera.zoom);
        }
        view.setText(text);
    }
}
