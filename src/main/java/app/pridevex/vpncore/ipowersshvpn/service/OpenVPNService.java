/*
 * Handles commands sent as intents in onStartCommand and keeps its profiles, counters and
 * connected flag in static fields, so every instance and every bound screen shares them. A reload
 * records a profile, and a connect logs its states and marks the session connected when a profile
 * is given. A reconnect only logs while connected, and a disconnect clears the flag and stops the
 * service. Screens in this process bind through LocalBinder to read the stats and profiles.
 */
package app.pridevex.vpncore.ipowersshvpn.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Logger;
import unnamed.ResourceIds;
import unnamed.StringConstants;
import unnamed.StringDecoder;

/**
 * The OpenVPN service of the app. Its engine is a stand-in: the OpenVPN core cannot run here, so a connect
 * request reports the states a session goes through via Logger and moves no traffic.
 */
public class OpenVPNService extends VpnService {
    public static final String ACTION_CONNECT = StringDecoder.decode("", "");
    public static final String ACTION_DISCONNECT = StringDecoder.decode("", "");
    public static final String ACTION_RECONNECT = StringDecoder.decode("", "");
    public static final String ACTION_RELOAD = StringDecoder.decode("", "");
    public static final String EXTRA_PROFILE = StringDecoder.decode("", "");
    public static final String EXTRA_SERVER = StringDecoder.decode("", "");

    /**
     * Static, so the list and counters outlive stopSelf and carry over to the next instance.
     */
    private static final ProfileList profiles = new ProfileList();
    private static final ConnectionStats stats = new ConnectionStats();
    private static boolean connected;

    public static final class ConnectionStats {
        public long uploaded;
        public long downloaded;
    }

    public static final class Profile {
        public final String name;
        public final String content;

        public Profile(String name, String content) {
            this.name = name;
            this.content = content;
        }
    }

    public static final class ProfileList {
        /**
         * Keeps insertion order, and putting a name again replaces its profile in place; both
         * methods lock the list, so a lookup on another thread sees a complete put.
         */
        private final Map<String, Profile> byName = new LinkedHashMap<>();

        public synchronized Profile getProfile(String name) {
            return byName.get(name);
        }

        synchronized void put(Profile profile) {
            byName.put(profile.name, profile);
        }
    }

    public class LocalBinder extends Binder {
        /**
         * An inner class, so getService returns the very instance that made the binder; the cast
         * in a client only works within the same process.
         */
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    public ConnectionStats get_connection_stats() {
        return stats;
    }

    public ProfileList profile_list() {
        return profiles;
    }

    public static boolean isConnected() {
        return connected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as no action and matches no branch.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_RELOAD.equals(action)) {
            String name = intent.getStringExtra(EXTRA_PROFILE);
            // The profile's content is its name.
            if (name != null) profiles.put(new Profile(name, name));
        } else if (ACTION_CONNECT.equals(action)) {
            String profile = intent.getStringExtra(EXTRA_PROFILE);
            Logger.logEntry(StringConstants.STATE_CONNECTING, getString(ResourceIds.connecting));
            // Connecting is logged first in every case; a missing or empty profile then logs
            // disconnected and leaves the flag unset.
            if (profile == null || profile.isEmpty()) {
                Logger.logEntry(StringConstants.STATE_DISCONNECTED, getString(ResourceIds.disconnected));
            } else {
                connected = true;
                Logger.logEntry(StringConstants.STATE_CONNECTED, profile);
            }
        } else if (ACTION_RECONNECT.equals(action) && connected) {
            // the stand-in engine's session comes back at once
            Logger.logEntry(StringConstants.STATE_CONNECTING, getString(ResourceIds.reconnecting));
            Logger.logEntry(StringConstants.STATE_CONNECTED, getString(ResourceIds.reconnecting));
        } else if (ACTION_DISCONNECT.equals(action)) {
            // Disconnected is logged only if a session was up, so a repeated disconnect logs
            // nothing more; the service stops either way.
            if (connected) Logger.logEntry(StringConstants.STATE_DISCONNECTED, getString(ResourceIds.disconnected));
            connected = false;
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated until the next
        // command arrives.
        return START_NOT_STICKY;
    }
}
