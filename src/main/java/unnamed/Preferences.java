package unnamed;

import android.content.Context;

// Whether the tunnel binary's own output goes to the log (the "show logs" setting).
public final class Preferences {
    private Preferences() {
    }

    /**
     * The setting is read anew on each call; no value is cached here.
     */
    public static boolean isLoggingEnabled(Context context) {
        return VpnSettings.getInstance(context).isShowLogs();
    }
}
