/*
 * Robolectric tests of how account checks decide whether the main screen is reached or kept. A
 * sign-in with a wrong password, or on an expired account, stays on the login screen. An account
 * that expires while the main screen is open sends the user back to login. A login screen opened
 * without a network reads the app status once it is back online. Each test runs AccountServer and
 * StatusServer stubs in try-with-resources, so they close even when an assertion fails.
 */
package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.pridevex.vpncore.ipowersshvpn.activities.LoginActivity;
import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.StatusServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.StringConstants;

@RunWith(RobolectricTestRunner.class)
public class AccountCheckTest {
    @Test
    public void aRefusedOrExpiredAccountDoesNotReachTheMainScreen() throws Exception {
        // The stub's account has an expiry date in the past, so even the right password must be
        // refused.
        try (AccountServer server = new AccountServer().account("alice", "secret", "2000-01-01");
             StatusServer status = MainScreenTest.statusFor(server, "")) {
            // The first pass tries a wrong password and the second the right one on the expired
            // account; both must fail the same way.
            for (String password : new String[]{"wrong", "secret"}) {
                LoginActivity login = MainScreenTest.signIn("alice", password);
                // Forty rounds give four seconds of simulated main-looper time plus one real
                // second of sleeps, so the background calls to the stubs can answer.
                for (int i = 0; i < 40; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(25);
                }
                // No next activity was started, so the login screen never handed over to the main
                // screen.
                assertNull(shadowOf(login).getNextStartedActivity());
                // The flag is read with a default of false, so it must not have been stored as
                // true by a refused sign-in.
                assertFalse(PrideVexApplication.getAppPrefs().getBoolean(StringConstants.KEY_LOGOUT_FLAG, false));
            }
        }
    }

    @Test
    public void theMainScreenLogsOutWhenTheAccountHasExpired() throws Exception {
        try (AccountServer server = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = MainScreenTest.statusFor(server, "")) {
            MainScreenTest.openMainScreen("alice", "secret").finish();
            // After a sign-in on a valid account, the stub now reports the same account as
            // expired, so the next check of the main screen must fail.
            server.account("alice", "secret", "2000-01-01");
            // setup() runs the activity through create, start and resume, which sets off the main
            // screen's account check.
            OpenVPNClient main = Robolectric.buildActivity(OpenVPNClient.class).setup().get();

            Intent next = MainScreenTest.awaitStarted(main);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // Read with a default of true, so false proves the logout flag was written as false.
            assertFalse(PrideVexApplication.getAppPrefs().getBoolean(StringConstants.KEY_LOGOUT_FLAG, true));
        }
    }

    @Test
    public void theLoginScreenOpenedOfflineChecksTheAppStatusOnceOnline() throws Exception {
        try (AccountServer server = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = MainScreenTest.statusFor(server, "")) {
            ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkInfo online = connectivity.getActiveNetworkInfo();
            // The active network is removed only while the login screen is created, then restored,
            // so the status check can only succeed after connectivity returns.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            Robolectric.buildActivity(LoginActivity.class).setup();
            shadowOf(connectivity).setActiveNetworkInfo(online);
            // Up to 100 rounds of one simulated second plus 100 ms of real time, stopping as soon
            // as any login address is stored.
            for (int i = 0; i < 100 && PrideVexApplication.getAppPrefs().getString(StringConstants.LOGIN_URL, "").isEmpty(); i++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Thread.sleep(100);
            }
            // The stored login address must be the account stub's own address.
            assertEquals(server.url(), PrideVexApplication.getAppPrefs().getString(StringConstants.LOGIN_URL, ""));
        }
    }
}
