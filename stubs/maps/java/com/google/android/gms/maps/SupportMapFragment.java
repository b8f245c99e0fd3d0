/*
 * Stand-in for the maps library, which no package registry serves here. It renders no map: it
 * shows the marker and camera it is given as text, and hands a tap on that view to the click
 * listener. Only the members this app calls exist.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private OnMapReadyCallback callback;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /** The callback gets the map once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setBackgroundColor(Color.rgb(200, 225, 200));
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (callback != null) {
            callback.onMapReady(new GoogleMap((TextView) view));
        }
    }
}
