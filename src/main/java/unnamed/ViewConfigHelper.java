/*
 * Returns the minimum and maximum fling velocities, scaled for screen density, from the given
 * ViewConfiguration, the same for every device, axis and source.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;

public abstract class ViewConfigHelper {
    public static int getMinFlingVelocity(Context context, ViewConfiguration config, int deviceId, int axis, int source) {
        return config.getScaledMinimumFlingVelocity();
    }

    public static int getMaxFlingVelocity(Context context, ViewConfiguration config, int deviceId, int axis, int source) {
        return config.getScaledMaximumFlingVelocity();
    }
}
