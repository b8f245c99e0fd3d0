package com.briveno.mhpriesenapp.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.presentation.dashboard.DashboardActivity;
import com.contenance.mhpriesen.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class SplashScreenActivityTest extends FeedTestBase {

    @Test
    public void firstStartLoadsAllDataThenOpensTheDashboard() throws Exception {
        Intent next = firstStart();

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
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
        server.stop();

        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        Intent next = runUntil(() -> shadowOf(splash).getNextStartedActivity());

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedLoadShowsTheErrorAlertAndStaysOnTheSplash() throws Exception {
        server.stop();

        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        AlertDialog alert = runUntil(ShadowAlertDialog::getLatestAlertDialog);

        assertEquals(splash.getString(R.string.error_fetching_data),
                ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());
        runFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noWifiShowsTheNoInternetAlertOnFirstStart() throws Exception {
        server.stop();
        SplashScreenActivity splash = launch(SplashScreenActivity.class);

        setWifi(false);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(splash.getString(R.string.alert_no_internet),
                ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());
    }
}
