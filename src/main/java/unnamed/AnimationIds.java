/*
 * Copies the animation resource ids into static fields that other classes read.
 */
package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;

public abstract class AnimationIds {
    public static int blink = R.anim.blink;
    public static int rotate = R.anim.rotate;
    public static int shake = R.anim.shake;
}
