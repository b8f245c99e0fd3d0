/*
 * Holds the live state of a running game as mapped from JSON by Gson: per-quarter and overtime
 * points of both teams as strings, the current period, a status code and two raw arrays of team
 * and score statistics. The score getters show an empty string as "0". getData turns the raw
 * arrays into a fixed list of ten labelled rows, each pairing a host and a guest value with a
 * localized description. It caches that list, so later calls return the same rows without reading
 * the arrays again.
 */
package com.briveno.mhpriesenapp.entities;

import android.content.Context;
import android.content.res.Resources;

import com.contenance.mhpriesen.R;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

////////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * LiveGameData
 * <p>
 * Stores the live information of an already started match.
 * <p>
 */
public class LiveGameData {

    //----------------------------------------------------------------------------------------------
    @SerializedName("CurPer")
    private String quarter;

    /**
     * The score fields stay strings as sent; the getters call isEmpty on them, so each must be
     * non-null.
     */
    @SerializedName("RA1")
    private String hostQ1Score;

    @SerializedName("RA2")
    private String hostQ2Score;

    @SerializedName("RA3")
    private String hostQ3Score;

    @SerializedName("RA4")
    private String hostQ4Score;

    /**
     * Overtime points are kept as one value per team rather than one per overtime period.
     */
    @SerializedName("ROA")
    private String hostOTScore;

    @SerializedName("RB1")
    private String guestQ1Score;

    @SerializedName("RB2")
    private String guestQ2Score;

    @SerializedName("RB3")
    private String guestQ3Score;

    @SerializedName("RB4")
    private String guestQ4Score;

    @SerializedName("ROB")
    private String guestOTScore;

    /**
     * Only the exact value "E" counts as finished in isGameFinish.
     */
    @SerializedName("StatStatus")
    private String gameStatus;

    // row [0] host, row [1] guest
    // [1]/[2]/[3] free throws, [4]/[5]/[6] 2 points, [7]/[8]/[9] 3 points,
    // [10] fouls, [11] def. rebounds, [12] off. rebounds, [14] won balls, [15] lost balls
    @SerializedName("statteam")
    private String[][] encodedTeamData;

    // [0]/[1] highest jump host/guest, [2]/[3] best run host/guest
    @SerializedName("scorestat")
    private String[] encodedScoreData;

    //------------------------------
    private List<Data> decodedData;

    //----------------------------------------------------------------------------------------------
    public static class Data {

        /**
         * Written only by decodeData in the outer class, which can reach these private fields. The
         * three shooting rows fill all five fields, while the other rows leave both secondary
         * values null.
         */
        private String homeValue;
        private String homeSecondaryValue;
        private String description;
        private String guestSecondaryValue;
        private String guestValue;

        //----------------------------------------------------------------------------------------------

        public String getHomeValue() {
            return homeValue;
        }

        public String getHomeSecondaryValue() {
            return homeSecondaryValue;
        }

        public String getGuestSecondaryValue() {
            return guestSecondaryValue;
        }

        public String getDescription() {
            return description;
        }

        public String getGuestValue() {
            return guestValue;
        }
    }

    //----------------------------------------------------------------------------------------------
    public String getHostQ1Score () {
        // An empty string reads as "0"; for example, "" gives "0" and "17" gives "17". The other
        // quarter and overtime getters work the same way.
        return hostQ1Score.isEmpty() ? "0" : hostQ1Score;
    }

    //----------------------------------------------------------------------------------------------
    public String getGuestQ1Score () {
        return guestQ1Score.isEmpty() ? "0" : guestQ1Score;
    }

    //----------------------------------------------------------------------------------------------
    public String getHostQ2Score () {
        return hostQ2Score.isEmpty() ? "0" : hostQ2Score;
    }

    //----------------------------------------------------------------------------------------------
    public String getGuestQ2Score () {
        return guestQ2Score.isEmpty() ? "0" : guestQ2Score;
    }

    //----------------------------------------------------------------------------------------------
    public String getHostQ3Score () {
        return hostQ3Score.isEmpty() ? "0" : hostQ3Score;
    }

    //----------------------------------------------------------------------------------------------
    public String getGuestQ3Score () {
        return guestQ3Score.isEmpty() ? "0" : guestQ3Score;
    }

    //----------------------------------------------------------------------------------------------
    public String getHostQ4Score () {
        return hostQ4Score.isEmpty() ? "0" : hostQ4Score;
    }

    //----------------------------------------------------------------------------------------------
    public String getGuestQ4Score () {
        return guestQ4Score.isEmpty() ? "0" : guestQ4Score;
    }

    //----------------------------------------------------------------------------------------------
    public String getHostOTScore () {
        return hostOTScore.isEmpty() ? "0" : hostOTScore;
    }

    //----------------------------------------------------------------------------------------------
    public String getGuestOTScore () {
        return guestOTScore.isEmpty() ? "0" : guestOTScore;
    }

    //----------------------------------------------------------------------------------------------
    public Quarter getQuarter () {
        // Turning the raw period string into a Quarter is left entirely to Quarter.getQuarter.
        return Quarter.getQuarter(quarter);
    }

    //----------------------------------------------------------------------------------------------
    public boolean isGameFinish () {
        // equals is called on gameStatus, so the status must be present in the JSON.
        return gameStatus.equals("E");
    }

    //----------------------------------------------------------------------------------------------
    private List<Data> decodeData (Context context) {
        // Each row of encodedTeamData needs at least 16 entries (up to index 15) and
        // encodedScoreData at least 4. Entries [0] and [13] of a row are never read.
        Resources res = context.getResources();

        // Stores the new list in the field as well as returning it, so the field and the return
        // value of getData refer to one list.
        decodedData = new LinkedList<>();
        Data d;

        // 2 points
        d = new Data();
        // Each shooting row shows a percentage as the main value and two raw counts as the
        // secondary value. For example, [4]="12", [5]="20" and [6]="60" give "12/20" and "60 %".
        d.homeValue = encodedTeamData[0][6] + " %";
        d.homeSecondaryValue = encodedTeamData[0][4]+"/"+encodedTeamData[0][5];
        d.description = res.getString(R.string.fragment_game_2_points_throw);
        d.guestSecondaryValue = encodedTeamData[1][4]+"/"+encodedTeamData[1][5];
        d.guestValue = encodedTeamData[1][6] + " %";
        decodedData.add(d);

        // 3 points
        d = new Data();
        d.homeValue = encodedTeamData[0][9] + " %";
        // The three-point row has the same shape, built from indices 7, 8 and 9.
        d.homeSecondaryValue = encodedTeamData[0][7] + "/" + encodedTeamData[0][8];
        d.guestValue = encodedTeamData[1][9] + " %";
        d.guestSecondaryValue = encodedTeamData[1][7] + "/" + encodedTeamData[1][8];
        d.description = res.getString(R.string.fragment_game_3_points_throw);
        decodedData.add(d);

        // free throws
        d = new Data();
        d.homeValue = encodedTeamData[0][3] + " %";
        // Free throws use indices 1 to 3 in the same count/count and percentage layout.
        d.homeSecondaryValue = encodedTeamData[0][1]+"/"+encodedTeamData[0][2];
        d.guestValue = encodedTeamData[1][3] + " %";
        d.description = res.getString(R.string.fragment_game_free_throw);
        d.guestSecondaryValue = encodedTeamData[1][1]+"/"+encodedTeamData[1][2];
        decodedData.add(d);

        // From here on each row has a single value per side, and the secondary values stay null.
        d = new Data();
        d.homeValue = encodedTeamData[0][11];
        d.guestValue = encodedTeamData[1][11];
        d.description = res.getString(R.string.fragment_game_def_rebounds);
        decodedData.add(d);

        d = new Data();
        d.homeValue = encodedTeamData[0][12];
        d.guestValue = encodedTeamData[1][12];
        d.description = res.getString(R.string.fragment_game_off_rebounds);
        decodedData.add(d);

        d = new Data();
        d.homeValue = encodedTeamData[0][14];
        d.guestValue = encodedTeamData[1][14];
        d.description = res.getString(R.string.fragment_game_won_ball);
        decodedData.add(d);

        d = new Data();
        d.homeValue = encodedTeamData[0][15];
        d.guestValue = encodedTeamData[1][15];
        d.description = res.getString(R.string.fragment_game_lost_ball);
        decodedData.add(d);

        d = new Data();
        // Fouls sit at index 10 but are added after lost balls; the order of adds here, not the
        // array order, is the order of the returned list.
        d.homeValue = encodedTeamData[0][10];
        d.guestValue = encodedTeamData[1][10];
        d.description = res.getString(R.string.fragment_game_fouls);
        decodedData.add(d);

        d = new Data();
        // The last two rows come from the flat score array, where [0]/[1] and [2]/[3] pair host
        // and guest.
        d.homeValue = encodedScoreData[0];
        d.guestValue = encodedScoreData[1];
        d.description = res.getString(R.string.fragment_game_highest_jump);
        decodedData.add(d);

        d = new Data();
        d.homeValue = encodedScoreData[2];
        d.guestValue = encodedScoreData[3];
        d.description = res.getString(R.string.fragment_game_best_run);
        decodedData.add(d);

        // The list always has ten rows in a fixed order, so callers can index it by position.
        return decodedData;
    }

    //----------------------------------------------------------------------------------------------
    public List<LiveGameData.Data> getData (Context context) {
        // Decodes only on the first call. The context is used only then, for its string resources,
        // so later calls with another context or locale return the rows as first built.
        if (decodedData == null) {
            decodedData = decodeData(context);
        }
        return decodedData;
    }
}
