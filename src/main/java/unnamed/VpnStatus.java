package unnamed;

// The connection states the app reports; the static methods are the tunnel binary's view of Logger.
public enum VpnStatus {
    CONNECTED, DISCONNECTED, PAUSED, CONNECTING;

    /**
     * Passes state and message to Logger unchanged.
     */
    public static void updateState(String state, String message) {
        Logger.logEntry(state, message);
    }

    // The engine has stopped and the session starts it again: back to connecting, the session still under way.
    public static void resetState() {
        Logger.logEntry(StringConstants.STATE_CONNECTING, "");
    }

    /**
     * True while Logger reports the VPN active; no separate log setting is read.
     */
    public static boolean isLogEnabled() {
        return Logger.isVpnActive();
    }

    public static void logInfo(String line) {
        Logger.logLine(line);
    }
}
