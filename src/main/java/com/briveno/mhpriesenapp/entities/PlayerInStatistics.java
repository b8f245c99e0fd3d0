/*
 * Holds one player's ranked value for a statistics list, together with two team logo URLs built
 * from the team ID in the constructor. The primary URL uses the current year's logo folder and the
 * backup uses the previous year's, so a caller can try the second if the first fails. Criteria
 * lists the statistics a ranking can be based on.
 */
package com.briveno.mhpriesenapp.entities;

import java.util.Calendar;

/**
 * It is used for statistics.
 */
public class PlayerInStatistics {
    
    private String id;
    private String name;
    private String avatarUrl;
    private String teamId;
    private int index;
    private float value;
    private String teamLogoUrl;
    private String backupTeamLogoUrl;
    
    /**
     * The year is read once, when the class is initialized, and stays fixed for the rest of the
     * process.
     */
    private static final String URL_PREFIX_LOGO = "http://statistik.basketball-bundesliga.de/"
            + "images/logoCreator/logos/" + Calendar.getInstance().get(Calendar.YEAR) + "/png/";
    /**
     * Points one year back, as the fallback for when the current year's logo is missing.
     */
    private static final String URL_PREFIX_BACKUP_LOGO = "http://statistik.basketball-bundesliga.de/"
            + "images/logoCreator/logos/" + (Calendar.getInstance().get(Calendar.YEAR) - 1) + "/png/";

    public PlayerInStatistics(String id, String name, String avatarUrl, String teamId, int index, float value) {
        super();
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.teamId = teamId;
        this.index = index;
        this.value = value;
        // With team ID "42", the URL is the prefix followed by "42_128.png".
        teamLogoUrl = URL_PREFIX_LOGO + this.teamId + "_128.png";
        backupTeamLogoUrl = URL_PREFIX_BACKUP_LOGO + this.teamId + "_128.png";
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getTeamLogoUrl() {
        return teamLogoUrl;
    }

    public int getIndex() {
        return index;
    }

    public float getValue() {
        return value;
    }
    
    public String getBackupTeamLogoUrl() {
        return backupTeamLogoUrl;
    }

    /**
     * Interesting criterias for statistics.
     */
    public static enum Criteria {
        POINTS, REBOUNDS, ASSISTS, BLOCKS;
    }
}
