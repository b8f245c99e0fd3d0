/*
 * Gson-mapped team whose "spieler" array becomes its list of members.
 */
package com.briveno.mhpriesenapp.entities;

import com.google.gson.annotations.SerializedName;

public class Team {

    @SerializedName("spieler")
    private TeamMember[] members;
    
    public TeamMember[] getMembers() {
        return members;
    }
}
