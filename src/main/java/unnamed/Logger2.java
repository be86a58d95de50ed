/*
 * Stores the application context in a static field when constructed, and uses it later to show
 * toasts. The other helpers check the network, read settings through VpnSettings, format Logger's
 * byte rates and write to Android's log.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

// App helper: network check, messages shown to the user and logging.
public class Logger2 {
    private static Context appContext;

    public Logger2(Context context) {
        // The application context outlives any activity, so holding it in a static field does not
        // keep a screen alive.
        appContext = context.getApplicationContext();
    }

    public void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static boolean isReady() {
        // False until a Logger2 has been constructed.
        return appContext != null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager or no active network counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isRestricted(Context context) {
        return VpnSettings.getInstance(context).getRestricted();
    }

    public static void showMessage(String title, String message) {
        // Messages sent before a Logger2 exists are dropped without a toast.
        if (appContext == null) return;
        Toast.makeText(appContext, title + "\n" + message, Toast.LENGTH_LONG).show();
    }

    public static CharSequence getDownloadRate() {
        // The value is the download growth between the last two byte-count updates, not a
        // per-second figure.
        return VpnSettings.formatByteSize(Logger.getDiffIn(), true);
    }

    public static CharSequence getUploadRate() {
        return VpnSettings.formatByteSize(Logger.getDiffOut(), true);
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
