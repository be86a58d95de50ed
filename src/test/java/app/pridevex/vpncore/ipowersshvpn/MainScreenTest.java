package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    // Runs the main looper until the activity starts another of the app's activities, or fails after ten seconds.
    static Intent awaitStarted(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    static LoginActivity signIn(AccountServer server, String user, String password) {
        PrideVexApplication.getAppPrefs().edit().putString(StringConstants.pathConstant56, server.url()).apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ViewIds.username)).setText(user);
        ((EditText) login.findViewById(ViewIds.password)).setText(password);
        login.findViewById(ViewIds.sign_in_button).performClick();
        return login;
    }

    @Test
    public void signingInOpensTheMainScreen() throws Exception {
        try (AccountServer server = new AccountServer().account("alice", "secret", "2099-01-01")) {
            LoginActivity login = signIn(server, "alice", "secret");
            Intent next = awaitStarted(login);
            assertEquals(OpenVPNClient.class.getName(), next.getComponent().getClassName());
            assertTrue(PrideVexApplication.getAppPrefs().getBoolean(StringConstants.pathConstant55, false));

            OpenVPNClient main = Robolectric.buildActivity(OpenVPNClient.class, next).setup().get();
            assertNotNull(main.findViewById(ViewIds.connect_button));
            assertEquals("alice", main.usernameInput.getText().toString());
        }
    }
}
