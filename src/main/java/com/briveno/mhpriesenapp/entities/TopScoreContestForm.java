/*
 * Holds one submission of the top-scorer contest form, and its @SerializedName keys are the names
 * Gson uses when it writes the form as JSON. The constructor accepts the terms acceptance as a
 * boolean and stores it as a number.
 */
package com.briveno.mhpriesenapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Entity containing information from top scorer contest form.
 */
public class TopScoreContestForm {
    
    @SerializedName("firstname") private String firstName;
    @SerializedName("lastname") private String lastName;
    private String email;
    @SerializedName("player") private String playerName;
    private int points;
    /**
     * Stored as 1 or 0 rather than as a boolean.
     */
    private int terms;
    private String opponent;
    private long kickoff;
    private long timestamp;

    public TopScoreContestForm(String firstName, String lastName, String email, String playerName,
            int points, boolean terms, String opponent, long kickoff, long timestamp) {
        super();
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.playerName = playerName;
        this.points = points;
        // true becomes 1 and false becomes 0.
        this.terms = terms ? 1 : 0;
        this.opponent = opponent;
        this.kickoff = kickoff;
        this.timestamp = timestamp;
    }

}
