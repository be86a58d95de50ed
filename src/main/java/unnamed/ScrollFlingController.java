package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ScrollFlingController {

    public final FlingTarget target;
    public final LimitsProvider limitsProvider;
    public final VelocityProvider velocityProvider;
    public final Context context;

    public int lastAxisIndex = -1;
    public int lastSource = -1;
    public int lastDeviceId = -1;

    // [0] 最小惯性速度（MAX_VALUE 表示不支持），[1] 最大惯性速度
    public final int[] scrollLimits = new int[] {Integer.MAX_VALUE, 0};

    public VelocityTracker velocityTracker;
    public float velocity;

    public ScrollFlingController(Context context, FlingTarget target) {
        this(context, target, ((ctx, limits, event, axis) ->
                        computeScrollLimits(ctx,limits,event,axis)),
                ((tracker, event, axis) ->
                        computeVelocity(tracker,event,axis))
        );
    }

    public ScrollFlingController(Context context, FlingTarget target, LimitsProvider limitsProvider,
                                 VelocityProvider velocityProvider) {
        this.context = context;
        this.target = target;
        this.limitsProvider = limitsProvider;
        this.velocityProvider = velocityProvider;
    }

    public static void computeScrollLimits(Context context, int[] limits, MotionEvent ev, int axis) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);

        limits[0] = ViewConfigHelper.getMinFlingVelocity(context,viewConfiguration,ev.getDeviceId(),axis,ev.getSource());
        limits[1] = ViewConfigHelper.getMaxFlingVelocity(context,viewConfiguration,ev.getDeviceId(),axis,ev.getSource());
    }

    public final boolean updateLimits(MotionEvent ev, int axis) {
        boolean scrollConfigChanged = false;

        int source = ev.getSource();
        int deviceId = ev.getDeviceId();

        if (lastSource == source && lastDeviceId == deviceId && lastAxisIndex == axis) {
            return scrollConfigChanged;
        }

        limitsProvider.provideLimits(context,scrollLimits,ev,axis);

        lastSource = source;
        lastDeviceId = deviceId;
        lastAxisIndex = axis;
        scrollConfigChanged = true;

        return scrollConfigChanged;
    }

    public final float calculateVelocity(MotionEvent ev,int axis) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        return velocityProvider.provideVelocity(velocityTracker,ev,axis);
    }

    public static float computeVelocity(VelocityTracker velocityTracker, MotionEvent ev, int axis) {
        float velocity;
        VelocityHelper.addMovement(velocityTracker,ev);
        VelocityHelper.computeCurrentVelocity(velocityTracker,1000);

        velocity = VelocityHelper.getAxisVelocity(velocityTracker,axis);
        return velocity;
    }

    public void onMotion(MotionEvent ev,int axis) {
        boolean scrollConfigChanged = updateLimits(ev,axis);
        if (scrollLimits[0] == Integer.MAX_VALUE) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            return;
        }

        float velocity = calculateVelocity(ev,axis) * target.getScrollFactor();
        float sign = Math.signum(velocity);
        if (scrollConfigChanged || (sign != Math.signum(this.velocity) && sign != 0f)) {
            target.stopFling();
        }

        if (Math.abs(velocity) < scrollLimits[0]) {
            return;
        }

        float vel = Math.max(-scrollLimits[1],
                Math.min(velocity, scrollLimits[1]));

        this.velocity = target.startFling(vel) ? vel : 0f;
    }

    public interface LimitsProvider {
        void provideLimits(Context context, int[] limits, MotionEvent ev, int axis);
    }

    public interface VelocityProvider {
        float provideVelocity(VelocityTracker velocityTracker, MotionEvent ev, int axis);
    }

}
