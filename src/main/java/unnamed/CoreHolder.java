package unnamed;

// Holds the V2Ray core of the app. The core is a stand-in engine: it keeps its running state and
// reports through Logger, it moves no traffic.
public final class CoreHolder {
    /**
     * One Core per process, created with the class.
     */
    private static final CoreHolder instance = new CoreHolder();
    private final Core core = new Core();

    public static CoreHolder getInstance() {
        return instance;
    }

    public Core getCore() {
        return core;
    }

    public static final class Core {
        private boolean running;

        public synchronized void startCore() {
            running = true;
            Logger.logLine("V2Ray core started");
        }

        public synchronized void stopCore() {
            // Only a running core logs its stop, so repeated stops stay quiet.
            if (running) Logger.logLine("V2Ray core stopped");
            running = false;
        }

        public synchronized boolean isRunning() {
            return running;
        }
    }
}
