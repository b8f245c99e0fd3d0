/*
 * Gson-mapped season round whose "spiel" value is kept as a raw object and turned into
 * GameInSchedule entries only when first requested. parseGames first tries to read an array and,
 * if that throws, reads a single game and wraps it in a one-element array.
 */
package com.briveno.mhpriesenapp.entities;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.briveno.mhpriesenapp.parse.DtoUtils;

public class SeasonRound {
    private class Attributes {
        String title;
    }

    public static final String TAG = SeasonRound.class.getSimpleName();

    @SerializedName("@attributes")
    private Attributes attrs;
    /**
     * Kept untyped because the value may be either an array or a single object.
     */
    @SerializedName("spiel")
    private Object gamesAsObject;

    private GameInSchedule[] games;

    /**
     * Getter of the title for this round.
     * @return
     */
    public String getTitle() {
        return attrs.title;
    }

    /**
     * Getter of games for this round.
     * @return
     */
    public GameInSchedule[] getGames() {
        // Parses lazily once; later calls reuse the cached array.
        if (games == null) {
            parseGames();
        }

        return games;
    }

    /**
     * Parses games for this round.
     */
    private void parseGames() {
        // Re-serializes the raw value so it can be parsed again with a concrete type.
        String gamesAsString = DtoUtils.fromObjectToJson(gamesAsObject);
        
        try {
            games = DtoUtils.getDto(gamesAsString, GameInSchedule[].class);
        } catch (Exception e) {
            Log.e(TAG, e.getClass().getSimpleName(), e);

            // Fallback for a lone game object rather than an array.
            games = new GameInSchedule[1];
            games[0] = DtoUtils.getDto(gamesAsString, GameInSchedule.class);
        }
    }
}
