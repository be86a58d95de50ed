/*
 * Holds three string resource ids from the app's R class as static fields.
 */
package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;

public abstract class StringRes {
    public static int restartMessage = R.string.restartMessage;
    public static int stateConnected = R.string.stateConnected;
    public static int stateStarting = R.string.stateStarting;
}
