package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.pridevex.vpncore.ipowersshvpn.service.ProxyService;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StringConstants;

@RunWith(RobolectricTestRunner.class)
public class TetheringProxyTest {
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void theProxyForwardsRequestsAndTunnels() throws Exception {
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", exchange -> {
            byte[] body = ("hello " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        origin.start();
        int port = freePort();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProxyService.class)
                .putExtra(StringConstants.PORT_EXTRA, port);
        Robolectric.buildService(ProxyService.class, start).create().startCommand(0, 1);
        try {
            String originUrl = "http://127.0.0.1:" + origin.getAddress().getPort() + "/page";
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
            String body = null;
            for (int i = 0; i < 50 && body == null; i++) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(originUrl).openConnection(proxy);
                    c.setRequestProperty("Connection", "close");
                    body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                } catch (java.net.ConnectException notYet) {
                    Thread.sleep(100);
                }
            }
            assertEquals("hello /page", body);
            assertTrue(ProxyService.running);

            try (Socket tunnel = new Socket("127.0.0.1", port)) {
                OutputStream out = tunnel.getOutputStream();
                out.write(("CONNECT 127.0.0.1:" + origin.getAddress().getPort() + " HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                BufferedReader in = new BufferedReader(new InputStreamReader(tunnel.getInputStream(), StandardCharsets.US_ASCII));
                assertTrue(in.readLine().contains(" 200 "));
                in.readLine();
                out.write("GET /tunnel HTTP/1.1\r\nHost: x\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                String line, last = null;
                while ((line = in.readLine()) != null) last = line;
                assertEquals("hello /tunnel", last);
            }
        } finally {
            origin.stop(0);
        }
    }
}
