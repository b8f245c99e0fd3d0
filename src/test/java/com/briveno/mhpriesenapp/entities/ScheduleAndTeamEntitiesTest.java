/*
 * Checks the schedule and roster entities that the app's shared Gson builds from JSON: how date
 * and time strings become instants, how an undated game renders and sorts, and how members derive
 * their age, position and ranking. The helpers build each entity from a small JSON string, so each
 * test sets only the fields it checks. The date tests compute their expected values from today's
 * date, so they hold on any day of the year.
 */
package com.briveno.mhpriesenapp.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briveno.mhpriesenapp.remote.Remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleAndTeamEntitiesTest {

    /**
     * Every game gets zero results and the same stats URL, so only the id, date and time differ
     * between games.
     */
    private static GameInSchedule game(String id, String date, String time) {
        return Remote.getGson().fromJson("{\"spiel_nummer\":\"" + id + "\",\"datum\":\"" + date + "\",\"uhrzeit\":\"" + time
                + "\",\"home_result\":0,\"gast_result\":0,\"stats_url\":\"http://s.example/p.php?g=1\"}", GameInSchedule.class);
    }

    /**
     * Epoch milliseconds of a wall-clock time read at UTC+1, the offset every expectation below is
     * written in; for example, 20:30 at +01:00 is 19:30 UTC.
     */
    private static long at(LocalDate day, int hour, int minute) {
        return OffsetDateTime.of(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), hour, minute, 0, 0,
                ZoneOffset.ofHours(1)).toInstant().toEpochMilli();
    }

    @Test
    public void gameDatesAreReadAsCentralEuropeanTimeAndShiftedAcrossTheDaylightSwitch() {
        LocalDate today = LocalDate.now();
        // A game dated today must keep its written time of 20:30 when read at +01:00.
        assertEquals(at(today, 20, 30), game("1", today.toString(), "20:30:00").getDate().getTime());

        int month = today.getMonthValue();
        // Picks a day in the other half of the year: when today falls in April to October it is 15
        // January of next year, otherwise 15 July of this year.
        LocalDate otherSeason = month >= 4 && month <= 10 ? LocalDate.of(today.getYear() + 1, 1, 15) : LocalDate.of(today.getYear(), 7, 15);
        // The same written 20:30 on that day must come out one hour earlier, at 19:30 at +01:00.
        assertEquals(at(otherSeason, 19, 30), game("2", otherSeason.toString(), "20:30:00").getDate().getTime());

        // An all-zero date yields no date and a placeholder score, while the time of day still
        // comes from the string and the stats URL gets "&type=json" appended.
        GameInSchedule undated = game("3", "0000-00-00", "00:00:00");
        assertNull(undated.getDate());
        assertEquals(" - : - ", undated.getScore());
        assertEquals("00:00", undated.getTimeOfDay());
        assertEquals("http://s.example/p.php?g=1&type=json", undated.getStatsUrl());
    }

    @Test
    public void gamesSortNewestFirstWithUndatedGamesLast() {
        // "old" and "late" share a day, so within a day the later kick-off must come first; "tbd"
        // has a zero date and an empty time.
        List<GameInSchedule> games = Arrays.asList(game("old", "2026-01-02", "18:00:00"), game("tbd", "0000-00-00", ""),
                game("new", "2026-03-01", "18:00:00"), game("late", "2026-01-02", "20:00:00"));
        Collections.sort(games, GameInSchedule.COMPARATOR_DESCENDANT_BY_DATE);

        assertEquals("new late old tbd", games.get(0).getId() + " " + games.get(1).getId() + " "
                + games.get(2).getId() + " " + games.get(3).getId());
    }

    private static TeamMember member(String position, String birthday, String statistics) {
        // The first name and the first position are both set to the given code, so a ranking can
        // be read back through the first names.
        TeamMember member = Remote.getGson().fromJson("{\"vorname\":\"" + position + "\",\"pos1\":\"" + position
                + "\",\"geb\":\"" + birthday + "\"}", TeamMember.class);
        // Members without a statistics JSON get no statistic at all, which is the case the ranking
        // test places last.
        if (statistics != null) {
            member.setStatistic(Remote.getGson().fromJson(statistics, TeamMemberStatistic.class));
        }
        return member;
    }

    @Test
    public void membersKnowTheirAgeAndPosition() {
        LocalDate today = LocalDate.now();
        // Born exactly 20 years ago today gives 20, and one day later gives 19 because that
        // birthday has not been reached yet.
        assertEquals(20, member("C", today.minusYears(20).toString(), null).getAge());
        assertEquals(19, member("C", today.minusYears(20).plusDays(1).toString(), null).getAge());

        // Each code's expected position value is its index in this array, from "T" as 0 to "X" as
        // 7.
        String[] codes = {"T", "CT", "PG", "SG", "SF", "PF", "C", "X"};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(i, member(codes[i], "2000-01-01", null).getPosition().getValue());
        }
    }

    @Test
    public void membersRankDescendingWithThoseWithoutStatisticsLast() {
        // "high" beats "low" in every statistic, and "none" has no statistics.
        List<TeamMember> members = Arrays.asList(member("none", "2000-01-01", null),
                member("low", "2000-01-01", "{\"points_pg\":3.5,\"secounds\":600,\"reboundTot\":2,\"assists\":1,\"blocks\":0.5,\"effectifity\":4}"),
                member("high", "2000-01-01", "{\"points_pg\":12.5,\"secounds\":1800,\"reboundTot\":6,\"assists\":4,\"blocks\":1,\"effectifity\":15}"));
        // Each of the six comparators must rank in descending order and put the member without
        // statistics last.
        for (java.util.Comparator<TeamMember> comparator : Arrays.asList(TeamMember.COMPARATOR_BY_POINTS,
                TeamMember.COMPARATOR_BY_MINUTES, TeamMember.COMPARATOR_BY_REBOUNDS, TeamMember.COMPARATOR_BY_ASSISTS,
                TeamMember.COMPARATOR_BY_BLOCKS, TeamMember.COMPARATOR_BY_EFFICIENCY)) {
            // Sorting a fresh copy keeps the input order the same for every comparator.
            List<TeamMember> ranked = new java.util.ArrayList<>(members);
            Collections.sort(ranked, comparator);
            assertEquals("high", ranked.get(0).getFirstName());
            assertEquals("low", ranked.get(1).getFirstName());
            assertEquals("none", ranked.get(2).getFirstName());
        }
    }
}
