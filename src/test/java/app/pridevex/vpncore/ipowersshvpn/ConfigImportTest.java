/*
 * Robolectric tests of how server and network lists reach the main screen: the bundled config on
 * first start, configs downloaded from a ConfigServer stub, and a JSON file picked from the
 * drawer. Each test signs in through MainScreenTest helpers and then waits with awaitServer until
 * the expected server name shows. The assertions read the displayed server and network names, the
 * stored config version and login address, and the message each config carries, which appears as a
 * notification or a dialog. A download or file import replaces the lists only when its version is
 * newer than the one in use.
 */
package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.ConfigServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.StatusServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.StringConstants;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ConfigImportTest {
    // Runs the main looper until the main screen shows the server, or about ten seconds have passed.
    static void awaitServer(OpenVPNClient main, String name) throws InterruptedException {
        // At most ten settle rounds. On timeout it returns without failing, so the caller's
        // assertEquals is what reports a missing server.
        for (int i = 0; i < 10 && !name.equals(main.serverNameText.getText().toString()); i++) {
            MainScreenTest.settle();
        }
    }


    @Test
    public void theFirstStartImportsTheBundledConfigOnce() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = MainScreenTest.statusFor(account, "")) {
            OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
            assertEquals("Local server", main.serverNameText.getText().toString());
            assertEquals("Direct", main.networkNameText.getText().toString());
            // Read with a default of true, so false proves the app wrote the flag after the
            // bundled import.
            assertFalse(PrideVexApplication.getAppPrefs().getBoolean(StringConstants.bundledImportKey, true));
        }
    }

    @Test
    public void aNewerConfigReplacesTheListsAnOlderOneDoesNot() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             ConfigServer config = new ConfigServer(account.url());
             StatusServer status = MainScreenTest.statusFor(account, config.url())) {
            // Version 0 is older than the bundled config that is already in use, so its lists must
            // not replace the bundled ones.
            config.serve("0", "Old network", "Old server");
            OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
            // This wait runs out because the old server never appears; the next assertion then
            // confirms that the bundled server is still shown.
            awaitServer(main, "Old server");
            assertEquals("Local server", main.serverNameText.getText().toString());

            // the download after the main screen comes back
            config.serve("2", "Remote network", "Remote server");
            // Finishing this main screen and showing a new one sets off the download again, which
            // now finds version 2.
            main.finish();
            main = MainScreenTest.show(null);
            awaitServer(main, "Remote server");
            assertEquals("Remote server", main.serverNameText.getText().toString());
            assertEquals("Remote network", main.networkNameText.getText().toString());
            // the config's message is posted as a notification, on a channel that exists
            boolean posted = false;
            // Every posted notification is scanned. The one carrying the config's text counts only
            // if getNotificationChannel finds its channel id registered with the manager.
            NotificationManager notifications = main.getSystemService(NotificationManager.class);
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                if (!"message 2".equals(notification.extras.getString(Notification.EXTRA_TEXT))) continue;
                posted = notifications.getNotificationChannel(notification.getChannelId()) != null;
            }
            assertTrue(posted);
            // The stored login address is the account stub's, the address the ConfigServer stub
            // was built with.
            assertEquals(account.url(), PrideVexApplication.getAppPrefs().getString(StringConstants.LOGIN_URL, ""));

            // the drawer's update item imports a newer one from the same address
            config.serve("3", "Sponsor network", "Sponsor server");
            // performIdentifierAction runs the drawer item's handler as a tap would, without
            // opening the drawer.
            main.navigationView.getMenu().performIdentifierAction(ViewIds.getLicence, 0);
            awaitServer(main, "Sponsor server");
            assertEquals("Sponsor server", main.serverNameText.getText().toString());
            // On this path the config's message shows in the latest dialog, not as a notification.
            assertEquals("message 3", ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogMessage)).getText().toString());
            // The stored version follows the last config imported, here 3.
            assertEquals("3", PrideVexApplication.getAppPrefs().getString(StringConstants.CONFIG_VERSION, ""));
        }
    }

    @Test
    public void aConfigFileChosenFromTheDrawerReplacesTheLists() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             ConfigServer config = new ConfigServer(account.url());
             StatusServer status = MainScreenTest.statusFor(account, "")) {
            OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
            // The import item must start a content picker for a result; the test plays the user's
            // choice back with receiveResult.
            main.navigationView.getMenu().performIdentifierAction(ViewIds.import_file, 0);
            ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

            // the file the user picks holds a config as the config service gives it, with a profile whose port is a word
            File file = File.createTempFile("config", ".json");
            // The stub serves version 2 with one profile on port 1080, and the test fetches that
            // same JSON to build the file.
            config.serve("2", "File network", "File server").profile(1080, 0, "");
            try (InputStream in = new URL(config.url()).openStream()) {
                JSONObject picked = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // The first profile's port becomes the word auto, so the import must accept a port
                // that is not a number.
                picked.getJSONArray(StringConstants.CONFIG_FIELD_PROFILES).getJSONObject(0).put(StringConstants.PROFILE_PORT, "auto");
                Files.writeString(file.toPath(), picked.toString());
            }
            // Delivers the file's URI as the picker's result, as the system would after the user
            // chooses the file.
            shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            awaitServer(main, "File server");
            assertEquals("File server", main.serverNameText.getText().toString());
            assertEquals("File network", main.networkNameText.getText().toString());
            // the message shows whole when the typing thread ends before the busy main thread runs its steps
            TextView message = ShadowDialog.getLatestDialog().findViewById(ViewIds.bodyMessage);
            // Waits up to five real seconds until lastStatusIndex reaches the message length, 9
            // for "message 2", then runs the main thread's queued steps once.
            for (int i = 0; i < 500 && main.lastStatusIndex < "message 2".length(); i++) Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            assertEquals("message 2", message.getText().toString());
            assertEquals("2", PrideVexApplication.getAppPrefs().getString(StringConstants.CONFIG_VERSION, ""));

            // a file that holds no config says so
            Files.writeString(file.toPath(), "not a config");
            // The same picker result now points at text that is not JSON, so the import must fail
            // and show a dialog with the import-failed title.
            shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            ShadowLooper.idleMainLooper();
            TextView title = ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_title);
            assertEquals(StringConstants.CONFIG_IMPORT_FAILED, title.getText().toString());
        }
    }
}
