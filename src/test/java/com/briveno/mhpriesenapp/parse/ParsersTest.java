/*
 * Feeds hand-written XML strings through InputStreamProvider into the RSS news parser and the two
 * season-statistics parsers, and checks that StringUtils closes a stream whose read fails. News
 * items are checked field by field, including a missing or unreadable date, description and
 * content. The statistics rows show that values are taken from fixed element positions, whatever
 * the elements are named, and that a decimal in an integer column throws.
 */
package com.briveno.mhpriesenapp.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briveno.mhpriesenapp.entities.News;
import com.briveno.mhpriesenapp.entities.PlayerInStatistics;
import com.briveno.mhpriesenapp.entities.TeamInStatistics;
import com.briveno.mhpriesenapp.remote.InputStreamProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    private static List<News> parseFeed(String items) throws Exception {
        // Wraps the items in an rss channel that has its own title and image, so the parser must
        // skip channel-level elements and keep only the item fields.
        return NewsFeedParser.parse(InputStreamProvider.provideFromString(
                "<?xml version=\"1.0\"?>\n<rss><channel><title>Feed</title><image><url>x</url></image>" + items + "</channel></rss>"));
    }

    @Test
    public void newsFeedItemsKeepTheirFieldsTheFirstImageAndTheTextOfTheDescription() throws Exception {
        // The three items are a full one, one with an unreadable date and no content, and one with
        // nothing but a title.
        List<News> news = parseFeed("<item><title>Sieg</title><link>http://www.club.example/sieg/</link><guid>1</guid>"
                + "<pubDate>Tue, 15 Dec 2026 22:45:00 +0100</pubDate>"
                + "<description><![CDATA[<p><img src=\"http://a.example/1.png\"/><img src=\"http://a.example/2.png\"/></p><p>Ein <b>starkes</b> Spiel</p>]]></description>"
                + "<content:encoded><![CDATA[<p>Bericht</p>]]></content:encoded></item>"
                + "<item><title>Ohne Datum</title><pubDate>gestern</pubDate><description><![CDATA[<p>Text</p>]]></description></item>"
                + "<item><title>Nur ein Titel</title></item>");

        assertEquals(3, news.size());
        News first = news.get(0);
        assertEquals("Sieg", first.getTitle());
        assertEquals("http://www.club.example/sieg/", first.getLink());
        // The RFC 822 date with a +0100 offset must parse to this exact instant.
        assertEquals(OffsetDateTime.of(2026, 12, 15, 22, 45, 0, 0, ZoneOffset.ofHours(1)).toInstant().toEpochMilli(),
                first.getPublicationDate());
        // Only the first img src in the description is used as the item's image.
        assertEquals("http://a.example/1.png", first.getImageUrl());
        // Tags are stripped from the description, leaving only its text, so the image-only first
        // paragraph adds nothing.
        assertEquals("Ein starkes Spiel", first.getDescription());
        // The content keeps its HTML as is, unlike the description.
        assertEquals("<p>Bericht</p>", first.getContent());
        assertNull(first.getCategory());
        // An unreadable date such as "gestern" gives 0, and missing content gives null.
        assertEquals(0, news.get(1).getPublicationDate());
        assertNull(news.get(1).getContent());
        assertEquals(0, news.get(2).getPublicationDate());
        // A missing date also gives 0, but a missing description gives an empty string rather than
        // null.
        assertEquals("", news.get(2).getDescription());
    }

    @Test
    public void aStreamIsClosedWhenReadingItFails() {
        // An array, because the anonymous stream must write to it and a local variable it captures
        // must be effectively final.
        final boolean[] closed = {false};
        // Each read throws, and closing only records that it happened.
        InputStream dropped = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection dropped");
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        };
        try {
            // Reaching fail() means the IOException was swallowed; catching it means it was
            // rethrown, and the stream must have been closed before that.
            StringUtils.fromInputStream(dropped);
            fail();
        } catch (IOException expected) {
            assertTrue(closed[0]);
        }
    }

    @Test(expected = XmlPullParserException.class)
    public void aFeedWhoseRootIsNotRssIsRejected() throws Exception {
        // A root element other than rss must make the parser throw.
        NewsFeedParser.parse(InputStreamProvider.provideFromString("<feed><item/></feed>"));
    }

    private static String statistics(String rows) {
        // Puts the rows inside statistik, saison and liste, with three empty siblings ahead of
        // liste, the nesting both statistics parsers walk down.
        return "<statistik><saison><a/><b/><c/><liste>" + rows + "</liste></saison></statistik>";
    }

    @Test
    public void statisticsAreReadByPosition() throws Exception {
        // The element names here are arbitrary and the values sit at every second position: index
        // 1, id 423, name, 14 games, 1190 points and 520 rebounds.
        List<TeamInStatistics> teams = SeasonStatisticsTeamParser.parseFromString(statistics(
                "<team><x/><i>1</i><x/><id>423</id><x/><n>Eagles Ost</n><x/><g>14</g><x/><p>1190</p><x/><r>520</r></team>"));
        assertEquals(1, teams.get(0).getIndex());
        assertEquals("Eagles Ost", teams.get(0).getName());
        assertEquals(14, teams.get(0).getPlayedGamesCount());
        assertEquals(1190, teams.get(0).getPoints());
        assertEquals(520, teams.get(0).getTotalRebounds());

        // A player row has the same layout, with the value 15.8, team 433, an empty nr element and
        // an avatar URL in the last slot.
        List<PlayerInStatistics> players = SeasonStatisticsPlayersParser.parseFromString(statistics(
                "<p><x/><i>2</i><x/><v>15.8</v><x/><id>4</id><x/><n>Schütze, Sam</n><x/><t>433</t><x/><nr/><x/><img>http://a.example/4.png</img></p>"));
        assertEquals(2, players.get(0).getIndex());
        assertEquals(15.8f, players.get(0).getValue(), 0);
        assertEquals("Schütze, Sam", players.get(0).getName());
        assertEquals("http://a.example/4.png", players.get(0).getAvatarUrl());
        // The team logo URL is built from the team id 433, so it must end in "/433_128.png".
        assertTrue(players.get(0).getTeamLogoUrl().endsWith("/433_128.png"));
    }

    @Test(expected = NumberFormatException.class)
    public void aDecimalTeamNumberIsRejected() throws Exception {
        // "11.5" in the points slot, which is read as an integer, must throw
        // NumberFormatException.
        SeasonStatisticsTeamParser.parseFromString(statistics(
                "<team><x/><i>1</i><x/><id>423</id><x/><n>E</n><x/><g>14</g><x/><p>11.5</p><x/><r>520</r></team>"));
    }
}
