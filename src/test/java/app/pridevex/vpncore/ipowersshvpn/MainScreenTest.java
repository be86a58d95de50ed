package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.StringConstants;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    // Runs the main looper until the activity starts another of the app's activities, or fails after ten seconds.
    static Intent awaitStarted(android.app.Activity activity) throws InterruptedException {
        // Each round advances the looper clock by 100 ms and sleeps 50 ms of real time, so replies
        // posted from other threads can land. 200 rounds come to about ten seconds of real
        // waiting.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component names no activity of the app, so it is passed over and
            // the loop keeps waiting.
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    // The status stand-in, pointing the app at the account stand-in and at a config address. Each test is a new
    // install, whose process has no settings object yet (the last test's one holds that install's preferences).
    static StatusServer statusFor(AccountServer account, String configUrl) throws Exception {
        unnamed.VpnSettings.instance = null;
        return new StatusServer(RuntimeEnvironment.getApplication().getPackageName(), account.url(), configUrl);
    }

    // Opens the login form as the launcher does, waits for the status check, then types and taps as a user does.
    static LoginActivity signIn(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The loop ends as soon as the status check has stored the login address. After 100 rounds
        // (about five seconds of real time) the form is filled anyway, whatever is stored.
        for (int i = 0; i < 100 && PrideVexApplication.getAppPrefs().getString(StringConstants.LOGIN_URL, "").isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ((EditText) login.findViewById(ViewIds.username)).setText(user);
        ((EditText) login.findViewById(ViewIds.password)).setText(password);
        login.findViewById(ViewIds.sign_in_button).performClick();
        return login;
    }

    /**
     * Static, so each show replaces it, and resume always acts on the main screen opened last.
     */
    private static ActivityController<OpenVPNClient> screen;

    // Signs in and opens the main screen the login form starts.
    static OpenVPNClient openMainScreen(String user, String password) throws InterruptedException {
        Intent next = awaitStarted(signIn(user, password));
        assertEquals(OpenVPNClient.class.getName(), next.getComponent().getClassName());
        // The screen is built from the login form's own intent, so whatever that intent carries
        // reaches it.
        return show(next);
    }

    // Opens a main screen as the system does with the intent, and keeps it to bring it back to the front.
    static OpenVPNClient show(Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible, so its
        // views are found and tapped as on a shown screen.
        screen = Robolectric.buildActivity(OpenVPNClient.class, intent).setup();
        return screen.get();
    }

    // The last main screen comes back to the front, as when a screen it opened closes.
    static void resume() {
        // Pausing first lets resume run the screen's resume step again on the same instance.
        screen.pause().resume();
    }

    // Taps the item at the position in the popup menu that the last tap showed.
    static void tapPopupItem(int position) {
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The position serves as both child index and item id. The child index matches the
        // position only while every item of the menu is laid out.
        items.performItemClick(items.getChildAt(position), position, position);
    }

    // Runs the main looper for about a second, for replies that arrive from other threads.
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    // Checks the text that the view shows once it is typed out: a character every 30 ms, each posted to the main looper.
    static void assertTyped(String text, TextView view) throws InterruptedException {
        // Polls up to 1000 times, 5 ms apart, about five seconds in all. A 19-character text at 30
        // ms a character needs about 0.6 s.
        for (int i = 0; i < 1000 && !text.equals(view.getText().toString()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void signingInOpensTheMainScreenWithTheExpiry() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = statusFor(account, "")) {
            OpenVPNClient main = openMainScreen("alice", "secret");
            assertTrue(PrideVexApplication.getAppPrefs().getBoolean(StringConstants.KEY_LOGOUT_FLAG, false));
            assertEquals("alice", main.usernameInput.getText().toString());
            // the button beside the password shows it, then masks it; the stored password stays
            main.findViewById(ViewIds.first_field_button).performClick();
            assertEquals("secret", main.passwordInput.getText().toString());
            main.findViewById(ViewIds.first_field_button).performClick();
            // Masked, the field holds the mask constant rather than the password, so the stored
            // password is checked apart from the field.
            assertEquals(StringConstants.PASSWORD_MASK, main.passwordInput.getText().toString());
            assertEquals("secret", PrideVexApplication.getAppPrefs().getString(StringConstants.KEY_AUTH_PASSWORD, ""));

            settle(); // the account check's reply
            String shown = PrideVexApplication.getAppPrefs().getString(StringConstants.addressKey, "");
            assertNotEquals("", shown);
            // The count text shows the value the account check stored, which is why it is read
            // only after settle().
            assertEquals(shown, OpenVPNClient.getCountText(main).getText().toString());
        }
    }

    @Test
    public void theStatusServicesNoticeShowsOnTheMainScreen() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = statusFor(account, "").notice("Maintenance tonight")) {
            openMainScreen("alice", "secret");
            settle(); // the status answer
            assertTyped("Maintenance tonight", ShadowDialog.getLatestDialog().findViewById(ViewIds.bodyMessage));
        }
    }

    @Test
    public void theAutoConnectAndModeSwitchesSurviveANewMainScreen() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = statusFor(account, "")) {
            OpenVPNClient main = openMainScreen("alice", "secret");
            main.autoConnectCheckBox.performClick();
            main.autoConnectSwitch.performClick();
            // The first screen is finished before a second is built, so both never hold the
            // switches at once.
            main.finish();
            // No intent, so the new screen can take the switches only from what the first one
            // stored, not from the login's extras.
            OpenVPNClient again = show(null);
            assertTrue(again.autoConnectCheckBox.isChecked());
            assertTrue(again.autoConnectSwitch.isChecked());
            assertTrue(again.getConfig().isAutoConnectEnabled());
            // Unchecking the box alone turns auto-connect off in the config, though the switch
            // stays checked.
            again.autoConnectCheckBox.performClick();
            assertFalse(again.getConfig().isAutoConnectEnabled());
        }
    }
}
