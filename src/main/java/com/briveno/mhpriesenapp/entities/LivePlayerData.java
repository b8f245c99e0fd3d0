/*
 * Gson-mapped player entry holding a name and jersey number, both kept as strings from the JSON
 * keys.
 */
package com.briveno.mhpriesenapp.entities;

import com.google.gson.annotations.SerializedName;

public class LivePlayerData {

    @SerializedName("Name")
    private String name;

    @SerializedName("Nr")
    private String number;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
