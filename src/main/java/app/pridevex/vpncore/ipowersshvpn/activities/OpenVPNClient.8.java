package app.pridevex.vpncore.ipowersshvpn.activities;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;
import app.pridevex.vpncore.ipowersshvpn.view.LinearInView;
import app.pridevex.vpncore.ipowersshvpn.view.LinearOutView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.ServerListAdapter;
import unnamed.ViewIds;
import unnamed.ConfigHolder;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.StringDecoder;
import unnamed.LevelIds;
import unnamed.RemoteApiClient;
import unnamed.UrlFetcher;
import unnamed.Logger;
import unnamed.Logger2;
import unnamed.StringConstants;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener
        , ColorChooserFragment.ColorFragmentCallback, Logger.ConnectionListener,StringConstants, Logger.LogListener, View.OnClickListener {
    public static boolean isConnected;
    public TextView textViewState;
    public TextView textViewNotice;
    public TextView statusText;
    public EditText passwordInput;
    public ServerListAdapter configHolder;
    public RadioGroup modeGroup;
    public ImageView arrowIcon;
    public LinearInView inPanel;
    public LinearOutView outPanel;
    public BottomSheetBehavior bottomSheet2;
    public UrlFetcher configDownloader;
    public RemoteApiClient helperTask;
    public DrawerLayout drawerLayout;
    public ImageView flagImage;
    public NavigationView navigationView;
    public boolean connected = false;
    public final Handler delayHandler = new Handler();
    public boolean reconnecting = false;
    public boolean configDownloading = false;
    public int lastStatusIndex = 0;
    public int lastAppState = 0;
    public String cachedLabel = StringDecoder.decode("", "");

    public final void showConnectionInfo() {
        View info_layout = LayoutInflater.from(OpenVPNClient.this).
                inflate(LayoutIds.dialog_info, null);
        AlertDialog infoDialog = new AlertDialog.Builder(OpenVPNClient.this).create();
        TextView titleText = info_layout.findViewById(ViewIds.title_text);
        TextView typedTextView = info_layout.findViewById(ViewIds.message_text);
        TextView closeText = info_layout.findViewById(ViewIds.close_text);
        RelativeLayout closeLayout = info_layout.findViewById(ViewIds.close_button);
        info_layout.findViewById(ViewIds.header_bar).setBackgroundColor(getConfig().getAccentColor());
        closeLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        typedTextView.setTextColor(getConfig().getTextColor());
        closeText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        titleText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        titleText.setText(StringDecoder.decode("", ""));
        closeText.setText(StringDecoder.decode("", ""));
        info_layout.findViewById(ViewIds.cancel_text).setVisibility(View.GONE);
        closeLayout.setOnClickListener(v -> closeDialog(infoDialog, v));
        String message = getPref().getString(StringConstants.CONFIG_MESSAGE, "");
        new Thread(() -> typeText(message, typedTextView)).start();
        infoDialog.setView(info_layout);
        infoDialog.setCancelable(false);
        infoDialog.getWindow().getAttributes().windowAnimations = LevelIds.dialog_animation;
        infoDialog.show();
    }


    public final void retryLoadAfterDelay(Handler handler) {
        try {
            if (!reconnecting) {
                checkAppRemote();
            }
        } catch (Exception ignored) {
        }
        handler.postDelayed(this::runScheduledCheck, 2000);
    }

    public final void importConfiguration() {
        new Logger2(OpenVPNClient.this);
        configDownloading = true;
        String sponsorUrl = getPref().getString(StringConstants.CONFIG_URL, "");
        this.showProgrss();
        new UrlFetcher(sponsorUrl, getConfig().getRequestOption(), isConnected, new UrlFetcher.Callback() {
            @Override
            public void onResult(String s) {
                setNetworkPinged(OpenVPNClient.this, false);
                invokeHideProgress(OpenVPNClient.this);
                try {
                    Logger2.showDialog(ConfigHolder.decryptText(StringDecoder.decode("", ""), FileUtils.hexToString(ConfigHolder.KEY_HEX)), ConfigHolder.decryptText(StringDecoder.decode("", ""), FileUtils.hexToString(ConfigHolder.KEY_HEX)));
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }

            @Override
            public void onError(String s) {
                setNetworkPinged(OpenVPNClient.this, false);
                s = FileUtils.decryptStored(s);
                invokeHideProgress(OpenVPNClient.this);
                try {
                    JSONArray servers_array = new JSONArray(), networks_array = new JSONArray();
                    JSONObject advertisement = new JSONObject(s);
                    if (!getConfig().isNewVersion(advertisement.getString(StringDecoder.decode("", "")), getPref().getString(
                            StringConstants.CONFIG_VERSION, StringDecoder.decode("", "")))) {
                        showMessageDialog(OpenVPNClient.this,
                                StringDecoder.decode("", ""),
                                getPref().getString(StringConstants.CONFIG_MESSAGE, ""));
                        return;
                    }
                    if (addOrEditedServers().length() != 0) {
                        for (int i = 0; i < addOrEditedServers().length(); i++) {
                            servers_array.put(addOrEditedServers().getJSONObject(i));
                        }
                    }
                    if (advertisement.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                        for (int i = 0; i < advertisement.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                            servers_array.put(advertisement.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                        }
                    }
                    if (addOrEditedNetwork().length() != 0) {
                        for (int i = 0; i < addOrEditedNetwork().length(); i++) {
                            networks_array.put(addOrEditedNetwork().getJSONObject(i));
                        }
                    }
                    if (advertisement.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                        for (int i = 0; i < advertisement.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                            networks_array.put(advertisement.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                        }
                    }
                    if (advertisement.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                        for (int i = 0; i < advertisement.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                            networks_array.put(advertisement.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                        }
                    }
                    getServerData().save(StringDecoder.decode("", ""), servers_array.toString());
                    getNetworkData().save(StringDecoder.decode("", ""), networks_array.toString());
                    loadServerArrayDragaPosition();
                    loadNetworkArrayDragaPosition();
                    if (getPref().getBoolean(StringDecoder.decode("", ""), false) && getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                        getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                    } else {
                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                        getEditor().putInt(StringConstants.SERVER_POSITION, getPref().getInt(StringConstants.SERVER_POSITION, 0)).apply();
                        getEditor().putInt(StringConstants.NETWORK_POSITION, getPref().getInt(StringConstants.NETWORK_POSITION, 0)).apply();
                    }

                    getEditor().putString(StringConstants.CONFIG_VERSION, advertisement.getString(StringDecoder.decode("", ""))).apply();
                    getEditor().putString(StringConstants.CONFIG_MESSAGE, advertisement.getString(StringDecoder.decode("", ""))).apply();
                    getEditor().putString(StringConstants.UPDATE_NOTES, advertisement.getString(StringDecoder.decode("", ""))).apply();
                    getEditor().putString(StringConstants.UPDATE_LINK, advertisement.getString(StringDecoder.decode("", ""))).apply();
                    getEditor().putString(StringConstants.CONTACT_TEXT, advertisement.getString(StringDecoder.decode("", ""))).apply();
                    getEditor().putString(StringConstants.ABOUT_TEXT, advertisement.getString(StringDecoder.decode("", ""))).apply();
                    getEditor().putString(StringConstants.FOOTER_TEXT, advertisement.getString(StringDecoder.decode("", ""))).apply();
                    getEditor().putString(StringConstants.SECURE_PRIMARY, advertisement.has(StringDecoder.decode("", "")) ? ConfigHolder.cipher(FileUtils.decryptWithKey(advertisement.getString(StringDecoder.decode("", ""))), FileUtils.hexToString(ConfigHolder.KEY_HEX)) : "").apply();
                    getEditor().putString(StringConstants.SECURE_SECONDARY, advertisement.has(StringDecoder.decode("", "")) ? ConfigHolder.cipher(FileUtils.decryptWithKey(advertisement.getString(StringDecoder.decode("", ""))), FileUtils.hexToString(ConfigHolder.KEY_HEX)) : "").apply();
                    getEditor().putString(StringConstants.EXTRA_PAYLOAD, advertisement.has(StringDecoder.decode("", "")) ? FileUtils.decryptWithKey(advertisement.getString(StringDecoder.decode("", ""))) : "").apply();
                    if (advertisement.has(StringDecoder.decode("", ""))) {
                        applyDialogText(OpenVPNClient.this, advertisement.getJSONArray(StringDecoder.decode("", "")).toString());
                    }
                    getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                    runDeferredCleanup(OpenVPNClient.this);
                    reLoad_Configs();
                    refreshServerList(OpenVPNClient.this);
                    refreshNetworkList(OpenVPNClient.this);
                    getStateText(OpenVPNClient.this).setText(String.format(StringDecoder.decode("", ""), advertisement.getString(StringDecoder.decode("", ""))));
                    getNoticeText(OpenVPNClient.this).setText(StringConstants.MODE_NAMES[getPref().getInt(StringDecoder.decode("", ""), 0)]);
                    showMessageDialog(OpenVPNClient.this, StringDecoder.decode("", ""), advertisement.getString(StringDecoder.decode("", "")));
                    submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                } catch (Exception ex) {
                    setNetworkPinged(OpenVPNClient.this, false);
                }
            }
        }).execute();
    }

    public final void loadIfNeeded() {
        try {
            if (!configDownloading) {
                startConfigDownload();
            }
        } catch (Exception ex) {
            Logger.log(StringDecoder.decode("", "") + ex.getMessage());
        }
    }

    public final void retryLoadWithLog(Handler handler) {
        try {
            if (!reconnecting) {
                checkAppRemote();
            }
        } catch (Exception ex) {
            Logger.log(StringDecoder.decode("", "") + ex.getMessage());
        }
        handler.postDelayed(this::loadIfNeeded, 2000);
    }

    public void openDrawer() {
        drawerLayout.H(GravityCompat.START);
    }

    public final void ensureLoadedWithLog() {
        try {
            if (!configDownloading) {
                startConfigDownload();
            }
        } catch (Exception ex) {
            Logger.log(StringDecoder.decode("", "") + ex.getMessage());
        }
    }

    public final void showSettingsDialog() {
        View settings_layout = LayoutInflater.from(OpenVPNClient.this)
                .inflate(LayoutIds.dialog_settings, null);
        AlertDialog settingsDialog = new AlertDialog.Builder(OpenVPNClient.this).create();
        TextInputLayout nameLayout = settings_layout.findViewById(ViewIds.username_layout);
        nameLayout.setBoxStrokeColor(getConfig().getAccentColor());
        EditText username = settings_layout.findViewById(ViewIds.username_input);
        username.setTextColor(getConfig().getTextColor());
        TextInputLayout passwordLayout = settings_layout.findViewById(ViewIds.password_layout);
        passwordLayout.setBoxStrokeColor(getConfig().getAccentColor());
        EditText password = settings_layout.findViewById(ViewIds.password_input);
        password.setTextColor(getConfig().getTextColor());
        TextInputLayout otpLayout = settings_layout.findViewById(ViewIds.otp_layout);
        otpLayout.setBoxStrokeColor(getConfig().getAccentColor());
        EditText optCode = settings_layout.findViewById(ViewIds.otp_input);
        settings_layout.findViewById(ViewIds.header_bar).setBackgroundColor(getConfig().getAccentColor());
        RelativeLayout saveLayout = settings_layout.findViewById(ViewIds.save_button);
        ((TextView) settings_layout.findViewById(ViewIds.cancel_text)).setTextColor(getConfig().getAccentColor());
        ((TextView) settings_layout.findViewById(ViewIds.title_text)).setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        ((TextView) settings_layout.findViewById(ViewIds.save_text)).setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        username.setText(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        password.setText(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        optCode.setText(String.valueOf(getConfig().getOtpCode()));
        saveLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        saveLayout.setOnClickListener(v -> saveConnectionSettings(optCode, username, password, settingsDialog, v));
        settings_layout.findViewById(ViewIds.cancel_button).setOnClickListener(v -> onSettingsCancelled(settingsDialog, v));
        settingsDialog.setView(settings_layout);
        settingsDialog.setCancelable(false);
        settingsDialog.getWindow().getAttributes().windowAnimations = LevelIds.dialog_animation;
        settingsDialog.show();
    }

    public final void retryEnsureLoaded(Handler handler) {
        try {
            if (!reconnecting) {
                checkAppRemote();
            }
        } catch (Exception ex) {
            Logger.log(StringDecoder.decode("", "") + ex.getMessage());
        }
        handler.postDelayed(this::ensureLoadedWithLog, 3000);
    }

    public final void scheduleStatusRefresh() {
        new Handler(Looper.getMainLooper()).postDelayed(this::markConfigUnlocked, 1000);
    }

    public final void togglePasswordVisibility(View v) {
        connected = !connected;
        String s = getPref().getString(
                StringDecoder.decode("", ""), "");
        // Shows the stored value when visible, otherwise a mask (or nothing if empty)
        if (connected) {
            passwordInput.setText(s);
        } else {
            passwordInput.setText(s.isEmpty() ? "" : StringDecoder.decode("", ""));
        }
    }

    public final void chooseExternalPkiAlias() {
        resolveExternalPkiAlias(getSelectedProfile(), intent -> connectWithProfile(intent));
    }

    public final boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                configHolder.clear();
                break;
            case 2:
                if (FileUtils.copyToClipboard(this, Logger.getLogText()))
                    Logger2.showDialog(resString(ResourceIds.log_copied), (StringDecoder.decode("", "")));
                break;
        }
        return true;
    }

    public final void showStatusAfterDelay() {
        cancelPendingUpdate();
        delayHandler.postDelayed(statusRunnable, 1000);
    }

}
