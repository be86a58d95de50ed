/*
 * One process-wide SessionManager holds a single Session whose start time is taken when the class
 * is initialized and set to the current time again by reset().
 */
package unnamed;

// The current connection session: when it started.
public final class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final Session session = new Session();

    public static SessionManager getInstance() {
        return instance;
    }

    public Session getSession() {
        return session;
    }

    public static final class Session {
        private long startTime = System.currentTimeMillis();

        public void reset() {
            startTime = System.currentTimeMillis();
        }
    }
}
