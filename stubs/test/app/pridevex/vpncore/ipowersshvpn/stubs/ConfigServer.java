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
 * an external engine network, each item with the fields its editor reads, the version the test chooses, a text of its
 * own in each text field, and as the config's encrypted secrets (FileUtils' own cipher, as the app
 * stores them) the account service's login address and the list editor's unlock code; a connection profile when
 * the test gives one.
 */
public class ConfigServer implements AutoCloseable {
    private final HttpServer server;
    private final String loginUrl;
    private volatile String body;
    // The four parts of the list editor's unlock code that the config carries.
    public static final String[] UNLOCK_CODE = {"127.0.0.1", "22", "lists", "admin"};
    // The item fields that the app keeps encrypted, as the editors write and read them.
    private static final String[] ENCRYPTED = {StringConstants.ITEM_HOST, StringConstants.ITEM_IP, StringConstants.ITEM_DNS,
            StringConstants.ITEM_USER, StringConstants.ITEM_CERT, StringConstants.ITEM_KEY, StringConstants.ITEM_CA,
            StringConstants.ITEM_CONTENT, StringConstants.ITEM_INPUT_TEXT, StringConstants.ITEM_NETWORK_CERT,
            StringConstants.ITEM_NETWORK_KEY, StringConstants.ITEM_PASSWORD};

    public ConfigServer(String loginUrl) throws IOException {
        this.loginUrl = loginUrl;
        // the secrets are encrypted when asked for, with the key the app holds by then
        server = AccountServer.serve("/config", request -> {
            JSONObject config = new JSONObject(body);
            JSONArray servers = config.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS);
            JSONArray networks = config.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS);
            for (JSONArray items : new JSONArray[]{servers, networks}) {
                for (int i = 0; i < items.length(); i++) {
                    for (String key : ENCRYPTED) {
                        JSONObject item = items.getJSONObject(i);
                        if (item.has(key)) item.put(key, FileUtils.encryptWithKey(item.getString(key)));
                    }
                }
            }
            return config.put(StringConstants.CONFIG_FIELD_LOGIN, FileUtils.encryptWithKey(loginUrl))
                    .put(StringConstants.CONFIG_FIELD_UNLOCK, FileUtils.encryptWithKey(String.join(StringConstants.UNLOCK_SEPARATOR, UNLOCK_CODE)))
                    .toString();
        });
    }

    public ConfigServer serve(String version, String networkName, String... serverNames) throws JSONException {
        JSONArray servers = new JSONArray().put(server("Other type", "blue", 1));
        for (String name : serverNames) {
            servers.put(server(name, "orange", 0));
        }
        JSONObject config = new JSONObject()
                .put(StringConstants.CONFIG_FIELD_VERSION, version)
                .put(StringConstants.CONFIG_FIELD_SERVERS, servers)
                .put(StringConstants.CONFIG_FIELD_NETWORKS, new JSONArray().put(network(networkName, "orange", 0))
                        .put(network("V2Ray", "green", 3)).put(network("Engine", "orange", 2)))
                .put(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA, new JSONArray());
        body = config.put(StringConstants.CONFIG_FIELD_MESSAGE, "message " + version).put(StringConstants.CONFIG_FIELD_NOTES, "notes " + version)
                .put(StringConstants.CONFIG_FIELD_LINK, "link " + version).put(StringConstants.CONFIG_FIELD_ABOUT, "about " + version)
                .put(StringConstants.CONFIG_FIELD_FOOTER, "footer " + version).put(StringConstants.CONFIG_FIELD_CONTACT, "0").toString();
        return this;
    }

    // A server with every field that the server editor and the engines read but the expiry, a text of its own in each.
    private static JSONObject server(String name, String flag, int type) throws JSONException {
        JSONObject server = new JSONObject().put(StringConstants.ITEM_NAME, name).put(StringConstants.ITEM_FLAG, flag)
                .put(StringConstants.ITEM_SERVER_TYPE, type)
                .put(StringConstants.ITEM_ADDRESS, "127.0.0.1" + StringConstants.PAIR_SEPARATOR + "22")
                .put(StringConstants.ITEM_HOST, "127.0.0.1").put(StringConstants.ITEM_PROTOCOL, 0).put(StringConstants.ITEM_SUB_TYPE, 0)
                .put(StringConstants.ITEM_ADVANCED, false).put(StringConstants.ITEM_CA_ENABLED, false);
        for (String field : new String[]{StringConstants.ITEM_IP, StringConstants.ITEM_DNS, StringConstants.ITEM_TAG,
                StringConstants.ITEM_DATA, StringConstants.ITEM_USER, StringConstants.ITEM_PSK, StringConstants.ITEM_CERT,
                StringConstants.ITEM_KEY, StringConstants.ITEM_CA, StringConstants.ITEM_NOTE}) {
            server.put(field, name + " " + field);
        }
        return server;
    }

    // A network with every field that its mode's editor reads, a text of its own in each.
    private static JSONObject network(String name, String flag, int mode) throws JSONException {
        JSONObject network = new JSONObject().put(StringConstants.ITEM_NAME, name).put(StringConstants.ITEM_FLAG, flag)
                .put(StringConstants.ITEM_NETWORK_MODE, mode).put(StringConstants.ITEM_NETWORK_TYPE_TEXT, StringConstants.NETWORK_TYPE_1);
        String[] texts = mode < 3
                ? new String[]{StringConstants.ITEM_CONTENT, StringConstants.ITEM_NETWORK_HOST,
                        StringConstants.ITEM_INPUT_TEXT, StringConstants.ITEM_EXTRA, StringConstants.ITEM_NETWORK_CERT,
                        StringConstants.ITEM_NETWORK_KEY}
                : new String[]{StringConstants.ITEM_NETWORK_HOST, StringConstants.ITEM_NETWORK_CERT, StringConstants.ITEM_NETWORK_KEY,
                        StringConstants.ITEM_PASSWORD, StringConstants.ITEM_NETWORK_NOTE};
        for (String field : texts) {
            network.put(field, name + " " + field);
        }
        if (mode < 3) {
            return network.put(StringConstants.ITEM_USES_DEFAULT_TEXT, false).put(StringConstants.ITEM_OPTION, false)
                    .put(StringConstants.ITEM_NETWORK_TYPE, 0);
        }
        return network.put(StringConstants.ITEM_USES_DEFAULT_PASSWORD, false).put(StringConstants.ITEM_PORT, "8080")
                .put(StringConstants.ITEM_PROFILE, 2);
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
