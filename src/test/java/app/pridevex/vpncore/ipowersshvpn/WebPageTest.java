/*
 * Signs in against local account and status servers, then opens the web page activity from the
 * main screen's popup menu. It checks that a typed address is loaded and remembered across
 * reopenings until cleared. It also checks that the page refuses mixed content, takes over a link
 * that no installed app opens, and shuts its scheduler once destroyed. open returns the controller
 * so a test can drive the lifecycle, while openFromMenu returns only the activity.
 */
package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.activities.webActivity;
import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.StatusServer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    // Opens the web page from the main screen's menu, as a user does.
    private static webActivity openFromMenu(OpenVPNClient main) {
        return open(main).get();
    }

    private static ActivityController<webActivity> open(OpenVPNClient main) {
        // The menu button opens the popup and its first entry records a start of the web activity,
        // which is built from that intent and set up.
        main.findViewById(ViewIds.menu_button).performClick();
        MainScreenTest.tapPopupItem(0);
        return Robolectric.buildActivity(webActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static String loaded(webActivity web) {
        // The last loaded URL is decoded so the endsWith checks compare with the plain address
        // however the loaded URL encodes it.
        return URLDecoder.decode(shadowOf((WebView) web.findViewById(ViewIds.webView)).getLastLoadedUrl(), StandardCharsets.UTF_8);
    }

    @Test
    public void theBrowserLoadsRemembersAndClearsItsAddress() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = MainScreenTest.statusFor(account, "")) {
            OpenVPNClient main = MainScreenTest.openMainScreen("alice", "secret");
            webActivity web = openFromMenu(main);
            String address = "http://127.0.0.1:8000/news";
            web.urlField.setText(address);
            // The Go action on the field is what loads the typed address.
            web.urlField.onEditorAction(EditorInfo.IME_ACTION_GO);
            assertTrue(loaded(web).endsWith(address));
            web.finish();
            // opened again, it loads the address it remembers, until the address is cleared
            web = openFromMenu(main);
            assertTrue(loaded(web).endsWith(address));
            web.findViewById(ViewIds.clearButton).performClick();
            web.finish();
            // After the clear button, a fresh opening must load something that no longer ends with
            // the remembered address.
            assertFalse(loaded(openFromMenu(main)).endsWith(address));
        }
    }

    @Test
    public void thePageKeepsToSecureContentSurvivesALinkNoAppOpensAndStopsItsTimerWhenClosed() throws Exception {
        try (AccountServer account = new AccountServer().account("alice", "secret", "2099-01-01");
             StatusServer status = MainScreenTest.statusFor(account, "")) {
            ActivityController<webActivity> page = open(MainScreenTest.openMainScreen("alice", "secret"));
            WebView view = page.get().findViewById(ViewIds.webView);
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
            // With activity checking on, an intent that no activity matches throws; the link
            // handler must still return true, taking the link itself.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "nosuchapp://open"));
            // Runs the whole lifecycle to destroy, after which the page's scheduler must be shut
            // down.
            page.pause().stop().destroy();
            assertTrue(page.get().scheduler.isShutdown());
        }
    }
}
