/*
 * Copies layout resource ids into public static fields that other classes read.
 */
package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;

public abstract class LayoutIds {
    public static int activityConfigList = R.layout.activity_config_list;
    public static int activityMain = R.layout.activity_main;
    public static int activityWifiTethering = R.layout.activity_wifi_tethering;
    public static int activity_advance_settings = R.layout.activity_advance_settings;
    public static int activity_login = R.layout.activity_login;
    public static int activity_splash = R.layout.activity_splash;
    public static int configDialog = R.layout.config_dialog;
    public static int dialogConfig = R.layout.dialog_config;
    /**
     * dialogInfo holds the tethering_dialog layout; dialog_info below is the separate dialog_info
     * layout.
     */
    public static int dialogInfo = R.layout.tethering_dialog;
    public static int dialogLayout = R.layout.dialog_layout;
    public static int dialogUnlock = R.layout.dialog_unlock;
    public static int dialog_custom = R.layout.dialog_custom;
    public static int dialog_info = R.layout.dialog_info;
    public static int dialog_link = R.layout.dialog_link;
    public static int dialog_settings = R.layout.dialog_settings;
    public static int exitDialog = R.layout.exit_dialog;
    public static int formDialog = R.layout.form_dialog;
    public static int itemConfig = R.layout.item_config;
    public static int webLayout = R.layout.web_layout;
}
