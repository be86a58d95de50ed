/*
 * Reports whether work was cancelled, and the Source it belongs to.
 */
package unnamed;

public interface CancelState {
    boolean isCancelled();

    Source getSource();
}
