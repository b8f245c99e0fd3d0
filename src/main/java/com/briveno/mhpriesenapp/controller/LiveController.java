package com.briveno.mhpriesenapp.controller;

import com.google.gson.annotations.SerializedName;
import com.briveno.mhpriesenapp.entities.GameInSchedule;
import com.briveno.mhpriesenapp.entities.LiveGameData;
import com.briveno.mhpriesenapp.entities.LivePlayData;
import com.briveno.mhpriesenapp.entities.LivePlayerData;
import com.briveno.mhpriesenapp.entities.LiveScore;
import com.briveno.mhpriesenapp.entities.LiveStatisticsData;
import com.briveno.mhpriesenapp.entities.Quarter;
import com.briveno.mhpriesenapp.remote.Remote;
import com.briveno.mhpriesenapp.remote.RemoteException;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class LiveController{
    public final static String TAG = LiveController.class.getName();

    /** Remote for sending HTTP-requests **/
    private Remote mRemote;

    /** Contains the game to work with **/
    private GameInSchedule mGame;

    /** Contains the players by number for the host team **/
    private Map<String, LivePlayerData> hostPlayers;

    /** Contains the players by number for the guest team **/
    private Map<String, LivePlayerData> guestPlayers;

    /** is false ones when the players have not been requested, otherwise it is true **/
    private boolean playersRequested;

    /** All {@link LivePlayData}'s of each quarter to this game. It has an entry, when it is requested **/
    private Map<Quarter, LivePlayData> livePlayData;

    public LiveController(GameInSchedule game) {
        this.mRemote = new Remote();
        this.mGame = game;
        playersRequested = false;
        livePlayData = new EnumMap<>(Quarter.class);
    }

    /**
     * Depending on the quarter in the live-play-data this method fetches the data of each previous quarter
     * until the first quarter, which then is available via {@link #getPlayData(Quarter quarter)}
     * @return the fetched quarterData
     * @throws RemoteException if the internet connection fails
     */
    public LivePlayData getPlayData() throws RemoteException {
        // The current quarter's data is returned but never cached. Only earlier quarters go into
        // the map.
        LivePlayData livePlayData = mRemote.get(mGame.getLiveDataUrl(), LivePlayData.class);
        // The cases fall through on purpose: OT fetches Q4 down to Q1, Q4 fetches Q3 down to Q1,
        // and so on. A quarter already in the map is never fetched again.
        switch (livePlayData.getQuarter()) {
            case OT: // all quarters
                if (!this.livePlayData.containsKey(Quarter.Q4)) {
                    // Each quarter URL puts the quarter before the extension. For example,
                    // ".../game.JSN" becomes ".../gameQ4.JSN".
                    String q4 = mGame.getLiveDataUrl().replace(".JSN", "Q4.JSN");
                    this.livePlayData.put(Quarter.Q4, mRemote.get(q4, LivePlayData.class));
                } // no break

            case Q4: // 3, 2, 1
                if (!this.livePlayData.containsKey(Quarter.Q3)) {
                    String q3 = mGame.getLiveDataUrl().replace(".JSN", "Q3.JSN");
                    this.livePlayData.put(Quarter.Q3, mRemote.get(q3, LivePlayData.class));
                } // no break

            case Q3: // 2, 1
                if (!this.livePlayData.containsKey(Quarter.Q2)) {
                    String q2 = mGame.getLiveDataUrl().replace(".JSN", "Q2.JSN");
                    this.livePlayData.put(Quarter.Q2, mRemote.get(q2, LivePlayData.class));
                } // no break

            case Q2: //1
                if (!this.livePlayData.containsKey(Quarter.Q1)) {
                    String q1 = mGame.getLiveDataUrl().replace(".JSN", "Q1.JSN");
                    this.livePlayData.put(Quarter.Q1, mRemote.get(q1, LivePlayData.class));
                }

            case Q1: //none
                break;
            default:
                break;
        }
        return livePlayData;
    }

    /**
     * Returns the data for a numbered quarter.
     * {@link #getPlayData()} should have been called to put this data in place, otherwise it will return null
     * @return the data of the given quarter, returns null when it was not fetched yet
     */
    public LivePlayData getPlayData(Quarter quarter) {
        return livePlayData.get(quarter);
    }

    /**
     * Returns the live game data for the game.
     * This call does not depend on any quarter
     * @return the live game data
     * @throws RemoteException if the internet connection fails
     */
    public LiveGameData getGameData() throws RemoteException {
        return mRemote.get(mGame.getLiveDataUrl(), LiveGameData.class);
    }

    /**
     * Returns the live statistic data for the game.
     * @return the requested data
     * @throws RemoteException if the internet connection fails
     */
    public LiveStatisticsData getStatisticsData() throws RemoteException {
        return mRemote.get(mGame.getLiveDataUrl(), LiveStatisticsData.class);
    }

    /**
     * Requests the players for the players map ones
     * @throws RemoteException if the internet connection fails
     */
    public void requestPlayers() throws RemoteException {
        LivePlayerData[] playerData; // always use the same
        // Both teams are read from the same stats URL. Each of the two requests is parsed into a
        // wrapper that maps only one side.
        playerData = mRemote.get(mGame.getStatsUrl(), HostPlayers.class).home.players;
        initHostPlayers(playerData);

        playerData = mRemote.get(mGame.getStatsUrl(), GuestPlayers.class).guest.players;
        initGuestPlayers(playerData);

        // This is set only after both maps are built. If the guest request throws, getPlayer keeps
        // refusing.
        this.playersRequested = true;
    }

    /**
     * Players are looked up by shirt number as a string, and an unknown number gives null.
     */
    public LivePlayerData getPlayer(boolean isGuest, String shirtNumber) {
        if (!playersRequested) throw new IllegalStateException("You should call requestPlayers() first!");
        return (isGuest ? guestPlayers.get(shirtNumber) : hostPlayers.get(shirtNumber));
    }

    /**
     * Returns true if the own team (id 433) is the host in this game
     * @return true if the own team is the host in this game
     */
    public boolean isMHPHost() {
        // This is the same team id that appears in the statistics URLs used by SeasonController.
        return mGame.getHostTeamId().equals("433");
    }

    /**
     * After the first call of {@link #requestPlayers()} this is true
     * @return true if the players have been requested
     */
    public boolean hasPlayers() {
        return playersRequested;
    }

    private void initGuestPlayers(LivePlayerData[] playerData) {
        this.guestPlayers = new HashMap<>();
        // If two players share a shirt number, the later entry replaces the earlier one.
        for (LivePlayerData playerDatum : playerData) {
            guestPlayers.put(playerDatum.getNumber(), playerDatum);
        }
    }

    private void initHostPlayers(LivePlayerData[] playerData) {
        this.hostPlayers = new HashMap<>();
        for (LivePlayerData playerDatum : playerData) {
            hostPlayers.put(playerDatum.getNumber(), playerDatum);
        }
    }

    public LiveScore getLiveScore() throws RemoteException {
        return mRemote.get(mGame.getLiveDataUrl(), LiveScore.class);
    }

    public String getHostTeamName() {
        return this.mGame.getHostTeamName();
    }

    public String getGuestTeamName() {
        return this.mGame.getGuestTeamName();
    }

    /**** INNER CLASSES *****/

    private class HostPlayers {
        /**
         * Gson maps the JSON keys named in these annotations onto the private fields.
         */
        @SerializedName("Heim")
        private Team home;
    }

    private class GuestPlayers {
        @SerializedName("Gast")
        private Team guest;
    }

    private class Team {
        @SerializedName("Spieler")
        private LivePlayerData[] players;
    }
}
