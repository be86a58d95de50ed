package unnamed;

import android.content.SharedPreferences;

// Holds the preferences the OpenVPN profile passwords are kept in.
public class PrefsInitializer {
    /**
     * This is the instance given to the constructor, not a copy.
     */
    public final SharedPreferences prefs;

    public PrefsInitializer(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
