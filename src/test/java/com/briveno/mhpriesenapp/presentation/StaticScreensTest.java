/*
 * Checks that the tickets screen and the imprint screen load the expected pages into their
 * WebViews, reading the last loaded URL from Robolectric's WebView shadow.
 */
package com.briveno.mhpriesenapp.presentation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.presentation.aboutapp.ImprintActivity;
import com.briveno.mhpriesenapp.presentation.tickets.TicketsActivity;
import com.contenance.mhpriesen.R;

import org.junit.Test;

public class StaticScreensTest extends FeedTestBase {

    @Test
    public void ticketsShowTheTicketShop() {
        TicketsActivity activity = launch(TicketsActivity.class);
        // The ticket shop WebView is the root view of the fragment in the tickets container, not a
        // view found by id.
        WebView shop = (WebView) activity.getFragmentManager()
                .findFragmentById(R.id.activity_tickets_fragment_container).getView();

        assertEquals(activity.getString(R.string.ticketshop_link), shadowOf(shop).getLastLoadedUrl());
    }

    @Test
    public void imprintShowsTheBundledPage() {
        ImprintActivity activity = launch(ImprintActivity.class);
        WebView imprint = activity.findViewById(R.id.activity_imprint_web_view);

        // The imprint comes from an HTML file bundled in the app's assets, not from the network.
        assertEquals("file:///android_asset/html/impressum.html", shadowOf(imprint).getLastLoadedUrl());
    }
}
