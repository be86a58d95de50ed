/*
 * Holds a fixed reference to a ViewGroup, set once in the constructor.
 */
package unnamed;

import android.view.ViewGroup;

public class ViewGroupSuppressorImpl implements ViewGroupSuppressor {
    public final ViewGroup host;

    public ViewGroupSuppressorImpl(ViewGroup host) {
        this.host = host;
    }
}
