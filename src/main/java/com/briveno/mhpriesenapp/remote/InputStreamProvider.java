package com.briveno.mhpriesenapp.remote;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class InputStreamProvider {

    /**
     * Opens an HTTP GET on the URL and returns the body stream. An unreachable server or an
     * HTTP error status throws IOException.
     */
    public static InputStream provideFromURL(String urlAsString) throws IOException {
        HttpURLConnection urlConn = (HttpURLConnection) new URL(urlAsString).openConnection();
        return urlConn.getInputStream();
    }

    public static InputStream provideFromString(String content) {
        return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
    }
}
