/*
 * Gathers five string resource ids from the app's generated R class into static fields that other
 * code reads.
 */
package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;

public abstract class StringIds {
    public static int app_signal = R.string.app_signal;
    public static int channel_desc = R.string.channel_desc;
    public static int channel_name = R.string.channel_name;
    public static int error_alert_title = R.string.error_alert_title;
    public static int source_connect = R.string.source_connect;
}
