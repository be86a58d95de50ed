package app.pridevex.vpncore.ipowersshvpn.stubs;

import app.pridevex.vpncore.ipowersshvpn.utils.CheckAppRemote;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for CheckAppRemote's native library: the status-service address is the system property "status.url". */
@Implements(CheckAppRemote.class)
public class ShadowCheckAppRemote {
    @Implementation
    protected static String getRFixTokenUK() {
        return System.getProperty("status.url", "");
    }
}
