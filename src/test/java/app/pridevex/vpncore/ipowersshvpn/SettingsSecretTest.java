package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StringConstants;
import unnamed.VpnSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsSecretTest {
    @Test
    public void aSavedSecretReadsBackOnlyUnderItsKeyAndItsCipherKey() {
        VpnSettings settings = VpnSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setPassword(FileUtils.encryptWithKey("s3cret"));

        assertEquals("s3cret", settings.getValueByKey(StringConstants.passwordKey));
        assertNotEquals("s3cret", settings.getValueByKey(StringConstants.usernameKey));

        // the cipher key comes from the service token; under another token the secret does not decrypt
        PrideVexApplication.getDefaultPrefs().edit().putString(StringConstants.FIX_TOKEN_KEY, "another-token").commit();
        assertNotEquals("s3cret", settings.getValueByKey(StringConstants.passwordKey));
    }
}
