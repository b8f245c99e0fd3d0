/*
 * Drives the dashboard screen under Robolectric on the feed data of FeedTestBase, checking the
 * news pager, the next-game ticker and the standings tile. Each test opens the screen through
 * startDashboard. It then waits with runUntil until a view has been filled, asserts what the view
 * shows, and finally clicks a tile and reads the intent the activity started from its Robolectric
 * shadow. The two ticker tests rewrite the served team schedule with edit before the dashboard is
 * launched.
 */
package com.briveno.mhpriesenapp.presentation.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.customviews.Pagination;
import com.briveno.mhpriesenapp.entities.News;
import com.briveno.mhpriesenapp.presentation.live.LiveActivity;
import com.briveno.mhpriesenapp.presentation.news.NewsActivity;
import com.briveno.mhpriesenapp.presentation.season.SeasonActivity;
import com.contenance.mhpriesen.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class DashboardActivityTest extends FeedTestBase {
    /**
     * Feed path that the ticker tests pass to edit, to move or swap the game the ticker shows.
     */
    private static final String TEAM_SCHEDULE = LEAGUE + "exchange/433/TeamSchedule.php";

    /**
     * firstStart runs before every launch here, so each test's dashboard opens after the app's
     * first-start step.
     */
    private DashboardActivity startDashboard() throws Exception {
        firstStart();
        return launch(DashboardActivity.class);
    }

    /**
     * Reads a TextView's text as a String; the cast throws if the id names another kind of view.
     */
    private static String text(DashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /**
     * Pager pages carry their News as a Parcelable argument under "news object"; a page without
     * arguments would throw a NullPointerException here.
     */
    private static News newsOf(Fragment page) {
        return page.getArguments().getParcelable("news object");
    }

    @Test
    public void newsPagerShowsActualNewsNewestFirstWithTheBannerSecond() throws Exception {
        // Expected order: the newest actual news at index 0, the banner at index 1, then older
        // actual news, four pages in all. The Pagination count must match that page count.
        DashboardActivity dashboard = startDashboard();
        ViewPager pager = dashboard.findViewById(R.id.activity_dashboard_news_view_pager);
        // The adapter is awaited because the pager gets it only once the news are there; the
        // lambda returns null until then.
        FragmentStatePagerAdapter adapter = runUntil(() -> (FragmentStatePagerAdapter) pager.getAdapter());

        assertEquals(4, adapter.getCount());
        assertEquals("Weihnachtsspiel ausverkauft", newsOf(adapter.getItem(0)).getTitle());
        assertEquals(News.NewsCategory.BANNER, newsOf(adapter.getItem(1)).getCategory());
        assertEquals("Riesen verlängern mit Kapitän", newsOf(adapter.getItem(2)).getTitle());
        assertEquals("Autogrammstunde im Fanshop", newsOf(adapter.getItem(3)).getTitle());
        assertEquals(4, ((Pagination) dashboard.findViewById(R.id.activity_dashboard_pagination_news)).getCount());

        // After five seconds of scheduler time the test expects the pager to have moved by itself
        // from page 0 to page 1, with the Pagination selection following it.
        runFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, ((Pagination) dashboard.findViewById(R.id.activity_dashboard_pagination_news)).getSelectedPageNumber());
    }

    @Test
    public void readMoreOpensTheArticleAndTheBannerOpensItsLink() throws Exception {
        DashboardActivity dashboard = startDashboard();
        // The adapter wait plus 100 ms lets the fragment manager add the page fragments that the
        // loop below walks.
        runUntil(() -> ((ViewPager) dashboard.findViewById(R.id.activity_dashboard_news_view_pager)).getAdapter());
        runFor(Duration.ofMillis(100));

        // Every fragment in the manager is treated as a news page, so newsOf must find a "news
        // object" argument on each one.
        for (Fragment page : dashboard.getSupportFragmentManager().getFragments()) {
            if (newsOf(page).getCategory() == News.NewsCategory.BANNER) {
                // A banner hides its read-more row and reacts to a click on its whole view with an
                // ACTION_VIEW intent for the powered-by link.
                assertEquals(View.GONE, page.getView().findViewById(R.id.activity_dashboard_news_read_more_layout).getVisibility());
                page.getView().performClick();
                // getNextStartedActivity takes the intent off the shadow's queue, so each loop
                // pass reads the intent its own click started.
                Intent link = shadowOf(dashboard).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, link.getAction());
                assertEquals(dashboard.getString(R.string.about_app_powered_by_link), link.getDataString());
            } else {
                // Other pages open NewsActivity through the read-more row and pass their News
                // under "article number to display"; only the titles are compared.
                page.getView().findViewById(R.id.activity_dashboard_news_read_more_layout).performClick();
                Intent article = shadowOf(dashboard).getNextStartedActivity();
                assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
                assertEquals(newsOf(page).getTitle(), ((News) article.getParcelableExtra("article number to display")).getTitle());
            }
        }
    }

    @Test
    public void tickerShowsAnUpcomingHomeGameWithTicketsThatOpenTheShop() throws Exception {
        // Moves today's game to tomorrow in the served schedule, so the ticker shows a game that
        // lies ahead.
        edit(TEAM_SCHEDULE, "\"datum\": \"${today}\"", "\"datum\": \"${today+1}\"");
        DashboardActivity dashboard = startDashboard();
        // The match-day text stays empty until the ticker is filled; the lambda yields null while
        // it is empty and true after that.
        runUntil(() -> text(dashboard, R.id.activity_dashboard_ticker_match_day).isEmpty() ? null : true);

        // Tomorrow is now plus 86,400,000 ms (24 × 60 × 60 × 1000), formatted dd.MM.yyyy. The
        // ticker time must hold that date, a newline and the 20:30 kickoff.
        String tomorrow = new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() + 86400000L));
        assertTrue(text(dashboard, R.id.activity_dashboard_ticker_time).contains(tomorrow + "\n20:30"));
        assertEquals("Spieltag 11", text(dashboard, R.id.activity_dashboard_ticker_match_day));
        // For a home game that lies ahead, the ticket badge shows and the score stays hidden. A
        // click on the ticker then opens the ticket shop link.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.activity_dashboard_ticker_ticket).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.activity_dashboard_ticker_score).getVisibility());

        dashboard.findViewById(R.id.activity_dashboard_ticker).performClick();
        Intent shop = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(dashboard.getString(R.string.ticketshop_link), shop.getDataString());
    }

    @Test
    public void tickerShowsTheLiveScoreOfAnAwayGameThatOpensTheLiveView() throws Exception {
        // Besides moving the date, swaps home_id and gast_id, so team 433 becomes the guest of
        // tomorrow's game.
        edit(TEAM_SCHEDULE, "\"datum\": \"${today}\", \"uhrzeit\": \"20:30:00\", \"home_id\": \"433\", \"gast_id\": \"423\"",
                "\"datum\": \"${today+1}\", \"uhrzeit\": \"20:30:00\", \"home_id\": \"423\", \"gast_id\": \"433\"");
        DashboardActivity dashboard = startDashboard();
        runUntil(() -> text(dashboard, R.id.activity_dashboard_ticker_score).isEmpty() ? null : true);

        // In this case the ticker shows the live score 70 : 64 with no ticket badge, and a click
        // opens LiveActivity rather than the shop.
        assertEquals("70 : 64", text(dashboard, R.id.activity_dashboard_ticker_score));
        assertEquals(View.GONE, dashboard.findViewById(R.id.activity_dashboard_ticker_ticket).getVisibility());

        dashboard.findViewById(R.id.activity_dashboard_ticker).performClick();
        Intent live = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
    }

    @Test
    public void standingsShowTheTeamsPlaceAndOpenTheLeagueStandings() throws Exception {
        DashboardActivity dashboard = startDashboard();
        runUntil(() -> text(dashboard, R.id.activity_dashboard_table_place).isEmpty() ? null : true);

        // The team's standings row: place 2, and 14 games made up of 10 won and 4 lost (10 + 4 =
        // 14). The points appear as two numbers joined by " : ".
        assertEquals("2", text(dashboard, R.id.activity_dashboard_table_place));
        assertEquals("14", text(dashboard, R.id.activity_dashboard_table_games));
        assertEquals("10", text(dashboard, R.id.activity_dashboard_table_won_games));
        assertEquals("4", text(dashboard, R.id.activity_dashboard_table_lost_games));
        assertEquals("1150 : 1050", text(dashboard, R.id.activity_dashboard_table_points));

        dashboard.findViewById(R.id.activity_dashboard_table).performClick();
        Intent season = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SeasonActivity.class.getName(), season.getComponent().getClassName());
        // getIntExtra defaults to 0, so if the "page to start" extra were missing this check would
        // fail instead of passing.
        assertEquals(1, season.getIntExtra("page to start", 0));
    }
}
