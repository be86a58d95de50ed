/*
 * Keeps the current connection state, the last byte counters and a log buffer capped at 500 lines,
 * all in static fields. Services push states through logEntry and counters through
 * updateByteCount, and both fan out at once to the registered listeners. logLine feeds both the
 * buffer and Android's log. Listener lists are copy-on-write, so they can be registered or removed
 * while a notification is running.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.pridevex.vpncore.ipowersshvpn.R;

// The VPN status and log hub: the services report states, lines and byte counts here, the screens listen.
public final class Logger {
    private static final String TAG = "Logger";
    private static final int MAX_LINES = 500;
    /**
     * Copy-on-write lists let a listener unregister itself during a callback without a
     * ConcurrentModificationException.
     */
    private static final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private static final List<LogListener> logListeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the class lock through the synchronized logLine, clearLog and getLogText.
     */
    private static final List<String> lines = new ArrayList<>();
    private static VpnStatus status = VpnStatus.DISCONNECTED;
    private static String stateName = StringConstants.STATE_DISCONNECTED;
    private static String stateMessage = "";
    /**
     * The last totals and the growth since the previous updateByteCount call.
     */
    private static long lastIn, lastOut, diffIn, diffOut;

    private Logger() {
    }

    public interface ConnectionListener {
        void onConnectionUpdate(String message, String detail, int icon, VpnStatus status);
    }

    public interface LogListener {
        void onTrafficUpdate(long in, long out, long diffIn, long diffOut);
    }

    public static void registerConnectionListener(ConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
        // A new listener is brought up to date at once with the stored message, state and status,
        // even if it was already registered.
        listener.onConnectionUpdate(stateMessage, stateName, 0, status);
    }

    public static void unregisterConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public static void registerLogListener(LogListener listener) {
        if (!logListeners.contains(listener)) logListeners.add(listener);
    }

    public static void unregisterLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    // The connected and disconnected states take their status; any other state is a step of connecting.
    // Listeners are called on the reporting thread, so a stop's notification is not posted after its cancel.
    public static void logEntry(String state, String message) {
        VpnStatus next = VpnStatus.CONNECTING;
        if (StringConstants.STATE_CONNECTED.equals(state)) next = VpnStatus.CONNECTED;
        if (StringConstants.STATE_DISCONNECTED.equals(state)) next = VpnStatus.DISCONNECTED;
        synchronized (Logger.class) {
            status = next;
            stateName = state;
            stateMessage = message == null ? "" : message;
        }
        // A non-empty message also goes into the log buffer, so a listener that reads the log sees
        // the line already added.
        if (message != null && !message.isEmpty()) logLine(message);
        String text = stateMessage;
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnectionUpdate(text, state, 0, next);
        }
    }

    public static VpnStatus getStatusCode() {
        return status;
    }

    public static int getStatusString(VpnStatus code) {
        switch (code) {
            case CONNECTED:
                return R.string.stateConnected;
            case CONNECTING:
                return R.string.connecting;
            case PAUSED:
                // PAUSED shows as reconnecting; DISCONNECTED and anything else show as
                // disconnected.
                return R.string.reconnecting;
            default:
                return R.string.disconnected;
        }
    }

    // A session is under way from its first step until it is reported disconnected.
    public static boolean isVpnActive() {
        return status != VpnStatus.DISCONNECTED;
    }

    public static boolean isServiceRestartEnabled() {
        return isVpnActive();
    }

    public static boolean isLicensed() {
        return LicenseChecker.isLicensed();
    }

    public static boolean isLocked() {
        return isLicensed();
    }

    // The byte counts arrive as the screen measures them, upload first; listeners get download (in) first.
    public static void updateByteCount(long out, long in) {
        synchronized (Logger.class) {
            // Differences are taken from the previous call and floored at 0: with lastIn 1000 and
            // in 1500, diffIn is 500, and a counter that resets to 200 gives 0. The first call's
            // difference equals its total.
            diffIn = Math.max(0, in - lastIn);
            diffOut = Math.max(0, out - lastOut);
            lastIn = in;
            lastOut = out;
        }
        for (LogListener listener : logListeners) {
            listener.onTrafficUpdate(in, out, diffIn, diffOut);
        }
    }

    public static long getDiffIn() {
        return diffIn;
    }

    public static long getDiffOut() {
        return diffOut;
    }

    public static synchronized void logLine(String line) {
        // The oldest line is dropped once 500 are held, so the buffer keeps the most recent 500.
        if (lines.size() >= MAX_LINES) lines.remove(0);
        lines.add(line);
        Log.i(TAG, line);
    }

    public static void logTagged(String tag, String line) {
        logLine(tag + " " + line);
    }

    public static void logError(String line) {
        // The line is written at error level here and again at info level by logLine.
        Log.e(TAG, String.valueOf(line));
        logLine(line);
    }

    public static synchronized void clearLog() {
        lines.clear();
    }

    public static synchronized String getLogText() {
        return String.join("\n", lines);
    }
}
