/*
 * Checks the screens when the server can't be reached after a first start: stored data still shows
 * and the no-internet alert appears, stopped screens reload only once they start again, and a
 * returning connection closes the alert and reloads open screens. goOffline breaks requests by
 * setting the HTTP proxy port to 1 and ages the stored data past an hour on the shadow clock. The
 * feed server, firstStart, edit, setWifi and the run helpers come from FeedTestBase.
 */
package com.briveno.mhpriesenapp.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.entities.TeamInSeasonStandings;
import com.briveno.mhpriesenapp.presentation.dashboard.DashboardActivity;
import com.briveno.mhpriesenapp.presentation.season.SeasonActivity;
import com.briveno.mhpriesenapp.presentation.team.TeamActivity;
import com.contenance.mhpriesen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * After a first start, with no connection and data older than an hour. The app's classes are
 * instrumented so that its clock is the one the test advances.
 */
@Config(instrumentedPackages = "com.briveno.mhpriesenapp")
public class OfflineTest extends FeedTestBase {
    /**
     * The standings feed below the league base URL, edited in the tests so that fresh data can be
     * told apart from stored data.
     */
    private static final String STANDINGS = LEAGUE + "exchange/433/Standings.php";
    /**
     * The proxy port in force before goOffline, kept so the reconnect test can put it back.
     */
    private String proxyPort;

    private void goOffline() {
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        // 61 minutes is one more than an hour, which makes the stored standings due for a refresh,
        // as the first test asserts.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
    }

    private static String firstStanding(ListView standings) {
        // The team name in the first row of the standings list.
        return ((TeamInSeasonStandings) standings.getAdapter().getItem(0)).getName();
    }

    @Test
    public void screensShowTheStoredDataAndTheNoInternetAlert() throws Exception {
        firstStart();
        goOffline();
        assertTrue(app().getSeasonController().needsStandingsRefresh());

        DashboardActivity dashboard = launch(DashboardActivity.class);
        TextView place = dashboard.findViewById(R.id.activity_dashboard_table_place);
        // runUntil keeps polling while the lambda returns null, so this waits until the place text
        // is non-empty; "2" comes from the stored standings.
        runUntil(() -> place.length() > 0 ? true : null);
        assertEquals("2", place.getText().toString());
        // Reporting lost wifi is what raises the no-internet alert on the open screen.
        setWifi(false);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(dashboard.getString(R.string.alert_no_internet),
                ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());

        ViewPager team = launch(TeamActivity.class).findViewById(R.id.activity_team_view_pager);
        runUntil(() -> team.getAdapter());
        // The first page of the team pager lists 15 members from storage.
        assertEquals(15, ((ListView) team.getChildAt(0)).getAdapter().getCount());

        // Both schedules still hold two games from storage.
        assertEquals(2, app().getSeasonController().getTeamSchedule().length);
        assertEquals(2, app().getSeasonController().getLeagueSchedule().length);
    }

    @Test
    public void stoppedScreensRefreshOnlyWhenTheyStartAgain() throws Exception {
        firstStart();
        ActivityController<SeasonActivity> season = Robolectric.buildActivity(SeasonActivity.class,
                new Intent(app(), SeasonActivity.class).putExtra("page to start", 1)).setup();
        ListView standings = season.get().findViewById(R.id.fragment_league_standings_list_view);
        runUntil(() -> standings.getAdapter());
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        TextView place = dashboard.get().findViewById(R.id.activity_dashboard_table_place);
        runUntil(() -> place.length() > 0 ? true : null);
        // Both screens are stopped before the feed changes, so neither may react while stopped.
        season.pause().stop();
        dashboard.pause().stop();

        edit(STANDINGS, "Eagles Ost", "Adler Ost");
        // Moving the place from 2 to 6 would show on the dashboard if it reloaded.
        edit(STANDINGS, "\"platz\": 2", "\"platz\": 6");
        // Enough time passes for the data to be due again, yet both stopped screens must still
        // show the old values.
        runFor(Duration.ofMinutes(61));
        settle();
        assertEquals("Eagles Ost", firstStanding(standings));
        assertEquals("2", place.getText().toString());

        // Only the season screen is started again, and it must then load the new name.
        season.restart().start().resume();
        runUntil(() -> firstStanding(standings).equals("Adler Ost") ? true : null);
    }

    @Test
    public void whenTheConnectionReturnsTheAlertClosesAndOpenScreensReload() throws Exception {
        firstStart();
        goOffline();
        SeasonActivity season = launch(SeasonActivity.class, new Intent(app(), SeasonActivity.class).putExtra("page to start", 1));
        ListView standings = season.findViewById(R.id.fragment_league_standings_list_view);
        runUntil(() -> standings.getAdapter());
        assertEquals("Eagles Ost", firstStanding(standings));
        setWifi(false);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());

        edit(STANDINGS, "Eagles Ost", "Adler Ost");
        // The proxy port is restored before wifi is reported back, so the reload triggered by the
        // report can reach the server.
        System.setProperty("http.proxyPort", proxyPort);
        setWifi(true);

        assertFalse(alert.isShowing());
        runUntil(() -> firstStanding(standings).equals("Adler Ost") ? true : null);
    }
}
