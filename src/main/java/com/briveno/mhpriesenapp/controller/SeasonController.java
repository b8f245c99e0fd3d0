/*
 * Supplies standings, the team schedule, the league schedule and player and team statistics, each
 * with its own SharedPreferences entries and update timestamp. Each getter refreshes from the
 * network once its data is older than one hour. Otherwise it reads the stored copy, and for
 * standings and schedules it also falls back to that copy after a NoInternetException. Standings
 * and schedules come as JSON through Remote and are stored as JSON re-serialised with Gson.
 * Statistics are stored as raw XML text and parsed only on read. The timestamps are loaded once in
 * the constructor and rewritten by each refresh.
 */
package com.briveno.mhpriesenapp.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.briveno.mhpriesenapp.entities.GameInSchedule;
import com.briveno.mhpriesenapp.entities.PlayerInStatistics;
import com.briveno.mhpriesenapp.entities.SeasonRound;
import com.briveno.mhpriesenapp.entities.TeamInSeasonStandings;
import com.briveno.mhpriesenapp.entities.TeamInStatistics;
import com.briveno.mhpriesenapp.parse.SeasonStatisticsPlayersParser;
import com.briveno.mhpriesenapp.parse.SeasonStatisticsTeamParser;
import com.briveno.mhpriesenapp.parse.StringUtils;
import com.briveno.mhpriesenapp.remote.InputStreamProvider;
import com.briveno.mhpriesenapp.remote.NoInternetException;
import com.briveno.mhpriesenapp.remote.Remote;
import com.briveno.mhpriesenapp.remote.RemoteException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import xmlwise.XmlParseException;

public class SeasonController {

    public static final String TAG = SeasonController.class.getName();

    private SharedPreferences mSharedPreferences;

    private Gson mGson;

    private long mLastTeamStandingsUpdateAt;
    private long mLastLeagueScheduleUpdateAt;
    private long mLastTeamScheduleUpdateAt;
    private long mLastStatisticsUpdateAt;

    private Remote mRemote;

    public SeasonController(Context context) {
        mSharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);

        mGson = Remote.getGson();

        mRemote = new Remote();

        // A missing key reads as 0, so each kind of data refreshes on its first request after
        // install.
        mLastTeamStandingsUpdateAt =
                mSharedPreferences.getLong("last standings update", 0);
        mLastTeamScheduleUpdateAt =
                mSharedPreferences.getLong("last team schedule update", 0);
        mLastLeagueScheduleUpdateAt =
                mSharedPreferences.getLong("last league schedule update", 0);
        mLastStatisticsUpdateAt =
                mSharedPreferences.getLong("last statistics update", 0);
    }

    /** STANDINGS */

    public boolean needsStandingsRefresh() {

        // One hour in milliseconds, the same threshold the other three staleness checks use.
        return (System.currentTimeMillis() - mLastTeamStandingsUpdateAt) > 1000 * 60 * 60;
    }

    public TeamInSeasonStandings[] refreshTeamStandings() throws RemoteException {

        SeasonStandings seasonStandings;

        // A failed request throws here, before the timestamp or the stored copy changes.
        seasonStandings = mRemote.get(
        "http://statistik.basketball-bundesliga.de/XML/exchange/433/Standings.php?"+
                "%7Bparam%7D&type=json", SeasonStandings.class);

        mLastTeamStandingsUpdateAt = System.currentTimeMillis();

        // The timestamp and the JSON go into one edit. Only the team array is stored, not the
        // wrapper, which matches what getPersistedTeamStandings reads back.
        mSharedPreferences
                .edit()
                .putLong("last standings update", mLastTeamStandingsUpdateAt)
                .putString("standings", mGson.toJson(seasonStandings.teamsInSeasonStandings))
                .apply();

        return seasonStandings.teamsInSeasonStandings;
    }

    public TeamInSeasonStandings[] getPersistedTeamStandings() {
        return mGson.fromJson(
                mSharedPreferences.getString("standings", null),
                TeamInSeasonStandings[].class);
    }

    public TeamInSeasonStandings[] getTeamStandings() throws RemoteException {

        if (needsStandingsRefresh()) {
            // Only NoInternetException falls back to the stored copy. Any other exception from the
            // refresh reaches the caller.
            try { return refreshTeamStandings(); }
            catch (NoInternetException e) {
                Log.e(TAG, e.getClass().getName(), e);
            }
        }

        // Gson returns null for a null string, so this stays null until a refresh has succeeded
        // once.
        return getPersistedTeamStandings();
    }

    public TeamInSeasonStandings getTeamFromStandings(String teamIdentifier) throws RemoteException {

        // Null while no standings have been loaded or stored.
        TeamInSeasonStandings[] standings = getTeamStandings();
        if (standings == null) {
            return null;
        }

        // Linear search by id. The first match is returned, and an unknown id gives null.
        for (TeamInSeasonStandings team : standings) {
            if (team.getId().equals(teamIdentifier)) {
                return team;
            }
        }

        return null;
    }

    /** TEAM SCHEDULE */

    public boolean needsTeamScheduleRefresh() {

        return (System.currentTimeMillis() - mLastTeamScheduleUpdateAt) > 1000 * 60 * 60;
    }

    public SeasonRound[] refreshTeamSchedule() throws RemoteException {

        SeasonRounds rounds;

        rounds = mRemote.get(
                "http://statistik.basketball-bundesliga.de/XML/exchange/433/"+
                "TeamSchedule.php?type=json&fixedGamesOnly=1", SeasonRounds.class);

        mLastTeamScheduleUpdateAt = System.currentTimeMillis();

        // Stored as a bare array of rounds, the same shape getPersistedTeamSchedule reads.
        mSharedPreferences.edit()
                .putLong("last team schedule update", mLastTeamScheduleUpdateAt)
                .putString("team schedule", mGson.toJson(rounds.rounds)).apply();

        return rounds.rounds;
    }

    /** LEAGUE SCHEDULE */

    public SeasonRound[] refreshLeagueSchedule() throws RemoteException {

        SeasonRound[] schedule;

        // The response is first read with its competition field as an array of rounds. If that
        // fails for any reason, the same request is repeated and the field is read as a single
        // round, wrapped in a one-element array.
        try {
            SeasonRounds rounds;

            rounds = mRemote.get(
                    "http://statistik.basketball-bundesliga.de/XML/exchange/433/"+
                            "Schedule.php?type=json", SeasonRounds.class);

            schedule = rounds.rounds;
        }
        catch (Exception e) {
            // Every exception lands here, so a connection failure also triggers the second
            // request, and that request's exception goes to the caller.
            Log.e(TAG, e.getClass().getSimpleName(), e);

            SeasonFinale finale;

            finale = mRemote.get(
                    "http://statistik.basketball-bundesliga.de/XML/exchange/433/"+
                            "Schedule.php?type=json", SeasonFinale.class);

            schedule = new SeasonRound[] { finale.round };
        }

        // Reached only when one of the two reads succeeded.
        mLastLeagueScheduleUpdateAt = System.currentTimeMillis();

        mSharedPreferences.edit()
                .putLong("last league schedule update", mLastLeagueScheduleUpdateAt)
                .putString("league schedule", mGson.toJson(schedule)).apply();

        return schedule;
    }

    public boolean needsLeagueScheduleRefresh() {

        return (System.currentTimeMillis() - mLastLeagueScheduleUpdateAt) > 1000 * 60 * 60;
    }

    public SeasonRound[] getPersistedTeamSchedule() {
        return mGson.fromJson(
                mSharedPreferences.getString("team schedule", null),
                SeasonRound[].class);
    }

    public SeasonRound[] getPersistedLeagueSchedule() {
        return mGson.fromJson(
                mSharedPreferences.getString("league schedule", null),
                SeasonRound[].class);
    }

    public SeasonRound[] getTeamSchedule() throws RemoteException {

        if (needsTeamScheduleRefresh()) {
            // On NoInternetException the stored schedule is returned instead. Other exceptions
            // propagate.
            try { return refreshTeamSchedule(); }
            catch (NoInternetException e) { Log.e(TAG, e.getMessage()); }
        }

        return getPersistedTeamSchedule();
    }

    public SeasonRound[] getLeagueSchedule() throws RemoteException {

        if (needsLeagueScheduleRefresh()) {
            try { return refreshLeagueSchedule(); }
            catch (NoInternetException e) { Log.e(TAG, e.getMessage()); }
        }

        return getPersistedLeagueSchedule();
    }

    public GameInSchedule getNextGameInTeamSchedule(long greaterThanEpochMilli) throws RemoteException {

        // Zero means now. Returns the first dated game later than the reference, in schedule
        // order. Example: with games at 100, 200 and 300, a reference of 250 gives 300. A
        // reference of 200 also gives 300, because the test is strict. A reference of 400 finds no
        // later game and returns the last dated one, 300.
        long currentEpochMilli = (greaterThanEpochMilli == 0)
                ? System.currentTimeMillis() : greaterThanEpochMilli;

        GameInSchedule lastGame = null;

        SeasonRound[] schedule = getTeamSchedule();

        // Null while no schedule has been loaded or stored.
        if (schedule == null) {
            return null;
        }

        for (SeasonRound seasonRound : schedule) {
            // Rounds without games and games without a date are skipped, so they never become
            // lastGame.
            if (seasonRound.getGames() != null) {
                for (GameInSchedule game : seasonRound.getGames()) {
                    if (game.getDate() != null) {
                        if (game.getDate().getTime() > currentEpochMilli) {
                            return game;
                        }

                        lastGame = game;
                    }
                }
            }
        }

        // Null when no game in the schedule has a date.
        return lastGame;
    }

    /** STATISTICS */

    public boolean needsStatisticsRefresh() {
        return (System.currentTimeMillis() - mLastStatisticsUpdateAt) > 1000 * 60 * 60;
    }

    /**
     * The five documents are downloaded one after another. An exception from any of them leaves
     * the method before the edit, so the old documents and timestamp remain.
     */
    public void refreshStatistics() throws IOException, XmlParseException {

        InputStream is;

        is = InputStreamProvider.provideFromURL(
                "http://statistik.basketball-bundesliga.de/XML/appsolute/teamstats.xml");
        String teamStatistics = StringUtils.fromInputStream(is);

        is = InputStreamProvider.provideFromURL(
                "http://statistik.basketball-bundesliga.de/XML/appsolute/points.xml");
        String pointsStatistics = StringUtils.fromInputStream(is);

        is = InputStreamProvider.provideFromURL(
                "http://statistik.basketball-bundesliga.de/XML/appsolute/rebounds.xml");
        String reboundsStatistics = StringUtils.fromInputStream(is);

        is = InputStreamProvider.provideFromURL(
                "http://statistik.basketball-bundesliga.de/XML/appsolute/assists.xml");
        String assistsStatistics = StringUtils.fromInputStream(is);

        is = InputStreamProvider.provideFromURL(
                "http://statistik.basketball-bundesliga.de/XML/appsolute/blocks.xml");
        String blocksStatistics = StringUtils.fromInputStream(is);

        mLastStatisticsUpdateAt = System.currentTimeMillis();

        mSharedPreferences.edit()
                .putLong("last statistics update", mLastStatisticsUpdateAt)
                .putString("teams statistics", teamStatistics)
                .putString("points statistics", pointsStatistics)
                .putString("rebounds statistics", reboundsStatistics)
                .putString("assists statistics", assistsStatistics)
                .putString("blocks statistics", blocksStatistics)
                .apply();
    }

    public List<TeamInStatistics> getPersistedTeamsForStatistics() throws IOException, XmlParseException {

        // Raw XML is stored, so every call parses it again.
        String xml = mSharedPreferences.getString("teams statistics", null);

        return SeasonStatisticsTeamParser.parseFromString(xml);
    }

    public List<TeamInStatistics> getTeamsForStatistics() throws IOException, XmlParseException {

        // Unlike the standings and schedule getters, a failed refresh here is not caught and
        // reaches the caller, even when stored data exists.
        if (needsStatisticsRefresh()) {
            refreshStatistics();
        }

        return getPersistedTeamsForStatistics();
    }

    public List<PlayerInStatistics> getPersistedPlayersForStatistics(
            PlayerInStatistics.Criteria criteria) throws IOException, XmlParseException {

        String xml = null;

        // A criterion not listed in this switch leaves xml null for the parser.
        switch (criteria) {
            case POINTS: {
                xml = mSharedPreferences.getString("points statistics", null);
                break;
            }
            case REBOUNDS: {
                xml = mSharedPreferences.getString("rebounds statistics", null);
                break;
            }
            case ASSISTS: {
                xml = mSharedPreferences.getString("assists statistics", null);
                break;
            }
            case BLOCKS: {
                xml = mSharedPreferences.getString("blocks statistics", null);
                break;
            }
        }

        return SeasonStatisticsPlayersParser.parseFromString(xml);
    }

    public List<PlayerInStatistics> getPlayersForStatistics(
            PlayerInStatistics.Criteria criteria) throws IOException, XmlParseException {

        if (needsStatisticsRefresh()) {
            refreshStatistics();
        }

        return getPersistedPlayersForStatistics(criteria);
    }

    /**
     * Gson wrapper for the standings response, whose teams sit in an array under the key team.
     */
    private class SeasonStandings {
        @SerializedName("team")
        private TeamInSeasonStandings[] teamsInSeasonStandings;
    }

    /**
     * Schedule responses hold their rounds as an array under competition.
     */
    private class SeasonRounds {
        @SerializedName("competition")
        private SeasonRound[] rounds;
    }

    /**
     * Same key as SeasonRounds but read as one round. refreshLeagueSchedule uses it when the array
     * form cannot be read.
     */
    private class SeasonFinale {
        @SerializedName("competition")
        SeasonRound round;
    }
}
