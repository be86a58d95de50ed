/*
 * Drives the main screen under Robolectric against local SSH, account, config and status servers.
 * It checks that the connect button brings up an SSH session whose SOCKS port carries traffic and
 * a VPN tunnel service over it, that a refused SSH login starts no tunnel, and that a proxy
 * profile sends its payload to an HTTP proxy before SSH. The helpers bind one built
 * PrideVexService for the screen's bind, open the main screen with the SSH port entered, and press
 * the connect button twice. Each press takes the matching intent from the recorded service starts
 * and hands it to that service's onStartCommand. Work on other threads is awaited by polling, at
 * most 100 rounds of 100 ms.
 */
package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.activities.advanceSettings;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;
import app.pridevex.vpncore.ipowersshvpn.service.VPNTunnelService;
import app.pridevex.vpncore.ipowersshvpn.stubs.AccountServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.ConfigServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.HttpProxy;
import app.pridevex.vpncore.ipowersshvpn.stubs.ShadowVpnServiceBuilder;
import app.pridevex.vpncore.ipowersshvpn.stubs.SshServer;
import app.pridevex.vpncore.ipowersshvpn.stubs.StatusServer;

import com.sun.net.httpserver.HttpServer;
import com.v2ray.ang.util.PrideVexAppManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.Logger;
import unnamed.ResourceIds;
import unnamed.StringConstants;
import unnamed.TunnelProxyThread;
import unnamed.VpnSettings;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SshTunnelTest {
    @Test
    public void theConnectButtonStartsTheSshTunnelOfTheSelectedNetworkAndTheVpnTunnelOverIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free loopback port; the origin answers every path with the
        // same body, which the SOCKS request must later read back to show traffic crossed the SSH
        // session.
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", exchange -> {
            byte[] body = "through ssh".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        origin.start();
        // The account server holds the SSH server's own user and password, so the app's sign-in
        // and the SSH login use the same pair; the resources close in reverse order when the test
        // ends.
        try (SshServer ssh = new SshServer();
             AccountServer account = new AccountServer().account(SshServer.USER, SshServer.PASSWORD, "2099-01-01");
             ConfigServer config = new ConfigServer(account.url()).serve("2", "SSH network", "SSH server");
             StatusServer status = MainScreenTest.statusFor(account, config.url())) {
            VpnSettings settings = VpnSettings.getInstance(app);
            settings.setDnsOverride(true);
            // Two servers joined by the settings' pair separator, the form setServerArray is given
            // here, stored together with the DNS override before the session starts.
            settings.setServerArray("9.9.9.9" + StringConstants.PAIR_SEPARATOR + "1.1.1.1");
            // Bound before the main screen opens, so the screen's bindService call resolves to
            // this session object, which the test then drives directly.
            PrideVexService session = bindSession(app);
            OpenVPNClient main = openWithServerPort(SshServer.USER, SshServer.PASSWORD, ssh.port);

            // the drawer's app list: the one app checked is the only one the tunnel carries
            PackageInfo browser = new PackageInfo();
            browser.packageName = "org.example.browser";
            browser.applicationInfo = new ApplicationInfo();
            browser.applicationInfo.packageName = browser.packageName;
            // Installing through the shadow package manager makes the package appear in
            // getInstalledApplications, which the app-list screen reads.
            shadowOf(app.getPackageManager()).installPackage(browser);
            // The drawer item only records a start of the app-list activity; the recorded intent
            // is built into a set-up activity by hand.
            main.navigationView.getMenu().performIdentifierAction(ViewIds.getAdmin, 0);
            PrideVexAppManager apps = Robolectric.buildActivity(PrideVexAppManager.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // The app list's layout is content frame, then a vertical LinearLayout whose child 0
            // is the exclude checkbox and child 1 the list; a click at position 0 checks the
            // browser entry and its listener saves the checked set.
            ListView list = (ListView) ((ViewGroup) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            list.performItemClick(null, 0, 0);

            // Idling the main looper right after the start runs whatever the connect path posted
            // to it.
            pressConnect(app, main, session);
            ShadowLooper.idleMainLooper();
            // the session's notification follows the SSH thread's report at once, without the main thread
            Notification shown = null;
            // Up to 100 rounds of 100 ms, about ten seconds, with no looper idling inside the
            // loop, so a ticker that appears must have been set from the SSH thread itself.
            for (int i = 0; i < 100 && (shown == null || shown.tickerText == null); i++) {
                Thread.sleep(100);
                shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(session.notificationId);
            }
            assertEquals(app.getString(ResourceIds.tickerConnected), String.valueOf(shown.tickerText));
            // it names the selected server and network
            String text = String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
            // The text must start with the server name and end with the network name that the
            // config server served.
            assertTrue(text, text.startsWith("SSH server") && text.endsWith("SSH network"));
            // Unlike the notification wait, this loop idles the main looper each round, because
            // the connected flag is set by work run on it.
            for (int i = 0; i < 100 && !OpenVPNClient.isConnected; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }

            // The SOCKS port is stored as a string; a plain HTTP request through it to the
            // loopback origin returns the fixed body only if the SSH forwarding carries it.
            Proxy socks = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", Integer.parseInt(settings.getSocksPort())));
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + origin.getAddress().getPort() + "/")
                    .openConnection(socks);
            assertEquals("through ssh", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            // Started services are recorded in order; entries are skipped until one names
            // VPNTunnelService.
            Intent tunnel = shadowOf(app).getNextStartedService();
            while (tunnel != null && !VPNTunnelService.class.getName().equals(tunnel.getComponent().getClassName())) tunnel = shadowOf(app).getNextStartedService();
            assertEquals(VPNTunnelService.ACTION_START, tunnel.getAction());

            // the VPN tunnel service takes the tun device and hands it to tun2socks towards the SOCKS port
            VPNTunnelService vpn = Robolectric.buildService(VPNTunnelService.class, tunnel).create().startCommand(0, 1).get();
            for (int i = 0; i < 100 && !vpn.connected.get(); i++) Thread.sleep(100);
            assertTrue(vpn.connected.get());
            assertTrue(vpn.tun2SocksWorker.isAlive());
            // The builder records the allowed apps; they must be exactly the one package checked
            // in the list, since its listener saved that set and turned the apps-list flag on
            // while the set is non-empty.
            assertEquals(java.util.List.of("org.example.browser"), ShadowVpnServiceBuilder.last.allowedApps);

            // the button's second tap ends the session and the SSH engine with it
            pressDisconnect(app, main, session);
            assertFalse(Logger.isVpnActive());
            assertFalse(OpenVPNClient.isConnected);
        } finally {
            // Stopped in finally so the origin's port and thread are released even when an
            // assertion fails; a delay of 0 stops it at once.
            origin.stop(0);
        }
    }

    @Test
    public void aRefusedSshLoginShowsTheRefusalAndStartsNoTunnel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (SshServer ssh = new SshServer();
             AccountServer account = new AccountServer().account(SshServer.USER, "not-the-ssh-password", "2099-01-01");
             ConfigServer config = new ConfigServer(account.url()).serve("2", "SSH network", "SSH server");
             StatusServer status = MainScreenTest.statusFor(account, config.url())) {
            PrideVexService session = bindSession(app);
            OpenVPNClient main = openWithServerPort(SshServer.USER, "not-the-ssh-password", ssh.port);
            pressConnect(app, main, session);
            String refused = app.getString(R.string.sshLoginRefused);
            TextView address = main.findViewById(ViewIds.address_text);
            // the refusal is logged before the main screen is told of the state, which it shows from its own looper
            for (int i = 0; i < 100 && !(Logger.getLogText().contains(refused)
                    && app.getString(R.string.disconnected).equals(address.getText().toString())); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertTrue(Logger.getLogText().contains(refused));
            assertEquals(app.getString(R.string.disconnected), address.getText().toString());
            assertFalse(Logger.isVpnActive());
            // Drains every recorded service start; none may carry the VPN tunnel's start action.
            for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
                assertFalse(VPNTunnelService.ACTION_START.equals(started.getAction()));
            }
        }
    }

    @Test
    public void aProxyProfileSendsItsPayloadToTheProxyAndConnectsSshThroughIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (SshServer ssh = new SshServer();
             HttpProxy proxy = new HttpProxy();
             AccountServer account = new AccountServer().account(SshServer.USER, SshServer.PASSWORD, "2099-01-01");
             ConfigServer config = new ConfigServer(account.url()).serve("2", "SSH network", "SSH server")
                     .profile(ssh.port, 3, "CONNECT 127.0.0.1:" + ssh.port + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n");
             StatusServer status = MainScreenTest.statusFor(account, config.url())) {
            PrideVexService session = bindSession(app);
            OpenVPNClient main = MainScreenTest.openMainScreen(SshServer.USER, SshServer.PASSWORD);
            ConfigImportTest.awaitServer(main, "SSH server");
            // the drawer's settings screen takes the proxy; it shows the stored payload, which it trims
            main.navigationView.getMenu().performIdentifierAction(ViewIds.settings, 0);
            advanceSettings settings = Robolectric.buildActivity(advanceSettings.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ((EditText) settings.findViewById(ViewIds.edit_proxy_host)).setText("127.0.0.1");
            ((EditText) settings.findViewById(ViewIds.edit_proxy_port)).setText(String.valueOf(proxy.port));
            settings.finish();
            MainScreenTest.resume();
            pressConnect(app, main, session);
            for (int i = 0; i < 100 && !OpenVPNClient.isConnected; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertTrue(OpenVPNClient.isConnected);
            // sshlib's own request would say HTTP/1.0; the proxy was sent the payload
            assertTrue(proxy.log().contains("CONNECT 127.0.0.1:" + ssh.port + " HTTP/1.1"));
            // Kept in a local before the disconnect so the same thread can be joined afterwards.
            TunnelProxyThread tunnel = session.proxyThread;
            pressDisconnect(app, main, session);
            // Waits at most five seconds; a thread still alive after that fails the next
            // assertion.
            tunnel.join(5000);
            assertFalse(tunnel.isAlive());
        }
    }

    /**
     * Builds and creates the session service, then registers its binder for any bindService with
     * an intent for that class, so the activity and the test share one service object.
     */
    static PrideVexService bindSession(Application app) {
        PrideVexService session = Robolectric.buildService(PrideVexService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PrideVexService.class),
                new ComponentName(app, PrideVexService.class), session.onBind(new Intent()));
        return session;
    }

    // Signs in, waits for the config's server and gives the drawer's account dialog the SSH server's port.
    private static OpenVPNClient openWithServerPort(String user, String password, int port) throws Exception {
        OpenVPNClient main = MainScreenTest.openMainScreen(user, password);
        ConfigImportTest.awaitServer(main, "SSH server");
        main.navigationView.getMenu().performIdentifierAction(ViewIds.close_app, 0);
        // The latest dialog must be the one the drawer item just opened; the port goes into its
        // input field and save stores it before any connect.
        AlertDialog accountDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) accountDialog.findViewById(ViewIds.otp_input)).setText(String.valueOf(port));
        accountDialog.findViewById(ViewIds.save_button).performClick();
        return main;
    }

    private static void pressConnect(Application app, OpenVPNClient main, PrideVexService session) {
        ShadowVpnService.setPrepareResult(null); // the user has given the VPN consent
        main.findViewById(ViewIds.connect_button).performClick();
        // Skips recorded starts until the one carrying the start action, then delivers it with
        // start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !PrideVexService.ACTION_START.equals(start.getAction())) start = shadowOf(app).getNextStartedService();
        session.onStartCommand(start, 0, 1);
    }

    /**
     * Same as pressConnect for the disconnect action, with start id 2 after the connect's 1, then
     * idles the main looper so posted state updates run.
     */
    private static void pressDisconnect(Application app, OpenVPNClient main, PrideVexService session) {
        main.findViewById(ViewIds.connect_button).performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        while (stop != null && !PrideVexService.ACTION_DISCONNECT.equals(stop.getAction())) stop = shadowOf(app).getNextStartedService();
        session.onStartCommand(stop, 0, 2);
        ShadowLooper.idleMainLooper();
    }
}
