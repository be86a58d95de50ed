package app.pridevex.vpncore.ipowersshvpn.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringConstants;

/**
 * Stand-in for the app status service, on 127.0.0.1; the system property "status.url" (the native address's
 * stand-in) points the app at it. It answers with an entry for the app that asks, keyed by the app's own
 * constants: the account service's login address and the config address, and a notice when the test gives one.
 */
public class StatusServer implements AutoCloseable {
    private final HttpServer server;
    private final JSONObject entry = new JSONObject();
    private final JSONObject answer = new JSONObject();

    public StatusServer(String packageName, String loginUrl, String configUrl) throws IOException, JSONException {
        entry.put(StringConstants.STATUS_LOGIN_URL, loginUrl).put(StringConstants.STATUS_CONFIG_URL, configUrl);
        server = AccountServer.serve("/status", body -> new JSONObject(answer.toString()).put(packageName, entry).toString());
        System.setProperty("status.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/status");
    }

    // The notice the main screen shows.
    public StatusServer notice(String text) throws JSONException {
        entry.put(StringConstants.STATUS_ENABLED, true);
        answer.put(StringConstants.STATUS_VERSION, text);
        return this;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
