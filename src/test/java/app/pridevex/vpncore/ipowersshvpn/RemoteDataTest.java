package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.pridevex.vpncore.ipowersshvpn.utils.CheckAppRemote;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.UrlFetcher;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {
    private static HttpServer serve(String path, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static void awaitMain(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void theConfigDownloadHandsTheBodyToItsCallbackOnTheMainThread() throws Exception {
        HttpServer server = serve("/config", "{\"servers\":[]}");
        List<String> events = new ArrayList<>();
        try {
            new UrlFetcher("http://127.0.0.1:" + server.getAddress().getPort() + "/config", "", false, new UrlFetcher.Callback() {
                @Override
                public void onError(String message) {
                    events.add("error " + message);
                }

                @Override
                public void onResult(String message) {
                    assertTrue(Looper.myLooper() == Looper.getMainLooper());
                    events.add(message);
                }
            }).start();
            awaitMain(events, 1);
            assertEquals(List.of("{\"servers\":[]}"), events);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theStatusCheckReportsTheEntryOfThisAppOrAnError() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        HttpServer server = serve("/status", "{\"" + app + "\":{}}");
        HttpServer other = serve("/status", "{\"another.app\":{}}");
        List<String> events = new ArrayList<>();
        CheckAppRemote.Listener listener = new CheckAppRemote.Listener() {
            @Override
            public void onError(String message) {
                events.add("error");
            }

            @Override
            public void onData(boolean status, String version, String a, String h, String g, boolean first, String url) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                events.add("data " + status + " " + url.isEmpty());
            }
        };
        try {
            for (HttpServer s : new HttpServer[]{server, other}) {
                System.setProperty("status.url", "http://127.0.0.1:" + s.getAddress().getPort() + "/status");
                CheckAppRemote check = new CheckAppRemote(RuntimeEnvironment.getApplication(), "", false);
                check.setListener(listener);
                check.launchCheck();
                awaitMain(events, events.size() + 1);
            }
            assertEquals(List.of("data false true", "error"), events);
        } finally {
            server.stop(0);
            other.stop(0);
        }
    }
}
