/*
 * A spinner that draws a 270-degree stroked arc and turns it by 10 degrees on each animation frame
 * while started. start and stop switch a flag and the visibility, and the frame loop lives in
 * onDraw.
 */
package app.pridevex.vpncore.ipowersshvpn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// A turning arc shown while the app connects.
public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean started;
    private float angle;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke of 4 density-independent pixels, which is 12 px on a screen with density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void start() {
        started = true;
        setVisibility(VISIBLE);
        // Starts the redraw loop; onDraw then schedules each following frame itself.
        invalidate();
    }

    public void stop() {
        started = false;
        setVisibility(INVISIBLE);
    }

    public boolean isStarted() {
        return started;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning before postInvalidateOnAnimation is what ends the loop after stop.
        if (!started) return;
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the whole stroke inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // Each frame moves the arc 10 degrees, wrapping so that 350 becomes 0.
        angle = (angle + 10) % 360;
        postInvalidateOnAnimation();
    }
}
