/*
 * Copies each colour resource id into a public static field so other classes can name colours
 * through one class. The values are read from R.color when the class first loads. The fields are
 * not final, so any assignment elsewhere changes what every later reader gets.
 */
package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;

public abstract class ColorIds {
    public static int colorFourDark = R.color.colorFourDark;
    public static int colorFourLight = R.color.colorFourLight;
    public static int colorHigh = R.color.colorHigh;
    public static int colorLow = R.color.colorLow;
    public static int colorMedium = R.color.colorMedium;
    public static int colorOneDark = R.color.colorOneDark;
    public static int colorOneLight = R.color.colorOneLight;
    public static int colorThreeDark = R.color.colorThreeDark;
    public static int colorThreeLight = R.color.colorThreeLight;
    public static int colorTwoDark = R.color.colorTwoDark;
    public static int colorTwoLight = R.color.colorTwoLight;
    public static int connected_color = R.color.connected_color;
    public static int darkBackground = R.color.darkBackground;
    public static int defaultCustomColor = R.color.defaultCustomColor;
    public static int header_bar_dark = R.color.header_bar_dark;
    public static int header_bar_light = R.color.header_bar_light;
    public static int sheet_header_dark = R.color.sheet_header_dark;
    public static int sheet_header_light = R.color.sheet_header_light;
    public static int status_connected = R.color.status_connected;
    public static int status_connecting = R.color.status_connecting;
    public static int status_disconnected = R.color.status_disconnected;
    public static int status_paused = R.color.status_paused;
    public static int transparent = R.color.transparent;
    public static int white = R.color.white;
}
