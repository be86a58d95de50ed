/*
 * Static pass-throughs to a VelocityTracker: add events, compute the velocity, then read one axis.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;

public abstract class VelocityHelper {
    public static void addMovement(VelocityTracker tracker, MotionEvent event) {
        tracker.addMovement(event);
    }

    public static void computeCurrentVelocity(VelocityTracker tracker, int units) {
        tracker.computeCurrentVelocity(units);
    }

    public static float getAxisVelocity(VelocityTracker tracker, int axis) {
        // AXIS_Y gives the vertical velocity; any other axis value gives the horizontal one.
        return axis == MotionEvent.AXIS_Y ? tracker.getYVelocity() : tracker.getXVelocity();
    }
}
