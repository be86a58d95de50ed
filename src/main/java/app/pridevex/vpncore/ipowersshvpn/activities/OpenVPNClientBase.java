/*
 * Gives every screen shared access to the app preferences, the saved server and network lists, the
 * OpenVPN service and the V2Ray link. Each list is stored as a JSON array under a preference key,
 * with a copy under that key plus "#origin". reloadConfigs reads the selected positions, looks
 * them up in freshly loaded lists and writes the chosen entries into VpnSettings. doBindService
 * binds the OpenVPN service, whose binder fills the field that the stats and profile getters read,
 * and the session service, which is handed this screen as its VpnStarter. doUnbindService must
 * follow to release both, and the getters return null while the OpenVPN service is unbound.
 */
package app.pridevex.vpncore.ipowersshvpn.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.IBinder;
import android.os.Process;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;
import app.pridevex.vpncore.ipowersshvpn.service.OpenVPNService;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import com.v2ray.ang.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoreHolder;
import unnamed.Logger;
import unnamed.OptionSpinnerAdapter;
import unnamed.PrefsStore;
import unnamed.StringConstants;
import unnamed.ViewIds;
import unnamed.VpnSettings;

// Base of the app's screens: settings and preferences, the server and network stores, the OpenVPN service
// and the V2Ray hooks.
public class OpenVPNClientBase extends AppCompatActivity implements PrideVexService.VpnStarter {
    /**
     * Holds only servers of type 0, as built by loadServerArray; it stays null until first asked
     * for.
     */
    private JSONArray serverArray;
    private JSONArray networkArray;
    private OpenVPNService openVPNService;
    private final TrafficCounter trafficCounter = new TrafficCounter();
    private String v2rayConfig;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor defaultEditor;

    /**
     * Only a binder of the OpenVPN service's own local class sets the field; any other binder
     * leaves it as it was, so the getters keep returning null.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof OpenVPNService.LocalBinder) openVPNService = ((OpenVPNService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service's process goes away, so stats and profile lookups fall back
            // to null instead of reaching a dead service.
            openVPNService = null;
        }
    };

    // The session service starts OpenVPN through the screen bound to it.
    private final ServiceConnection sessionConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Registers this screen with the session service, which then calls startOpenVPN here;
            // nothing is undone when that connection drops.
            if (binder instanceof PrideVexService.PrideVexBinder) {
                ((PrideVexService.PrideVexBinder) binder).getService().setVpnStarter(OpenVPNClientBase.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private final BroadcastReceiver v2rayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // String.valueOf turns a missing message extra into the text "null" rather than
            // handing null to the logger.
            Logger.logLine(String.valueOf(intent.getStringExtra(Utils.EXTRA_MESSAGE)));
        }
    };

    public VpnSettings getConfig() {
        return VpnSettings.getInstance(this);
    }

    public SharedPreferences getPref() {
        return PrideVexApplication.getAppPrefs();
    }

    // One editor each, so that values put in one call are applied by a later one.
    public SharedPreferences.Editor getEditor() {
        // Created from the app preferences on the first call and reused by every later caller on
        // this screen, DataStore.save among them.
        if (editor == null) editor = getPref().edit();
        return editor;
    }

    public SharedPreferences.Editor getDefaultEditor() {
        if (defaultEditor == null) defaultEditor = PrideVexApplication.getDefaultPrefs().edit();
        return defaultEditor;
    }

    public String resString(int id) {
        return getString(id);
    }

    public void addlogInfo(String line) {
        Logger.logLine(line);
    }

    // A JSON array kept in the app preferences; what was last saved or set is kept as its origin, so that the
    // entries the user added since stand apart.
    public final class DataStore {
        private final String key;

        DataStore(String key) {
            this.key = key;
        }

        public void setData(String json) {
            // Writes under the store's own key; save can also write under any other key.
            save(key, json);
        }

        public void save(String key, String json) {
            // Writing the same JSON to the key and to its origin copy makes added() empty right
            // after a save; only later writes to the key alone show up as added.
            getEditor().putString(key, json).putString(key + "#origin", json).apply();
        }

        JSONArray load(String name) {
            try {
                // A missing key reads as "[]", and text that does not parse also gives an empty
                // array, so callers never get null.
                return new JSONArray(getPref().getString(name, "[]"));
            } catch (JSONException e) {
                return new JSONArray();
            }
        }

        /**
         * Compares entries by their string form and returns each current entry matching no origin
         * entry. Example: origin [A, B] and current [A, B2, C] give [B2, C], since an edited B no
         * longer matches; entries removed since the save do not appear at all.
         */
        JSONArray added() {
            JSONArray origin = load(key + "#origin");
            JSONArray current = load(key);
            JSONArray added = new JSONArray();
            for (int i = 0; i < current.length(); i++) {
                String entry = current.optString(i);
                boolean known = false;
                // Stops scanning the origin at the first match.
                for (int j = 0; j < origin.length() && !known; j++) known = entry.equals(origin.optString(j));
                if (!known) added.put(current.opt(i));
            }
            return added;
        }
    }

    public DataStore getServerData() {
        // Each call makes a new store holding just the key, so nothing is cached between calls.
        return new DataStore(StringConstants.serverDataKey);
    }

    public DataStore getNetworkData() {
        return new DataStore(StringConstants.networkDataKey);
    }

    // The servers as the list shows them (servers of type 0), so that the position it stores picks the same server.
    public void loadServerArray() {
        // Passing the store's own key reads the current list, not its origin copy.
        JSONArray all = getServerData().load(StringConstants.serverDataKey);
        serverArray = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            // Positions count only type-0 servers: all = [X type 0, Y type 1, Z type 0] gives [X,
            // Z], so stored position 1 picks Z. optInt reads a missing type as 0, so such entries
            // are kept.
            if (all.optJSONObject(i).optInt(StringConstants.ITEM_SERVER_TYPE) == 0) serverArray.put(all.opt(i));
        }
    }

    public void loadNetworkArray() {
        networkArray = getNetworkData().load(StringConstants.networkDataKey);
    }

    public JSONArray serverArray() {
        // Loaded only on the first call; later changes to the preferences are not seen until
        // loadServerArray or reloadConfigs runs.
        if (serverArray == null) loadServerArray();
        return serverArray;
    }

    public JSONArray networkArray() {
        if (networkArray == null) loadNetworkArray();
        return networkArray;
    }

    public JSONArray addOrEditedServers() {
        return getServerData().added();
    }

    public JSONArray addOrEditedNetwork() {
        return getNetworkData().added();
    }

    // Applies the selected server and network to the settings the engines and the session's notification read: the
    // server and its host, the network's name and the mode it selects. False when the selected server or network is
    // missing.
    public boolean reloadConfigs() {
        // Both lists are reloaded first, so the stored positions are checked against the saved
        // data rather than arrays cached earlier.
        loadServerArray();
        loadNetworkArray();
        int server = getPref().getInt(StringConstants.SELECTED_SERVER_POSITION, 0);
        int network = getPref().getInt(StringConstants.SELECTED_NETWORK_POSITION, 0);
        // Positions default to 0; with an empty list 0 >= 0 holds, so the method returns false and
        // leaves the settings as they were.
        if (server >= serverArray.length() || network >= networkArray.length()) return false;
        JSONObject selected = serverArray.optJSONObject(server);
        // The whole selected server object, passed through FileUtils.encryptWithKey, becomes the
        // JSON config; the host changes only when the entry has one, otherwise the previous host
        // stays.
        getConfig().setJsonConfig(FileUtils.encryptWithKey(selected.toString()));
        if (selected.has(StringConstants.ITEM_HOST)) getConfig().setHost(selected.optString(StringConstants.ITEM_HOST));
        try {
            // If the network has no name, getString throws before setMode runs, so the mode is
            // left as well, and the method still returns true.
            getConfig().setNetworkName(networkArray.getJSONObject(network).getString(StringConstants.ITEM_NAME));
            getConfig().setMode(networkMode(networkArray.getJSONObject(network)));
        } catch (JSONException e) {
            // a network without a mode keeps the current one
        }
        return true;
    }

    // The mode a network item selects; the main screen reads it from the item.
    public String networkMode(JSONObject network) throws JSONException {
        // As written here it hands back the mode already in the settings, so reloadConfigs writes
        // the same mode back unless a subclass overrides this.
        return getConfig().getMode();
    }

    public TrafficCounter getTrafficCounter() {
        return trafficCounter;
    }

    // Bytes this app has moved since the counter started, for the tunnels that do not count their own.
    public static final class TrafficCounter {
        /**
         * Both start values are read once, when the counter is built with this screen.
         * TrafficStats gives a negative value when per-app counts are unavailable, which
         * isCounting checks.
         */
        private final long startRx = TrafficStats.getUidRxBytes(Process.myUid());
        private final long startTx = TrafficStats.getUidTxBytes(Process.myUid());
        private long lastRx = startRx;
        private long lastTx = startTx;

        public boolean isCounting() {
            return startRx >= 0 && startTx >= 0;
        }

        public String formatBytes(long bytes) {
            return VpnSettings.formatByteSize(bytes, false);
        }

        public long getTotalBytes() {
            return getTotalDownload() + getTotalUpload();
        }

        public long getTotalDownload() {
            // Clamped at 0 so a reading below the start never gives a negative total; start 1000
            // and now 4500 give 3500.
            return Math.max(0, TrafficStats.getUidRxBytes(Process.myUid()) - startRx);
        }

        public long getTotalUpload() {
            return Math.max(0, TrafficStats.getUidTxBytes(Process.myUid()) - startTx);
        }

        /**
         * Counts from the previous delta call, or from the start on the first one, and moves
         * lastRx each time, so two callers sharing the counter split the bytes. Example: lastRx
         * 5000 and now 5600 return 600, and the next call counts from 5600.
         */
        public long getDownloadDelta() {
            long now = TrafficStats.getUidRxBytes(Process.myUid());
            long delta = Math.max(0, now - lastRx);
            lastRx = now;
            return delta;
        }

        public long getUploadDelta() {
            long now = TrafficStats.getUidTxBytes(Process.myUid());
            long delta = Math.max(0, now - lastTx);
            lastTx = now;
            return delta;
        }
    }

    public void doBindService() {
        // BIND_AUTO_CREATE creates each service if it is not running. The connection callbacks
        // arrive later, so openVPNService is still null right after this returns.
        bindService(new Intent(this, OpenVPNService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        bindService(new Intent(this, PrideVexService.class), sessionConnection, Context.BIND_AUTO_CREATE);
    }

    public void doUnbindService() {
        // Android throws IllegalArgumentException when unbinding a connection that is not bound,
        // so this must come after doBindService, once. The field is cleared here because
        // onServiceDisconnected is not called on a normal unbind.
        unbindService(serviceConnection);
        unbindService(sessionConnection);
        openVPNService = null;
    }

    public OpenVPNService.ConnectionStats get_connection_stats() {
        // Null while unbound or before the bind callback has arrived.
        return openVPNService == null ? null : openVPNService.get_connection_stats();
    }

    public OpenVPNService.ProfileList profile_list() {
        return openVPNService == null ? null : openVPNService.profile_list();
    }

    public interface AliasCallback {
        void onAlias(String alias);
    }

    // The profile's external PKI alias; the profiles here carry none, so the callback gets null.
    public void resolveExternalPkiAlias(OpenVPNService.Profile profile, AliasCallback callback) {
        // The callback runs on the caller's thread before this method returns.
        callback.onAlias(null);
    }

    public String get_gui_version(String name) {
        return name;
    }

    public void submitConnectIntent(String profile, String proxy, String server, String proto, String ipv6,
                                    String username, String password, boolean cacheCredentials,
                                    String pkPassword, String response, String epkiAlias, String compressionMode,
                                    String proxyName, String proxyUsername, String proxyPassword,
                                    boolean proxyAllowCredsDialog, String guiVersion) {
        // Only the profile and the server go into the intent; no other argument is sent.
        startService(new Intent(this, OpenVPNService.class).setAction(OpenVPNService.ACTION_CONNECT)
                .putExtra(OpenVPNService.EXTRA_PROFILE, profile).putExtra(OpenVPNService.EXTRA_SERVER, server));
    }

    // Ends the session, which stops whichever engine runs (OpenVPN among them).
    public void submitDisconnectIntent() {
        // Goes to the session service rather than to the OpenVPN service, with an empty profile
        // extra.
        startService(new Intent(this, PrideVexService.class).setAction(PrideVexService.ACTION_DISCONNECT)
                .putExtra(StringConstants.PROFILE_EXTRA, ""));
    }

    public void submitReloadProfileIntent(String profile) {
        // The OpenVPN service records a profile under this name when it handles the reload.
        startService(new Intent(this, OpenVPNService.class).setAction(OpenVPNService.ACTION_RELOAD)
                .putExtra(OpenVPNService.EXTRA_PROFILE, profile));
    }

    public void fillProtocolSpinner() {
        Spinner spinner = findViewById(ViewIds.protocol_spinner);
        spinner.setAdapter(new OptionSpinnerAdapter(this, StringConstants.proxyPortOptions));
        // The saved index picks the option, 0 when none is stored.
        spinner.setSelection(getPref().getInt(StringConstants.KEY_PROTOCOL_INDEX, 0));
    }

    public void fillPortSpinner() {
        Spinner spinner = findViewById(ViewIds.port_spinner);
        spinner.setAdapter(new OptionSpinnerAdapter(this, StringConstants.portOptions));
        spinner.setSelection(getPref().getInt(StringConstants.KEY_PORT_INDEX, 0));
    }

    @Override
    public void startOpenVPN() {
        Logger.logLine(getConfig().getProfileName());
    }

    public void extractZipConfig() {
        FileUtils.copyAssetToFiles(this);
    }

    public void init_default_preferences(PrefsStore store, SharedPreferences.Editor editor) {
        // Stores the current profile name as the label and applies it at once.
        editor.putString(StringConstants.labelKey, getConfig().getProfileName()).apply();
    }

    public boolean removeServer() {
        return v2rayConfig != null;
    }

    public void v2rayRegisterUnregisterReceiver(boolean register) {
        if (register) {
            // RECEIVER_NOT_EXPORTED lets only broadcasts from within this app reach the receiver.
            registerReceiver(v2rayReceiver, new IntentFilter(Utils.ACTION_V2RAY_STATE), Context.RECEIVER_NOT_EXPORTED);
        } else {
            try {
                // Android throws IllegalArgumentException for a receiver that is not registered;
                // catching it lets this run twice, or without a prior register.
                unregisterReceiver(v2rayReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public void loadV2RaySetups() {
        // Reads the saved link into memory without touching the settings; null when none was ever
        // saved.
        v2rayConfig = getPref().getString(StringConstants.v2rayConfigKey, null);
    }

    public void loadV2rayConfig() {
        // Takes the link from the settings and saves it under the V2Ray key, so a later
        // loadV2RaySetups reads the same value.
        v2rayConfig = getConfig().getLink();
        getEditor().putString(StringConstants.v2rayConfigKey, v2rayConfig).apply();
    }

    public void reloadV2RAY() {
        // Restarts only while the core runs, so a changed link takes effect in a live session and
        // no session is started otherwise.
        if (CoreHolder.getInstance().getCore().isRunning()) {
            Utils.stopV2RayVService(this);
            Utils.startV2RayService(this);
        }
    }

    // The speed test keeps no delays between runs: nothing to clear.
    public void clearAllTestDelay() {
    }

    public void applySavedSelection(String selection) {
        // An empty or non-numeric selection leaves the position and settings untouched. "2" stores
        // position 2 and reapplies the configs; if there are fewer than three type-0 servers,
        // reloadConfigs returns false and that result is dropped.
        if (selection.isEmpty()) return;
        try {
            getEditor().putInt(StringConstants.SELECTED_SERVER_POSITION, Integer.parseInt(selection)).apply();
            reloadConfigs();
        } catch (NumberFormatException ignored) {
        }
    }

    public void showAbout() {
        // Shows the saved about text, empty when none is stored.
        new AlertDialog.Builder(this)
                .setMessage(getPref().getString(StringConstants.ABOUT_TEXT, ""))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
