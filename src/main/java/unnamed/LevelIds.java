/*
 * Copies R.style theme and style ids into public static fields. dialogAnimation and
 * dialog_animation are two separate style ids.
 */
package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;

public abstract class LevelIds {
    public static int accentDark = R.style.accentDark;
    public static int accentLight = R.style.accentLight;
    public static int baseDark = R.style.baseDark;
    public static int baseLight = R.style.baseLight;
    public static int darkTheme = R.style.darkTheme;
    public static int dialogAnimation = R.style.dialogAnimation;
    public static int dialog_animation = R.style.dialog_animation;
    public static int lightTheme = R.style.lightTheme;
    public static int statusDark = R.style.statusDark;
    public static int statusLight = R.style.statusLight;
}
