package com.briveno.mhpriesenapp.entities;

import com.google.gson.annotations.SerializedName;
import com.briveno.mhpriesenapp.parse.StringUtils;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Entity containing information about team in season standings.
 */
public class TeamInSeasonStandings {
    
    @SerializedName("team_id") private String id;
    @SerializedName("platz") private int place;
    @SerializedName("team") private String name;
    @SerializedName("spiele") private int playedGamesNumber;
    @SerializedName("won") private int wonGamesNumber;
    /**
     * Points stay strings and are only joined by getPoints, so "85" and "72" give "85 : 72".
     */
    @SerializedName("punkte_won") private String wonPoints;
    @SerializedName("punkte_lost") private String lostPoints;
    @SerializedName("streak") private String winningStreak;
    @SerializedName("lost") private int lostGamesNumber;
    
    /**
     * Fixed at class load from the current year and the year before, like the other statistics
     * entities.
     */
    private static final String URL_PREFIX_LOGO = "http://statistik.basketball-bundesliga.de/"
            + "images/logoCreator/logos/" + Calendar.getInstance().get(Calendar.YEAR) + "/png/";
    private static final String URL_PREFIX_BACKUP_LOGO = "http://statistik.basketball-bundesliga.de/"
            + "images/logoCreator/logos/" + (Calendar.getInstance().get(Calendar.YEAR) - 1) + "/png/";
    private String logoUrl;
    private String backupLogoUrl;

    /**
     * Set by clean(). Logo, backup logo and streak getters call clean() until it is true, so the
     * cleanup runs once per instance.
     */
    boolean isClean = false;

    /**
     * Getter for team ID.
     * @return
     */
    public String getId() {
        return id;
    }
    
    /**
     * Getter for team's place in season standings.
     * @return
     */
    public int getPlace() {
        return place;
    }
    
    /**
     * Getter for logo URL.
     * @return
     */
    public String getLogoUrl() {
        // The URLs depend on the parsed id, so they are built on first access rather than when the
        // object is filled.
        if (!isClean) {
            clean();
        }
        
        return logoUrl;
    }
    
    /**
     * Getter for secondary logo URL.
     * @return
     */
    public String getBackupLogoUrl() {
        if (!isClean) {
            clean();
        }
        
        return backupLogoUrl;
    }
    
    /**
     * Cleans after JSON parsing data and makes initialization of logo URL and secondary logo URL.
     */
    private void clean() {
        // Strips all whitespace, turning "W 3" into "W3". winningStreak must be set before the
        // first call.
        winningStreak = winningStreak.replaceAll("\\s+", "");
        logoUrl = URL_PREFIX_LOGO + getId() + "_128.png";
        // Encoding runs on the complete URL, after the id has been appended.
        logoUrl = StringUtils.encodeGermanCharactersInUrl(logoUrl);

        backupLogoUrl = URL_PREFIX_BACKUP_LOGO + getId() + "_128.png";
        backupLogoUrl = StringUtils.encodeGermanCharactersInUrl(backupLogoUrl);

        isClean = true;
    }
    
    /**
     * Name of team.
     * @return
     */
    public String getName() {
        return name;
    }
    
    /**
     * Getter for number of played games.
     * @return
     */
    public int getPlayedGamesNumber() {
        return playedGamesNumber;
    }
    
    /**
     * Getter for number of won games.
     * @return
     */
    public int getWonGamesNumber() {
        return wonGamesNumber;
    }
    
    /**
     * Getter for number of lost games. 
     * @return
     */
    public int getLostGamesNumber() {
        return lostGamesNumber;
    }
    
    /**
     * Getter for winning streak.
     * @return
     */
    public String getWinningStreak() {
        if (!isClean) {
            clean();
        }
        
        return winningStreak;
    }
    
    /**
     * Getter for points.
     * @return
     */
    public String getPoints() {
        return wonPoints + " : " + lostPoints;
    }
    
    public static final Comparator<TeamInSeasonStandings> COMPARATOR_BY_PLACE = new Comparator<TeamInSeasonStandings>() {

        public int compare(TeamInSeasonStandings lhs, TeamInSeasonStandings rhs) {
            // Ascending by place, so place 1 comes first. Places 3 and 5 give -2.
            return lhs.getPlace() - rhs.getPlace();
        }
    };
}
