package app.pridevex.vpncore.ipowersshvpn.stubs;

import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringConstants;

/**
 * Stand-in for the config service, on 127.0.0.1: it serves a config built with the app's own constants, servers on
 * 127.0.0.1 (host, and address with port) after one of another type, an SSH network of the given name, a V2Ray and
 * an external engine network, the version the test chooses, a text of its own in each text field, and as the config's encrypted secrets (FileUtils' own cipher, as the app
 * stores them) the account service's login address and the list editor's unlock code; a connection profile when
 * the test gives one.
 */
public class ConfigServer implements AutoCloseable {
    private final HttpServer server;
    private final String loginUrl;
    private volatile String body;
    // The four parts of the list editor's unlock code that the config carries.
    public static final String[] UNLOCK_CODE = {"127.0.0.1", "22", "lists", "admin"};

    public ConfigServer(String loginUrl) throws IOException {
        this.loginUrl = loginUrl;
        // the secrets are encrypted when asked for, with the key the app holds by then
        server = AccountServer.serve("/config", request -> {
            JSONObject config = new JSONObject(body);
            JSONArray servers = config.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS);
            for (int i = 0; i < servers.length(); i++) {
                servers.getJSONObject(i).put(StringConstants.ITEM_HOST, FileUtils.encryptWithKey("127.0.0.1"));
            }
            return config.put(StringConstants.CONFIG_FIELD_LOGIN, FileUtils.encryptWithKey(loginUrl))
                    .put(StringConstants.CONFIG_FIELD_UNLOCK, FileUtils.encryptWithKey(String.join(StringConstants.UNLOCK_SEPARATOR, UNLOCK_CODE)))
                    .toString();
        });
    }

    public ConfigServer serve(String version, String networkName, String... serverNames) throws JSONException {
        JSONArray servers = new JSONArray().put(new JSONObject().put(StringConstants.ITEM_NAME, "Other type")
                .put(StringConstants.ITEM_FLAG, "blue").put(StringConstants.ITEM_SERVER_TYPE, 1));
        for (String name : serverNames) {
            servers.put(new JSONObject().put(StringConstants.ITEM_NAME, name).put(StringConstants.ITEM_FLAG, "orange")
                    .put(StringConstants.ITEM_SERVER_TYPE, 0)
                    .put(StringConstants.ITEM_ADDRESS, "127.0.0.1" + StringConstants.PAIR_SEPARATOR + "22"));
        }
        JSONObject config = new JSONObject()
                .put(StringConstants.CONFIG_FIELD_VERSION, version)
                .put(StringConstants.CONFIG_FIELD_SERVERS, servers)
                .put(StringConstants.CONFIG_FIELD_NETWORKS, new JSONArray().put(new JSONObject()
                        .put(StringConstants.ITEM_NAME, networkName).put(StringConstants.ITEM_FLAG, "blue")
                        .put(StringConstants.ITEM_NETWORK_MODE, 0).put(StringConstants.ITEM_NETWORK_TYPE_TEXT, ""))
                        .put(new JSONObject().put(StringConstants.ITEM_NAME, "V2Ray").put(StringConstants.ITEM_FLAG, "green")
                        .put(StringConstants.ITEM_NETWORK_MODE, 3).put(StringConstants.ITEM_NETWORK_TYPE_TEXT, ""))
                        .put(new JSONObject().put(StringConstants.ITEM_NAME, "Engine").put(StringConstants.ITEM_FLAG, "orange")
                        .put(StringConstants.ITEM_NETWORK_MODE, 2).put(StringConstants.ITEM_NETWORK_TYPE_TEXT, "")))
                .put(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA, new JSONArray());
        body = config.put(StringConstants.CONFIG_FIELD_MESSAGE, "message " + version).put(StringConstants.CONFIG_FIELD_NOTES, "notes " + version)
                .put(StringConstants.CONFIG_FIELD_LINK, "link " + version).put(StringConstants.CONFIG_FIELD_ABOUT, "about " + version)
                .put(StringConstants.CONFIG_FIELD_FOOTER, "footer " + version).put(StringConstants.CONFIG_FIELD_CONTACT, "0").toString();
        return this;
    }

    // A connection profile, as the config carries it: the server port, the connection type and the payload.
    public ConfigServer profile(int port, int sessionMode, String payload) throws JSONException {
        JSONObject profile = new JSONObject().put(StringConstants.PROFILE_TEXT, "").put(StringConstants.PROFILE_CUSTOM_HOST, "")
                .put(StringConstants.PROFILE_PORT, String.valueOf(port)).put(StringConstants.PROFILE_SESSION_MODE, sessionMode)
                .put(StringConstants.PROFILE_CUSTOM_PAYLOAD, payload).put(StringConstants.PROFILE_EXTRA_TEXT, "")
                .put(StringConstants.PROFILE_EXTRA_VALUE, "");
        for (String option : new String[]{StringConstants.PROFILE_PRIMARY_OPTION, StringConstants.PROFILE_SECONDARY_OPTION,
                StringConstants.PROFILE_EXTRA_OPTION, StringConstants.PROFILE_CUSTOM_HOST_ENABLED,
                StringConstants.PROFILE_CUSTOM_PAYLOAD_ENABLED, StringConstants.PROFILE_LOGGING}) {
            profile.put(option, false);
        }
        body = new JSONObject(body).put(StringConstants.CONFIG_FIELD_PROFILES, new JSONArray().put(profile)).toString();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
