/*
 * Gson-mapped live score snapshot that reports whether the status is the end marker and formats
 * both team scores. An empty score shows as 0, e.g. host "" and guest "12" give "0 : 12".
 */
package com.briveno.mhpriesenapp.entities;

import com.google.gson.annotations.SerializedName;

public class LiveScore {

    @SerializedName("StatStatus")
    // E -> End
    private String gameStatus;

    @SerializedName("RA") // R -> Result / A -> Host Team
    private String hostTeamScore;

    @SerializedName("RB") // R -> Result / B -> Guest Team
    private String guestTeamScore;

    public boolean isGameFinish() {
        return gameStatus.equals("E");
    }

    public String getHostTeamScore() {
        return hostTeamScore.isEmpty() ? "0" : hostTeamScore;
    }

    public String getGuestTeamScore() {
        return guestTeamScore.isEmpty() ? "0" : guestTeamScore;
    }

    public String getScore() {
        return getHostTeamScore() + " : " + getGuestTeamScore();
    }
}
