/*
 * A horizontal bar drawn from the left edge whose filled width is the view's width times a level
 * kept between 0 and 1; each setLevel call redraws it.
 */
package app.pridevex.vpncore.ipowersshvpn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// A bar whose length shows the download level (0 to 1).
public class LinearInView extends View {
    /**
     * Protected so a subclass can give the bar another colour after this constructor has run.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float level;

    public LinearInView(Context context) {
        this(context, null);
    }

    public LinearInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2E7D32);
    }

    public void setLevel(float level) {
        // Out-of-range input is clamped, so 1.4 draws a full bar and -0.2 draws none.
        this.level = Math.max(0, Math.min(1, level));
        invalidate();
    }

    public void reset() {
        setLevel(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a width of 200 px and level 0.25, the fill covers x from 0 to 50.
        canvas.drawRect(0, 0, getWidth() * level, getHeight(), paint);
    }
}
