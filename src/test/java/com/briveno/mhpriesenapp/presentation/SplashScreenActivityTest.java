/*
 * Covers the splash screen: a first start loads every data set before it opens the dashboard, a
 * later start skips loading, and a restart or a connection broadcast during the load neither
 * repeats nor stalls it. It also checks that mobile data counts as a connection and that a failed
 * load or lost wifi shows an alert. holdBackgroundTasks pauses the load so lifecycle events can
 * land in the middle of it, and server.requests counts the fetches of a feed.
 */
package com.briveno.mhpriesenapp.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.presentation.dashboard.DashboardActivity;
import com.contenance.mhpriesen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

public class SplashScreenActivityTest extends FeedTestBase {
    /**
     * The news feed; the number of requests to it shows how many times the first load ran.
     */
    private static final String NEWS = "http://www.club.example/category/aktuell/feed/";

    @Test
    public void firstStartLoadsAllDataThenOpensTheDashboard() throws Exception {
        // firstStart returns the intent the splash screen started when it finished.
        Intent next = firstStart();

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // After the first load, none of the controllers reports that its data needs a refresh.
        assertFalse(app().getNewsController().needsRefresh());
        assertFalse(app().getSeasonController().needsTeamScheduleRefresh());
        assertFalse(app().getSeasonController().needsStandingsRefresh());
        assertFalse(app().getSeasonController().needsStatisticsRefresh());
        assertFalse(app().getSeasonController().needsLeagueScheduleRefresh());
        assertFalse(app().getTeamController().needsRefresh());
    }

    @Test
    public void laterStartOpensTheDashboardWithoutLoading() throws Exception {
        firstStart();
        // With the server stopped, any load would fail, so reaching the dashboard without an alert
        // shows that nothing was loaded.
        server.stop();

        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        Intent next = runUntil(() -> shadowOf(splash).getNextStartedActivity());

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theFirstLoadRunsOnceWhenTheScreenRestartsDuringIt() throws Exception {
        // Background tasks are held rather than run, so the load stays in progress until
        // runHeldTasks.
        List<Runnable> held = holdBackgroundTasks();
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // A full stop and restart while the load is held must not start a second load.
        controller.pause().stop().restart().start().resume();
        runHeldTasks(held);
        runUntil(() -> shadowOf(controller.get()).getNextStartedActivity());

        // The news feed must have been fetched exactly once.
        assertEquals(1, server.requests(NEWS));
    }

    @Test
    public void theFirstLoadGoesOnWhenTheConnectionIsReportedDuringIt() throws Exception {
        List<Runnable> held = holdBackgroundTasks();
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // A wifi report during the load must not queue another task, so only the first load is
        // held.
        setWifi(true);
        assertEquals(1, held.size());

        runHeldTasks(held);
        runUntil(() -> shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void mobileDataCountsAsAConnection() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        ConnectivityManager manager = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi is disconnected, but the active network is a connected mobile one, and a
        // connectivity broadcast reports the change.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runFor(Duration.ofMillis(100));

        // No alert may appear, because mobile data counts as a connection.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedLoadShowsTheErrorAlertAndStaysOnTheSplash() throws Exception {
        // With the server stopped, the first load must fail.
        server.stop();

        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        AlertDialog alert = runUntil(ShadowAlertDialog::getLatestAlertDialog);

        assertEquals(splash.getString(R.string.error_fetching_data),
                ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());
        // Five seconds later the splash screen has still started nothing.
        runFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noWifiShowsTheNoInternetAlertOnFirstStart() throws Exception {
        // The stopped server keeps the first load from finishing before wifi is reported lost.
        server.stop();
        SplashScreenActivity splash = launch(SplashScreenActivity.class);

        setWifi(false);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(splash.getString(R.string.alert_no_internet),
                ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());
    }
}
