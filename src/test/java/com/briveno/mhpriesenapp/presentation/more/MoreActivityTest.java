/*
 * Checks the "more" menu screen. Each tile either starts another app on a link or puts a fragment
 * into the container and sets the action bar title. Popping the back stack brings back the menu
 * title "Mehr". Unlike the other screen tests, these launch without calling firstStart.
 */
package com.briveno.mhpriesenapp.presentation.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.contenance.mhpriesen.R;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;

import java.time.Duration;

public class MoreActivityTest extends FeedTestBase {

    /**
     * Clicks the tile, lets 100 ms of scheduler time pass so the fragment transaction commits, and
     * returns whatever fragment fills the container, or null if none does.
     */
    private static Fragment open(MoreActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        runFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_more_fragment_container);
    }

    private static String title(MoreActivity activity) {
        // The action bar title is a custom TextView; the cast and getText require that custom view
        // to be set.
        return ((TextView) activity.getActionBar().getCustomView()).getText().toString();
    }

    @Test
    public void tvDatesOpenTheirLink() {
        MoreActivity activity = launch(MoreActivity.class);
        activity.findViewById(R.id.fragment_more_button_tv_dates).performClick();

        // The TV dates tile starts an activity on a link string, with no fragment change.
        assertEquals(activity.getString(R.string.fragment_tv_dates_link), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void arenaShowsTheMapWithAMarkerAndATapOpensTheMapsLink() {
        MoreActivity activity = launch(MoreActivity.class);
        Fragment arena = open(activity, R.id.fragment_more_button_arena);
        assertTrue(arena instanceof ArenaFragment);
        assertEquals("Arena", title(activity));

        // The map fragment's view is read as a TextView whose text names the marker with its
        // coordinates and the zoom of 17.
        SupportMapFragment map = (SupportMapFragment) arena.getChildFragmentManager().findFragmentById(R.id.fragment_map_container);
        String shown = ((TextView) map.getView()).getText().toString();
        assertTrue(shown, shown.contains("Arena @ (48.891161, 9.182531)") && shown.contains("zoom 17.0"));

        // Tapping the map view must start an ACTION_VIEW intent on a maps place link.
        map.getView().performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertTrue(maps.getDataString().startsWith("https://www.google.de/maps/place/MHPArena/@48.890874,9.182488,17z"));

        // Popping restores the "Mehr" title, and no SupportMapFragment may remain in the manager.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("Mehr", title(activity));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof SupportMapFragment);
        }
    }

    @Test
    public void aboutUsAndPartnerShowTheirTextsUnderTheirTitles() {
        MoreActivity activity = launch(MoreActivity.class);

        // Each text screen's TextView shows its own string resource under its own title. The pop
        // in between returns to the menu before the partner tile is opened.
        Fragment aboutUs = open(activity, R.id.fragment_more_button_about_us);
        assertEquals(activity.getString(R.string.fragment_about_us_text), ((TextView) aboutUs.getView()).getText().toString());
        assertEquals("Über uns", title(activity));
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("Mehr", title(activity));

        Fragment partner = open(activity, R.id.fragment_more_button_partner);
        assertEquals(activity.getString(R.string.fragment_partner_text), ((TextView) partner.getView()).getText().toString());
        assertEquals("Partner", title(activity));
    }
}
