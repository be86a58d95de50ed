package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.pridevex.vpncore.ipowersshvpn.activities.webActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StringConstants;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static String open(String address) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), webActivity.class).putExtra(StringConstants.URL_EXTRA, address);
        webActivity web = Robolectric.buildActivity(webActivity.class, open).setup().get();
        lastScreen = web;
        String loaded = shadowOf((WebView) web.findViewById(ViewIds.webView)).getLastLoadedUrl();
        return URLDecoder.decode(loaded, StandardCharsets.UTF_8);
    }

    private static webActivity lastScreen;

    @Test
    public void theBrowserLoadsRemembersAndClearsItsAddress() {
        String address = "http://127.0.0.1:8000/news";
        assertTrue(open(address).endsWith(address));
        // opened again with no address, it loads the one it remembers
        assertTrue(open("").endsWith(address));
        lastScreen.findViewById(ViewIds.clearButton).performClick();
        assertFalse(open("").endsWith(address));
    }
}
