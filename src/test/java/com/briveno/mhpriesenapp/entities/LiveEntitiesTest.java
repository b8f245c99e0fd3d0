/*
 * Checks the live-game entities built from row arrays and Gson JSON. Play actions get their
 * descriptions and icons from column values, and play data drops rows without a known action type.
 * Game data turns the two team statistic rows into ten comparison rows, and statistics data splits
 * player rows by team. German texts come from the app's string resources in the test context.
 */
package com.briveno.mhpriesenapp.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.briveno.mhpriesenapp.remote.Remote;
import com.contenance.mhpriesen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveEntitiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static LivePlayAction action(String... row) {
        return new LivePlayAction(row);
    }

    @Test
    public void playActionsAreDescribedWithTheirIcons() {
        // Column 0 "B" makes the guest team the owner; type FT with "-" in column 8 reads as a
        // missed free throw, and with no score columns getScore is null.
        LivePlayAction freeThrow = action("B", "02:05", "11", "", "FT", "1", "", "", "-", "", "");
        freeThrow.setMainPlayerName("Erik Ost");
        assertEquals("Verfehlter Freiwurf, #11 Erik Ost", freeThrow.getDescription(context));
        assertEquals(R.drawable.live_icon_unsuccessful_free_throw, freeThrow.getIconResId());
        assertNull(freeThrow.getScore());
        assertEquals(LivePlayAction.ActionOwner.GUEST_TEAM, freeThrow.getActionOwner());

        // REB with "O" in column 5 is an offensive rebound; a score of 10 in column 9 and an empty
        // column 10 give "10 : ".
        LivePlayAction rebound = action("A", "05:00", "7", "", "REB", "O", "", "", "", "10", "");
        rebound.setMainPlayerName("Carl Center");
        assertEquals("Offensiv-Rebound, #7 Carl Center", rebound.getDescription(context));
        assertEquals(R.drawable.live_icon_offensive_rebound, rebound.getIconResId());
        assertEquals("10 : ", rebound.getScore());

        LivePlayAction plainRebound = action("A", "05:10", "7", "", "REB", "", "", "", "", "", "");
        plainRebound.setMainPlayerName("Carl Center");
        assertEquals("Rebound, #7 Carl Center", plainRebound.getDescription(context));

        // A team rebound has no player number, so its text uses the team name, and
        // getMainPlayerNumber is null.
        LivePlayAction teamRebound = action("A", "06:00", "", "", "TREB", "", "", "", "", "", "");
        teamRebound.setTeamName("Riesen");
        assertEquals("Teamrebound Riesen", teamRebound.getDescription(context));
        assertNull(teamRebound.getMainPlayerNumber());

        LivePlayAction end = action("G", "40:00", "", "", "END", "", "", "", "", "", "");
        assertEquals("Spielende", end.getDescription(context));
        assertEquals(R.drawable.live_icon_end_game, end.getIconResId());
    }

    @Test
    public void playDataDropsRowsWithoutAKnownTypeAndKnowsItsQuarter() {
        // Only the P3 row survives: the empty-type row and the DUNK row are both dropped. Period
        // X1 maps to overtime, and status E makes isGameFinish true.
        LivePlayData data = Remote.getGson().fromJson("{\"StatStatus\":\"E\",\"CurPer\":\"X1\",\"actions\":["
                + "[\"A\",\"41:00\",\"4\",\"\",\"P3\",\"P\",\"\",\"JS\",\"+\",\"90\",\"88\"],"
                + "[\"A\",\"41:10\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"],"
                + "[\"B\",\"41:20\",\"9\",\"\",\"DUNK\",\"\",\"\",\"\",\"\",\"\",\"\"]]}", LivePlayData.class);

        assertEquals(1, data.getActions().size());
        assertEquals("41:00", data.getActions().get(0).getTime());
        assertEquals(Quarter.OT, data.getQuarter());
        assertTrue(data.isGameFinish());
        assertEquals(Quarter.Q3, Quarter.getQuarter("Q3"));
        assertNull(Quarter.getQuarter("Pause"));
    }

    @Test
    public void gameDataDecodesTheTeamStatisticsRows() {
        // An empty RA1 is reported as "0", while RB1 passes through unchanged.
        LiveGameData data = Remote.getGson().fromJson("{\"StatStatus\":\"L\",\"CurPer\":\"Q2\",\"RA1\":\"\",\"RB1\":\"21\","
                + "\"statteam\":[[\"A\",\"1\",\"2\",\"50\",\"3\",\"4\",\"75\",\"5\",\"6\",\"83\",\"7\",\"8\",\"9\",\"\",\"10\",\"11\"],"
                + "[\"B\",\"12\",\"13\",\"92\",\"14\",\"15\",\"93\",\"16\",\"17\",\"94\",\"18\",\"19\",\"20\",\"\",\"21\",\"22\"]],"
                + "\"scorestat\":[\"6\",\"4\",\"9\",\"7\"]}", LiveGameData.class);

        assertEquals("0", data.getHostQ1Score());
        assertEquals("21", data.getGuestQ1Score());
        assertFalse(data.isGameFinish());
        List<LiveGameData.Data> rows = data.getData(context);
        assertEquals(10, rows.size());
        // Each team row holds free throws, two-pointers and three-pointers as made, attempted and
        // percent, then fouls, defensive and offensive rebounds, an empty column, steals and
        // turnovers. Shot rows show percent with " %" and made/attempted as secondary values.
        // scorestat supplies host lead, guest lead, host run and guest run.
        String[][] expected = {
                {"2 Punkte", "75 %", "3/4", "14/15", "93 %"}, {"3 Punkte", "83 %", "5/6", "16/17", "94 %"},
                {"Freiwürfe", "50 %", "1/2", "12/13", "92 %"}, {"Def. Rebounds", "8", null, null, "19"},
                {"Off. Rebounds", "9", null, null, "20"}, {"Ballgewinne", "10", null, null, "21"},
                {"Ballverluste", "11", null, null, "22"}, {"Fouls", "7", null, null, "18"},
                {"Höchste Führung", "6", null, null, "4"}, {"Bester Lauf", "9", null, null, "7"}};
        for (int i = 0; i < expected.length; i++) {
            LiveGameData.Data row = rows.get(i);
            assertEquals(expected[i][0], row.getDescription());
            assertEquals(expected[i][1], row.getHomeValue());
            assertEquals(expected[i][2], row.getHomeSecondaryValue());
            assertEquals(expected[i][3], row.getGuestSecondaryValue());
            assertEquals(expected[i][4], row.getGuestValue());
        }
    }

    @Test
    public void statisticsSplitThePlayersByTeamWithZeroForEmptyFields() {
        // Twenty empty columns follow the team, an empty column and the number in each player row.
        String empty = ",\"\"".repeat(20);
        LiveStatisticsData data = Remote.getGson().fromJson("{\"StatStatus\":\"E\",\"statind\":["
                + "[\"A\",\"\",\"7\"" + empty + "],[\"B\",\"\",\"11\"" + empty + "],[\"\",\"\",\"99\"" + empty + "]]}",
                LiveStatisticsData.class);

        // The A row goes to the host and the B row to the guests, and the row with an empty team
        // column also lands with the guests; empty point and minute columns read as "0".
        assertEquals(2, data.getHomePlayersData().size());
        assertEquals("7", data.getHomePlayersData().get(0).getNumber());
        assertEquals("0", data.getHomePlayersData().get(0).getPoints());
        assertEquals("0", data.getHomePlayersData().get(0).getMinutes());
        assertEquals(2, data.getGuestPlayersData().size());
        assertEquals("11", data.getGuestPlayersData().get(0).getNumber());
        assertEquals("99", data.getGuestPlayersData().get(1).getNumber());
    }
}
