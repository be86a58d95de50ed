/*
 * Follows the app's launch under Robolectric: the splash activity, once its delayed work runs on
 * the main looper, starts the login activity. That form shows the user name stored beforehand and
 * keeps its bottom sheet hidden. The status check then writes the login address and the config
 * address that the local status server hands out into the app's preferences.
 */
package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import app.pridevex.vpncore.ipowersshvpn.activities.LoginActivity;
import app.pridevex.vpncore.ipowersshvpn.activities.SplashActivity;

import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.StatusServer;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.StringConstants;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheLoginFormAfterTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before launch, so the login form must prefill this user name.
        PrideVexApplication.getAppPrefs().edit().putString(StringConstants.KEY_AUTH_USER, "alice").apply();
        AccountServer account = new AccountServer();
        // The status server is given the account URL and a fixed config address, the two values
        // expected in the preferences at the end.
        StatusServer status = MainScreenTest.statusFor(account, "http://127.0.0.1/config");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Advances the main looper's clock by one second so the splash's delayed start of the next
        // activity runs.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("alice", ((EditText) login.findViewById(ViewIds.username)).getText().toString());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, login.bottomSheet.getState());
        // the status check brings the login and config addresses
        MainScreenTest.settle();
        // The empty default makes a missing entry fail against the account URL instead of
        // returning null.
        assertEquals(account.url(), PrideVexApplication.getAppPrefs().getString(StringConstants.LOGIN_URL, ""));
        assertEquals("http://127.0.0.1/config", PrideVexApplication.getAppPrefs().getString(StringConstants.CONFIG_URL, ""));
        status.close();
        account.close();
    }
}
