package com.v2ray.ang.util;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.Logger;
import unnamed.Logger2;

/** Replacement for v2rayNG's speed test helper: real HTTP round-trip times. */
public final class SpeedtestUtil {
    private SpeedtestUtil() {
    }

    // Milliseconds for one HTTP request to the address, -1 when it fails.
    public static long getPing(String address, String timeoutSeconds) {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            int timeout = Math.max(1, Integer.parseInt(timeoutSeconds)) * 1000;
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.getResponseCode();
            return System.currentTimeMillis() - start;
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    // After a connection ends, logs whether the device is online without the tunnel.
    public static void testConnection(Context context, boolean disconnected) {
        if (disconnected) {
            Logger.logLine(Logger2.isNetworkAvailable(context) ? "Network available" : "No network");
        }
    }
}
