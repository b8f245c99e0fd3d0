/*
 * Exercises the live game screen: the header with its sponsor dialog, the timed score polling, and
 * the game, play-by-play and statistics pages in a ViewPager. It also covers how the screen
 * behaves when it is stopped, recreated, brought back from the back stack or given no game. Most
 * tests open the screen for a stored schedule game through gameIntent. Pages are found with page,
 * which searches the top-level fragments and their child fragments. Score changes are made by
 * editing the served live feed between polls and waiting for the header text, and request counts
 * from server show whether polling has stopped.
 */
package com.briveno.mhpriesenapp.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.customviews.multiswitch.CustomMultiSwitch;
import com.briveno.mhpriesenapp.entities.GameInSchedule;
import com.contenance.mhpriesen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class LiveActivityTest extends FeedTestBase {
    /**
     * Live feed path whose fields the polling tests rewrite and whose request count tells whether
     * the screen is still polling.
     */
    private static final String LIVE = LEAGUE + "live/1004.JSN";

    private Intent gameIntent() throws Exception {
        // firstStart comes before the season controller is read. Index [1].getGames()[0] takes the
        // first game of the second schedule entry, and it throws if the schedule has fewer
        // entries. putGameAsExtra stores that game on the intent LiveActivity is started with.
        firstStart();
        GameInSchedule game = app().getSeasonController().getTeamSchedule()[1].getGames()[0];
        Intent intent = new Intent(app(), LiveActivity.class);
        LiveActivity.putGameAsExtra(intent, game);
        return intent;
    }

    private LiveActivity startLive() throws Exception {
        return launch(LiveActivity.class, gameIntent());
    }

    /** Shows the middle page, so that all three pages are there, and waits for their lists. */
    private static void allPagesWithRows(LiveActivity activity) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.fragment_live_view_pager);
        runUntil(() -> pager.getAdapter());
        pager.setCurrentItem(1);
        // The three lists are awaited in turn, so the call returns only once every page has rows.
        listWithRows(page(activity, GameFragment.class).getView(), R.id.fragment_game_list_view);
        listWithRows(page(activity, PlayFragment.class).getView(), R.id.fragment_live_page_list_view);
        listWithRows(page(activity, StatisticsFragment.class).getView(), R.id.fragment_live_stat_list_view);
    }

    /**
     * Returns the first fragment of the given type that has a view, looking at each top-level
     * fragment and then at its direct children; fragments without a view are skipped. Returning
     * null keeps runUntil waiting.
     */
    private static <F extends Fragment> F page(LiveActivity activity, Class<F> type) throws InterruptedException {
        return runUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    return type.cast(fragment);
                }
                // Pages held by a fragment's child manager are one level down, hence the inner
                // loop.
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page) && page.getView() != null) {
                        return type.cast(page);
                    }
                }
            }
            return null;
        });
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ListView listWithRows(View view, int id) throws InterruptedException {
        ListView list = view.findViewById(id);
        // The adapter null check comes first, so getCount is called only on an adapter that
        // exists.
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 ? true : null);
        return list;
    }

    private static String description(ListView list, int row) {
        // Builds a fresh row with no view to recycle and reads its description text.
        return text(list.getAdapter().getView(row, null, list), R.id.fragment_live_play_list_item_description);
    }

    @Test
    public void headerShowsTheGameAndTheSponsorDialogCloses() throws Exception {
        LiveActivity activity = startLive();
        View header = page(activity, LiveMainFragment.class).getView();

        // Right after launch the sponsor dialog is the latest dialog shown; its close icon must
        // dismiss it.
        Dialog sponsor = ShadowDialog.getLatestDialog();
        assertTrue(sponsor.isShowing());
        sponsor.findViewById(R.id.dialog_sponsor_icon_close).performClick();
        assertFalse(sponsor.isShowing());

        // The header is filled asynchronously. Once the score reads 70 : 64, the date must end
        // with the 20:30 kickoff and the match day must read 11.
        runUntil(() -> text(header, R.id.fragment_live_score).equals("70 : 64") ? true : null);
        assertTrue(text(header, R.id.fragment_live_date).endsWith(" 20:30"));
        assertEquals("Spieltag 11", text(header, R.id.fragment_live_match_day));
    }

    @Test
    public void scoreIsPolledEveryFiveSecondsUntilTheGameIsFinished() throws Exception {
        LiveActivity activity = startLive();
        View header = page(activity, LiveMainFragment.class).getView();
        runUntil(() -> text(header, R.id.fragment_live_score).equals("70 : 64") ? true : null);

        // Raising RA from 70 to 72 in the feed must reach the header on a later poll, which shows
        // that the score is refreshed.
        edit(LIVE, "\"RA\": \"70\"", "\"RA\": \"72\"");
        runUntil(() -> text(header, R.id.fragment_live_score).equals("72 : 64") ? true : null);

        // StatStatus changes from L to E together with a new score of 74. One more poll still
        // brings 74 to the header.
        edit(LIVE, "\"StatStatus\": \"L\"", "\"StatStatus\": \"E\"");
        edit(LIVE, "\"RA\": \"72\"", "\"RA\": \"74\"");
        runUntil(() -> text(header, R.id.fragment_live_score).equals("74 : 64") ? true : null);
        // A further change to 76 must never show. Fifteen seconds of scheduler time cover three
        // five-second periods, the real sleep gives off-thread work time to finish, and one more
        // second delivers any result, yet the header keeps 74.
        edit(LIVE, "\"RA\": \"74\"", "\"RA\": \"76\"");
        runFor(Duration.ofSeconds(15));
        Thread.sleep(300);
        runFor(Duration.ofSeconds(1));
        assertEquals("74 : 64", text(header, R.id.fragment_live_score));
    }

    @Test
    public void gamePageMarksTheQuarterAndTheLeadingSide() throws Exception {
        View game = page(startLive(), GameFragment.class).getView();
        ListView rows = listWithRows(game, R.id.fragment_game_list_view);

        // Quarter cells: home 20 and guest 15 in Q1, overtime 0. The Q4 header is black while Q3
        // stays white. Black marks the leading side of a quarter (home in Q1, guest in Q2) and
        // grey the other side; both Q4 cells are grey.
        assertEquals("20", text(game, R.id.fragment_game_home_q1_score));
        assertEquals("15", text(game, R.id.fragment_game_guest_q1_score));
        assertEquals("0", text(game, R.id.fragment_game_home_ot_score));
        assertEquals(Color.BLACK, ((TextView) game.findViewById(R.id.header_quarters_q4)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) game.findViewById(R.id.header_quarters_q3)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) game.findViewById(R.id.fragment_game_home_q1_score)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) game.findViewById(R.id.fragment_game_guest_q2_score)).getCurrentTextColor());
        int grey = game.getResources().getColor(R.color.grey_shadow);
        assertEquals(grey, ((TextView) game.findViewById(R.id.fragment_game_home_q2_score)).getCurrentTextColor());
        assertEquals(grey, ((TextView) game.findViewById(R.id.fragment_game_home_q4_score)).getCurrentTextColor());
        assertEquals(grey, ((TextView) game.findViewById(R.id.fragment_game_guest_q4_score)).getCurrentTextColor());

        // Ten statistic rows. The first, "2 Punkte", shows home 52 % beside 20/38 (20 ÷ 38 ≈ 52.6
        // %) and guest 18/40.
        assertEquals(10, rows.getAdapter().getCount());
        View twoPoints = rows.getAdapter().getView(0, null, rows);
        assertEquals("2 Punkte", text(twoPoints, R.id.fragment_game_list_item_description));
        assertEquals("52 %", text(twoPoints, R.id.fragment_game_list_item_home_value));
        assertEquals("20/38", text(twoPoints, R.id.fragment_game_list_item_home_secondary_value));
        assertEquals("18/40", text(twoPoints, R.id.fragment_game_list_item_guest_secondary_value));
    }

    @Test
    public void playPageListsTheQuartersActionsWithPlayerNames() throws Exception {
        View play = page(startLive(), PlayFragment.class).getView();
        ListView actions = listWithRows(play, R.id.fragment_live_page_list_view);

        // Each action row joins the action with player number and name, plus an assist or the
        // player who comes off. Only the scoring row shows a score, so the missed three-pointer in
        // row 1 hides its score field.
        assertEquals(5, actions.getAdapter().getCount());
        assertEquals("Erfolgreicher Zweier, #7 Carl Center, Assist #3 Paul Passer", description(actions, 0));
        assertEquals("70 : 64", text(actions.getAdapter().getView(0, null, actions), R.id.fragment_live_play_list_item_score));
        assertEquals("Verfehlter Dreier, #11 Erik Ost", description(actions, 1));
        assertEquals(View.GONE, actions.getAdapter().getView(1, null, actions).findViewById(R.id.fragment_live_play_list_item_score).getVisibility());
        assertEquals("Auszeit Riesen", description(actions, 2));
        assertEquals("Defensiv-Rebound, #3 Paul Passer", description(actions, 3));
        assertEquals("Einwechslung, #14 Olaf Adler\nfür #11 Erik Ost", description(actions, 4));

        // Tapping Q1 gives the same ListView a new adapter with three Q1 actions, starting with
        // "Spielbeginn", and marks the Q1 header black.
        play.findViewById(R.id.header_quarters_q1).performClick();
        ListView q1 = play.findViewById(R.id.fragment_live_page_list_view);
        assertEquals(3, q1.getAdapter().getCount());
        assertEquals("Spielbeginn", description(q1, 0));
        assertEquals(Color.BLACK, ((TextView) play.findViewById(R.id.header_quarters_q1)).getCurrentTextColor());
    }

    @Test
    public void statisticsListTheOwnTeamFirstAndSwitchOnATap() throws Exception {
        LiveActivity activity = startLive();
        ViewPager pager = activity.findViewById(R.id.fragment_live_view_pager);
        CustomMultiSwitch selector = activity.findViewById(R.id.fragment_live_selector);
        runUntil(() -> pager.getAdapter());
        // Moving the pager to page 2 must move the multi-switch selector to field 2 as well.
        pager.setCurrentItem(2);
        assertEquals(2, selector.getCurrentFieldIndex());

        View statistics = page(activity, StatisticsFragment.class).getView();
        // The own team is listed first: three players, the top row with 14 points and 28 minutes.
        ListView players = listWithRows(statistics, R.id.fragment_live_stat_list_view);
        assertEquals(3, players.getAdapter().getCount());
        View first = players.getAdapter().getView(0, null, players);
        assertEquals("Paul Passer", text(first, R.id.fragment_live_stat_list_item_name));
        assertEquals("14", text(first, R.id.fragment_live_stat_list_item_points));
        assertEquals("28", text(first, R.id.fragment_live_stat_list_item_minutes));

        // Tapping the guest team name fills the same list with the two guest players.
        statistics.findViewById(R.id.header_guest_team_name).performClick();
        assertEquals(2, players.getAdapter().getCount());
        assertEquals("Erik Ost", text(players.getAdapter().getView(0, null, players), R.id.fragment_live_stat_list_item_name));

        // After a second, the selector's left button must move the pager back one page, to 1.
        runFor(Duration.ofSeconds(1));
        selector.findViewById(R.id.custom_multi_switch_left_button).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aStoppedScreenPollsNothingAndListsItsOwnTeamAgainWhenItReturns() throws Exception {
        // buildActivity(...).setup() is used instead of launch, so the test can drive pause, stop
        // and restart itself.
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, gameIntent()).setup();
        allPagesWithRows(live.get());
        View statistics = page(live.get(), StatisticsFragment.class).getView();
        // The guest team is shown before stopping, so that the restart can be seen to select the
        // own team again.
        statistics.findViewById(R.id.header_guest_team_name).performClick();

        live.pause().stop();
        // The request count is taken after half a second of real time so that a request already
        // under way is included. Twenty seconds of scheduler time (four five-second periods),
        // another sleep and one more second must then add no request.
        Thread.sleep(500);
        int polled = server.requests(LIVE);
        runFor(Duration.ofSeconds(20));
        Thread.sleep(500);
        runFor(Duration.ofSeconds(1));
        assertEquals(polled, server.requests(LIVE));

        // After the restart polling must resume, seen as a rising request count. The statistics
        // header again shows host black and guest white.
        live.restart().start().resume();
        runUntil(() -> server.requests(LIVE) > polled ? true : null);
        assertEquals(Color.BLACK, ((TextView) statistics.findViewById(R.id.header_host_team_name)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) statistics.findViewById(R.id.header_guest_team_name)).getCurrentTextColor());
    }

    @Test
    public void pagesShowTheirListsAgainWhenTheLiveViewIsRecreatedOrComesBackFromTheBackStack() throws Exception {
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, gameIntent()).setup();
        allPagesWithRows(live.get());
        // recreate builds a new activity instance, so live.get() must be read again before the
        // pages are checked.
        live.recreate();
        LiveActivity activity = live.get();
        allPagesWithRows(activity);

        // A blank fragment replaces the live fragment on the back stack; 100 ms lets the commit
        // run before the pop brings the live fragment back. Afterwards every top-level fragment
        // must be a LiveMainFragment and all three pages must fill again.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_live_fragment_container, new Fragment()).addToBackStack(null).commit();
        runFor(Duration.ofMillis(100));
        activity.getSupportFragmentManager().popBackStackImmediate();

        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertTrue(fragment instanceof LiveMainFragment);
        }
        allPagesWithRows(activity);
    }

    @Test
    public void theNextGameShowsThoughTheScreenIsRecreatedOrLeftDuringTheLookUp() throws Exception {
        firstStart();
        // Started without a game, the screen waits on background work. That work is held back
        // while the activity is recreated, then released, and the recreated instance must still
        // show LiveMainFragment.
        List<Runnable> held = holdBackgroundTasks();
        ActivityController<LiveActivity> recreated = Robolectric.buildActivity(LiveActivity.class).setup();
        recreated.recreate();
        runHeldTasks(held);
        page(recreated.get(), LiveMainFragment.class);

        // Second round: the held tasks run while the activity is stopped with its state saved,
        // settle lets their results arrive, and after resume the main fragment must appear.
        held = holdBackgroundTasks();
        ActivityController<LiveActivity> left = Robolectric.buildActivity(LiveActivity.class).setup();
        left.pause().saveInstanceState(new Bundle()).stop();
        runHeldTasks(held);
        settle();
        left.restart().start().resume();
        page(left.get(), LiveMainFragment.class);
    }

    @Test
    public void withoutAGameToShowTheScreenStaysEmpty() throws Exception {
        // With the feed server stopped and no game extra, the container must stay without a
        // fragment.
        server.stop();
        LiveActivity activity = launch(LiveActivity.class);
        settle();

        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.activity_live_fragment_container));
    }

    @Test
    public void withoutAGameItShowsTheNextGameAfterNow() throws Exception {
        firstStart();
        // getNextGameInTeamSchedule with the current time picks the expected game, and the
        // header's match day must match it.
        GameInSchedule next = app().getSeasonController().getNextGameInTeamSchedule(System.currentTimeMillis());
        View header = page(launch(LiveActivity.class), LiveMainFragment.class).getView();

        assertEquals("Spieltag " + next.getMatchDay(), text(header, R.id.fragment_live_match_day));
    }
}
