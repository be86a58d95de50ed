package unnamed;

import android.os.Handler;
import android.os.Looper;

// Background watcher: on the main thread it reports state 1 (account check) every minute
// and state 2 (config refresh) every five minutes.
public class StateMonitor extends Thread {
    /**
     * This flag is shared by all monitors, so finish on any instance clears it.
     */
    public static boolean running;
    private static final long TICK_MS = 60_000L;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onState(int state);
    }

    public StateMonitor(Callback callback) {
        this.callback = callback;
        // A daemon thread never keeps the process alive.
        setDaemon(true);
    }

    @Override
    public synchronized void start() {
        // Set before the thread runs, so readers see true as soon as start returns.
        running = true;
        super.start();
    }

    // Stops the ticks; a new screen starts its own monitor.
    public void finish() {
        // Ticks that were already posted still run on the main thread after finish.
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        try {
            // The first tick comes after a full minute. Every fifth tick (at 5, 10, ... minutes)
            // posts state 1 and then state 2.
            for (long tick = 1; !isInterrupted(); tick++) {
                Thread.sleep(TICK_MS);
                mainHandler.post(() -> callback.onState(1));
                if (tick % 5 == 0) mainHandler.post(() -> callback.onState(2));
            }
        } catch (InterruptedException ignored) {
        }
    }
}
