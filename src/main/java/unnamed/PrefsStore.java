package unnamed;

import android.content.SharedPreferences;

// String values of the OpenVPN profile settings, kept in the given preferences.
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getValue(String key) {
        // Returns null when the key was never written.
        return prefs.getString(key, null);
    }

    public void putValue(String key, String value) {
        // A null value removes the key, so getValue returns null again; apply() is asynchronous
        // but visible at once to reads in this process.
        prefs.edit().putString(key, value).apply();
    }
}
