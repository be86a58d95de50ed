package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.pridevex.vpncore.ipowersshvpn.activities.LoginActivity;
import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.StringConstants;

@RunWith(RobolectricTestRunner.class)
public class AccountCheckTest {
    @Test
    public void aRefusedOrExpiredAccountDoesNotReachTheMainScreen() throws Exception {
        try (AccountServer server = new AccountServer().account("alice", "secret", "2000-01-01")) {
            for (String password : new String[]{"wrong", "secret"}) {
                LoginActivity login = MainScreenTest.signIn(server, "alice", password);
                for (int i = 0; i < 40; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(25);
                }
                assertNull(shadowOf(login).getNextStartedActivity());
                assertFalse(PrideVexApplication.getAppPrefs().getBoolean(StringConstants.pathConstant55, false));
            }
        }
    }

    @Test
    public void theMainScreenLogsOutWhenTheAccountHasExpired() throws Exception {
        try (AccountServer server = new AccountServer().account("alice", "secret", "2000-01-01")) {
            PrideVexApplication.getAppPrefs().edit().putString(StringConstants.pathConstant56, server.url())
                    .putString(StringConstants.KEY_AUTH_USER, "alice").putString(StringConstants.KEY_AUTH_PASSWORD, "secret")
                    .putBoolean(StringConstants.pathConstant55, true).commit();
            OpenVPNClient main = Robolectric.buildActivity(OpenVPNClient.class).setup().get();

            Intent next = MainScreenTest.awaitStarted(main);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(PrideVexApplication.getAppPrefs().getBoolean(StringConstants.pathConstant55, true));
        }
    }
}
