/*
 * Mirrors string resource ids from the generated R class as static fields, so other classes can
 * name those strings through ResourceIds; each value is read when the class is initialized.
 */
package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;

/**
 * Declared abstract so it cannot be instantiated directly; it only holds the ids.
 */
public abstract class ResourceIds {
    /**
     * Each value is an int handle for Context.getString or similar lookups; the text itself lives
     * in the app's string resources.
     */
    public static int FILE_TOO_LARGE = R.string.FILE_TOO_LARGE;
    public static int advanceSettings = R.string.advanceSettings;
    public static int appLabel = R.string.appLabel;
    public static int channelDescription = R.string.channelDescription;
    public static int channelName = R.string.channelName;
    public static int connecting = R.string.connecting;
    public static int disconnected = R.string.disconnected;
    public static int error_message = R.string.error_message;
    public static int log_copied = R.string.log_copied;
    public static int nav_header_subtitle = R.string.nav_header_subtitle;
    public static int nav_header_title = R.string.nav_header_title;
    public static int noNetwork = R.string.noNetwork;
    public static int otherReason = R.string.otherReason;
    public static int reconnecting = R.string.reconnecting;
    public static int serviceExtraText = R.string.serviceExtraText;
    public static int sessionName = R.string.sessionName;
    public static int stopReason = R.string.stopReason;
    public static int stopped = R.string.stopped;
    public static int tetheringTitle = R.string.tetheringTitle;
    public static int tickerConnected = R.string.tickerConnected;
    public static int trafficFormat = R.string.trafficFormat;
    public static int tunnelStepConfigure = R.string.tunnelStepConfigure;
    public static int tunnelStepPrepare = R.string.tunnelStepPrepare;
    public static int tunnelStepStart = R.string.tunnelStepStart;
}
