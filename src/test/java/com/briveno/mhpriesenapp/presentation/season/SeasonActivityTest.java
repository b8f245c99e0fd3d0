/*
 * Tests the season screen, which shows the team schedule, league schedule, standings and
 * statistics. A tile tap puts one of these into the container, and the schedule view has a pager
 * of past, today and future pages. rows flattens a list into headers and game ids, day builds the
 * date headers, and games and list wait until a page's list has an adapter. Tests edit the served
 * feeds or stop the server to check reloading, empty data and name handling.
 */
package com.briveno.mhpriesenapp.presentation.season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.entities.GameInSchedule;
import com.briveno.mhpriesenapp.entities.TeamInSeasonStandings;
import com.briveno.mhpriesenapp.entities.TeamInStatistics;
import com.briveno.mhpriesenapp.presentation.live.LiveMainFragment;
import com.briveno.mhpriesenapp.presentation.season.statistics.SeasonStatisticsFragment;
import com.contenance.mhpriesen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SeasonActivityTest extends FeedTestBase {

    private SeasonActivity startSeason() throws Exception {
        firstStart();
        return launch(SeasonActivity.class);
    }

    /**
     * Clicks the tile, then lets 100 ms of scheduler time pass so the fragment transaction
     * commits.
     */
    private static void tap(SeasonActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        runFor(Duration.ofMillis(100));
    }

    /** The rows of a list: headers as they are, games by number. */
    private static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A game becomes its id; round or date headers become their toString text.
            rows.add(item instanceof GameInSchedule ? ((GameInSchedule) item).getId() : item.toString());
        }
        return rows;
    }

    private static String day(int offset) {
        // Formats now plus offset days as weekday and dd.MM.yyyy in the German locale, the form of
        // the date headers. Negative offsets give past weeks, for example day(-7) is one week ago.
        return new SimpleDateFormat("EEEE dd.MM.yyyy", Locale.GERMANY)
                .format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private static ListView games(SeasonActivity activity, int tense) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.fragment_schedule_view_pager);
        // tense 1, 2 and 3 select pager pages 0, 1 and 2. The assertions show 1 holds past games,
        // 2 today's and 3 future ones.
        pager.setCurrentItem(tense - 1);
        Fragment schedule = activity.getSupportFragmentManager().findFragmentById(R.id.activity_season_fragment_container);
        return runUntil(() -> {
            for (Fragment page : schedule.getChildFragmentManager().getFragments()) {
                // A page matches when its "param2" argument equals tense and its view exists. The
                // matching list is returned only once it has an adapter; until then null keeps the
                // wait going.
                if (page.getArguments().getInt("param2") == tense && page.getView() != null) {
                    ListView list = page.getView().findViewById(R.id.fragment_games_list_listView);
                    return list.getAdapter() == null ? null : list;
                }
            }
            return null;
        });
    }

    /** The list under fragment's view, once it has an adapter. */
    private static ListView list(Fragment fragment, int id) throws InterruptedException {
        return runUntil(() -> {
            // The view may be absent at first; null is returned until the list exists and has an
            // adapter.
            View list = fragment.getView().findViewById(id);
            return list == null || ((ListView) list).getAdapter() == null ? null : (ListView) list;
        });
    }

    @Test
    public void aScheduleLoadedAgainIsShown() throws Exception {
        firstStart();
        ActivityController<SeasonActivity> controller = Robolectric.buildActivity(SeasonActivity.class).setup();
        tap(controller.get(), R.id.fragment_season_button_team_schedule);
        ListView past = games(controller.get(), 1);
        assertEquals("[Hinrunde, 1003, 1002, 1001, Rückrunde]", rows(past.getAdapter()).toString());

        // Renames game 1003 to 1033 in the feed and refreshes the controller. Cycling the activity
        // must then bring 1033 into the same past list without another tap.
        edit(LEAGUE + "exchange/433/TeamSchedule.php", "\"spiel_nummer\": \"1003\"", "\"spiel_nummer\": \"1033\"");
        app().getSeasonController().refreshTeamSchedule();
        controller.pause().stop().restart().start().resume();
        runUntil(() -> rows(past.getAdapter()).contains("1033") ? true : null);
    }

    @Test
    public void withNothingStoredAndNoConnectionTheListsStayEmpty() throws Exception {
        // With the server stopped and no firstStart, standings opened through "page to start" 1
        // get an adapter with zero rows.
        server.stop();
        SeasonActivity activity = launch(SeasonActivity.class, new Intent(app(), SeasonActivity.class).putExtra("page to start", 1));
        ListView standings = activity.findViewById(R.id.fragment_league_standings_list_view);
        assertEquals(0, runUntil(() -> standings.getAdapter()).getCount());

        // Popping returns to the tile menu so the schedule tile can be tapped.
        activity.getSupportFragmentManager().popBackStackImmediate();
        tap(activity, R.id.fragment_season_button_team_schedule);
        settle();
        Fragment schedule = activity.getSupportFragmentManager().findFragmentById(R.id.activity_season_fragment_container);
        // Schedule pages are created, but their lists must get no adapter at all.
        assertFalse(schedule.getChildFragmentManager().getFragments().isEmpty());
        for (Fragment page : schedule.getChildFragmentManager().getFragments()) {
            assertNull(((ListView) page.getView().findViewById(R.id.fragment_games_list_listView)).getAdapter());
        }
    }

    @Test
    public void teamScheduleGroupsPastGamesByRoundAndOpensTheirLiveView() throws Exception {
        SeasonActivity activity = startSeason();
        tap(activity, R.id.fragment_season_button_team_schedule);

        // Future games sit under headers one and two weeks ahead, and today's group holds 1004.
        // Past games are grouped by round: the first-round header, its games newest first, then
        // the second-round header with no games after it.
        assertEquals("[" + day(7) + ", 1005, " + day(14) + ", 1006]", rows(games(activity, 3).getAdapter()).toString());
        assertEquals("[" + day(0) + ", 1004]", rows(games(activity, 2).getAdapter()).toString());
        ListView past = games(activity, 1);
        assertEquals("[Hinrunde, 1003, 1002, 1001, Rückrunde]", rows(past.getAdapter()).toString());
        // The header row's view shows the round name in upper case.
        assertEquals("HINRUNDE", ((TextView) past.getAdapter().getView(0, null, past)).getText().toString());

        // Clicking a past game replaces the season content with LiveMainFragment.
        past.getAdapter().getView(1, null, past).performClick();
        runFor(Duration.ofMillis(100));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_season_fragment_container) instanceof LiveMainFragment);
    }

    @Test
    public void leagueScheduleShowsPastGamesNewestFirstAndUndatedGamesUnderTbd() throws Exception {
        SeasonActivity activity = startSeason();
        tap(activity, R.id.fragment_season_button_league_schedule);

        // The league schedule groups games by date, two games per date, for example 1014 before
        // 1004 today. Past dates come newest first, and the future list ends with an undated
        // group, "Termin offen".
        assertEquals("[" + day(-7) + ", 1003, 1013, " + day(-14) + ", 1002, 1012, " + day(-21) + ", 1001, 1011]",
                rows(games(activity, 1).getAdapter()).toString());
        assertEquals("[" + day(0) + ", 1014, 1004]", rows(games(activity, 2).getAdapter()).toString());
        assertEquals("[" + day(7) + ", 1005, 1015, " + day(14) + ", 1006, Termin offen, 1016]",
                rows(games(activity, 3).getAdapter()).toString());
    }

    @Test
    public void leagueStandingsAreSortedByPlace() throws Exception {
        firstStart();
        // Opened directly on the standings through "page to start" 1, which leaves one back stack
        // entry.
        SeasonActivity activity = launch(SeasonActivity.class, new Intent(app(), SeasonActivity.class).putExtra("page to start", 1));
        ListView standings = activity.findViewById(R.id.fragment_league_standings_list_view);
        runUntil(() -> standings.getAdapter());

        List<String> teams = new ArrayList<>();
        for (int i = 0; i < standings.getAdapter().getCount(); i++) {
            teams.add(((TeamInSeasonStandings) standings.getAdapter().getItem(i)).getName());
        }
        // Rows are sorted by place, with the own team second; its third criteria cell reads W3.
        assertEquals("[Eagles Ost, Riesen, Tigers Süd, Baskets Nord, Dragons West]", teams.toString());
        View second = standings.getAdapter().getView(1, null, standings);
        assertEquals("W3", ((TextView) second.findViewById(R.id.fragment_league_standings_criteria3)).getText().toString());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void statisticsShowTeamsThenPlayerRankings() throws Exception {
        // Drops the part before the comma from one player's name in the points feed, to check a
        // name without a comma.
        edit(LEAGUE + "appsolute/points.xml", "Weit, Walter", "Walter");
        SeasonActivity activity = startSeason();
        tap(activity, R.id.fragment_season_button_statistics);
        Fragment statistics = activity.getSupportFragmentManager().findFragmentById(R.id.activity_season_fragment_container);
        assertTrue(statistics instanceof SeasonStatisticsFragment);

        ListView teams = list(statistics, R.id.fragment_statistics_team_list_view);
        assertEquals("Eagles Ost", ((TeamInStatistics) teams.getAdapter().getItem(0)).getName());

        ListView points = list(statistics, R.id.fragment_statistics_players_list_view);
        View best = points.getAdapter().getView(0, null, points);
        // The top row shows the first name as given, the last name in upper case, and the "Punkte:
        // " label with 15.8. The edited name shows only an upper-case last name and an empty first
        // name.
        assertEquals("Sam", ((TextView) best.findViewById(R.id.fragment_statistics_player_first_name)).getText().toString());
        assertEquals("SCHÜTZE", ((TextView) best.findViewById(R.id.fragment_statistics_player_last_name)).getText().toString());
        assertEquals("Punkte: ", ((TextView) best.findViewById(R.id.fragment_statistics_player_criteria)).getText().toString());
        assertEquals("15.8", ((TextView) best.findViewById(R.id.fragment_statistics_player_criteria_value)).getText().toString());
        View singleName = points.getAdapter().getView(1, null, points);
        assertEquals("WALTER", ((TextView) singleName.findViewById(R.id.fragment_statistics_player_last_name)).getText().toString());
        assertEquals("", ((TextView) singleName.findViewById(R.id.fragment_statistics_player_first_name)).getText().toString());

        // Replacing the content with a blank fragment and popping it again must refill both lists:
        // five teams, and as many players as before.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_season_fragment_container, new Fragment()).addToBackStack(null).commit();
        runFor(Duration.ofMillis(100));
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(5, list(statistics, R.id.fragment_statistics_team_list_view).getAdapter().getCount());
        assertEquals(points.getAdapter().getCount(), list(statistics, R.id.fragment_statistics_players_list_view).getAdapter().getCount());
    }
}
