/*
 * Starts ProxyService on a free loopback port and talks to it over raw sockets. Two plain GET
 * requests with absolute URLs on one kept-open connection must each reach their own origin. A
 * CONNECT request must open a tunnel through which a request reaches the origin, and destroying
 * the service must release the port. Small helpers pick the port, run origins that answer with
 * their name and the request path, and read one answer by its Content-Length.
 */
package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.pridevex.vpncore.ipowersshvpn.service.ProxyService;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.StringConstants;

@RunWith(RobolectricTestRunner.class)
public class TetheringProxyTest {
    /**
     * Binding port 0 and closing at once yields a port that was free a moment ago; the service
     * binds it afterwards.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Each origin replies with its name, a space and the path, for example "hello /page" for a GET
     * of /page.
     */
    private static HttpServer origin(String name) throws Exception {
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", exchange -> {
            byte[] body = (name + " " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        origin.start();
        return origin;
    }

    // One answer on a kept-open connection: its headers, then as many bytes as Content-Length says.
    private static String readAnswer(DataInputStream in) throws Exception {
        // With no Content-Length header the length stays 0 and the body is empty; the header name
        // is 15 characters, so "Content-Length: 11" gives 11, and readFully takes exactly that
        // many bytes so the next answer on the same connection starts cleanly.
        int length = 0;
        for (String line; !(line = readLine(in)).isEmpty(); ) {
            if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
        }
        byte[] body = new byte[length];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    private static String readLine(DataInputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        // Reads one byte at a time and drops carriage returns; no buffering means nothing past the
        // header line is consumed, which keeps readFully aligned with the body.
        for (int b; (b = in.read()) != '\n'; ) if (b != '\r') line.append((char) b);
        return line.toString();
    }

    @Test
    public void theProxyForwardsEachRequestToItsHostTunnelsAndStops() throws Exception {
        HttpServer origin = origin("hello");
        HttpServer other = origin("other");
        int port = freePort();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProxyService.class)
                .putExtra(StringConstants.PORT_EXTRA, port);
        // create and then startCommand deliver the intent carrying the port extra.
        ServiceController<ProxyService> service = Robolectric.buildService(ProxyService.class, start).create().startCommand(0, 1);
        try {
            Socket client = null;
            // Up to 50 connection attempts 100 ms apart, since the listening socket may not be
            // open yet right after the start command.
            for (int i = 0; i < 50 && client == null; i++) {
                try {
                    client = new Socket("127.0.0.1", port);
                } catch (java.net.ConnectException notYet) {
                    Thread.sleep(100);
                }
            }
            assertTrue(ProxyService.running);
            try (Socket kept = client) {
                DataInputStream in = new DataInputStream(kept.getInputStream());
                // Both requests share one socket, so the proxy must keep the connection open and
                // pick each request's host from its absolute URL.
                for (HttpServer target : new HttpServer[]{origin, other}) {
                    String url = "http://127.0.0.1:" + target.getAddress().getPort() + "/page";
                    kept.getOutputStream().write(("GET " + url + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    assertEquals((target == origin ? "hello" : "other") + " /page", readAnswer(in));
                }
            }

            try (Socket tunnel = new Socket("127.0.0.1", port)) {
                OutputStream out = tunnel.getOutputStream();
                out.write(("CONNECT 127.0.0.1:" + origin.getAddress().getPort() + " HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                BufferedReader in = new BufferedReader(new InputStreamReader(tunnel.getInputStream(), StandardCharsets.US_ASCII));
                // The status line must carry 200; the next readLine discards the line that follows
                // it before the tunnelled request is sent.
                assertTrue(in.readLine().contains(" 200 "));
                in.readLine();
                // Connection: close makes the origin end the stream after its answer, so the read
                // loop stops and its last line is the body.
                out.write("GET /tunnel HTTP/1.1\r\nHost: x\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                String line, last = null;
                while ((line = in.readLine()) != null) last = line;
                assertEquals("hello /tunnel", last);
            }

            // stop frees the port
            service.destroy();
            boolean freed = false;
            for (int i = 0; i < 50 && !freed; i++) {
                try (ServerSocket again = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
                    freed = true;
                } catch (java.net.BindException busy) {
                    Thread.sleep(100);
                }
            }
            assertTrue(freed);
        } finally {
            origin.stop(0);
            other.stop(0);
        }
    }
}
