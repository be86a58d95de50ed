package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;
import app.pridevex.vpncore.ipowersshvpn.service.VPNTunnelService;
import app.pridevex.vpncore.ipowersshvpn.stubs.SshServer;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import com.sun.net.httpserver.HttpServer;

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

import unnamed.Logger;
import unnamed.SshTunnelThread;
import unnamed.StringConstants;
import unnamed.VpnSettings;

@RunWith(RobolectricTestRunner.class)
public class SshTunnelTest {
    @Test
    public void theSshTunnelOffersALocalSocksPortThatTheVpnTunnelUses() throws Exception {
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", exchange -> {
            byte[] body = "through ssh".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        origin.start();
        try (SshServer ssh = new SshServer()) {
            VpnSettings settings = VpnSettings.getInstance(RuntimeEnvironment.getApplication());
            settings.setHost(FileUtils.encryptWithKey("127.0.0.1"));
            settings.setPort(String.valueOf(ssh.port));
            settings.setDnsOverride(true);
            settings.setServerArray("9.9.9.9" + StringConstants.PAIR_SEPARATOR + "1.1.1.1");
            PrideVexApplication.getAppPrefs().edit().putString(StringConstants.KEY_AUTH_USER, SshServer.USER)
                    .putString(StringConstants.KEY_AUTH_PASSWORD, SshServer.PASSWORD).commit();
            PrideVexService service = Robolectric.buildService(PrideVexService.class).create().get();

            service.startV2RayMonitor();
            for (int i = 0; i < 100 && !Logger.isVpnActive(); i++) Thread.sleep(100);

            Proxy socks = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", SshTunnelThread.SOCKS_PORT));
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + origin.getAddress().getPort() + "/")
                    .openConnection(socks);
            assertEquals("through ssh", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            Intent tunnel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(VPNTunnelService.ACTION_START, tunnel.getAction());

            // the VPN tunnel service takes the tun device and hands it to tun2socks towards the SOCKS port
            VPNTunnelService vpn = Robolectric.buildService(VPNTunnelService.class, tunnel).create().startCommand(0, 1).get();
            for (int i = 0; i < 100 && !vpn.connected.get(); i++) Thread.sleep(100);
            assertTrue(vpn.connected.get());
            assertTrue(vpn.tun2SocksWorker.isAlive());
            service.v2rayThread.interrupt();
        } finally {
            origin.stop(0);
        }
    }
}
