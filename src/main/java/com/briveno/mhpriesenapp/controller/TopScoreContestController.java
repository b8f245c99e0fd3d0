package com.briveno.mhpriesenapp.controller;

import android.util.Log;

import com.briveno.mhpriesenapp.entities.TopScoreContestForm;
import com.briveno.mhpriesenapp.remote.Remote;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TopScoreContestController {

    public static final String TAG = TopScoreContestController.class.getName();

    /**
     * Sends the form as JSON by HTTP POST to the contest endpoint. Returns true when the server
     * answers with a 2xx status, false on any other status or when it cannot be reached.
     */
    public static boolean sendForm(TopScoreContestForm form) {
        HttpURLConnection urlConn = null;
        try {
            urlConn = (HttpURLConnection) new URL("http://www.club.example/topscorer/").openConnection();
            urlConn.setRequestMethod("POST");
            urlConn.setDoOutput(true);
            urlConn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = urlConn.getOutputStream();
            out.write(Remote.getGson().toJson(form).getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = urlConn.getResponseCode();
            return status >= 200 && status < 300;
        } catch (IOException e) {
            Log.e(TAG, e.getClass().getName(), e);
            return false;
        } finally {
            if (urlConn != null)
                urlConn.disconnect();
        }
    }
}
