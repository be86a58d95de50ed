package unnamed;

import android.app.Application;

// App-wide start hook: gives Logger2 the application context before anything shows a message.
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application application) {
        // The constructor stores the application context in a static field; the instance is
        // dropped.
        new Logger2(application);
    }
}
