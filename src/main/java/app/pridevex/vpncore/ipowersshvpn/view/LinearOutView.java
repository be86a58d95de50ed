/*
 * The same clamped bar as LinearInView, drawn in a different colour.
 */
package app.pridevex.vpncore.ipowersshvpn.view;

import android.content.Context;
import android.util.AttributeSet;

// The bar of the upload level.
public class LinearOutView extends LinearInView {
    public LinearOutView(Context context) {
        this(context, null);
    }

    public LinearOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the parent constructor has set its colour, so this colour replaces it.
        paint.setColor(0xFFFF6F00);
    }
}
