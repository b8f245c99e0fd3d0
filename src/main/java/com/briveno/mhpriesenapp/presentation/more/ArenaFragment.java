/*
 * Shows a map with one marker at MHP_ARENA_LOCATION and opens an external view of a map link when
 * the map is tapped. onAttach swaps the action bar icon and title and keeps the previous title,
 * which onDetach puts back. onViewCreated places a new SupportMapFragment as a child in the map
 * container and registers this fragment as its callback. onMapReady then adds the marker, moves
 * the camera and sets the click handler.
 */
package com.briveno.mhpriesenapp.presentation.more;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ArenaFragment extends Fragment implements OnMapReadyCallback {

    public static final String TAG = ArenaFragment.class.getName();

    /**
     * One fixed point, used for both the marker and the camera target.
     */
    private static final LatLng MHP_ARENA_LOCATION = new LatLng(48.891161, 9.182531);

    private CharSequence mActivityTitle;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.ic_action_previous);
            // Reads the current title before setTitle changes it; this expects the action bar's
            // custom view to be a TextView.
            mActivityTitle = ((TextView) (actionBar.getCustomView())).getText();
            activity.setTitle(R.string.fragment_arena_title);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_arena, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The callback is registered before the commit and arrives later, once the map is ready.
        mapFragment.getMapAsync(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_map_container, mapFragment)
                .commit();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            MarkerOptions markerOptions = new MarkerOptions().position(MHP_ARENA_LOCATION)
                    .title(getResources().getString(R.string.fragment_arena_title));
            // showInfoWindow opens the marker's title bubble at once, without a tap.
            googleMap.addMarker(markerOptions).showInfoWindow();
            // Centres on the marker's own position at zoom 17, so the marker starts in the middle
            // of the view.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MHP_ARENA_LOCATION, 17));

            GoogleMap.OnMapClickListener listener = new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // ACTION_VIEW with an https URI lets the system pick an installed app that
                    // handles that link.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.google.de/maps/place/MHPArena/@48.890874,9.182488,17z/data=!3m1!4b1!4m2!3m1!1s0x4799d1a637cbb573:0xc1eb1c21ea5a5922"));
                    getActivity().startActivity(i);
                }
            };
            googleMap.setOnMapClickListener(listener);
        }
    }


    @Override
    public void onDetach() {
        // Runs before super.onDetach, while getActivity still returns the activity.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.ic_action_home);
            getActivity().setTitle(mActivityTitle);
        }
        super.onDetach();
    }
}
