/*
 * A scroll target that reports its scroll factor, stops a fling, and starts one at a given
 * velocity, returning a boolean.
 */
package unnamed;

public interface FlingTarget {
    float getScrollFactor();

    void stopFling();

    boolean startFling(float velocity);
}
