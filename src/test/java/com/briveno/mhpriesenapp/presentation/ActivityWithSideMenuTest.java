/*
 * Drives the side menu of the app's screens through a launched activity: the drawer toggle, the
 * items that switch screens, the link items, and the feedback and recommendation mails. Each click
 * is judged by the intent Robolectric records as started, so the target screens and apps never
 * run. Launching activities and advancing time go through the FeedTestBase helpers.
 */
package com.briveno.mhpriesenapp.presentation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.presentation.aboutapp.ImprintActivity;
import com.briveno.mhpriesenapp.presentation.live.LiveActivity;
import com.briveno.mhpriesenapp.presentation.more.MoreActivity;
import com.briveno.mhpriesenapp.presentation.news.NewsActivity;
import com.briveno.mhpriesenapp.presentation.season.SeasonActivity;
import com.briveno.mhpriesenapp.presentation.team.TeamActivity;
import com.briveno.mhpriesenapp.presentation.tickets.TicketsActivity;
import com.contenance.mhpriesen.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ActivityWithSideMenuTest extends FeedTestBase {

    /**
     * Clicks the menu view with that id and takes the next started intent from the shadow's queue,
     * which is null when the click started nothing.
     */
    private static Intent click(Activity activity, int item) {
        activity.findViewById(item).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the drawer's slide frame by frame, as drawing the screen would. */
    private static void slide(DrawerLayout drawer) {
        // Sixty 16 ms frames, about a second, let the slide finish; computeScroll moves the
        // drawer's scroller a step, which normally happens on each redraw.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            runFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void menuItemOpensAndClosesTheDrawerAtTheEndEdge() {
        TicketsActivity activity = launch(TicketsActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // The same menu item toggles the drawer: the first call opens it at the end edge and the
        // second closes it.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.navigation_drawer));
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.navigation_drawer));
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void itemsStartTheirScreensAndLeaveTheCurrentOne() {
        // Items and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] items = {R.id.activity_with_menu_item_in_menu_live, R.id.activity_with_menu_item_in_menu_news,
                R.id.activity_with_menu_item_in_menu_tickets, R.id.activity_with_menu_item_in_menu_team,
                R.id.activity_with_menu_item_in_menu_season, R.id.activity_with_menu_item_in_menu_more,
                R.id.activity_with_menu_item_in_menu_imprint};
        Class<?>[] screens = {LiveActivity.class, NewsActivity.class, TicketsActivity.class, TeamActivity.class,
                SeasonActivity.class, MoreActivity.class, ImprintActivity.class};
        for (int i = 0; i < items.length; i++) {
            // A new activity is launched for every item because each click must finish the current
            // screen; this includes the imprint item, which starts a new imprint screen.
            ImprintActivity activity = launch(ImprintActivity.class);
            assertEquals(screens[i].getName(), click(activity, items[i]).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void linkItemsOpenTheirLinks() {
        ImprintActivity activity = launch(ImprintActivity.class);
        // Items and link strings are paired by index; one activity serves all five clicks.
        int[] items = {R.id.activity_with_menu_item_in_menu_fanshop, R.id.activity_with_menu_item_in_menu_facebook,
                R.id.activity_with_menu_item_in_menu_instagram, R.id.activity_with_menu_item_in_menu_twitter,
                R.id.activity_with_menu_item_in_menu_powered_by};
        int[] links = {R.string.activity_with_menu_fanshop_link, R.string.activity_with_menu_facebook_link,
                R.string.activity_with_menu_instagram_link, R.string.activity_with_menu_twitter_link,
                R.string.about_app_powered_by_link};
        for (int i = 0; i < items.length; i++) {
            Intent link = click(activity, items[i]);
            // Each link opens as a plain ACTION_VIEW intent whose data is the link string.
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(activity.getString(links[i]), link.getDataString());
        }
    }

    @Test
    public void feedbackAndRecommendOpenAMailChooser() throws Exception {
        ImprintActivity activity = launch(ImprintActivity.class);
        // With no mail app installed, the click starts nothing and a toast reports that no email
        // client exists.
        assertNull(click(activity, R.id.activity_with_menu_item_in_menu_feedback));
        assertEquals(activity.getString(R.string.about_app_no_email_clients), ShadowToast.getTextOfLatestToast());

        // Registers a made-up mail app that accepts ACTION_SEND with message/rfc822 in the default
        // category, so the package manager finds a mail target.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mails = new IntentFilter(Intent.ACTION_SEND);
        mails.addDataType("message/rfc822");
        mails.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, mails);
        // The started intent is a chooser, and the mail intent itself is carried in its
        // EXTRA_INTENT.
        Intent feedback = click(activity, R.id.activity_with_menu_item_in_menu_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", feedback.getType());
        assertArrayEquals(new String[]{"app@club.example"}, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.about_app_feedback_email_subject), feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = feedback.getStringExtra(Intent.EXTRA_TEXT);
        // The body must start with "Mein Feedback:" and carry the app version, Android version,
        // language and device lines; the text is passed as the assertion message so a failure
        // shows it.
        assertTrue(text, text.startsWith("Mein Feedback:") && text.contains("App-Version: 1.0 (1)\nAndroid-Version: ")
                && text.contains("\nSprache: ") && text.contains("\nGerät: "));

        // Recommending also goes through a chooser, this time with no recipient checked.
        Intent recommend = click(activity, R.id.activity_with_menu_item_in_menu_recommend).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, recommend.getAction());
        assertEquals(activity.getString(R.string.about_app_recommend_email_title), recommend.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.about_app_recommend_email_content), recommend.getStringExtra(Intent.EXTRA_TEXT));
    }
}
