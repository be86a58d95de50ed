/*
 * Application subclass that, when the process starts, publishes itself and two SharedPreferences
 * stores through static fields, then initializes helper singletons and MMKV. It compares a stored
 * version number with 31 to set needsUpgrade, and it writes 31 back when they differ. It also
 * registers OpenVPNClient as the activity class for VpnSettings. The static getters only return
 * what onCreate assigned, so they give null if called before onCreate runs.
 */
package app.pridevex.vpncore.ipowersshvpn;

import android.content.Context;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.preference.PreferenceManager;

import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import com.tencent.mmkv.MMKV;

import unnamed.AppInitializer;
import unnamed.Logger2;
import unnamed.StringDecoder;
import unnamed.VpnSettings;

public class PrideVexApplication extends Application {
    public static PrideVexApplication instance;
    public static SharedPreferences appPrefs;
    public static SharedPreferences defaultPrefs;
    public static final String versionKey = StringDecoder.decode("", "");
    public static final String prefsName = StringDecoder.decode("", "");
    public static boolean needsUpgrade = false;

    public static SharedPreferences getDefaultPrefs() {
        return defaultPrefs;
    }

    public static SharedPreferences getAppPrefs() {
        return appPrefs;
    }

    public static PrideVexApplication getInstance() {
        return instance;
    }

    public static String getStringRes(int id) {
        return getInstance().getResources().getString(id);
    }

    /**
     * Returns package info with signing data for the given package, or null after printing the
     * stack trace when it is not installed; the flag is chosen by API level.
     */
    public PackageInfo getPackageInfoCompat(String packageName) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // API 28 (P) and above ask for GET_SIGNING_CERTIFICATES; older releases fall back
                // to GET_SIGNATURES.
                return getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                return getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            }
        } catch (PackageManager.NameNotFoundException nf) {
            nf.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code called later in onCreate can reach the application through
        // getInstance or getStringRes.
        instance = this;
        AppInitializer.init(this);
        appPrefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as 0, so a first install gives 0 != 31 and needsUpgrade is true;
        // once 31 is stored, the next launch gives false.
        needsUpgrade = defaultPrefs.getInt(versionKey, 0) != 31;
        if (needsUpgrade) {
            // apply writes to disk asynchronously, but the in-memory preferences show 31 at once.
            defaultPrefs.edit().putInt(versionKey, 31).apply();
        }
        FileUtils.getInstance();
        VpnSettings.getInstance(this);
        VpnSettings.setActivityClass(OpenVPNClient.class);
        new Logger2(this).info(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        MMKV.initialize(this);
    }
}
