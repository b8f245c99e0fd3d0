/*
 * Two string helpers: one percent-encodes German umlauts and ß in a URL, the other reads a whole
 * stream into a String and closes it.
 */
package com.briveno.mhpriesenapp.parse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtils {

    public static String encodeGermanCharactersInUrl(String url) {
        // Each character is replaced by the percent escapes of its UTF-8 bytes, so "ä" becomes
        // "%C3%A4"; every other character, spaces included, is left as it is.
        return url.replace("ä", "%C3%A4")
                .replace("ö", "%C3%B6")
                .replace("ü", "%C3%BC")
                .replace("ß", "%C3%9F")
                .replace("Ä", "%C3%84")
                .replace("Ö", "%C3%96")
                .replace("Ü", "%C3%9C");
    }

    public static String fromInputStream(InputStream in) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        // Bytes are decoded with the platform default charset.
        InputStreamReader reader = new InputStreamReader(in);
        try {
            int data = reader.read();
            while (data != -1) {
                char current = (char) data;
                data = reader.read();
                stringBuilder.append(current);
            }
        } finally {
            // Closed when reading fails too.
            in.close();
            reader.close();
        }
        return stringBuilder.toString();
    }
}
