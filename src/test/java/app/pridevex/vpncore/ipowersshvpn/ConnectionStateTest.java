package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;

import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.StatusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Logger;
import unnamed.VpnStatus;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStateTest {
    @Test
    public void loggedStatesReachTheMainScreen() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = MainScreenTest.statusFor(account, "")) {
            OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");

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
}
