/*
 * Checks that the DNS and advanced settings screens, opened from the main screen's drawer, write
 * what they are given into the shared VpnSettings, where the tests read it back through its
 * getters. fromDrawer runs a drawer item's action, which starts an activity from the main screen,
 * then builds that activity from the started intent. Each test signs in through
 * MainScreenTest.statusFor, which clears VpnSettings.instance, so getInstance here returns this
 * run's settings rather than a previous test's.
 */
package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.activities.advanceSettings;
import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.ConfigServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.StatusServer;
import app.pridevex.vpncore.ipowersshvpn.utils.dnsUtil.dnsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StringConstants;
import unnamed.VpnSettings;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    // Opens the screen of the drawer's item on the main screen.
    private static <T extends Activity> T fromDrawer(OpenVPNClient main, Class<T> screen, int item) {
        // performIdentifierAction runs the item's handler as a tap would, with no flags, and the
        // screen is then built from the intent that handler started.
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theDnsScreenSavesThePairTheTunnelUses() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = MainScreenTest.statusFor(account, "")) {
            // The drawer's DNS item opens the DNS screen over a signed-in main screen.
            dnsActivity dns = fromDrawer(MainScreenTest.openMainScreen("alice", "secret"), dnsActivity.class, ViewIds.dns_connection);
            dns.primaryInput.setText("9.9.9.9");
            dns.secondaryInput.setText("149.112.112.112");
            // The tap below goes to the fourth child of the row that holds the primary field, and
            // the settings hold the pair only after it.
            dns.overrideBox.setChecked(true);
            ((android.widget.LinearLayout) dns.primaryInput.getParent()).getChildAt(3).performClick();

            VpnSettings settings = VpnSettings.getInstance(RuntimeEnvironment.getApplication());
            // The pair comes back in order, primary first, then secondary.
            assertArrayEquals(new String[]{"9.9.9.9", "149.112.112.112"}, settings.getServerArray());
            assertTrue(settings.isDnsOverride());
        }
    }

    @Test
    public void theAdvancedScreenStoresWhatTheTunnelsRead() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             ConfigServer config = new ConfigServer(account.url()).serve("2", "SSH network", "Remote server");
             StatusServer status = MainScreenTest.statusFor(account, config.url())) {
            // the SSH network's settings are the advanced screen
            OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
            ConfigImportTest.awaitServer(main, "Remote server");
            // With the SSH network imported, the drawer's settings item opens the advanced screen.
            advanceSettings screen = fromDrawer(main, advanceSettings.class, ViewIds.settings);
            ((EditText) screen.findViewById(ViewIds.edit_payload)).setText("GET / HTTP/1.1");
            ((EditText) screen.findViewById(ViewIds.edit_proxy_host)).setText("127.0.0.1");
            ((EditText) screen.findViewById(ViewIds.edit_proxy_port)).setText("8080");
            ((EditText) screen.findViewById(ViewIds.edit_password)).setText("pw");
            ((EditText) screen.findViewById(ViewIds.edit_username)).setText("bob");
            // a timeout too long for a number keeps the last one
            ((EditText) screen.findViewById(ViewIds.edit_key_words)).setText("30");
            ((EditText) screen.findViewById(ViewIds.edit_key_words)).setText("99999999999");
            // The rc DNS box is tapped last; the assertions then read every typed field from the
            // settings with no other tap in between.
            screen.findViewById(ViewIds.check_rc_dns).performClick();

            VpnSettings settings = VpnSettings.getInstance(RuntimeEnvironment.getApplication());
            assertEquals("GET / HTTP/1.1", settings.getPayload());
            // the proxy tunnel reads the host and port under these keys
            assertEquals("127.0.0.1", settings.getValueByKey(StringConstants.proxyHostKey));
            assertEquals("8080", settings.getValueByKey(StringConstants.proxyPortKey));
            assertEquals("pw", settings.getPassword());
            assertEquals(((CheckBox) screen.findViewById(ViewIds.check_rc_dns)).isChecked(), settings.isRcDnsEnabled());
            // 99999999999 is above the largest int, 2147483647, so the timeout stays at the 30
            // typed before it.
            assertEquals(30, settings.getTimeout());
            assertEquals("bob", settings.getValueByKey(StringConstants.usernameKey));
            // Reopening the screen from the drawer fills its username field back from the stored
            // value.
            screen = fromDrawer(main, advanceSettings.class, ViewIds.settings);
            assertEquals("bob", ((EditText) screen.findViewById(ViewIds.edit_username)).getText().toString());
        }
    }
}
