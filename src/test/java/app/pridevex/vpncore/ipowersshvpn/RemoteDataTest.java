package app.pridevex.vpncore.ipowersshvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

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
}
