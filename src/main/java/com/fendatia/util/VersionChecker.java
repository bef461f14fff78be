package com.fendatia.util;

import com.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the download server for the current client versions. The reply is one line,
 * "<latest version> <lowest allowed version> <update info>".
 */
public class VersionChecker {
    private static final String VERSION_URL = "http://download.example/down/version.txt";

    /** Returns the server's version line, or null when it cannot be fetched. */
    public static String fetchVersionInfo() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(VERSION_URL).openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                return null;
            }
            String reply = GameUtils.readStreamAsString(conn.getInputStream());
            conn.disconnect();
            if (reply == null || reply.trim().length() == 0) {
                return null;
            }
            return reply.trim();
        } catch (Exception e) {
            Logger.log("fetchVersionInfo err: " + e.toString());
            return null;
        }
    }
}
