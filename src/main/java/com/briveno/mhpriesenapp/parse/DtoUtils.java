/*
 * Converts JSON text to objects of a given class and objects back to JSON, both through the one
 * Gson instance that Remote supplies.
 */
package com.briveno.mhpriesenapp.parse;

import com.google.gson.Gson;
import com.briveno.mhpriesenapp.remote.Remote;

public class DtoUtils {

    private static final Gson GSON = Remote.getGson();

    public static <T> T getDto(String json , Class<T> tclass){
        return GSON.fromJson(json, tclass);
    }

    public static String fromObjectToJson (Object object){
        return GSON.toJson(object);
    }
}
