/*
 * Holds the id of one style resource from the app's R class.
 */
package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;

public abstract class StyleIds {
    public static int PauseDialogAnimation = R.style.PauseDialogAnimation;
}
