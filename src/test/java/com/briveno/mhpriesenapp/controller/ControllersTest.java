/*
 * Runs the news, season, team and contest controllers and Remote against the sample feeds of the
 * base class's feed server. anHourLater moves the clock so stored data goes stale, edits to the
 * served files change what a refresh reads, and offline makes later requests fail. Each test then
 * checks what is fetched again, kept from storage, returned as null or thrown.
 */
package com.briveno.mhpriesenapp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briveno.mhpriesenapp.FeedTestBase;
import com.briveno.mhpriesenapp.entities.News;
import com.briveno.mhpriesenapp.entities.SeasonRound;
import com.briveno.mhpriesenapp.entities.TeamMember;
import com.briveno.mhpriesenapp.entities.TopScoreContestForm;
import com.briveno.mhpriesenapp.remote.NoInternetException;
import com.briveno.mhpriesenapp.remote.Remote;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The app's classes are instrumented so that their clock is the one the test advances. */
@Config(instrumentedPackages = "com.briveno.mhpriesenapp")
public class ControllersTest extends FeedTestBase {
    private static final String STANDINGS = LEAGUE + "exchange/433/Standings.php";

    private static void anHourLater() {
        // One minute past an hour, enough for data stored at the start to count as stale, as the
        // reload in the standings test shows.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
    }

    private static void offline() {
        // Sets the proxy port property to 1; the tests then expect every further request to fail
        // as it would with no connection.
        System.setProperty("http.proxyPort", "1");
    }

    @Test
    public void theBannerFollowsTheNewestNewsWhenAsked() throws Exception {
        NewsController news = app().getNewsController();
        List<News> all = news.getAllNews();
        assertEquals(News.NewsCategory.BANNER, all.get(1).getCategory());
        assertEquals(6, all.size());

        List<News> reports = news.getNewsByCategory(News.NewsCategory.ABOUT_TEAM, false);
        assertEquals(2, reports.size());
        assertEquals("Heimsieg gegen Dragons", reports.get(0).getTitle());

        // Renaming the tags of one report hides it from the parser, leaving one report; with
        // single requested, the banner still follows it, giving two entries.
        edit("http://www.club.example/category/spielbericht/feed/index", "<item>\n<title>Knappe", "<nitem>\n<title>Knappe");
        edit("http://www.club.example/category/spielbericht/feed/index", "</item>\n</channel>", "</nitem>\n</channel>");
        news.refresh();
        List<News> single = news.getNewsByCategory(News.NewsCategory.ABOUT_TEAM, true);
        assertEquals(2, single.size());
        assertEquals(News.NewsCategory.BANNER, single.get(1).getCategory());
    }

    @Test
    public void aFeedThatFailsToParseKeepsTheNewsAndNoBannerLeavesNoGap() throws Exception {
        String banner = "http://www.club.example/category/banner/feed/index";
        NewsController news = app().getNewsController();
        assertEquals(6, news.getAllNews().size());

        // Dropping the closing channel tag makes the banner feed unparseable; the refresh after
        // the hour fails, and the six stored items, banner second, are kept.
        edit(banner, "</channel>", "");
        anHourLater();
        List<News> kept = news.getAllNews();
        assertEquals(6, kept.size());
        assertEquals(News.NewsCategory.BANNER, kept.get(1).getCategory());

        // This leaves a valid banner feed without items: the three actual-news items come back
        // with no null left where the banner would sit.
        edit(banner, "</rss>", "</channel></rss>");
        edit(banner, "<item>", "<nitem>");
        edit(banner, "</item>", "</nitem>");
        news.refresh();
        List<News> actual = news.getNewsByCategory(News.NewsCategory.ACTUAL_NEWS, true);
        assertEquals(3, actual.size());
        assertFalse(actual.contains(null));
    }

    @Test
    public void withNothingStoredAndNoConnectionTheLookupsFindNothing() throws Exception {
        // Nothing was fetched or stored in this test, so with requests failing each lookup returns
        // null instead of throwing.
        offline();

        assertNull(app().getSeasonController().getTeamFromStandings("433"));
        assertNull(app().getSeasonController().getNextGameInTeamSchedule(0));
        assertNull(app().getTeamController().getTeamMembers());
    }

    @Test
    public void dataIsKeptForAnHourThenReloadedAndTheStoredDataServesWhenOffline() throws Exception {
        SeasonController season = app().getSeasonController();
        assertEquals(2, season.getTeamFromStandings("433").getPlace());
        assertFalse(season.needsStandingsRefresh());

        // The served place changes to 6, but the stored 2 is returned until the hour has passed.
        edit(STANDINGS, "\"platz\": 2", "\"platz\": 6");
        assertEquals(2, season.getTeamFromStandings("433").getPlace());
        anHourLater();
        assertEquals(6, season.getTeamFromStandings("433").getPlace());

        // Another hour, now offline: the refresh fails, the stored 6 is still returned, and a
        // refresh is still flagged as needed.
        anHourLater();
        offline();
        assertEquals(6, season.getTeamFromStandings("433").getPlace());
        assertTrue(season.needsStandingsRefresh());
    }

    @Test
    public void newsFallBackToTheStoredFeedsWhenARefreshFails() throws Exception {
        NewsController news = app().getNewsController();
        news.refresh();
        anHourLater();
        offline();

        // A new controller has nothing in memory, so its six items come from the feeds stored by
        // the refresh above.
        assertEquals(6, new NewsController(app()).getAllNews().size());
    }

    @Test
    public void statisticsRefreshFailuresReachTheCaller() throws Exception {
        SeasonController season = app().getSeasonController();
        assertEquals(5, season.getTeamsForStatistics().size());
        anHourLater();
        offline();
        // Unlike the lookups above, a failed statistics refresh throws IOException, while the
        // persisted copy still holds five teams.
        try {
            season.getTeamsForStatistics();
            fail();
        } catch (IOException expected) {
            assertEquals(5, season.getPersistedTeamsForStatistics().size());
        }
    }

    @Test
    public void theNextGameIsTheFirstDatedGameAfterTheCutOffOrElseTheLastOne() throws Exception {
        SeasonController season = app().getSeasonController();
        long now = System.currentTimeMillis();
        // Two cut-offs relative to now, one and thirty days ahead at 86400000 ms per day, must
        // pick games 1005 and 1006.
        assertEquals("1005", season.getNextGameInTeamSchedule(now + 86400000L).getId());
        assertEquals("1006", season.getNextGameInTeamSchedule(now + 30 * 86400000L).getId());
    }

    @Test
    public void aLeagueScheduleWithASingleRoundIsRead() throws Exception {
        String schedule = LEAGUE + "exchange/433/Schedule.php";
        String content = new String(Files.readAllBytes(server.fileFor(schedule)), "UTF-8");
        // Cuts the JSON before the second round and turns the competition array into a lone
        // object, so a single round must still be read.
        String single = content.substring(0, content.indexOf("},\n  {\"@attributes\": {\"title\": \"Rückrunde\"")) + "}\n}\n";
        Files.write(server.fileFor(schedule), single.replace("\"competition\": [", "\"competition\": ").getBytes("UTF-8"));

        SeasonRound[] rounds = app().getSeasonController().refreshLeagueSchedule();
        assertEquals(1, rounds.length);
        assertEquals("Hinrunde", rounds[0].getTitle());
        assertEquals(6, rounds[0].getGames().length);
    }

    @Test
    public void membersGetTheirStatisticsById() throws Exception {
        TeamMember[] members = app().getTeamController().getTeamMembers();
        // Statistics are matched to members by id: members 0 and 7 have none, and member 3 gets
        // 15.8 points.
        assertFalse(members[0].hasStatistics());
        assertEquals(15.8f, members[3].getPoints(), 0);
        assertFalse(members[7].hasStatistics());
    }

    @Test
    public void remoteTellsAnUnreachableServerFromAMissingFile() throws Exception {
        assertNull(new Remote().get(LEAGUE + "exchange/433/Missing.php", Object.class));
        offline();
        try {
            new Remote().get(STANDINGS, Object.class);
            fail();
        } catch (NoInternetException expected) {
        }
    }

    @Test
    public void contestFormsAreSentAsJson() throws Exception {
        TopScoreContestForm form = new TopScoreContestForm("Erika", "Muster", "e@example.org", "Sam Schütze", 20, true, "Eagles Ost", 1L, 2L);
        assertTrue(TopScoreContestController.sendForm(form));
        // The server keeps the posted body, which must equal the form's Gson JSON; offline,
        // sendForm returns false instead of throwing.
        assertEquals(Remote.getGson().toJson(form),
                new String(Files.readAllBytes(server.fileFor("http://www.club.example/topscorer/")), "UTF-8"));

        offline();
        assertFalse(TopScoreContestController.sendForm(form));
    }
}
