package unnamed;

// The connection states the app reports; the static methods are the tunnel binary's view of Logger.
public enum VpnStatus {
    CONNECTED, DISCONNECTED, PAUSED, CONNECTING;

    public static void updateState(String state, String message) {
        Logger.logEntry(state, message);
    }

    public static void resetState() {
        Logger.logEntry(DISCONNECTED.name(), "");
    }

    public static boolean isLogEnabled() {
        return Logger.isActive();
    }

    public static void logInfo(String line) {
        Logger.logLine(line);
    }
}
