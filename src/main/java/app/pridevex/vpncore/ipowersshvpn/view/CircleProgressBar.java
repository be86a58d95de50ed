/*
 * Draws an arc that starts at the top and sweeps clockwise by progress out of 100. setProgress
 * clamps the value and redraws, and setProgressWithAnimation drives that same setter through an
 * animator.
 */
package app.pridevex.vpncore.ipowersshvpn.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// A ring that fills clockwise with the connection progress (0 to 100).
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // 8 dp in pixels, such as 24 px at density 3.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1565C0);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressWithAnimation(float target) {
        // ObjectAnimator finds setProgress by the name "progress", so renaming that setter breaks
        // the animation; it runs from the current value over 1.5 s, each frame passing through the
        // clamp.
        ObjectAnimator.ofFloat(this, "progress", progress, target).setDuration(1500).start();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the ring is not clipped at the view's edges; progress 25
        // sweeps 90 degrees from the top (-90).
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, paint);
    }
}
