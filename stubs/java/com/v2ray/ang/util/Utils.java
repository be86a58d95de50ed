package com.v2ray.ang.util;

import android.content.Context;
import android.content.Intent;

import unnamed.CoreHolder;
import unnamed.Logger;
import unnamed.StringConstants;

/**
 * Stand-in for the V2Ray helper of the v2rayNG code the app bundles: the V2Ray core cannot run here, so
 * starting and stopping the service switches the app's core stand-in, announces it and reports the connection
 * state through the app's Logger, as the core's own callbacks would.
 */
public final class Utils {
    public static final String ACTION_V2RAY_STATE = "com.v2ray.ang.action.STATE";
    public static final String EXTRA_MESSAGE = "message";

    private Utils() {
    }

    public static void startV2RayService(Context context) {
        CoreHolder.getInstance().getCore().startCore();
        announce(context, "V2Ray started");
        Logger.logEntry(StringConstants.STATE_CONNECTED, "V2Ray");
    }

    public static void stopV2RayVService(Context context) {
        boolean wasRunning = CoreHolder.getInstance().getCore().isRunning();
        CoreHolder.getInstance().getCore().stopCore();
        if (wasRunning) {
            announce(context, "V2Ray stopped");
            Logger.logEntry(StringConstants.STATE_DISCONNECTED, "V2Ray");
        }
    }

    private static void announce(Context context, String message) {
        Logger.logLine(message);
        context.sendBroadcast(new Intent(ACTION_V2RAY_STATE).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message));
    }
}
