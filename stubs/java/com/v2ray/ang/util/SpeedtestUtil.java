package com.v2ray.ang.util;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import unnamed.Logger;
import unnamed.Logger2;

/** Replacement for v2rayNG's speed test helper: real HTTP round-trip times, and the delays measured so far. */
public final class SpeedtestUtil {
    private static final Map<String, Long> delays = new ConcurrentHashMap<>();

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
            long elapsed = System.currentTimeMillis() - start;
            delays.put(address, elapsed);
            return elapsed;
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

    public static void clearDelays() {
        delays.clear();
    }
}
