/*
 * Holds one team's row in a statistics table, with its rank index, games, points and rebounds. The
 * constructor also builds two logo URLs from the team ID: one in the current year's folder and a
 * backup in the previous year's folder.
 */
package com.briveno.mhpriesenapp.entities;

import java.util.Calendar;

public class TeamInStatistics {
    
    private int index;
    private String id;
    private String name;
    private int playedGamesCount;
    private int points;
    private int totalRebounds;
    private String logoUrl;
    private String backupLogoUrl;
    
    /**
     * The year is read once, when the class is initialized, and does not change while the process
     * runs.
     */
    private static final String URL_PREFIX_LOGO = "http://statistik.basketball-bundesliga.de/"
            + "images/logoCreator/logos/" + Calendar.getInstance().get(Calendar.YEAR) + "/png/";
    /**
     * One year back, for when the current year's logo does not exist.
     */
    private static final String URL_PREFIX_BACKUP_LOGO = "http://statistik.basketball-bundesliga.de/"
            + "images/logoCreator/logos/" + (Calendar.getInstance().get(Calendar.YEAR) - 1) + "/png/";

    public TeamInStatistics(int index, String id, String name,
            int playedGamesCount, int points, int totalRebounds) {
        super();
        this.index = index;
        this.id = id;
        this.name = name;
        this.playedGamesCount = playedGamesCount;
        this.points = points;
        this.totalRebounds = totalRebounds;
        // Both URLs are fixed at construction, so the ID must be set before this point.
        logoUrl = URL_PREFIX_LOGO + this.id + "_128.png";
        backupLogoUrl = URL_PREFIX_BACKUP_LOGO + this.id + "_128.png";
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getPlayedGamesCount() {
        return playedGamesCount;
    }

    public int getPoints() {
        return points;
    }

    public int getTotalRebounds() {
        return totalRebounds;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBackupLogoUrl() {
        return backupLogoUrl;
    }

}
