package com.briveno.mhpriesenapp.remote;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briveno.mhpriesenapp.parse.StringUtils;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class Remote {
    private static final String TAG = Remote.class.getSimpleName();

    static private Gson gson = buildGson();

    public static Gson getGson() {
        return gson;
    }

    private static Gson buildGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields in the JSON must match this pattern, or parsing them fails.
        gsonBuilder.setDateFormat("yyyy-MM-dd");
        return gsonBuilder.create();
    }

    /**
     * Abruf von Daten einer URL/Methode.
     * Wirft NoInternetException, wenn der Server nicht erreichbar ist; liefert null, wenn der
     * Abruf anders fehlschlägt.
     */
    public <T> T get(String urlAsString, Class<T> tclass) throws NoInternetException {
        String response = null;
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(urlAsString);
            urlConn = (HttpURLConnection) url.openConnection();
            InputStream in = urlConn.getInputStream();

            response = StringUtils.fromInputStream(in);
            Log.d(TAG, "GET->" + url + " " + response);
        } catch (ConnectException | UnknownHostException e) {
            throw new NoInternetException();
        } catch (Exception e) {
            // Any other failure, including an HTTP error status, is only logged here; response
            // stays null and null is returned.
            Log.e(TAG, e.getClass().getSimpleName(), e);
        } finally {
            if (urlConn != null)
                urlConn.disconnect();
        }

        if (response == null) {
            return null;
        }

        // json List-Antworten mit leeren Objekten sind statt [] mit "" zu belegen
        response = response.replace("[]", "\"\"");

        // Malformed JSON or a body not matching tclass throws from Gson; this is not caught.
        return gson.fromJson(response, tclass);
    }

}
