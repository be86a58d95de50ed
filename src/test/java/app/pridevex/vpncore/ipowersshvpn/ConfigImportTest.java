package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.ConfigServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.StatusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StringConstants;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ConfigImportTest {
    // Runs the main looper until the main screen shows the server, or about ten seconds have passed.
    static void awaitServer(OpenVPNClient main, String name) throws InterruptedException {
        for (int i = 0; i < 10 && !name.equals(main.serverNameText.getText().toString()); i++) {
            MainScreenTest.settle();
            main.refreshServerPanel();
            main.refreshNetworkPanel();
        }
    }

    @Test
    public void theFirstStartImportsTheBundledConfigOnce() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = MainScreenTest.statusFor(account, "")) {
            OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
            assertEquals("Local server", main.serverNameText.getText().toString());
            assertEquals("Direct", main.networkNameText.getText().toString());
            assertFalse(PrideVexApplication.getAppPrefs().getBoolean(StringConstants.bundledImportKey, true));
        }
    }

    @Test
    public void aNewerConfigReplacesTheListsAnOlderOneDoesNot() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             ConfigServer config = new ConfigServer(account.url());
             StatusServer status = MainScreenTest.statusFor(account, config.url())) {
            config.serve("0", "Old network", "Old server");
            OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
            awaitServer(main, "Old server");
            assertEquals("Local server", main.serverNameText.getText().toString());

            // the download after the main screen comes back
            config.serve("2", "Remote network", "Remote server");
            main.finish();
            main = Robolectric.buildActivity(OpenVPNClient.class).setup().get();
            awaitServer(main, "Remote server");
            assertEquals("Remote server", main.serverNameText.getText().toString());
            assertEquals("Remote network", main.networkNameText.getText().toString());
            assertEquals(account.url(), PrideVexApplication.getAppPrefs().getString(StringConstants.pathConstant56, ""));

            // the drawer's update item imports a newer one from the same address
            config.serve("3", "Sponsor network", "Sponsor server");
            main.onNavigationItemSelected(main.navigationView.getMenu().findItem(ViewIds.getLicence));
            awaitServer(main, "Sponsor server");
            assertEquals("Sponsor server", main.serverNameText.getText().toString());
            assertEquals("3", PrideVexApplication.getAppPrefs().getString(StringConstants.CONFIG_VERSION, ""));
        }
    }
}
