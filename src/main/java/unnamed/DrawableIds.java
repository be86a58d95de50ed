package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;

public abstract class DrawableIds {

    public static int drawableIdA = 2131230806;
    public static int drawableIdB = 2131230807;
    public static int drawableIdC = 2131230808;

    public static int drawableIdG = 2131230818;
    public static int drawableIdH = 2131230819;

    public static int drawableIdI = 2131230832;

    public static int drawableIdD = 2131230813;
    public static int drawableIdE = 2131230814;
    public static int drawableIdF = 2131230816;

    public static int drawableIdJ = 2131230833;
    public static int drawableIdK = 2131230848;

    public static int drawableIdL = 2131230849;
    public static int drawableIdM = 2131230859;

    public static int drawableIdN = 2131230860;
    public static int drawableIdO = 2131230861;

    public static int drawableIdP = 2131230862;
    public static int drawableIdQ = 2131230863;
    public static int drawableIdR = 2131230865;
    public static int drawableIdS = 2131230869;
    public static int drawableIdT = 2131230874;
    public static int drawableIdU = 2131230884;

    public static int drawableIdV = 2131230885;

    public static int drawableIdW = 2131230892;
    public static int drawableIdX = 2131230905;

    public static int drawableIdY = 2131230914;
    public static int drawableIdZ = 2131230919;

    public static int drawableIdAa = 2131230924;

    public static int drawableIdAb = 2131230925;

    public static int drawableIdAc = 2131230954;

    public static int backIconDark = R.drawable.back_icon_dark;
    public static int backIconLight = R.drawable.back_icon_light;
    public static int buttonChecked = R.drawable.button_checked;
    public static int buttonUnchecked = R.drawable.button_unchecked;
    public static int card_bg_dark = R.drawable.card_bg_dark;
    public static int card_bg_light = R.drawable.card_bg_light;
    public static int defaultFavicon = R.drawable.default_favicon;
    public static int defaultServerBackground = R.drawable.default_server_background;
    public static int default_background = R.drawable.default_background;
    public static int field_bg_dark = R.drawable.field_bg_dark;
    public static int field_bg_light = R.drawable.field_bg_light;
    public static int highlightedServerBackground = R.drawable.highlighted_server_background;
    public static int highlightedServerIcon = R.drawable.highlighted_server_icon;
    public static int iconConnected = R.drawable.icon_connected;
    public static int iconDefault = R.drawable.icon_default;
    public static int icon_back_black = R.drawable.icon_back_black;
    public static int icon_back_white = R.drawable.icon_back_white;
    public static int itemBackground = R.drawable.item_background;
    public static int itemBackgroundSelected = R.drawable.item_background_selected;
    public static int largeIcon = R.drawable.large_icon;
    public static int nav_bg_dark = R.drawable.nav_bg_dark;
    public static int nav_bg_light = R.drawable.nav_bg_light;
    public static int notification_icon = R.drawable.notification_icon;
    public static int proxyIcon = R.drawable.proxy_icon;
    public static int secondaryServerBackground = R.drawable.secondary_server_background;
    public static int tertiaryServerBackground = R.drawable.tertiary_server_background;

}
