package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.pridevex.vpncore.ipowersshvpn.activities.webActivity;

import java.net.URLEncoder;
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
    @Test
    public void theBrowserLoadsTheAddressItIsGiven() {
        String address = "http://127.0.0.1:8000/news";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), webActivity.class).putExtra(StringConstants.URL_EXTRA, address);
        webActivity web = Robolectric.buildActivity(webActivity.class, open).setup().get();

        String loaded = shadowOf((WebView) web.findViewById(ViewIds.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith(address) || loaded.endsWith(URLEncoder.encode(address, StandardCharsets.UTF_8)));
    }
}
