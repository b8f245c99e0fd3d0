/*
 * Gson-mapped per-player statistics that TeamMember reads through its getters. The member ID
 * arrives nested inside an "@attributes" object, which the private ID class mirrors.
 */
package com.briveno.mhpriesenapp.entities;

import com.google.gson.annotations.SerializedName;

public class TeamMemberStatistic {
    
    /**
     * The ID sits inside a nested attributes object, not at the top level.
     */
    @SerializedName("@attributes") private ID memberId;
    @SerializedName("points_pg") private float points;
    /**
     * The key must match the JSON spelling exactly; otherwise seconds stays 0.
     */
    @SerializedName("secounds") private int seconds;
    @SerializedName("reboundOff") private float offensiveRebounds;
    @SerializedName("reboundDef") private float defensiveRebounds;
    @SerializedName("reboundTot") private float totalRebounds;
    /**
     * Assists and blocks have no annotation, so Gson uses their field names as keys.
     */
    private float assists;
    private float blocks;
    @SerializedName("effectifity") private float efficiency;
    
    private class ID {
        private String id;
    }

    public String getMemberId() {
        // Throws NullPointerException if the attributes object was absent.
        return memberId.id;
    }

    public float getPoints() {
        return points;
    }

    public int getSeconds() {
        return seconds;
    }

    public float getOffensiveRebounds() {
        return offensiveRebounds;
    }

    public float getDefensiveRebounds() {
        return defensiveRebounds;
    }

    public float getTotalRebounds() {
        return totalRebounds;
    }

    public float getAssists() {
        return assists;
    }

    public float getBlocks() {
        return blocks;
    }

    public float getEfficiency() {
        return efficiency;
    }
}
