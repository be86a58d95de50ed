/*
 * Holds one string resource id from the app's R class.
 */
package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;

public abstract class StringResources {
    public static int notAvailable = R.string.notAvailable;
}
