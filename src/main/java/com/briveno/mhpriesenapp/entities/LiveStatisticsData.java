/*
 * Holds the Gson-mapped live box-score payload: the game status and the raw statind rows, one per
 * player. On first access each getter scans all rows and builds a PlayerData for each matching
 * row, with empty stats shown as "0". It caches that list and returns the same list afterwards.
 * Home and guest lists are built independently from the team code in column 0.
 */
package com.briveno.mhpriesenapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class LiveStatisticsData {

    @SerializedName("StatStatus")
    private String gameStatus;

    /**
     * Each row is read up to index 22, so it needs at least 23 entries; a shorter row throws when
     * a list is first built.
     */
    @SerializedName("statind")
    private String[][] encodedData;

    private List<PlayerData> homePlayersData;

    private List<PlayerData> guestPlayersData;

    /*
     * Encoded data indices
     * 0.  Team (Home/Guest) A or B
     * 2.  Player jersey number
     * 3.  Player points
     * 13. Personal fouls
     * 14. Rebounds
     * 15. Assists
     * 18. Turnovers
     * 22. Minutes on field
     */

    private void initHomePlayersData() {

        homePlayersData = new LinkedList<>();

        for (String[] encodedPlayerData : encodedData) {

            String team = encodedPlayerData[0];

            // Any row not tagged B counts as home; together with the guest rule, a row tagged
            // neither A nor B appears in both lists.
            if (!team.equals("B")) {

                PlayerData playerData = new PlayerData();
                // The name is not taken from the row and stays null until setName is called.
                playerData.number = encodedPlayerData[2].isEmpty() ? "0" : encodedPlayerData[2];
                playerData.minutes = encodedPlayerData[22].isEmpty() ? "0" : encodedPlayerData[22];
                playerData.points = encodedPlayerData[3].isEmpty() ? "0" : encodedPlayerData[3];
                playerData.rebounds = encodedPlayerData[14].isEmpty() ? "0" : encodedPlayerData[14];
                playerData.assists = encodedPlayerData[15].isEmpty() ? "0" : encodedPlayerData[15];
                playerData.turnovers = encodedPlayerData[18].isEmpty() ? "0" : encodedPlayerData[18];
                playerData.personalFouls = encodedPlayerData[13].isEmpty() ? "0" : encodedPlayerData[13];

                homePlayersData.add(playerData);
            }
        }
    }

    public List<PlayerData> getHomePlayersData() {

        // Built once; later calls return the cached list without re-reading the rows.
        if (homePlayersData == null) {

            initHomePlayersData();
        }

        return homePlayersData;
    }

    private void initGuestPlayersData() {

        guestPlayersData = new LinkedList<>();

        for (String[] encodedPlayerData : encodedData) {

            String team = encodedPlayerData[0];

            // Mirror of the home rule: any row not tagged A counts as guest.
            if (!team.equals("A")) {

                PlayerData playerData = new PlayerData();
                playerData.number = encodedPlayerData[2].isEmpty() ? "0" : encodedPlayerData[2];
                playerData.minutes = encodedPlayerData[22].isEmpty() ? "0" : encodedPlayerData[22];
                playerData.points = encodedPlayerData[3].isEmpty() ? "0" : encodedPlayerData[3];
                playerData.rebounds = encodedPlayerData[14].isEmpty() ? "0" : encodedPlayerData[14];
                playerData.assists = encodedPlayerData[15].isEmpty() ? "0" : encodedPlayerData[15];
                playerData.turnovers = encodedPlayerData[18].isEmpty() ? "0" : encodedPlayerData[18];
                playerData.personalFouls = encodedPlayerData[13].isEmpty() ? "0" : encodedPlayerData[13];

                guestPlayersData.add(playerData);
            }
        }
    }

    public List<PlayerData> getGuestPlayersData() {

        if (guestPlayersData == null) {

            initGuestPlayersData();
        }

        return guestPlayersData;
    }

    public boolean isGameFinish() {
        // Only "E" counts as finished; a null status throws here.
        return gameStatus.equals("E");
    }

    /**
     * Per-player stat line with all numbers kept as strings. Its private stat fields are filled
     * only by the enclosing class, and the name is added later through setName.
     */
    public static class PlayerData {

        private String number;
        private String name;
        private String minutes;
        private String points;
        private String rebounds;
        private String assists;
        private String turnovers;
        private String personalFouls;

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMinutes() {
            return minutes;
        }

        public String getPoints() {
            return points;
        }

        public String getRebounds() {
            return rebounds;
        }

        public String getAssists() {
            return assists;
        }

        public String getTurnovers() {
            return turnovers;
        }

        public String getPersonalFouls() {
            return personalFouls;
        }
    }
}
