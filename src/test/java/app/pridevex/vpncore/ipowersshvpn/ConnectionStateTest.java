package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Logger;
import unnamed.StringConstants;
import unnamed.VpnStatus;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStateTest {
    @Test
    public void loggedStatesReachTheMainScreen() {
        PrideVexApplication.getAppPrefs().edit().putBoolean(StringConstants.pathConstant55, true).apply();
        OpenVPNClient main = Robolectric.buildActivity(OpenVPNClient.class).setup().get();

        Logger.logEntry(VpnStatus.CONNECTED.name(), "tunnel up");
        ShadowLooper.idleMainLooper();
        assertTrue(OpenVPNClient.isConnected);
        assertEquals("TUNNEL UP", main.addressText.getText().toString());

        Logger.logEntry(VpnStatus.DISCONNECTED.name(), "tunnel down");
        ShadowLooper.idleMainLooper();
        assertFalse(OpenVPNClient.isConnected);
        assertFalse(Logger.isConnected());
    }
}
