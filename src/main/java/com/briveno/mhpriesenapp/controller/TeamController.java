/*
 * Loads the team roster and the season statistics from two remote JSON endpoints, attaches each
 * statistic to its member by id, and caches the merged team as JSON under "team". getTeamMembers
 * chooses between a refresh and that cache, using needsRefresh and sharedPreferences from
 * BaseController. refresh writes the cache only after both requests have returned.
 */
package com.briveno.mhpriesenapp.controller;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.briveno.mhpriesenapp.entities.Team;
import com.briveno.mhpriesenapp.entities.TeamMember;
import com.briveno.mhpriesenapp.entities.TeamMemberStatistic;
import com.briveno.mhpriesenapp.remote.NoInternetException;
import com.briveno.mhpriesenapp.remote.Remote;
import com.briveno.mhpriesenapp.remote.RemoteException;

public class TeamController extends BaseController {

    public static final String TAG = TeamController.class.getName();

    /**
     * Used both to write the cache in refresh and to read it back in getTeamMembers.
     */
    private Gson gson;
    private Remote mRemote;

    public TeamController(Context context) {
        super(context);
        gson = Remote.getGson();
        mRemote = new Remote();
    }

    /**
     * Returns fresh data when a refresh is due. If there is no connection, it logs and falls back
     * to the JSON cached under "team", or null when nothing is cached. Other remote errors propagate
     * to the caller.
     */
    public TeamMember[] getTeamMembers() throws RemoteException {
        if (needsRefresh()) {
            try {
                Team newData = refresh();
                return newData.getMembers();
            } catch (NoInternetException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        // Null while no team has been stored.
        Team storedTeam = gson.fromJson(sharedPreferences.getString("team", null), Team.class);
        return storedTeam == null ? null : storedTeam.getMembers();
    }

    public Team refresh() throws RemoteException {
        TeamInCurrentSeason roster = mRemote.get("http://statistik.basketball-bundesliga.de/XML/exchange/433/Roster.php?type=json",
                TeamInCurrentSeason.class);
        StatisticsAboutTeam statistics = mRemote.get("http://statistik.basketball-bundesliga.de/XML/exchange/433/TeamStatsSaison.php?type=json",
                StatisticsAboutTeam.class);

        // Merging happens before persisting, so the team written to the cache is the one already
        // holding the statistics.
        synchronizeMembersWithStatistics(roster.team.getMembers(), statistics.memberStatistics);

        persistData("team", gson.toJson(roster.team));

        return roster.team;
    }

    /**
     * For each statistic, scans the members in order and gives the statistic to the first member
     * whose id equals its member id. Unmatched statistics are dropped, and a null array changes
     * nothing.
     */
    private void synchronizeMembersWithStatistics(TeamMember[] members, TeamMemberStatistic[] teamMemberStatistics) {

        if (teamMemberStatistics != null) {
            Log.d(TAG, Integer.toString(teamMemberStatistics.length));

            for (TeamMemberStatistic memberStatistic : teamMemberStatistics) {

                for (TeamMember member : members) {

                    if (member.getId().equals(memberStatistic.getMemberId())) {

                        member.setStatistic(memberStatistic);
                        break;
                    }

                }
            }
        }
    }

    /**
     * Matches the roster response's top-level object, which holds the team.
     */
    private class TeamInCurrentSeason {
        private Team team;
    }

    /**
     * Matches the statistics response, whose player entries arrive under the key "player".
     */
    private class StatisticsAboutTeam {
        @SerializedName("player")
        private TeamMemberStatistic[] memberStatistics;
    }

}
