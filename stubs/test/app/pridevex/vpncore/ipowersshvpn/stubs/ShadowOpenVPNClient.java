package app.pridevex.vpncore.ipowersshvpn.stubs;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stand-in for the main screen's native validity checks: each answers "not valid". */
@Implements(OpenVPNClient.class)
public class ShadowOpenVPNClient extends ShadowActivity {
    @Implementation
    protected boolean c() {
        return false;
    }

    @Implementation
    protected static boolean hd(String value) {
        return false;
    }

    @Implementation
    protected static boolean si() {
        return false;
    }
}
