package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import app.pridevex.vpncore.ipowersshvpn.activities.advanceSettings;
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
    @Test
    public void theDnsScreenSavesThePairTheTunnelUses() {
        dnsActivity dns = Robolectric.buildActivity(dnsActivity.class).setup().get();
        dns.primaryInput.setText("9.9.9.9");
        dns.secondaryInput.setText("149.112.112.112");
        dns.overrideBox.setChecked(true);
        ((android.widget.LinearLayout) dns.primaryInput.getParent()).getChildAt(3).performClick();

        VpnSettings settings = VpnSettings.getInstance(RuntimeEnvironment.getApplication());
        assertArrayEquals(new String[]{"9.9.9.9", "149.112.112.112"}, settings.getServerArray());
        assertTrue(settings.isDnsOverride());
    }

    @Test
    public void theAdvancedScreenStoresWhatTheTunnelsRead() {
        advanceSettings screen = Robolectric.buildActivity(advanceSettings.class).setup().get();
        ((EditText) screen.findViewById(ViewIds.edit_payload)).setText("GET / HTTP/1.1");
        ((EditText) screen.findViewById(ViewIds.edit_proxy_host)).setText("127.0.0.1");
        ((EditText) screen.findViewById(ViewIds.edit_proxy_port)).setText("8080");
        ((EditText) screen.findViewById(ViewIds.edit_password)).setText("pw");
        screen.findViewById(ViewIds.check_rc_dns).performClick();

        VpnSettings settings = VpnSettings.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("GET / HTTP/1.1", settings.getPayload());
        // the proxy tunnel reads the host and port under these keys
        assertEquals("127.0.0.1", settings.getValueByKey(StringConstants.proxyHostKey));
        assertEquals("8080", settings.getValueByKey(StringConstants.proxyPortKey));
        assertEquals("pw", settings.getPassword());
        assertEquals(((CheckBox) screen.findViewById(ViewIds.check_rc_dns)).isChecked(), settings.isRcDnsEnabled());
    }
}
