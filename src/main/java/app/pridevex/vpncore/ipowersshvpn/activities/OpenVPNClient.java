package app.pridevex.vpncore.ipowersshvpn.activities;

import android.util.TypedValue;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;
import app.pridevex.vpncore.ipowersshvpn.view.CircleProgressBar;
import app.pridevex.vpncore.ipowersshvpn.view.LinearInView;
import app.pridevex.vpncore.ipowersshvpn.view.LinearOutView;
import app.pridevex.vpncore.ipowersshvpn.view.RotateLoading;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.ColorIds;
import unnamed.ConfigHolder;
import unnamed.Logger;
import unnamed.Logger2;
import unnamed.PrefsStore;
import unnamed.RemoteApiClient;
import unnamed.ServerListAdapter;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.UrlFetcher;
import unnamed.ViewIds;
import unnamed.VpnSettings;
import static unnamed.StringDecoder.decode;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.provider.Settings;
import android.view.LayoutInflater;
import androidx.appcompat.app.AlertDialog;
import org.json.JSONException;
import unnamed.LayoutIds;
import unnamed.LevelIds;
import android.content.Intent;
import app.pridevex.vpncore.ipowersshvpn.core.vpnutils.TunnelUtils;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;
import app.pridevex.vpncore.ipowersshvpn.service.OpenVPNService;
import unnamed.DrawableIds;
import unnamed.ResourceIds;
import unnamed.SessionManager;
import unnamed.StateMonitor;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.VpnService;
import android.widget.CompoundButton;
import java.util.Calendar;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TaskStackBuilder;
import android.graphics.BitmapFactory;
import android.view.MenuItem;
import app.pridevex.vpncore.ipowersshvpn.utils.CheckAppRemote;
import app.pridevex.vpncore.ipowersshvpn.utils.dnsUtil.dnsActivity;
import com.v2ray.ang.util.PrideVexAppManager;
import net.openvpn.openvpn.OpenVPNPrefs;
import unnamed.LicenseChecker;
import unnamed.StringIds;
import unnamed.StyleIds;
import unnamed.VpnStatus;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.v2ray.ang.util.SpeedtestUtil;
import unnamed.VpnConnector;
import unnamed.OptionSpinnerAdapter;
import android.graphics.drawable.Drawable;
import unnamed.StringResources;
import androidx.core.view.GravityCompat;
import com.google.android.material.textfield.TextInputLayout;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Environment;
import androidx.appcompat.widget.PopupMenu;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;
import app.pridevex.vpncore.ipowersshvpn.adapter.ConfigSpinnerAdapter;
import unnamed.PrefsInitializer;
import unnamed.AnimationIds;
import unnamed.PermissionHelper;
import unnamed.ServiceConstants;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, org.polaric.md_colorfragment.ColorChooserFragment.ColorFragmentCallback, Logger.ConnectionListener, StringConstants, Logger.LogListener, View.OnClickListener {
    static {
        System.loadLibrary(StringDecoder.decode("", ""));
    }

    public static long baseDownloadBytes = 0;
    public static long baseUploadBytes = 0;
    public static boolean vpnActive;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public RotateLoading loadingView;
    public ImageView flagImage;
    public RemoteApiClient helperTask;
    public UrlFetcher configDownloader;
    public Button connectButton;
    public TextView statusText, downloadText, downloadTotalText, countText;
    public AlertDialog dialog;
    public CircleProgressBar progressBar;
    public TextView downloadLabel, downloadLabel2, downloadLabel3;
    public ImageView loadingImage;
    public RelativeLayout buttonLayout;
    public boolean passwordShown = false;
    public ImageView headerButton;
    public CheckBox autoConnectCheckBox;
    public Switch autoConnectSwitch;
    public EditText usernameInput;
    public EditText passwordInput;
    public RecyclerView serverList;
    public ServerListAdapter logAdapter;
    public Runnable pendingRunnable;
    public int pickedColor;
    public TextView timeText;
    public PrefsStore activeLoader;
    public Spinner portSpinner;
    public ImageView arrowIcon;
    public LinearLayout bottomPanel;
    public BottomSheetBehavior bottomSheet;
    public BottomSheetBehavior bottomSheet2;
    public RadioGroup modeGroup;
    public TextView modeText, detailText;
    public Spinner protocolSpinner;
    public LinearLayout connectButtonLayout;
    public TextView addressText;
    public TextView expiryLabel;
    public TextView configNameText;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Handler uiHandler;
    public boolean loggingOut = false;

    public boolean animating = false;
    public final Handler delayHandler = new Handler();
    public Animation rotateAnimation;
    public LinearInView inPanel;
    public LinearOutView outPanel;

    public static boolean isPinging;
    public final Runnable statusUpdater = new Runnable() {
        @Override
        public void run() {
            if (Logger.isVpnActive()) {
                invokeUpdateIndicatorLevels(OpenVPNClient.this);
                getStatusText(OpenVPNClient.this).setText(getTrafficCounter().isCounting() ? getTrafficCounter().formatBytes(getTrafficCounter().getTotalBytes()) : StringDecoder.decode("", ""));
                if (isVpnActive()) {
                    try {
                        String countValue = getConfig().getStatValue();
                        TextView countView = findViewById(ViewIds.statValueText);
                        countView.setText(countValue + StringDecoder.decode("", ""));
                        int countInt = Integer.parseInt(countValue);
                        countView.setTextColor(
                                countInt >= 2500 ? getResources().getColor(ColorIds.colorHigh) :
                                        countInt >= 1500 ? getResources().getColor(ColorIds.colorMedium) :
                                                getResources().getColor(ColorIds.colorLow)
                        );
                    } catch (NumberFormatException numberError) {
                        numberError.printStackTrace();
                    }
                }
            }
            updateTrafficStats();
            invokeShowStatusAfterDelay(OpenVPNClient.this);
        }
    };
    public float progressOffset = 0.0f;
    public float animatedProgress = 0.0f;
    public boolean graphsPaused = false;
    public boolean checkingRemote = false;
    public boolean configDownloading = false;
    public int lastStatusIndex = 0;
    public int lastAppState = 0;
    public String cachedLabel = StringDecoder.decode("", "");
    public static boolean configLoaded;
    public int retryCount = 0;

    public static void onDialogCloseClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    // Downloads a probe URL through an HTTP proxy and reports the outcome in the two views.
    public static void checkServerStatus(TextView statusView, TextView actionView) {
        URL url;
        try {
            url = new URL(StringDecoder.decode("", ""));
        } catch (MalformedURLException malformedUrl) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(StringDecoder.decode("", ""), 80)));
            connection.setRequestMethod(StringDecoder.decode("", ""));
            connection.setConnectTimeout(3000);
            connection.connect();
            connection.getContentLength();
            InputStream inputStream = connection.getInputStream();
            byte[] buffer = new byte[4096];
            int totalBytesRead = 0;
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                totalBytesRead += bytesRead;
            }
            inputStream.markSupported();
            inputStream.close();
            // The views are the main thread's: each outcome is posted to it.
            if (totalBytesRead == 333) {
                statusView.post(() -> {
                    statusView.setText(StringDecoder.decode("", ""));
                    actionView.setText(StringDecoder.decode("", ""));
                    actionView.setEnabled(true);
                });
            } else if (connection.getResponseCode() == 200) {
                statusView.post(() -> {
                    statusView.setText(StringDecoder.decode("", ""));
                    actionView.setText(StringDecoder.decode("", ""));
                    actionView.setEnabled(true);
                });
            } else {
                inputStream.close();
                statusView.post(() -> {
                    statusView.setText(StringDecoder.decode("", ""));
                    actionView.setText(StringDecoder.decode("", ""));
                    actionView.setEnabled(true);
                });
            }
        } catch (IOException e) {
            statusView.post(() -> {
                actionView.setText(StringDecoder.decode("", ""));
                actionView.setEnabled(true);
                statusView.setText(StringDecoder.decode("", ""));
            });
        }
    }

    public static void onCheckServerClick(TextView statusView, TextView actionView, View view) {
        statusView.setText(StringDecoder.decode("", ""));
        actionView.setEnabled(false);
        actionView.setText(StringDecoder.decode("", ""));
        new Handler().postDelayed(() -> new Thread(() -> checkServerStatus(statusView, actionView)).start(), 1000L);
    }

    public static void onDialogCancelClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private StateMonitor stateMonitor;

    private void stopVpnService() {
        if (stateMonitor != null) stateMonitor.finish();
        v2rayRegisterUnregisterReceiver(false);
        Logger.unregisterConnectionListener(this);
        Logger.unregisterLogListener(this);
        doUnbindService();
    }

    public static String formatDate(String dateText) {
        try {
            Date parsedDate = new SimpleDateFormat(StringDecoder.decode("", "")).parse(dateText);
            return new SimpleDateFormat(StringDecoder.decode("", "")).format(parsedDate);
        } catch (ParseException parseException) {
            return StringDecoder.decode("", "");
        }
    }

    // Builds an upper-case hex digest from the device's build properties.
    public static String getDeviceID() {
        String deviceId = digestHex(Build.SERIAL + Build.BOARD.length() % 5 + Build.BRAND.length() % 5 + Build.DEVICE.length() % 5 + Build.MANUFACTURER.length() % 5 + Build.MODEL.length() % 5 + Build.PRODUCT.length() % 5 + Build.HARDWARE);
        Objects.requireNonNull(deviceId);
        return deviceId.toUpperCase(Locale.getDefault());
    }

    public static TextView getConfigNameText(OpenVPNClient client) {
        return client.configNameText;
    }

    public static boolean hasNativeSupport() {
        return si();
    }

    public static TextView getCountText(OpenVPNClient client) {
        return client.countText;
    }

    public static AlertDialog getDialog(OpenVPNClient client) {
        return client.dialog;
    }

    public static RemoteApiClient getHelperTask(OpenVPNClient client) {
        return client.helperTask;
    }

    public static UrlFetcher getConfigDownloader(OpenVPNClient client) {
        return client.configDownloader;
    }

    public static RelativeLayout getButtonLayout(OpenVPNClient client) {
        return client.buttonLayout;
    }

    public static String getCachedLabel(OpenVPNClient client) {
        return client.cachedLabel;
    }

    public static TextView getStatusText(OpenVPNClient client) {
        return client.statusText;
    }

    public static ServerListAdapter getLogAdapter(OpenVPNClient client) {
        return client.logAdapter;
    }

    public static ImageView getArrowIcon(OpenVPNClient client) {
        return client.arrowIcon;
    }

    public static TextView getModeText(OpenVPNClient client) {
        return client.modeText;
    }

    public static ImageView getFlagIcon(OpenVPNClient client) {
        return client.flagImage;
    }

    public static EditText getPasswordInput(OpenVPNClient client) {
        return client.passwordInput;
    }

    public static EditText getUsernameInput(OpenVPNClient client) {
        return client.usernameInput;
    }

    public static void setCachedLabel(OpenVPNClient client, String label) {
        client.cachedLabel = label;
    }

    public static void setCheckingRemote(OpenVPNClient client, boolean checking) {
        client.checkingRemote = checking;
    }

    public static void setConfigDownloading(OpenVPNClient client, boolean downloading) {
        client.configDownloading = downloading;
    }

    public static void invokeRefreshModeViews(OpenVPNClient client) {
        client.refreshModeViews();
    }

    public static void invokeUpdateControlsEnabled(OpenVPNClient client) {
        client.updateControlsEnabled();
    }

    public static void invokeUpdateIndicatorLevels(OpenVPNClient client) {
        client.updateIndicatorLevels();
    }

    public static String digestHex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode("", ""));
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : bytes) {
                StringBuilder hexByte = new StringBuilder(Integer.toHexString(b & 255));
                while (hexByte.length() < 2) {
                    hexByte.insert(0, StringDecoder.decode("", ""));
                }
                hexBuilder.append(hexByte);
            }
            return hexBuilder.toString();
        } catch (NoSuchAlgorithmException noSuchAlgorithm) {
            return null;
        }
    }

    public static String invokeDaysUntil(OpenVPNClient client, String date) {
        return client.daysUntil(date);
    }

    public static void invokeImportServerConfigs(OpenVPNClient client, String text) {
        client.importServerConfigs(text);
    }

    public static void invokeHideProgress(OpenVPNClient client) {
        client.hideProgress();
    }

    public static void invokeShowStatusNotification(OpenVPNClient client, int kind, String title, String message, int timeout) {
        client.showStatusNotification(kind, title, message, timeout);
    }

    public static void invokeLogoutAndRedirect(OpenVPNClient client, boolean enabled) {
        client.logoutAndRedirect(enabled);
    }

    public static void invokeStartConnectionService(OpenVPNClient client) {
        client.startConnectionService();
    }

    public static void invokeResetSessionAndDisconnect(OpenVPNClient client) {
        client.resetSessionAndDisconnect();
    }

    public static void invokeShowStatusAfterDelay(OpenVPNClient client) {
        client.showStatusAfterDelay();
    }

    public static void invokeShowMessageOnUiThread(OpenVPNClient client, String title, String message) {
        client.showMessageOnUiThread(title, message);
    }

    public static void invokeShowMessageDialog(OpenVPNClient client, String title, String message) {
        client.showMessageDialog(title, message);
    }

    public static boolean isVpnActive() {
        return isConnected;
    }

    public final boolean importSavedConfig() {
        if (getPref().getBoolean(StringConstants.bundledImportKey, true)) {
            extractZipConfig();
            init_default_preferences(activeLoader, getDefaultEditor());
            try {
                String configJson = FileUtils.readFileText(this, StringConstants.BUNDLED_CONFIG);
                JSONObject configObject = new JSONObject(configJson);
                JSONArray mergedArray = new JSONArray();
                if (configObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).length() != 0) {
                    for (int index = 0; index < configObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).length(); index++) {
                        mergedArray.put(configObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).getJSONObject(index));
                    }
                }
                if (configObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).length() != 0) {
                    for (int index = 0; index < configObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).length(); index++) {
                        mergedArray.put(configObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).getJSONObject(index));
                    }
                }
                if (mergedArray.length() == 0) {
                    getNetworkData().setData(StringDecoder.decode("", ""));
                } else if (mergedArray.length() != 0) {
                    getNetworkData().setData(mergedArray.toString());
                }
                getServerData().setData(configObject.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS).toString());
                loadServerArray();
                loadNetworkArray();
                getEditor().putString(StringConstants.CONFIG_VERSION, configObject.getString(StringConstants.CONFIG_FIELD_VERSION)).apply();
                getEditor().putString(StringConstants.CONFIG_MESSAGE, configObject.getString(StringConstants.CONFIG_FIELD_MESSAGE)).apply();
                getEditor().putString(StringConstants.UPDATE_NOTES, configObject.getString(StringConstants.CONFIG_FIELD_NOTES)).apply();
                getEditor().putString(StringConstants.UPDATE_LINK, configObject.getString(StringConstants.CONFIG_FIELD_LINK)).apply();
                getEditor().putString(StringConstants.CONTACT_TEXT, configObject.getString(StringConstants.CONFIG_FIELD_CONTACT)).apply();
                getEditor().putString(StringConstants.ABOUT_TEXT, configObject.getString(StringConstants.CONFIG_FIELD_ABOUT)).apply();
                getEditor().putString(StringConstants.FOOTER_TEXT, configObject.getString(StringConstants.CONFIG_FIELD_FOOTER)).apply();
                getEditor().putString(StringConstants.UNLOCK_CODE, configObject.has(StringConstants.CONFIG_FIELD_UNLOCK) ? ConfigHolder.decrypt(FileUtils.decryptWithKey(configObject.getString(StringConstants.CONFIG_FIELD_UNLOCK)), FileUtils.hexToString(ConfigHolder.encodedKey)) : "").apply();
                getEditor().putString(StringConstants.EXTRA_PAYLOAD, configObject.has(StringConstants.CONFIG_FIELD_PAYLOAD) ? FileUtils.decryptWithKey(configObject.getString(StringConstants.CONFIG_FIELD_PAYLOAD)) : "").apply();
                if (configObject.has(StringConstants.CONFIG_FIELD_PROFILES)) {
                    importServerConfigs(configObject.getJSONArray(StringConstants.CONFIG_FIELD_PROFILES).toString());
                }
                getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                getEditor().putBoolean(StringConstants.bundledImportKey, false).apply();
                reloadConfigs();
                scheduleDelayedChecks();
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                getEditor().putBoolean(StringConstants.bundledImportKey, false).apply();
                return true;
            } catch (Exception exception) {
                Logger2.log(StringDecoder.decode("", ""), exception.getMessage());
                return false;
            }
        }
        return false;
    }

    public final void dismissMainDialog(View view) {
        dialog.dismiss();
    }

    public static boolean isConnected = false;


    public boolean initialized = false;
    public float slideOffset = 0.0F;
    public boolean sheetExpanded = false;

    public final void updateAccountInfo() {
        if (!Logger2.isNetworkAvailable(this)) return;

        String baseUrl = getPref().getString(StringConstants.LOGIN_URL, "");
        String primaryValue = getPref().getString(StringConstants.KEY_AUTH_USER, "");
        String secondaryValue = getPref().getString(StringConstants.KEY_AUTH_PASSWORD, "");

        String deviceModel = Build.MODEL;
        String deviceId = getDeviceID();

        String secureValue = Settings.Secure.getString(getContentResolver(), decode("", ""));

        getConfig().setDeviceInfo(primaryValue + decode("", "") + deviceId + decode("", "") + deviceModel + decode("", "") + secondaryValue + decode("", "") + secureValue);

        countText.setTextColor(getConfig().getAccentColor());

        if (!primaryValue.isEmpty() && !secondaryValue.isEmpty()) {
            countText.setVisibility(View.VISIBLE);

            String extra = decode("", "") + primaryValue + decode("", "") + secondaryValue + decode("", "") + deviceId + decode("", "") + deviceModel;
            helperTask = new RemoteApiClient(baseUrl, extra, getConfig().getMode(), isConnected, new RemoteApiClient.ResultCallback() {
                @Override
                public void onError(String errOut) {

                    try {

                        scheduleConnectTimeout();
                    } finally {

                        getHelperTask(OpenVPNClient.this).close();
                    }
                }

                @Override
                public void onCommand(String message, String result) {
                    try {

                        if (Objects.equals(ConfigHolder.parseField(message), decode("", ""))) {
                            setCachedLabel(OpenVPNClient.this, decode("", ""));
                            getEditor().putString(StringConstants.addressKey, getCachedLabel(OpenVPNClient.this)).apply();
                            getConfig().setStatusText(ConfigHolder.parseField(message));
                            getCountText(OpenVPNClient.this).setText(getCachedLabel(OpenVPNClient.this));
                            getConfig().setMessage(ConfigHolder.parseField(message));
                            getCountText(OpenVPNClient.this).setTextColor(getConfig().getAccentColor());
                        }

                        if (!Objects.equals(ConfigHolder.parseField(message), decode("", ""))) {
                            setCachedLabel(OpenVPNClient.this, decode("", "") + formatDate(ConfigHolder.parseField(message)) + decode("", "") + invokeDaysUntil(OpenVPNClient.this, ConfigHolder.parseField(message)));

                            getEditor().putString(StringConstants.addressKey, getCachedLabel(OpenVPNClient.this)).apply();
                            getConfig().setStatusText(getCachedLabel(OpenVPNClient.this));
                            getCountText(OpenVPNClient.this).setText(getCachedLabel(OpenVPNClient.this));
                            getConfig().setMessage(ConfigHolder.parseField(message));
                            getCountText(OpenVPNClient.this).setTextColor(getConfig().getAccentColor());
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }finally {

                        getHelperTask(OpenVPNClient.this).close();
                    }
                }

                @Override
                public void onCancel() {

                    try {

                        String formattedText = (ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));

                        getEditor().putString(StringConstants.addressKey, formattedText).apply();
                        getCountText(OpenVPNClient.this).setText(ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));
                        getCountText(OpenVPNClient.this).setTextColor(Color.RED);

                        invokeShowMessageDialog(OpenVPNClient.this, ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)), ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));
                        invokeLogoutAndRedirect(OpenVPNClient.this, false);

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }finally {

                        getHelperTask(OpenVPNClient.this).close();
                    }
                }

                @Override
                public void onDisabled() {
                    try {

                        String formattedText = (ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));

                        getEditor().putString(StringConstants.addressKey, formattedText).apply();
                        getCountText(OpenVPNClient.this).setText(ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));
                        getCountText(OpenVPNClient.this).setTextColor(Color.RED);

                        invokeShowMessageDialog(OpenVPNClient.this, ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)), ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));
                        invokeLogoutAndRedirect(OpenVPNClient.this, false);

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }finally {

                        getHelperTask(OpenVPNClient.this).close();
                    }
                }
            });
            helperTask.start();
        }
    }

    public final void refreshModeViews() {
        int networkInt = getNetworkIndex();
        findViewById(ViewIds.networkModeLayout).setVisibility(networkInt);

        if (getConfig().getMode().equals(StringConstants.MODE_SSH) || getConfig().getMode().equals(StringConstants.MODE_SSL)) {
            // Mode types 1, 2, 4, 5 and 8 reset the port selection; all others keep it
            boolean stickyMode = false;
            if (getConfig().getConnectionType() != 8) {
                 stickyMode = !(getConfig().getConnectionType() == 1 || getConfig().getConnectionType() == 2 || getConfig().getConnectionType() == 4 || getConfig().getConnectionType() == 5);
            }
            findViewById(ViewIds.modeOptionsLayout).setVisibility(View.GONE);
            findViewById(ViewIds.modeExtrasLayout).setVisibility(View.GONE);

            if (!stickyMode) {
                getEditor().putInt(StringConstants.KEY_PORT_INDEX, 0).apply();
                protocolSpinner.setSelection(getPref().getInt(StringConstants.KEY_PROTOCOL_INDEX, 0));
                portSpinner.setSelection(0);
            }
        } else {
            getEditor().putInt(StringConstants.KEY_PROTOCOL_INDEX, 0).apply();
            getEditor().putInt(StringConstants.KEY_PORT_INDEX, 0).apply();

            protocolSpinner.setSelection(0);
            portSpinner.setSelection(0);
            findViewById(ViewIds.modeOptionsLayout).setVisibility(View.GONE);
            findViewById(ViewIds.modeExtrasLayout).setVisibility(View.GONE);
            findViewById(ViewIds.modeSettingsLayout).setVisibility(View.GONE);
        }
    }

    public final void showLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();

        RelativeLayout buttonLayout = dialogView.findViewById(ViewIds.dialogPrimaryButton);
        TextView titleView = dialogView.findViewById(ViewIds.dialogTitle);
        TextView messageView = dialogView.findViewById(ViewIds.dialogMessage);
        TextView okButton = dialogView.findViewById(ViewIds.dialogPrimaryText);

        messageView.setTextColor(getConfig().getTextColor());
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        buttonLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        okButton.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        titleView.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);

        titleView.setText(decode("", ""));
        okButton.setText(decode("", ""));
        dialogView.findViewById(ViewIds.dialogSecondaryButton).setVisibility(View.GONE);

        buttonLayout.setOnClickListener(this::openWebPage);

        String fullText = decode("", "");
        Handler handler = new Handler();
        new Thread(() -> animateText(fullText, handler, messageView)).start();

        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = LevelIds.dialogAnimation;
        dialog.show();
    }

    public final void showConfirmDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        dialog = new AlertDialog.Builder(this).create();

        TextView titleView = dialogView.findViewById(ViewIds.dialogTitle);
        TextView messageView = dialogView.findViewById(ViewIds.dialogMessage);
        RelativeLayout buttonLayout = dialogView.findViewById(ViewIds.dialogPrimaryButton);
        TextView yesButton = dialogView.findViewById(ViewIds.dialogSecondaryText);
        TextView noButton = dialogView.findViewById(ViewIds.dialogPrimaryText);

        messageView.setTextColor(getConfig().getTextColor());
        yesButton.setTextColor(getConfig().getAccentColor());
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        buttonLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));

        titleView.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        noButton.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);

        titleView.setText(decode("", ""));
        messageView.setText(decode("", ""));
        noButton.setText(decode("", ""));
        yesButton.setText(decode("", ""));

        buttonLayout.setOnClickListener(v -> showProbeDialog(messageView, noButton, dialog, v));
        dialogView.findViewById(ViewIds.dialogSecondaryButton).setOnClickListener(v -> onDialogCloseClick(dialog, v));

        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = LevelIds.dialogAnimation;
        dialog.show();
    }

    public final void showMessageDialog(String title, String message) {
        resetSessionAndDisconnect();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        dialog = new AlertDialog.Builder(this).create();

        TextView titleView = dialogView.findViewById(ViewIds.dialogTitle);
        TextView messageView = dialogView.findViewById(ViewIds.dialogMessage);
        TextView okButton = dialogView.findViewById(ViewIds.dialogSecondaryText);
        TextView cancelButton = dialogView.findViewById(ViewIds.dialogPrimaryText);
        RelativeLayout buttonLayout = dialogView.findViewById(ViewIds.dialogPrimaryButton);

        okButton.setTextColor(getConfig().getAccentColor());
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        buttonLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));

        messageView.setTextColor(getConfig().getTextColor());
        titleView.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);

        titleView.setText(title);
        messageView.setText(message);
        okButton.setText(decode("", ""));
        cancelButton.setText(decode("", ""));

        dialogView.findViewById(ViewIds.dialogSecondaryButton).setOnClickListener(this::onStopConfirmed);
        buttonLayout.setOnClickListener(this::onStopCancelled);

        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = LevelIds.dialogAnimation;
        dialog.show();
    }


    public final String networkMode(JSONObject network) throws JSONException {
        boolean hasMarker = network.getString(StringConstants.ITEM_NETWORK_TYPE_TEXT).contains(decode("", ""))
                || network.getString(StringConstants.ITEM_NETWORK_TYPE_TEXT).contains(decode("", ""));

        if (network.getInt(StringConstants.ITEM_NETWORK_MODE) == 0) {
            return hasMarker ? (network.getString(decode("", "")).isEmpty()
                    ? decode("", "")
                    : StringConstants.MODE_SSL) : StringConstants.MODE_SSH;
        } else if (network.getInt(StringConstants.ITEM_NETWORK_MODE) == 1) {
            return StringConstants.MODE_OPENVPN;
        } else if (network.getInt(StringConstants.ITEM_NETWORK_MODE) == 2) {
            return StringConstants.MODE_BINARY;
        } else if (network.getInt(StringConstants.ITEM_NETWORK_MODE) == 3) {
            return StringConstants.MODE_V2RAY;
        } else if (network.getInt(StringConstants.ITEM_NETWORK_MODE) == 4) {
            return decode("", "");
        } else if (network.getInt(StringConstants.ITEM_NETWORK_MODE) == 5) {
            return decode("", "");
        } else if (network.getInt(StringConstants.ITEM_NETWORK_MODE) == 6) {
            if (network.getInt(decode("", "")) == 0) {
                return decode("", "");
            } else if (network.getInt(decode("", "")) == 1) {
                return decode("", "");
            } else if (network.getInt(decode("", "")) == 2) {
                return decode("", "");
            }
            return decode("", "");
        }
        return decode("", "");
    }
    public TextView infoText;
    public float downloadBytes = 0.0F;

    public TextView statusCard;
    public TextView stateText;
    public ImageView flagView;

    public final void startConfigDownload() {
        boolean online = Logger2.isNetworkAvailable(this); // Return if offline
        if (!online) return;

        configDownloading = true;

        String url = getPref().getString(StringConstants.CONFIG_URL, "");
        configDownloader = new UrlFetcher(url, getConfig().getMode(), isConnected , new UrlFetcher.Callback() {
             @Override
             public void onError(String message) {
                  try {
                       setConfigDownloading(OpenVPNClient.this, false);
                  } finally {
                       getConfigDownloader(OpenVPNClient.this).cancel();
                  }
             }

             @Override
             public void onResult(String response) {
                 try {
                     setConfigDownloading(OpenVPNClient.this, false);
                     String json = FileUtils.decryptStored(response);
                     // Initialize JSON Arrays
                     JSONArray serverJsonArray = new JSONArray(); // Combined array for servers
                     JSONArray networkJsonArray = new JSONArray();       // Combined array for networks

                     // Parse JSON Response
                     JSONObject jsonObject = new JSONObject(json);

                     // Apply the fetched config only when the current config accepts it
                     if (getConfig().isVersionNewer(jsonObject.getString(StringConstants.CONFIG_FIELD_VERSION), getPref().getString(StringConstants.CONFIG_VERSION, StringDecoder.decode("", "")))) {

                         // Combine locally added or edited servers
                         if (addOrEditedServers().length() != 0) {
                             for (int i = 0; i < addOrEditedServers().length(); i++) {
                                 serverJsonArray.put(addOrEditedServers().getJSONObject(i));
                             }
                         }

                         // Combine fetched servers
                         if (jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS).length() != 0) {
                             for (int i = 0; i < jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS).length(); i++) {
                                 serverJsonArray.put(jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS).getJSONObject(i));
                             }
                         }

                         // Combine locally added or edited networks
                         if (addOrEditedNetwork().length() != 0) {
                             for (int i = 0; i < addOrEditedNetwork().length(); i++) {
                                 networkJsonArray.put(addOrEditedNetwork().getJSONObject(i));
                             }
                         }

                         // Combine the first fetched network list
                         if (jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).length() != 0) {
                             for (int i = 0; i < jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).length(); i++) {
                                 networkJsonArray.put(jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).getJSONObject(i));
                             }
                         }

                         // Combine the second fetched network list
                         if (jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).length() != 0) {
                             for (int i = 0; i < jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).length(); i++) {
                                 networkJsonArray.put(jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).getJSONObject(i));
                             }
                         }

                         // Save Combined Lists
                         getServerData().save(StringConstants.serverDataKey, serverJsonArray.toString());
                         getNetworkData().save(StringConstants.networkDataKey, networkJsonArray.toString());

                            loadServerArray();
                            loadNetworkArray();


                         if (getPref().getBoolean(StringDecoder.decode("", ""), false) && getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                             getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                         } else {
                             // Store the current list positions again
                             getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                             getEditor().putInt(SELECTED_SERVER_POSITION, getPref().getInt(SELECTED_SERVER_POSITION, 0)).apply();
                             getEditor().putInt(SELECTED_NETWORK_POSITION, getPref().getInt(SELECTED_NETWORK_POSITION, 0)).apply();
                         }

                         // Save Remaining Configurations
                         getEditor().putString(StringConstants.CONFIG_VERSION, jsonObject.getString(StringConstants.CONFIG_FIELD_VERSION)).apply();
                         getEditor().putString(StringConstants.CONFIG_MESSAGE, jsonObject.getString(StringConstants.CONFIG_FIELD_MESSAGE)).apply();
                         getEditor().putString(StringConstants.UPDATE_NOTES, jsonObject.getString(StringConstants.CONFIG_FIELD_NOTES)).apply();
                         getEditor().putString(StringConstants.UPDATE_LINK, jsonObject.getString(StringConstants.CONFIG_FIELD_LINK)).apply();
                         getEditor().putString(StringConstants.CONTACT_TEXT, jsonObject.getString(StringConstants.CONFIG_FIELD_CONTACT)).apply();
                         getEditor().putString(StringConstants.ABOUT_TEXT, jsonObject.getString(StringConstants.CONFIG_FIELD_ABOUT)).apply();
                         getEditor().putString(StringConstants.FOOTER_TEXT, jsonObject.getString(StringConstants.CONFIG_FIELD_FOOTER)).apply();

                         // Save String Keys
                         getEditor().putString(StringConstants.UNLOCK_CODE, jsonObject.has(StringConstants.CONFIG_FIELD_UNLOCK)
                                 ? ConfigHolder.decrypt(FileUtils.decryptWithKey(jsonObject.getString(StringConstants.CONFIG_FIELD_UNLOCK)), FileUtils.hexToString(ConfigHolder.KEY_HEX))
                                 : "").apply();

                         getEditor().putString(StringConstants.LOGIN_URL, jsonObject.has(StringConstants.CONFIG_FIELD_LOGIN)
                                 ? ConfigHolder.decrypt(FileUtils.decryptWithKey(jsonObject.getString(StringConstants.CONFIG_FIELD_LOGIN)), FileUtils.hexToString(ConfigHolder.KEY_HEX))
                                 : "").apply();

                         getEditor().putString(StringConstants.EXTRA_PAYLOAD, jsonObject.has(StringConstants.CONFIG_FIELD_PAYLOAD)
                                 ? FileUtils.decryptWithKey(jsonObject.getString(StringConstants.CONFIG_FIELD_PAYLOAD))
                                 : "").apply();

                         // Save JSON Array if exists
                         if (jsonObject.has(StringConstants.CONFIG_FIELD_PROFILES)) {
                             invokeImportServerConfigs(OpenVPNClient.this, jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_PROFILES).toString());
                         }

                         // Reset flags
                         getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();

                         // Cleanup
                         invokeUpdateControlsEnabled(OpenVPNClient.this);
                         reloadConfigs();
                         refreshServerPanel();
                         refreshNetworkPanel();

                         // Update UI
                         getConfigNameText(OpenVPNClient.this).setText(String.format(StringDecoder.decode("", ""), jsonObject.getString(StringConstants.CONFIG_FIELD_VERSION)));
                         getModeText(OpenVPNClient.this).setText(MODE_NAMES[getPref().getInt(StringDecoder.decode("", ""), 0)]);

                         // Notify user
                         invokeShowStatusNotification(OpenVPNClient.this, DrawableIds.drawableIdD, StringDecoder.decode("", ""), jsonObject.getString(StringConstants.CONFIG_FIELD_MESSAGE), 3);
                         invokeHideProgress(OpenVPNClient.this);  submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                     }
                 } catch (Exception ignored) {
                     setConfigDownloading(OpenVPNClient.this, false);
                 } finally {
                     getConfigDownloader(OpenVPNClient.this).cancel();
                 }
             }
        });
        configDownloader.start();
    }

    public void updateTrafficStats() {
        try {
            long up, down;
            if (Logger.isVpnActive()) {
                if (!isConnected) {
                    if (getConfig().getMode().equals(StringConstants.MODE_OPENVPN)) {
                        OpenVPNService.ConnectionStats result = get_connection_stats();
                        up = result.uploaded;
                        down = result.downloaded;            Logger.updateByteCount(up, down);
                    } else {
                        baseUploadBytes += getTrafficCounter().getUploadDelta();
                        baseDownloadBytes += getTrafficCounter().getDownloadDelta();
                        up = baseUploadBytes;
                        down = baseDownloadBytes;            Logger.updateByteCount(up, down);
                    }
                }
            }

            if (Logger.isVpnActive()) {
                if (!isConnected) return;
                if (getConfig().getMode().equals(StringConstants.MODE_OPENVPN)) {
                    OpenVPNService.ConnectionStats result = get_connection_stats();
                    up = result.uploaded;
                    down = result.downloaded;
                } else {
                    if (!getConfig().getMode().equals(StringDecoder.decode("", "")) && !getConfig().getMode().equals(StringDecoder.decode("", ""))) {
                        up = getTrafficCounter().getTotalUpload();
                        down = getTrafficCounter().getTotalDownload();
                    } else {
                        baseUploadBytes += getTrafficCounter().getUploadDelta();
                        baseDownloadBytes += getTrafficCounter().getDownloadDelta();
                        up = baseUploadBytes;
                        down = baseDownloadBytes;
                    }
                }
                Logger.updateByteCount(up, down);
            }
        } catch (Exception e) {
        }
    }

    public final void postDelayedCheck() {
        new Handler().postDelayed(OpenVPNClient.this::scheduleDelayedAction, 20000L);
    }

    public final void dismissDialogView(View view) {
        dialog.dismiss();
    }

    public void scheduleConnectTimeout() {
        if (animating) return;
        animating = true;

        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }

        pendingRunnable = OpenVPNClient.this::refreshAccountState;
        mainHandler.postDelayed(pendingRunnable, 16000L);
    }

    public final void cancelPendingUpdate() {
        delayHandler.removeCallbacks(statusUpdater);
    }

    public final void resetConnectionState() {
        getEditor().putInt(StringConstants.firstConnectKey, 0).apply();
        baseDownloadBytes = 0;
        baseUploadBytes = 0;
        resetIndicators();

        if (Logger.isVpnActive()) {
            resetSessionAndDisconnect();
            cancelPendingUpdate();
        } else {
            if (getConfig().isRefreshNeeded()) {
                logAdapter.refresh();      }

        if (!checkConnectionPreconditions()) return;

            if (!getPref().getString(StringDecoder.decode("", ""), "").isEmpty()) {
                getConfig().getMode().equals(StringDecoder.decode("", ""));
            }
            prepareAndConnect();
        }
    }

    public final boolean checkConnectionPreconditions() {
        if (!Logger2.isReady()) {
            submitDisconnectIntent();
            Logger2.showMessage(
                    StringDecoder.decode("", ""),
                    new String(new byte[]{}) + " " + resString(ResourceIds.error_message)
            );

            addlogInfo(
                    StringDecoder.decode("", "") + new String(new byte[]{}) + " " + resString(ResourceIds.error_message)
            );
            return false;
        }

        if (!reloadConfigs()) {
            Logger2.showMessage(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
            );
            return false;
        }

        if (!Logger2.isNetworkAvailable(this)) {
            Logger2.showMessage(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
            );
            return false;
        }

        if (Logger2.isRestricted(this)) {
            Logger2.showMessage(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
            );
            progressBar.setProgressWithAnimation(0.0F);
            submitDisconnectIntent();
            return false;
        }

        findViewById(ViewIds.main_layout).setVisibility(getNetworkIndex());

        if (getPref().getBoolean(StringConstants.pathConstant1, false)) {
            addlogInfo(StringDecoder.decode("", ""));
            showLoadingDialog();
            return false;
        }

        return true;
    }

    public final void setTypedText(TextView textView, String string, int shown) {
        try {
            textView.setText(string.substring(0, shown));
        } catch (Exception ignored) {
        }
    }


    public final void startConnectionService() {
        TunnelUtils.restartRotateAndRandom();
        showStatusAfterDelay();
        SessionManager.getInstance().getSession().reset();
        initializeAds();

        if (getConfig().getMode().equals(StringConstants.MODE_V2RAY)) {
            loadV2rayConfig();
        }

        Intent serviceIntent = new Intent(this, PrideVexService.class);
        serviceIntent.setAction(PrideVexService.ACTION_START);
        startService(serviceIntent);
    }

	public final void scheduleRefresh() {
		Handler handler = new Handler();
		handler.postDelayed(() -> retryLoadAfterDelay(handler), 3000L);
	}

    // Reveals the text one character at a time on the UI thread
    public final void typeText(final String string, TextView textView) {
        retryCount = 0;
        while (retryCount < string.length()) {
            int shown = retryCount + 1;
            uiHandler.post(() -> setTypedText(textView, string, shown));
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
            }
            retryCount++;
        }
    }

    public final void initializeAds() {
        updateAccountInfo();
        if (!StateMonitor.running) {
            stateMonitor = new StateMonitor(OpenVPNClient.this::handleStateChange);
            stateMonitor.start();
        }
    }

    public final void resetUiState(boolean success) {
        if (success) {
            connectButton.clearAnimation();
            findViewById(ViewIds.connect_layout).setBackgroundResource(DrawableIds.drawableIdAc);
            progressBar.setProgressWithAnimation(0.0F);

            if (loadingView.isStarted()) {
                loadingView.stop();
            }

            downloadBytes = 0.0F;
            animatedProgress = 0.0F;
            ((TextView)findViewById(ViewIds.status_text)).setText(StringDecoder.decode("", ""));

            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            clearAllTestDelay();
        }
    }

    public final void exitApplication(View v) {
        if (PrideVexService.isRunning())
            resetSessionAndDisconnect();

        finishAndRemoveTask();
        System.exit(0);
        dialog.dismiss();
    }

    public boolean reconnectRequested = false;

    public final void prepareAndConnect() {
        // Without VPN permission the system consent screen is shown first
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ignored) {
            }
            return;
        }
        if (getConfig().getMode().equals(StringConstants.MODE_V2RAY) && removeServer()) {
            startConnectionService();
            return;
        }
        String savedValue = getPref().getString(StringDecoder.decode("", ""), "");
        if (!savedValue.contains(StringDecoder.decode("", ""))
                && !savedValue.contains(StringDecoder.decode("", ""))
                && !savedValue.contains(StringDecoder.decode("", ""))
                && !savedValue.contains(StringDecoder.decode("", ""))
                && !savedValue.contains(StringDecoder.decode("", ""))
                && !savedValue.contains(StringDecoder.decode("", ""))) {
            startConnectionService();
            return;
        }
        showConfirmDialog();
    }

    public final void resetIndicators() {
        downloadBytes = 0f;
        animatedProgress = 0f;
        inPanel.reset();
        outPanel.reset();
    }

    public final void openHelpIntent(View v) {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.addCategory(StringDecoder.decode("", ""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        dialog.dismiss();
    }

    public void closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
    }

    public final void onModeChanged(RadioGroup group, int checkedId) {
        getEditor().putInt(StringDecoder.decode("", ""), radioIdToIndex(checkedId)).apply();
        getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
        autoConnectSwitch.setVisibility(View.GONE);
        getPref().getBoolean(StringDecoder.decode("", ""), false);
        try {
            JSONObject network = networkArray().getJSONObject(getPref().getInt(StringConstants.SELECTED_NETWORK_POSITION, 0));
            String modeName = networkMode(network);
            // -1 when the mode name matches none of the known types
            int typeIndex;
            if (modeName.equals(StringDecoder.decode("", ""))) typeIndex = 1;
            else if (modeName.equals(StringDecoder.decode("", ""))) typeIndex = 2;
            else if (modeName.equals(StringDecoder.decode("", ""))) typeIndex = 0;
            else if (modeName.equals(StringDecoder.decode("", ""))) typeIndex = 3;
            else if (modeName.equals(StringDecoder.decode("", ""))) typeIndex = 4;
            else typeIndex = -1;
            if (typeIndex == 0) {
                modeGroup.check(ViewIds.radioModeIndex1);
            } else if (typeIndex == 1) {
                modeGroup.check(ViewIds.radioModeIndex3);
            } else if (typeIndex == 2) {
                modeGroup.check(ViewIds.radioModeIndex4);
            } else if (typeIndex == 3) {
                modeGroup.check(ViewIds.radioModeIndex5);
            } else if (typeIndex == 4) {
                modeGroup.check(ViewIds.radioModeIndex6);
            } else {
                if (network.getInt(StringDecoder.decode("", "")) == 2) {
                    modeGroup.check(ViewIds.radioModeIndex2);
                    ((TextView) findViewById(ViewIds.modeLabel))
                            .setText(StringDecoder.decode("", ""));
                } else {
                    ((TextView) findViewById(ViewIds.modeLabel))
                            .setText(StringDecoder.decode("", ""));
                    modeGroup.check(ViewIds.radioModeIndex0);
                }
                autoConnectSwitch.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            modeGroup.check(ViewIds.radioModeIndex0);
            autoConnectSwitch.setVisibility(View.VISIBLE);
        }
        reloadConfigs();
        fillProtocolSpinner();
        fillPortSpinner();
        modeText.setText(StringConstants.MODE_NAMES[radioIdToIndex(checkedId)]);
        refreshModeViews();
        getEditor().putInt(StringConstants.KEY_PROTOCOL_INDEX, 0).apply();
        getEditor().putInt(StringConstants.KEY_PORT_INDEX, 0).apply();
        protocolSpinner.setSelection(0);
        portSpinner.setSelection(0);
    }

    public final void cancelAccountRefresh() {
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        animating = false;
        loggingOut = false;
    }

    public final void updateControlsEnabled() {
        boolean connecting = Logger.isVpnActive();
        connectButtonLayout.setEnabled(!connecting);
        bottomPanel.setEnabled(!connecting);
        usernameInput.setEnabled(!connecting);
        passwordInput.setEnabled(!connecting);
        protocolSpinner.setEnabled(!connecting);
        portSpinner.setEnabled(!connecting);
        autoConnectSwitch.setEnabled(!connecting);
        modeText.setEnabled(!connecting);

        ImageView statusIndicator = findViewById(ViewIds.statusIndicator);
        statusIndicator.setColorFilter(isConnected ? Color.GREEN : Color.RED, PorterDuff.Mode.SRC_IN);
        downloadLabel3.setTextColor(getConfig().getTextColor());
        expiryLabel.setTextColor(getConfig().getTextColor());

        usernameInput.setTextColor(connecting ? getConfig().getHintColor() : getConfig().getTextColor());
        passwordInput.setTextColor(connecting ? getConfig().getHintColor() : getConfig().getTextColor());
        usernameInput.setHintTextColor(getConfig().getHintColor());
        passwordInput.setHintTextColor(getConfig().getHintColor());

        TextView downloadRateText = findViewById(ViewIds.downloadRateText);
        downloadRateText.setText(Logger2.getDownloadRate());

        TextView uploadRateText = findViewById(ViewIds.uploadRateText);
        uploadRateText.setText(Logger2.getUploadRate());

        applyThemeColor(getConfig().getAccentColor());
        updateConnectionState(connecting);
    }

    public final void onAutoConnectChanged(CompoundButton b, boolean isChecked) {
        final SharedPreferences.Editor editor = getEditor();

        RadioGroup group = modeGroup;
        int targetId;

        if (isChecked) {
            editor.putBoolean(StringConstants.modeSwitchKey, true).apply();
            targetId=ViewIds.radioModeIndex2;
        } else {
            editor.putBoolean(StringConstants.modeSwitchKey, false).apply();
            targetId=ViewIds.radioModeIndex0;
        }

        // 更新 RadioGroup 选中态
        group.check(targetId);
    }

    public void resetSessionAndDisconnect() {
        baseDownloadBytes = 0;
        baseUploadBytes = 0;
        getEditor().putInt(StringDecoder.decode("", ""), 0).apply();

        cancelAccountRefresh();
        submitDisconnectIntent();
    }

    public final void connectWithProfile(String templateResource) {
        String templateContent = StringDecoder.decode("", "");

        activeLoader.putValue(StringDecoder.decode("", ""),
                getConfig().getValueByKey(StringConstants.SHORTCODE_KEY));
        String shortcode = getConfig().getValueByKey(StringConstants.SHORTCODE_KEY);
        String serverName = getConfig().getValueByKey(StringConstants.SERVER_NAME_KEY);
        String baseConfig = getConfig().getConfigText();
        String ip = activeLoader.getValue(StringDecoder.decode("", ""));
        String fullrouting = activeLoader.getValue(StringDecoder.decode("", ""));
        String enableDebug = activeLoader.getValue(StringDecoder.decode("", ""));

        submitConnectIntent(baseConfig, null, ip, activeLoader.getValue(StringDecoder.decode("", "")),
                fullrouting, shortcode, serverName, false,
                null, null, templateResource, enableDebug, null, null, null, true, get_gui_version(templateContent));
    }

    public final void saveConnectionSettings(EditText portInput, EditText usernameInput, EditText passwordInput, AlertDialog dialog, View v) {
        final String portText = portInput.getText().toString().trim();

        autoConnectCheckBox.setChecked(true);
        getEditor().putBoolean(StringConstants.autoConnectKey, true).apply();
        getEditor().putString(StringConstants.accountUserKey,
                usernameInput.getText().toString().trim()).apply();
        getEditor().putString(StringConstants.accountPasswordKey,
                passwordInput.getText().toString().trim()).apply();

        final String raw = portText.isEmpty() ? StringDecoder.decode("", "") : portText;
        final int portInt = Integer.parseInt(raw);
        getConfig().setPort(String.valueOf(portInt));
        dialog.dismiss();
    }

    public final void registerCallbacks() {
        Logger.registerConnectionListener(this);
        Logger.registerLogListener(this);
    }


    public final void updateIndicatorLevels() {
        if (graphsPaused) return;
        inPanel.setLevel(downloadBytes);
        outPanel.setLevel(animatedProgress);
    }

    public final void onSettingsCancelled(AlertDialog dialog, View unused) {
        autoConnectCheckBox.setChecked(false);
        getEditor().putBoolean(StringConstants.autoConnectKey, false).apply();
        dialog.dismiss();
    }

    public final int radioIdToIndex(int id) {
        if (id == ViewIds.radioModeIndex0) return 0;
        if (id == ViewIds.radioModeIndex1) return 1;
        if (id == ViewIds.radioModeIndex2) return 2;
        if (id == ViewIds.radioModeIndex3) return 3;
        if (id == ViewIds.radioModeIndex4) return 4;
        if (id == ViewIds.radioModeIndex5) return 5;
        if (id == ViewIds.radioModeIndex6) return 6;
        return 0;
    }

    public final void markConfigUnlocked() {
        try {
            getConfig().setUnlocked(true);
            configLoaded = true;
        } catch (Exception ignored) {
        }
    }


    public final String daysUntil(String dateStr) {
        if (dateStr.contains(" ")) dateStr = dateStr.split(" ")[0];
        String[] parts = dateStr.split(StringConstants.DATE_SEPARATOR);

        Calendar targetCal = Calendar.getInstance();
        targetCal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));

        long diffMillis = targetCal.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        long days = diffMillis / (1000L * 60 * 60 * 24);
        return String.format(StringDecoder.decode("", ""), days);
    }

    public final void onDismissClick(View v) {
        dialog.dismiss();
    }

    public final void openUriAndDismiss(String url, View v) {
        if (url.startsWith(StringConstants.LINK_PREFIX)) {
            try {
                Intent web = new Intent(StringDecoder.decode("", ""),
                        Uri.parse(url));
                web.addCategory(StringDecoder.decode("", ""));
                if (web.resolveActivity(v.getContext().getPackageManager()) != null) {
                    v.getContext().startActivity(web);
                }
            } catch (Exception e) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
        }
        dialog.dismiss();
    }

    public final void onCancelClick(View v) {
        dialog.dismiss();
    }

    public final void importServerConfigs(String jsonStr) {
        try {
            JSONArray array = new JSONArray(jsonStr.trim());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                getConfig().setProfileName(item.getString(StringConstants.PROFILE_TEXT));
                getConfig().setCompression(item.getBoolean(StringConstants.PROFILE_PRIMARY_OPTION));
                getConfig().setDnsOverride(item.getBoolean(StringConstants.PROFILE_SECONDARY_OPTION));
                getConfig().setBlockIpv6(item.getBoolean(StringConstants.PROFILE_EXTRA_OPTION));
                getConfig().setCustomHostFormat(item.getBoolean(StringConstants.PROFILE_CUSTOM_HOST_ENABLED));
                getConfig().setCustomHost(item.getString(StringConstants.PROFILE_CUSTOM_HOST));
                getConfig().setCustomMode(item.getBoolean(StringConstants.PROFILE_CUSTOM_PAYLOAD_ENABLED));
                getConfig().setCustomPayload(item.getString(StringConstants.PROFILE_CUSTOM_PAYLOAD));
                int portVal = Integer.parseInt(
                        item.getString(StringConstants.PROFILE_PORT).isEmpty()
                                ? StringDecoder.decode("", "")
                                : item.getString(StringConstants.PROFILE_PORT)
                );
                getConfig().setPort(String.valueOf(portVal));
                getConfig().setExtraText(item.getString(StringConstants.PROFILE_EXTRA_TEXT));
                getConfig().setExtraValue(item.getString(StringConstants.PROFILE_EXTRA_VALUE));
                getConfig().setConnectionType(item.getInt(StringConstants.PROFILE_SESSION_MODE));
                getConfig().setShowLogs(item.getBoolean(StringConstants.PROFILE_LOGGING));
            }
        } catch (JSONException | NumberFormatException e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public final void setPartialText(TextView tv, String text, int shown) {
        try {
            tv.setText(text.substring(0, shown));
        } catch (Exception ignored) {
        }
    }

    public final String getServerTypeLabel(JSONObject info) throws JSONException {
        String keyStr;
        String decodeKey;
        if (info.getInt(StringConstants.ITEM_SERVER_TYPE) == 0) {
            keyStr = "HdPE0ikm5Q==\n";
            decodeKey = "TaGhv0BTiEU=\n";
        } else if (info.getInt(StringConstants.ITEM_SERVER_TYPE) == 1) {
            keyStr = "6ZtO\n";
            decodeKey = "v9Ie27k2Ncw=\n";
        } else if (info.getInt(StringConstants.ITEM_SERVER_TYPE) == 2) {
            keyStr = "X4dizqMvbQ==\n";
            decodeKey = "D/ULuMJbCDg=\n";
        } else {
            keyStr = "cGeoDzyh\n";
            decodeKey = "IgbGa1PMFkM=\n";
        }
        return StringDecoder.decode(keyStr, decodeKey);
    }

    public final void animateTypewriter(String text, Handler handler, TextView tv) {
        // Reveals one more character every 30 ms
        for (lastStatusIndex = 0; lastStatusIndex < text.length(); lastStatusIndex++) {
            int shown = lastStatusIndex + 1;
            handler.post(() -> setPartialText(tv, text, shown));
            try {
                Thread.sleep(30L);
            } catch (InterruptedException ignored) {
            }
        }
    }
    public boolean refreshRunning = false;
    public boolean refreshRequested = false;
    public boolean remoteCheckPending = false;

    public String statusMessage = decode("","");

    public final void showDialog(String title, String errMessage) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialog_custom, null);
        dialog = new AlertDialog.Builder(this).create();

        RelativeLayout layout = dialogView.findViewById(ViewIds.container);
        TextView dialogTitle = dialogView.findViewById(ViewIds.dialog_title);
        TextView loginMessage = dialogView.findViewById(ViewIds.bodyMessage);
        TextView okBtn = dialogView.findViewById(ViewIds.btn_ok);

        loginMessage.setTextColor(getConfig().getTextColor());
        dialogView.findViewById(ViewIds.separator).setBackgroundColor(getConfig().getAccentColor());
        layout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));

        int textColor  =  getConfig().isDarkMode() ? Color.BLACK : Color.WHITE;
        okBtn.setTextColor(textColor);

        dialogTitle.setText(title);
        okBtn.setText(decode("",""));
        dialogView.findViewById(ViewIds.buy_btn).setVisibility(View.GONE);
        layout.setOnClickListener(this::onCancelClick);

        if (title.equals(decode("",""))) {
            layout.setVisibility(View.GONE);
        }
        Handler handler = new Handler();
        new Thread(() -> animateTypewriter(errMessage, handler, loginMessage)).start();

        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.PauseDialogAnimation;
        dialog.show();

    }

    public final void syncServiceFlag() {
        try {
            getConfig().setNativeReady(PrideVexService.isNativeReadySafely());
        } catch (Exception e) {
            getConfig().setNativeReady(false);
        }
    }

    public final void openWebPage(View view) {
        startActivity(new Intent(this, webActivity.class)
                .putExtra(StringConstants.URL_EXTRA, getPref().getString(StringConstants.ABOUT_TEXT, "")));
        dialog.dismiss();
    }

    public final void syncLicenseFlag() {
        try {
            boolean checkValidity;
            checkValidity = LicenseChecker.checkLicense();
            getConfig().setLicenseValid(checkValidity);
        }catch (Exception e){
            getConfig().setLicenseValid(false);
        }
    }

    public final void typeTextStep(TextView textView, String targetString, int shown) {
        try {
            textView.setText(targetString.substring(0, shown));
        } catch (Exception ignored) {}
    }

    public final void syncNativeFlag() {
        try {
            String clientKey = ConfigHolder.loadKey();
            boolean isValid =  hd(clientKey);
            getConfig().setTokenValid(isValid);
        }catch (Exception e) {
            getConfig().setTokenValid(false);
        }
    }

    public final void animateText(String targetString, Handler handler, TextView textView) {
        for (lastAppState = 0; lastAppState < targetString.length(); lastAppState++) {

            int shown = lastAppState + 1;
            handler.post(() -> typeTextStep(textView, targetString, shown));

            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void syncLoadedFlag() {
        try {
            getConfig().setServiceAvailable(PrideVexService.isServiceAvailable());
        } catch (Exception e) {
            getConfig().setServiceAvailable(false);
        }
    }

    public final void onStopCancelled(View view) {
        boolean running = PrideVexService.isRunning();
        if(running) {
            resetSessionAndDisconnect();
        }
        dialog.dismiss();
    }

    // Method to show a notification with custom title, message, and icon
    public final void showStatusNotification(int icon, String title, String message, int notificationId) {
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), DrawableIds.notification_icon))
                .setSmallIcon(icon) // Set the small icon
                .setContentTitle(decode("","")) // Set the title
                .setContentText(message) // Set the message
                .setAutoCancel(true); // Notification will be automatically cancelled when clicked

        // Expanded style showing the full message
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(message);
        notificationBuilder.setStyle(bigTextStyle);

        Intent intent = getIntent();
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent);
        notificationBuilder.setContentIntent(VpnSettings.getPendingIntent(this));
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // Set the notification channel on Android Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(StringIds.channel_name);
            final NotificationChannel notificationChannel = new NotificationChannel(decode("",""), channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(resString(StringIds.channel_desc));
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.CYAN);
            notificationBuilder.setChannelId(notificationChannel.getId());
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            notificationBuilder.setDefaults(
                    Notification.DEFAULT_LIGHTS |
                            Notification.DEFAULT_VIBRATE |
                            Notification.DEFAULT_SOUND
            );
        }

        // Show the notification
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    public final void onStopConfirmed(View view) {
        boolean running = PrideVexService.isRunning();
        if(running) {
            resetSessionAndDisconnect();
        }
        dialog.dismiss();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        Intent intent;

        if (id == ViewIds.settings) {
            closeDrawerIfOpen();
            // user tapped the “Settings” item
            if (getConfig().getMode().equals(StringConstants.MODE_OPENVPN)) {
                startActivity(new Intent(OpenVPNClient.this, OpenVPNPrefs.class));
                return false;
            } else if (getConfig().getMode().equals(StringConstants.MODE_V2RAY)) {
                startActivity(new Intent(OpenVPNClient.this, v2raySettingsActivity.class));
                return false;
            } else {
                intent = new Intent(this, advanceSettings.class);
            }
        }
        else if (id == ViewIds.close_app) {
            closeDrawerIfOpen();
            if (!Logger.isLicensed()) {
                showSettingsDialog();
            }
            return true;
        }
        else if (id == ViewIds.info) {
            closeDrawerIfOpen();
            showConnectionInfo();
            return true;
        }
        else if (id == ViewIds.contact_support) {
            closeDrawerIfOpen();
            showAbout();
            return true;
        }
        else if (id == ViewIds.getLicence) {
            closeDrawerIfOpen();
            scheduleRefresh();
            importConfiguration();
            return true;
        }
        else if (id == ViewIds.import_file) {
            closeDrawerIfOpen();
            // the chosen file comes back to onActivityResult under request code 2
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 2);
            return true;
        }
        else if (id == ViewIds.theme) {
            closeDrawerIfOpen();
            // Creating a dialog instance
            ColorChooserFragment dialog = new ColorChooserFragment();
            dialog.preselect(getConfig().getAccentColor())
                    .show(getSupportFragmentManager(), decode("",""));
            return true;

        }else if (id == ViewIds.qrWebApp) {
            closeDrawerIfOpen();
            String scanner = decode("","");

            Intent in = new Intent(scanner);

            // Add the FLAG_ACTIVITY_NEW_TASK flag to the Intent
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                closeDrawerIfOpen();
                in.setClassName(decode("",""),decode("",""));
                startActivity(in);
                return true;
            } catch (Exception e1) {
                try {
                    // If the first start fails, try the alternative component
                    closeDrawerIfOpen();
                    in.setClassName(decode("",""),decode("",""));
                    startActivity(in);
                    return true;
                } catch (Exception e2) {
                    // If both start attempts fail, show an alert
                    Logger2.showMessage(resString(StringIds.error_alert_title), decode("",""));
                    return false;
                }
            }
        }
        else if (id == ViewIds.hotspot) {
            closeDrawerIfOpen();
            intent = new Intent(this, wifiTethering.class);

        }
        else if (id == ViewIds.dns_connection) {
            closeDrawerIfOpen();
            intent = new Intent(this, dnsActivity.class);
        }
        else if (id == ViewIds.logout){
            closeDrawerIfOpen();
            Logger2.showMessage(decode("",""),decode("",""));
            logoutAndRedirect(false);
            return true;

        }else if (id == ViewIds.getAdmin){
            closeDrawerIfOpen();
            if (Logger.isLicensed()) {
                return true;
            } else{
                intent = new Intent(OpenVPNClient.this, PrideVexAppManager.class);
            }

        }
        else {
            return true;
        }
        startActivity(intent);
        return true;
    }

    public final void checkRemoteConfig() {
        CheckAppRemote remoteChecker = new CheckAppRemote(this, getConfig().getMode(), isConnected);
        checkingRemote = true;
        remoteChecker.setListener(new CheckAppRemote.Listener() {
            @Override
            public void onError(String error) {
                try {
                    OpenVPNClient.setCheckingRemote(OpenVPNClient.this, false);
                    decode("", "");
                    new StringBuilder().append(decode("", "")).append(error);
                } finally {
                    remoteChecker.cancelJob();
                }
            }

            @Override
            public void onData(boolean showNotice, String noticeText, String remoteMessage, String remoteValue, String remoteValueExtra, boolean remoteFlag, String remoteLink) {
                try {
                    OpenVPNClient.setCheckingRemote(OpenVPNClient.this, false);
                    OpenVPNClient.this.getConfig().setRemoteFlag(remoteFlag);
                    if (!remoteValue.isEmpty()) {
                        SharedPreferences pref = OpenVPNClient.this.getPref();
                        String key = StringConstants.REMOTE_VALUE;
                        if (!remoteValue.equals(pref.getString(key, ""))) {
                            OpenVPNClient.this.getEditor().putString(key, remoteValue).apply();
                            OpenVPNClient.this.getEditor().putString(StringConstants.REMOTE_VALUE_EXTRA, remoteValueExtra).apply();
                        }
                    }
                    if (!remoteLink.isEmpty()) {
                        SharedPreferences pref = OpenVPNClient.this.getPref();
                        String key = StringConstants.LOGIN_URL;
                        if (!remoteLink.equals(pref.getString(key, ""))) {
                            OpenVPNClient.this.getEditor().putString(key, remoteLink).apply();
                        }
                    }
                    if (!remoteMessage.isEmpty()) {
                        SharedPreferences pref = OpenVPNClient.this.getPref();
                        String key = StringConstants.CONFIG_URL;
                        if (!remoteMessage.equals(pref.getString(key, ""))) {
                            OpenVPNClient.this.getEditor().putString(key, remoteMessage).apply();
                        }
                    }
                    if (showNotice) {
                        OpenVPNClient.invokeShowMessageOnUiThread(OpenVPNClient.this, decode("", ""), noticeText);
                    }
                } finally {
                    remoteChecker.cancelJob();
                }
            }
        });
        if (Logger2.isNetworkAvailable(this)) {
            try {
                remoteChecker.launchCheck();
            } catch (Exception e) {
                decode("", "");
                decode("", "");
            }
        } else {
            checkingRemote = false;
            Logger2.showMessage(decode("", ""),
                    decode("", ""));
        }
    }

    public final void refreshAccountState() {
        if (!refreshRunning) {
            refreshRunning = true;
            try {
                updateAccountInfo();
                scheduleRefresh();
                updateControlsEnabled();
            } catch (Exception e) {
                decode("", "");
                e.getMessage();
            } finally {
                refreshRunning = false;
                refreshRequested = false;
            }
        }
    }

    @Override
    public void onTrafficUpdate(long in, long out, long inv, long outv) {
        // Store the amount of data downloaded and uploaded
        downloadBytes = inv;
        animatedProgress = outv;

        // Format the download and upload amounts
        String download = VpnSettings.formatByteSize(inv, true);
        String upload = VpnSettings.formatByteSize(outv, true);

        // Update the UI to display the totals and the current amounts
        downloadTotalText.setText(VpnSettings.formatByteSize(in, false));
        timeText.setText(VpnSettings.formatByteSize(out, false));
        downloadLabel.setText(download);
        downloadLabel2.setText(upload);
        downloadText.setText(downloadBytes+decode("",""));
        detailText.setText(animatedProgress+decode("",""));
        TextView statusText = findViewById(ViewIds.statusText);

        if (download.equals(decode("","")) && upload.equals(decode("",""))) {
            statusText.setText(decode("",""));
        } else {
            statusText.setText(decode("",""));
        }
    }

    public final void scheduleDelayedChecks() {
        Handler checkTrafficHandler = new Handler();
        checkTrafficHandler.postDelayed(() -> retryLoadWithLog(checkTrafficHandler), 10 * 1000); // 10 seconds
        checkTrafficHandler.postDelayed(() -> retryEnsureLoaded(checkTrafficHandler), 37 * 1000); // 37 seconds
    }

    public final void handleStateChange(int state) {
        if (state == 1) {
            if (isConnected && getConfig().isReady()) {
                updateAccountInfo();
            }
        } else if (state == 2 && !this.configDownloading) {
            scheduleRefresh();
        }
    }

    public final void checkExpiry() {
        try {
            String str = getPref().getString(pathConstant81, decode("",""));
            String str2 = str.isEmpty() ? decode("","") : str;
            String str3 = getPref().getString(pathConstant79, decode("",""));
            String str4 = getPref().getString(pathConstant80, "");

            int date = Integer.parseInt(str2);

            if (730 < date) {
                showLinkDialog(str3, str4);
                return;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void updateStatusView(VpnStatus status, String info) {
        isConnected = status.equals(VpnStatus.CONNECTED);

        addressText.setText(info);

        if (status.equals(VpnStatus.CONNECTED)) {
            addressText.setText(info.toUpperCase());
            addressText.setTextColor(getResources().getColor(ColorIds.status_connected));
            progressBar.setColor(getResources().getColor(ColorIds.status_connected));
            loadingView.setColor(getResources().getColor(ColorIds.status_connected));
        } else if (status.equals(VpnStatus.DISCONNECTED)) {
            addressText.setTextColor(getResources().getColor(ColorIds.status_disconnected));
            loadingView.setColor(getResources().getColor(ColorIds.status_disconnected));
            progressBar.setColor(getConfig().getAccentColor());
        } else if (status.equals(VpnStatus.PAUSED)) {
            progressBar.setColor(getResources().getColor(ColorIds.status_paused));
            loadingView.setColor(getResources().getColor(ColorIds.status_paused));
            addressText.setTextColor(getResources().getColor(ColorIds.status_paused));
        } else if (status.equals(VpnStatus.CONNECTING)) {
            addressText.setTextColor(getResources().getColor(ColorIds.status_connecting));
            progressBar.setColor(getResources().getColor(ColorIds.status_connecting));
            loadingView.setColor(getResources().getColor(ColorIds.status_connecting));
        }
        updateControlsEnabled();

        if (isConnected) {
            if ((getPref().getInt(StringConstants.firstConnectKey, 0)) == 0) {
                getEditor().putInt(StringConstants.firstConnectKey, 1).apply();
                if (!getPref().getString(decode("",""), "") .isEmpty()){
                    addlogInfo(decode("","") + getPref().getString(decode("",""), "").replace("\n",decode("","")));
                }
                initializeAds();
                scheduleConnectTimeout();

            }
        } else {
            if (info.equals(resString(StringIds.source_connect))) {

                getEditor().putInt(StringConstants.firstConnectKey, 0).apply();
                if (getPref().getBoolean(decode("",""), false)) {
                    reloadConfigs();
                }
            } else if (info.equals(resString(StringIds.app_signal))) {
                Logger2.showMessage(resString(StringIds.error_alert_title), resString(StringIds.app_signal));
            }
        }

        if (Logger.isLicensed()){
            if (!getPref().getString(decode("",""),"").isEmpty()){
                usernameInput.setText(decode("",""));
            }

        }

    }
    public String latestDetail = StringDecoder.decode("", "");

    @Override
    public void onConnectionUpdate(String message, String detail, int icon, VpnStatus status) {
        VpnStatus disconnectedLevel = VpnStatus.DISCONNECTED;
        if (status.equals(disconnectedLevel)) {
            if (getPref().getInt(StringConstants.firstConnectKey, 0) == 0) {
                SpeedtestUtil.testConnection(this, status.equals(disconnectedLevel));
            }
        }

        uiHandler.post(() -> updateStatusView(status, message));
    }

    public final void logoutAndRedirect(boolean delayLogout) {
        getEditor().putBoolean(StringConstants.KEY_LOGOUT_FLAG, delayLogout);
        getEditor().apply();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (OpenVPNClient.getDialog(OpenVPNClient.this) != null && OpenVPNClient.getDialog(OpenVPNClient.this).isShowing()) {
                    OpenVPNClient.getDialog(OpenVPNClient.this).dismiss();
                }
                startActivity(new Intent(OpenVPNClient.this, LoginActivity.class));
                finish();
            }
        }, 3000L);
    }

    public final void applyThemeColor(int color) {
        modeText.setTextColor(getConfig().getTextColor());
        downloadTotalText.setTextColor(getConfig().getTextColor());
        timeText.setTextColor(getConfig().getTextColor());
        ((TextView) findViewById(ViewIds.title_accent)).setTextColor(color);
        ((TextView) findViewById(ViewIds.title_text)).setTextColor(getConfig().getTextColor());
        findViewById(ViewIds.switch_background).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.secondary_card_strip).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.primary_card_strip).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.primary_card).setBackgroundResource(getConfig().isDarkMode() ? DrawableIds.card_bg_dark : DrawableIds.card_bg_light);
        findViewById(ViewIds.secondary_card).setBackgroundResource(getConfig().isDarkMode() ? DrawableIds.card_bg_dark : DrawableIds.card_bg_light);
        findViewById(ViewIds.second_field).setBackgroundResource(getConfig().isDarkMode() ? DrawableIds.field_bg_dark : DrawableIds.field_bg_light);
        findViewById(ViewIds.first_field).setBackgroundResource(getConfig().isDarkMode() ? DrawableIds.field_bg_dark : DrawableIds.field_bg_light);
        findViewById(ViewIds.sheet_header).setBackgroundColor(getConfig().isDarkMode() ? getResources().getColor(ColorIds.sheet_header_dark) : getResources().getColor(ColorIds.sheet_header_light));
        findViewById(ViewIds.header_bar).setBackgroundTintList(ColorStateList.valueOf(getConfig().isDarkMode() ? getResources().getColor(ColorIds.header_bar_dark) : getResources().getColor(ColorIds.header_bar_light)));
        findViewById(ViewIds.connect_button_ring).setBackgroundTintList(ColorStateList.valueOf(isConnected ? getResources().getColor(ColorIds.connected_color) : color));
        progressBar.setColor(isConnected ? getResources().getColor(ColorIds.connected_color) : color);
        loadingView.setColor(isConnected ? getResources().getColor(ColorIds.connected_color) : color);
        findViewById(ViewIds.primary_card_badge).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.credentials_strip).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.secondary_card_badge).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.footer_strip).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.second_field_button).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.first_field_button).setBackgroundTintList(ColorStateList.valueOf(color));
        ((TextView) findViewById(ViewIds.primary_card_title)).setTextColor(color);
        ((TextView) findViewById(ViewIds.secondary_card_subtitle)).setTextColor(color);
        ((TextView) findViewById(ViewIds.primary_card_subtitle)).setTextColor(color);
        ((TextView) findViewById(ViewIds.secondary_card_title)).setTextColor(color);
        ((TextView) findViewById(ViewIds.count_label)).setTextColor(color);
        ((TextView) findViewById(ViewIds.primary_section_label)).setTextColor(color);
        statusText.setTextColor(color);
        flagImage.setBackgroundColor(getConfig().getSurfaceColor());
        findViewById(ViewIds.primary_card_title).setBackgroundColor(getConfig().getSurfaceColor());
        findViewById(ViewIds.secondary_card_title).setBackgroundColor(getConfig().getSurfaceColor());
        findViewById(ViewIds.count_label).setBackgroundColor(getConfig().getSurfaceColor());
        findViewById(ViewIds.primary_section_label).setBackgroundColor(getConfig().getSurfaceColor());
        ((ImageView) findViewById(ViewIds.primary_card_icon)).setColorFilter(getConfig().getSurfaceColor(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(ViewIds.secondary_card_icon)).setColorFilter(getConfig().getSurfaceColor(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(ViewIds.second_field_icon)).setColorFilter(color);
        ((ImageView) findViewById(ViewIds.first_field_icon)).setColorFilter(color);
        findViewById(ViewIds.connect_button_backdrop).setBackgroundTintList(ColorStateList.valueOf(getConfig().getSurfaceColor()));
        ((ImageView) findViewById(ViewIds.menu_button)).setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);

        headerButton.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        flagImage.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        arrowIcon.setColorFilter(getConfig().isDarkMode() ? Color.WHITE : Color.BLACK, PorterDuff.Mode.SRC_IN);
        serverList.setBackgroundColor(getConfig().getSurfaceColor());
        findViewById(ViewIds.second_sheet_content).setBackgroundColor(getConfig().getSurfaceColor());
        loadingImage.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);

        try {
            navigationView.getHeaderView(0).findViewById(ViewIds.header_background).setBackgroundColor(color);
            navigationView.setItemTextColor(ColorStateList.valueOf(getConfig().getTextColor()));
            navigationView.setItemIconTintList(ColorStateList.valueOf(color));
            navigationView.setBackgroundResource(getConfig().isDarkMode() ? DrawableIds.nav_bg_dark : DrawableIds.nav_bg_light);
        } catch (Exception e) {
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public final void initViews() {
        flagImage = findViewById(ViewIds.flag_image);

        initNavigationDrawer();
        expiryLabel = findViewById(ViewIds.expiry_label);
        downloadLabel3 = findViewById(ViewIds.download_label_3);
        connectButtonLayout = findViewById(ViewIds.connect_button_layout);
        bottomPanel = findViewById(ViewIds.bottom_panel);
        loadingView = findViewById(ViewIds.loading_view);

        connectButton = findViewById(ViewIds.connect_button);
        progressBar = findViewById(ViewIds.progress_bar);
        statusText = findViewById(ViewIds.status_text);
        downloadTotalText = findViewById(ViewIds.download_total_text);
        timeText = findViewById(ViewIds.time_text);
        addressText = findViewById(ViewIds.address_text);
        configNameText = findViewById(ViewIds.config_name_text);
        dialog = new AlertDialog.Builder(this).create();
        usernameInput = findViewById(ViewIds.username_input);
        passwordInput = findViewById(ViewIds.password_input);
        inPanel = findViewById(ViewIds.in_panel);
        outPanel = findViewById(ViewIds.out_panel);

        downloadLabel = findViewById(ViewIds.download_label);
        downloadLabel2 = findViewById(ViewIds.download_label_2);
        countText = findViewById(ViewIds.count_text);
        autoConnectSwitch = findViewById(ViewIds.auto_connect_switch);

        downloadText = findViewById(ViewIds.download_text);
        detailText = findViewById(ViewIds.detail_text);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);

        ((TextView) findViewById(ViewIds.small_caption)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.0F);
        downloadLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        downloadLabel2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
        downloadTotalText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);


        usernameInput.setText(getPref().getString(StringConstants.KEY_AUTH_USER, ""));
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String user = OpenVPNClient.getUsernameInput(OpenVPNClient.this).getText().toString().trim();
                getEditor().putString(StringConstants.KEY_AUTH_USER, user).apply();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        passwordInput.setText(getPref().getString(StringConstants.KEY_AUTH_PASSWORD, ""));
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = OpenVPNClient.getPasswordInput(OpenVPNClient.this).getText().toString().trim();
                if (!password.equals(StringConstants.PASSWORD_MASK))
                    getEditor().putString(StringConstants.KEY_AUTH_PASSWORD, password).apply();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(ViewIds.first_field_button).setOnClickListener(view -> togglePasswordVisibility(view));

        serverList = findViewById(ViewIds.server_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        logAdapter = new ServerListAdapter(linearLayoutManager, this);
        serverList.setAdapter(logAdapter);
        serverList.setLayoutManager(linearLayoutManager);
        View bottomSheetParentView = findViewById(ViewIds.bottom_sheet);
        View bottomSheetParentView2 = findViewById(ViewIds.bottom_sheet_2);
        loadingImage = findViewById(ViewIds.loading_image);
        bottomSheet = BottomSheetBehavior.from(bottomSheetParentView);
        bottomSheet2 = BottomSheetBehavior.from(bottomSheetParentView2);
        bottomSheet2.setState(BottomSheetBehavior.STATE_HIDDEN);
        arrowIcon = findViewById(ViewIds.arrow_icon);
        headerButton = findViewById(ViewIds.header_button);
        headerButton.setOnClickListener(this::showOverflowMenu);
        findViewById(ViewIds.sheet_header).setOnClickListener(this::toggleBottomSheet);
        serverNameText = findViewById(ViewIds.serverNameText);
        networkNameText = findViewById(ViewIds.networkNameText);
        protocolSpinner = findViewById(ViewIds.protocol_spinner);
        portSpinner = findViewById(ViewIds.port_spinner);
        protocolSpinner.setAdapter(new OptionSpinnerAdapter(this, StringConstants.proxyPortOptions));
        portSpinner.setAdapter(new OptionSpinnerAdapter(this, StringConstants.portOptions));
        protocolSpinner.setSelection(getPref().getInt(StringConstants.KEY_PROTOCOL_INDEX, 0));
        portSpinner.setSelection(getPref().getInt(StringConstants.KEY_PORT_INDEX, 0));
        protocolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                if (index == getPref().getInt(StringConstants.KEY_PROTOCOL_INDEX, -1)) return; // its own refresh selects again
                getEditor().putInt(StringConstants.KEY_PROTOCOL_INDEX, index).apply();
                OpenVPNClient.invokeRefreshModeViews(OpenVPNClient.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        portSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                if (index == getPref().getInt(StringConstants.KEY_PORT_INDEX, -1)) return; // its own refresh selects again
                getEditor().putInt(StringConstants.KEY_PORT_INDEX, index).apply();
                OpenVPNClient.invokeRefreshModeViews(OpenVPNClient.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                    OpenVPNClient.getArrowIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(0.0F);
                else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    OpenVPNClient.getArrowIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(180F);
                    OpenVPNClient.getLogAdapter(OpenVPNClient.this).refresh();
                }
            }
        });
        flagImage.setOnClickListener(view -> onCancelLoading(view));
        findViewById(ViewIds.menu_button).setOnClickListener(this::showPopupMenu);
    }

    public final int getNetworkIndex() {
        if (getConfig().getNetworkName().equals(StringDecoder.decode("", ""))) {
            return 0;
        }
        networkArray().length();
        return 0;
    }

    public final void initNavigationDrawer() {
        navigationView = findViewById(ViewIds.navigation_view);
        drawerLayout = findViewById(ViewIds.drawer_layout);
        buttonLayout = findViewById(ViewIds.button_layout);
        View headerView = navigationView.getHeaderView(0);
        TextView headerTitle = headerView.findViewById(ViewIds.nav_header_title);
        TextView headerSubtitle = headerView.findViewById(ViewIds.nav_header_subtitle);
        TextView headerCaption = headerView.findViewById(ViewIds.nav_header_caption);
        headerTitle.setTextColor(getConfig().isDarkMode() ? Color.WHITE : Color.BLACK);
        headerSubtitle.setTextColor(!getConfig().isDarkMode() ? Color.WHITE : Color.BLACK);
        headerTitle.setText(getResources().getString(ResourceIds.nav_header_title));
        headerSubtitle.setText(getResources().getString(ResourceIds.nav_header_subtitle));
        autoConnectCheckBox = (CheckBox) navigationView.getMenu().findItem(ViewIds.auto_connect_item).setActionView(new CheckBox(this)).getActionView();
        autoConnectCheckBox.setChecked(getPref().getBoolean(StringConstants.autoConnectKey, false));
        autoConnectCheckBox.setOnCheckedChangeListener(this::onSwitchChanged);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                float scaleDelta = 0.3f * slideOffset;
                float scaleValue = 1.0f - scaleDelta;
                OpenVPNClient.getButtonLayout(OpenVPNClient.this).setScaleX(scaleValue);
                OpenVPNClient.getButtonLayout(OpenVPNClient.this).setScaleY(scaleValue);
                float translation = drawerView.getWidth() * slideOffset - OpenVPNClient.getButtonLayout(OpenVPNClient.this).getWidth() * scaleDelta / 2F;
                OpenVPNClient.getButtonLayout(OpenVPNClient.this).setTranslationX(translation);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    if (OpenVPNClient.getFlagIcon(OpenVPNClient.this).getRotation() == 0F)
                        OpenVPNClient.getFlagIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(180F);
                    else
                        OpenVPNClient.getFlagIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(0F);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                try {
                    if (OpenVPNClient.getFlagIcon(OpenVPNClient.this).getRotation() == 0F)
                        OpenVPNClient.getFlagIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(180F);
                    else
                        OpenVPNClient.getFlagIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(0F);
                } catch (Exception e) {
                }
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
    }

    public final void connectVpn() {
        try {
            VpnConnector.connect(getPref().getString(StringConstants.KEY_AUTH_USER, ""), getPref().getString(StringConstants.KEY_AUTH_PASSWORD, ""), getConfig().getConfigText());
            isPinging = true;
        } catch (Exception ignored) {
        }
    }
    public static long connectStartTime;
    public static long lastStatusTime;
    public TextView statusLabel;
    public TextView serverNameText;
    public TextView networkNameText;
    public ServerListAdapter serverListAdapter;
    public RadioGroup modeRadioGroup;
    public LinearInView linearInView;
    public LinearOutView linearOutView;
    public ImageView imageView3;
    public NavigationView Navigationview;
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;
    public boolean dragging = false;
    public boolean connectRequested = false;
    public boolean downloadInProgress = false;

    public final void refreshNetworkPanel() {
        try {
            LinearLayout panel = this.bottomPanel;
            byte visibility;
            if(connectButtonLayout.getVisibility() == View.GONE) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            panel.setVisibility(visibility);
            if(serverNameText.getVisibility() == View.GONE) {
                this.bottomPanel.setVisibility(View.GONE);
                return;
            }

            JSONObject network = this.networkArray().getJSONObject(this.getPref().getInt(StringConstants.SELECTED_NETWORK_POSITION, 0));
            this.networkNameText.setText(network.getString(StringConstants.ITEM_NAME));
            TextView typeView = this.findViewById(ViewIds.networkTypeText);
            TextView infoView = this.findViewById(ViewIds.networkInfoText);
            if(network.has(StringDecoder.decode("", "")) && !network.getString(StringDecoder.decode("", "")).isEmpty()) {
                infoView.setText(network.getString(StringDecoder.decode("", "")));
            } else {
                infoView.setText(StringResources.notAvailable);
            }

            String status = this.networkMode(network);
            if(status.contains(StringDecoder.decode("", ""))) {
                typeView.setText(StringDecoder.decode("", ""));
            } else {
                typeView.setText(status);
            }
            try (
                    InputStream iconStream = this.getAssets().open(StringConstants.FLAGS_FOLDER + "/"
                            + network.getString(StringConstants.ITEM_FLAG) + StringConstants.FLAG_EXTENSION);
            ) {
                Drawable icon = Drawable.createFromStream(iconStream, null);
                ((ImageView) this.findViewById(ViewIds.networkIcon)).setImageDrawable(icon);
            } catch (IOException e) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
            this.networkNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
            typeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.0F);
            this.getPref().getBoolean(StringDecoder.decode("", ""), false);
            this.findViewById(ViewIds.networkModeBadge).setVisibility(View.GONE);
            this.findViewById(ViewIds.networkModeText).setVisibility(View.GONE);
            byte mode = -1;
            if (status.equals(StringDecoder.decode("", ""))) {
                mode = 1;
            } else if (status.equals(StringDecoder.decode("", ""))) {
                mode = 2;
            } else if (status.equals(StringDecoder.decode("", ""))) {
                mode = 0;
            } else if (status.equals(StringDecoder.decode("", ""))) {
                mode = 3;
            } else if (status.equals(StringDecoder.decode("", ""))) {
                mode = 4;
            }

            switch(mode) {
                case 0:
                    this.modeGroup.check(ViewIds.firstModeRadio);
                    break;
                case 1:
                    this.modeGroup.check(ViewIds.secondModeRadio);
                    break;
                case 2:
                    this.modeGroup.check(ViewIds.thirdModeRadio);
                    break;
                case 3:
                    this.modeGroup.check(ViewIds.fourthModeRadio);
                    break;
                case 4:
                    this.modeGroup.check(ViewIds.fifthModeRadio);
                    break;
                default:
                    byte hidden;
                    TextView modeView;
                    String encoded;
                    String key;
                    if(network.getInt(StringDecoder.decode("", "")) == 2) {
                        this.modeGroup.check(ViewIds.alternateModeRadio);
                        modeView = this.findViewById(ViewIds.networkModeText);
                        encoded = "Asdvu3PRmF0Z0nc=\n";
                        hidden = View.GONE;
                        key = "TZE/9VOCzxQ=\n";
                    } else {
                        this.modeGroup.check(ViewIds.defaultModeRadio);
                        modeView = this.findViewById(ViewIds.networkModeText);
                        encoded = "a5/flcjkvrd7hA==\n";
                        hidden = View.GONE;
                        key = "OMyXtZuz9+M=\n";
                    }

                    modeView.setText(StringDecoder.decode(encoded, key));
                    this.findViewById(ViewIds.networkModeBadge).setVisibility(hidden);
                    this.findViewById(ViewIds.networkModeText).setVisibility(hidden);
                    this.findViewById(ViewIds.networkModeSection).setVisibility(View.VISIBLE);
            }
            this.bottomPanel.setVisibility(View.VISIBLE);
            this.reloadConfigs();
            this.refreshModeViews();
            this.refreshServerPanel();
            return;
        } catch (JSONException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        } catch (Exception e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            this.getEditor().putInt(StringConstants.SELECTED_NETWORK_POSITION, 0).apply();
        }
        this.bottomPanel.setVisibility(View.VISIBLE);
    }

    public final void checkConnectivity(AlertDialog dialog, TextView statusView, TextView connectButton) {
        URL url;
        String failureMessage;
        try {
            url = new URL(StringDecoder.decode("", ""));
            failureMessage = StringDecoder.decode("", "");
        } catch (MalformedURLException e) {
            return;
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(StringDecoder.decode("", ""), 80)));
            connection.setRequestMethod(StringDecoder.decode("", ""));
            connection.setConnectTimeout(3000);
            connection.connect();
            connection.getContentLength();
            InputStream inputStream = connection.getInputStream();
            byte[] buffer = new byte[4096];
            int total = 0;

            while(true) {
                int read = inputStream.read(buffer);
                if(read == -1) {
                    break;
                }
                total += read;
            }
            inputStream.markSupported();
            inputStream.close();
            // The dialog and the views are the main thread's: each outcome is posted to it.
            if(total == 333) {
                runOnUiThread(() -> {
                    dialog.dismiss();
                    this.startConnectionService();
                });
                return;
            }
            if(connection.getResponseCode() == 200) {
                runOnUiThread(() -> {
                    dialog.dismiss();
                    this.startConnectionService();
                });
                return;
            }
            inputStream.close();
            runOnUiThread(() -> {
                statusView.setText(failureMessage);
                connectButton.setText(StringDecoder.decode("", ""));
                connectButton.setEnabled(true);
            });
        } catch (IOException e) {
            runOnUiThread(() -> {
                connectButton.setText(StringDecoder.decode("", ""));
                connectButton.setEnabled(true);
                statusView.setText(failureMessage);
            });
        }
    }

    public final void refreshServerPanel() {
        try {
            JSONObject server = this.serverArray()
                    .getJSONObject(this.getPref().getInt(StringConstants.SELECTED_SERVER_POSITION, 0));

            serverNameText.setText(server.getString(StringConstants.ITEM_NAME));

            TextView serverName = findViewById(ViewIds.serverInfoText);

            if (!this.getPref().getString(StringDecoder.decode("", ""), "").isEmpty()
                    && !this.getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                serverName.setText(this.getPref()
                        .getString(StringDecoder.decode("", ""), ""));
            } else {
                serverName.setText(StringResources.notAvailable);
            }

            TextView serverType = findViewById(ViewIds.serverTypeText);
            RelativeLayout serverBackground = findViewById(ViewIds.serverTypeBackground);
            serverType.setText(this.getServerTypeLabel(server));

            InputStream flagStream = this.getAssets().open(
                    StringConstants.FLAGS_FOLDER + "/" +
                            server.getString(StringConstants.ITEM_FLAG) +
                            StringConstants.FLAG_EXTENSION
            );
            Drawable flag = Drawable.createFromStream(flagStream, null);
            ((ImageView) findViewById(ViewIds.serverFlagIcon)).setImageDrawable(flag);

            this.serverNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
            serverType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7.0F);

            if (server.getInt(StringConstants.ITEM_SERVER_TYPE) == 0) {
                serverBackground.setBackgroundResource(DrawableIds.defaultServerBackground);
            } else if (server.getInt(StringConstants.ITEM_SERVER_TYPE) == 1) {
                serverBackground.setBackgroundResource(DrawableIds.secondaryServerBackground);
            } else if (server.getInt(StringConstants.ITEM_SERVER_TYPE) == 2) {
                serverBackground.setBackgroundResource(DrawableIds.tertiaryServerBackground);
            }

            boolean isSponsored = this.getPref().getBoolean(StringDecoder.decode("", ""), false)
                    && this.getPref().getBoolean(StringDecoder.decode("", ""), false);

            if (isSponsored) {
                this.serverNameText.setText(
                        StringDecoder.decode("", "")
                );
                serverType.setText(StringDecoder.decode("", ""));
                ((ImageView) findViewById(ViewIds.serverFlagIcon)).setImageResource(DrawableIds.highlightedServerIcon);
                serverBackground.setBackgroundResource(DrawableIds.highlightedServerBackground);
            }

            connectButtonLayout.setVisibility(View.VISIBLE);

            if (this.getPref().getBoolean(StringConstants.highlightServerKey, false)) {
                serverBackground.setBackgroundResource(DrawableIds.highlightedServerBackground);
                serverType.setText(
                        StringDecoder.decode("", "")
                );
            }

            this.refreshModeViews();
            flagStream.close();

        } catch (Exception ex) {
            this.connectButtonLayout.setVisibility(View.VISIBLE);
            this.getEditor().putInt(StringConstants.SELECTED_SERVER_POSITION, 0).apply();
            this.refreshModeViews();
        }
    }

    public final void showProbeDialog(TextView statusView, TextView connectButton,
                                      AlertDialog dialog, View callView) {

        statusView.setText(StringDecoder.decode(
                "",
                ""));
        connectButton.setEnabled(false);
        connectButton.setText(StringDecoder.decode("", ""));

        final OpenVPNClient client = this;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(() -> client.checkConnectivity(dialog, statusView, connectButton)).start();
            }
        }, 1000L);
    }

    public final void showStopDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        View content = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        this.dialog = builder.create();
        RelativeLayout positiveButton = content.findViewById(ViewIds.dialogPositiveButton);
        TextView title = content.findViewById(ViewIds.dialogTitle);
        TextView message = content.findViewById(ViewIds.dialogMessage);
        TextView positiveText = content.findViewById(ViewIds.dialogPositiveText);
        TextView negativeText = content.findViewById(ViewIds.dialogNegativeText);
        message.setTextColor(this.getConfig().getTextColor());
        negativeText.setTextColor(this.getConfig().getAccentColor());
        content.findViewById(ViewIds.dialogHeader).setBackgroundColor(this.getConfig().getAccentColor());
        positiveButton.setBackgroundTintList(ColorStateList.valueOf(this.getConfig().getAccentColor()));
        title.setTextColor(this.getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        positiveText.setTextColor(this.getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        title.setText(StringDecoder.decode("", ""));
        message.setText(StringDecoder.decode("", ""));
        positiveText.setText(StringDecoder.decode("", ""));
        negativeText.setText(StringDecoder.decode("", ""));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                OpenVPNClient.this.clearAppData(clicked);
            }
        });
        content.findViewById(ViewIds.dialogNegativeButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                OpenVPNClient.this.dismissMainDialog(clicked);
            }
        });
        this.dialog.setView(content);
        this.dialog.setCancelable(false);
        this.dialog.getWindow().getAttributes().windowAnimations = LevelIds.dialogAnimation;
        this.dialog.show();
    }

    public final void confirmAndStart(AlertDialog dialog, View view) {
        dialog.dismiss();
        startConnectionService();
    }

    public final void showMessageDialog(String message) {
        View content = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog messageDialog = builder.create();
        TextView title = content.findViewById(ViewIds.dialogTitle);
        TextView messageView = content.findViewById(ViewIds.dialogMessage);
        TextView positiveText = content.findViewById(ViewIds.dialogPositiveText);
        RelativeLayout positiveButton = content.findViewById(ViewIds.dialogPositiveButton);
        messageView.setTextColor(this.getConfig().getTextColor());
        content.findViewById(ViewIds.dialogHeader).setBackgroundColor(this.getConfig().getAccentColor());
        positiveButton.setBackgroundTintList(ColorStateList.valueOf(this.getConfig().getAccentColor()));
        positiveText.setTextColor(this.getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        title.setTextColor(this.getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        title.setText(StringDecoder.decode("", ""));
        messageView.setText(message);
        positiveText.setText(StringDecoder.decode("", ""));
        content.findViewById(ViewIds.dialogNegativeText).setVisibility(View.GONE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                OpenVPNClient.onDialogCloseClick(messageDialog, clicked);
            }
        });
        messageDialog.setView(content);
        messageDialog.setCancelable(false);
        messageDialog.getWindow().getAttributes().windowAnimations = LevelIds.dialogAnimation;
        messageDialog.show();
    }

    public final void verifyNative() {
        try {
            if (!isPinging) {
                this.c();
            }
        } catch (Exception e) {
        }
    }

    public final void showDeleteDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        View content = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        this.dialog = builder.create();
        TextView title = content.findViewById(ViewIds.dialogTitle);
        TextView message = content.findViewById(ViewIds.dialogMessage);
        RelativeLayout positiveButton = content.findViewById(ViewIds.dialogPositiveButton);
        TextView negativeText = content.findViewById(ViewIds.dialogNegativeText);
        TextView positiveText = content.findViewById(ViewIds.dialogPositiveText);
        message.setTextColor(this.getConfig().getTextColor());
        negativeText.setTextColor(this.getConfig().getAccentColor());
        content.findViewById(ViewIds.dialogHeader).setBackgroundColor(this.getConfig().getAccentColor());
        positiveButton.setBackgroundTintList(ColorStateList.valueOf(this.getConfig().getAccentColor()));
        title.setTextColor(this.getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        positiveText.setTextColor(this.getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        title.setText(StringDecoder.decode("", ""));
        message.setText(StringDecoder.decode("", ""));
        positiveText.setText(StringDecoder.decode("", ""));
        negativeText.setText(StringDecoder.decode("", ""));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                OpenVPNClient.onCheckServerClick(message, positiveText, clicked);
            }
        });
        negativeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                OpenVPNClient.this.dismissDialogView(clicked);
            }
        });
        this.dialog.setView(content);
        this.dialog.setCancelable(false);
        this.dialog.getWindow().getAttributes().windowAnimations = LevelIds.dialogAnimation;
        this.dialog.show();
    }

    public final void startDownloadIfIdle() {
        try {
            if (!this.configDownloading) {
                this.startConfigDownload();
            }
        } catch (Exception e) {
        }
    }
    public TextView textViewState;
    public TextView textViewNotice;

    public final void showConnectionInfo() {
        View infoLayout = LayoutInflater.from(OpenVPNClient.this).
                inflate(LayoutIds.dialog_info, null);
        AlertDialog infoDialog = new AlertDialog.Builder(OpenVPNClient.this).create();
        TextView titleText = infoLayout.findViewById(ViewIds.title_text);
        TextView typedTextView = infoLayout.findViewById(ViewIds.message_text);
        TextView closeText = infoLayout.findViewById(ViewIds.close_text);
        RelativeLayout closeLayout = infoLayout.findViewById(ViewIds.close_button);
        infoLayout.findViewById(ViewIds.header_bar).setBackgroundColor(getConfig().getAccentColor());
        closeLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        typedTextView.setTextColor(getConfig().getTextColor());
        closeText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        titleText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        titleText.setText(StringDecoder.decode("", ""));
        closeText.setText(StringDecoder.decode("", ""));
        infoLayout.findViewById(ViewIds.cancel_text).setVisibility(View.GONE);
        closeLayout.setOnClickListener(v -> onDialogCloseClick(infoDialog, v));
        String message = getPref().getString(StringConstants.CONFIG_MESSAGE, "");
        new Thread(() -> typeText(message, typedTextView)).start();
        infoDialog.setView(infoLayout);
        infoDialog.setCancelable(false);
        infoDialog.getWindow().getAttributes().windowAnimations = LevelIds.dialog_animation;
        infoDialog.show();
    }


    public final void retryLoadAfterDelay(Handler handler) {
        try {
            if (!checkingRemote) {
                checkRemoteConfig();
            }
        } catch (Exception ignored) {
        }
        handler.postDelayed(this::startDownloadIfIdle, 2000);
    }

    public final void importConfiguration() {
        new Logger2(OpenVPNClient.this);
        configDownloading = true;
        String sponsorUrl = getPref().getString(StringConstants.CONFIG_URL, "");
        this.showProgress();
        new UrlFetcher(sponsorUrl, getConfig().getMode(), isConnected, new UrlFetcher.Callback() {
            @Override
            public void onError(String s) {
                setConfigDownloading(OpenVPNClient.this, false);
                invokeHideProgress(OpenVPNClient.this);
                try {
                    Logger2.showMessage(ConfigHolder.decryptText(StringDecoder.decode("", ""), FileUtils.hexToString(ConfigHolder.KEY_HEX)), ConfigHolder.decryptText(StringDecoder.decode("", ""), FileUtils.hexToString(ConfigHolder.KEY_HEX)));
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }

            @Override
            public void onResult(String s) {
                setConfigDownloading(OpenVPNClient.this, false);
                s = FileUtils.decryptStored(s);
                invokeHideProgress(OpenVPNClient.this);
                try {
                    JSONArray serverJsonArray = new JSONArray(), networkJsonArray = new JSONArray();
                    JSONObject sponsorConfig = new JSONObject(s);
                    if (!getConfig().isVersionNewer(sponsorConfig.getString(StringConstants.CONFIG_FIELD_VERSION), getPref().getString(
                            StringConstants.CONFIG_VERSION, StringDecoder.decode("", "")))) {
                        invokeShowMessageDialog(OpenVPNClient.this,
                                StringDecoder.decode("", ""),
                                getPref().getString(StringConstants.CONFIG_MESSAGE, ""));
                        return;
                    }
                    if (addOrEditedServers().length() != 0) {
                        for (int i = 0; i < addOrEditedServers().length(); i++) {
                            serverJsonArray.put(addOrEditedServers().getJSONObject(i));
                        }
                    }
                    if (sponsorConfig.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS).length() != 0) {
                        for (int i = 0; i < sponsorConfig.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS).length(); i++) {
                            serverJsonArray.put(sponsorConfig.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS).getJSONObject(i));
                        }
                    }
                    if (addOrEditedNetwork().length() != 0) {
                        for (int i = 0; i < addOrEditedNetwork().length(); i++) {
                            networkJsonArray.put(addOrEditedNetwork().getJSONObject(i));
                        }
                    }
                    if (sponsorConfig.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).length() != 0) {
                        for (int i = 0; i < sponsorConfig.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).length(); i++) {
                            networkJsonArray.put(sponsorConfig.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).getJSONObject(i));
                        }
                    }
                    if (sponsorConfig.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).length() != 0) {
                        for (int i = 0; i < sponsorConfig.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).length(); i++) {
                            networkJsonArray.put(sponsorConfig.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).getJSONObject(i));
                        }
                    }
                    getServerData().save(StringConstants.serverDataKey, serverJsonArray.toString());
                    getNetworkData().save(StringConstants.networkDataKey, networkJsonArray.toString());
                    loadServerArray();
                    loadNetworkArray();
                    if (getPref().getBoolean(StringDecoder.decode("", ""), false) && getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                        getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                    } else {
                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                        getEditor().putInt(StringConstants.SELECTED_SERVER_POSITION, getPref().getInt(StringConstants.SELECTED_SERVER_POSITION, 0)).apply();
                        getEditor().putInt(StringConstants.SELECTED_NETWORK_POSITION, getPref().getInt(StringConstants.SELECTED_NETWORK_POSITION, 0)).apply();
                    }

                    getEditor().putString(StringConstants.CONFIG_VERSION, sponsorConfig.getString(StringConstants.CONFIG_FIELD_VERSION)).apply();
                    getEditor().putString(StringConstants.CONFIG_MESSAGE, sponsorConfig.getString(StringConstants.CONFIG_FIELD_MESSAGE)).apply();
                    getEditor().putString(StringConstants.UPDATE_NOTES, sponsorConfig.getString(StringConstants.CONFIG_FIELD_NOTES)).apply();
                    getEditor().putString(StringConstants.UPDATE_LINK, sponsorConfig.getString(StringConstants.CONFIG_FIELD_LINK)).apply();
                    getEditor().putString(StringConstants.CONTACT_TEXT, sponsorConfig.getString(StringConstants.CONFIG_FIELD_CONTACT)).apply();
                    getEditor().putString(StringConstants.ABOUT_TEXT, sponsorConfig.getString(StringConstants.CONFIG_FIELD_ABOUT)).apply();
                    getEditor().putString(StringConstants.FOOTER_TEXT, sponsorConfig.getString(StringConstants.CONFIG_FIELD_FOOTER)).apply();
                    getEditor().putString(StringConstants.UNLOCK_CODE, sponsorConfig.has(StringConstants.CONFIG_FIELD_UNLOCK) ? ConfigHolder.cipher(FileUtils.decryptWithKey(sponsorConfig.getString(StringConstants.CONFIG_FIELD_UNLOCK)), FileUtils.hexToString(ConfigHolder.KEY_HEX)) : "").apply();
                    getEditor().putString(StringConstants.LOGIN_URL, sponsorConfig.has(StringConstants.CONFIG_FIELD_LOGIN) ? ConfigHolder.cipher(FileUtils.decryptWithKey(sponsorConfig.getString(StringConstants.CONFIG_FIELD_LOGIN)), FileUtils.hexToString(ConfigHolder.KEY_HEX)) : "").apply();
                    getEditor().putString(StringConstants.EXTRA_PAYLOAD, sponsorConfig.has(StringConstants.CONFIG_FIELD_PAYLOAD) ? FileUtils.decryptWithKey(sponsorConfig.getString(StringConstants.CONFIG_FIELD_PAYLOAD)) : "").apply();
                    if (sponsorConfig.has(StringConstants.CONFIG_FIELD_PROFILES)) {
                        invokeImportServerConfigs(OpenVPNClient.this, sponsorConfig.getJSONArray(StringConstants.CONFIG_FIELD_PROFILES).toString());
                    }
                    getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                    invokeUpdateControlsEnabled(OpenVPNClient.this);
                    reloadConfigs();
                    refreshServerPanel();
                    refreshNetworkPanel();
                    getConfigNameText(OpenVPNClient.this).setText(String.format(StringDecoder.decode("", ""), sponsorConfig.getString(StringConstants.CONFIG_FIELD_VERSION)));
                    getModeText(OpenVPNClient.this).setText(StringConstants.MODE_NAMES[getPref().getInt(StringDecoder.decode("", ""), 0)]);
                    invokeShowMessageDialog(OpenVPNClient.this, StringDecoder.decode("", ""), sponsorConfig.getString(StringConstants.CONFIG_FIELD_MESSAGE));
                    submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                } catch (Exception ex) {
                    setConfigDownloading(OpenVPNClient.this, false);
                    invokeShowMessageDialog(OpenVPNClient.this, StringConstants.CONFIG_IMPORT_FAILED, ex.getMessage());
                }
            }
        }).start();
    }

    public final void loadIfNeeded() {
        try {
            if (!configDownloading) {
                startConfigDownload();
            }
        } catch (Exception ex) {
            Logger.logLine(StringDecoder.decode("", "") + ex.getMessage());
        }
    }

    public final void retryLoadWithLog(Handler handler) {
        try {
            if (!checkingRemote) {
                checkRemoteConfig();
            }
        } catch (Exception ex) {
            Logger.logLine(StringDecoder.decode("", "") + ex.getMessage());
        }
        handler.postDelayed(this::loadIfNeeded, 2000);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public final void ensureLoadedWithLog() {
        try {
            if (!configDownloading) {
                startConfigDownload();
            }
        } catch (Exception ex) {
            Logger.logLine(StringDecoder.decode("", "") + ex.getMessage());
        }
    }

    public final void showSettingsDialog() {
        View settingsLayout = LayoutInflater.from(OpenVPNClient.this)
                .inflate(LayoutIds.dialog_settings, null);
        AlertDialog settingsDialog = new AlertDialog.Builder(OpenVPNClient.this).create();
        TextInputLayout nameLayout = settingsLayout.findViewById(ViewIds.username_layout);
        nameLayout.setBoxStrokeColor(getConfig().getAccentColor());
        EditText username = settingsLayout.findViewById(ViewIds.username_input);
        username.setTextColor(getConfig().getTextColor());
        TextInputLayout passwordLayout = settingsLayout.findViewById(ViewIds.password_layout);
        passwordLayout.setBoxStrokeColor(getConfig().getAccentColor());
        EditText password = settingsLayout.findViewById(ViewIds.password_input);
        password.setTextColor(getConfig().getTextColor());
        TextInputLayout portInputLayout = settingsLayout.findViewById(ViewIds.otp_layout);
        portInputLayout.setBoxStrokeColor(getConfig().getAccentColor());
        EditText portInput = settingsLayout.findViewById(ViewIds.otp_input);
        settingsLayout.findViewById(ViewIds.header_bar).setBackgroundColor(getConfig().getAccentColor());
        RelativeLayout saveLayout = settingsLayout.findViewById(ViewIds.save_button);
        ((TextView) settingsLayout.findViewById(ViewIds.cancel_text)).setTextColor(getConfig().getAccentColor());
        ((TextView) settingsLayout.findViewById(ViewIds.title_text)).setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        ((TextView) settingsLayout.findViewById(ViewIds.save_text)).setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        username.setText(getPref().getString(StringConstants.accountUserKey, StringDecoder.decode("", "")));
        password.setText(getPref().getString(StringConstants.accountPasswordKey, StringDecoder.decode("", "")));
        portInput.setText(String.valueOf(getConfig().getPortNumber()));
        saveLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        saveLayout.setOnClickListener(v -> saveConnectionSettings(portInput, username, password, settingsDialog, v));
        settingsLayout.findViewById(ViewIds.cancel_button).setOnClickListener(v -> onSettingsCancelled(settingsDialog, v));
        settingsDialog.setView(settingsLayout);
        settingsDialog.setCancelable(false);
        settingsDialog.getWindow().getAttributes().windowAnimations = LevelIds.dialog_animation;
        settingsDialog.show();
    }

    public final void retryEnsureLoaded(Handler handler) {
        try {
            if (!checkingRemote) {
                checkRemoteConfig();
            }
        } catch (Exception ex) {
            Logger.logLine(StringDecoder.decode("", "") + ex.getMessage());
        }
        handler.postDelayed(this::ensureLoadedWithLog, 3000);
    }

    public final void scheduleStatusRefresh() {
        new Handler(Looper.getMainLooper()).postDelayed(this::markConfigUnlocked, 1000);
    }

    public final void togglePasswordVisibility(View v) {
        passwordShown = !passwordShown;
        String s = getPref().getString(
                StringConstants.KEY_AUTH_PASSWORD, "");
        // Shows the stored value when visible, otherwise a mask (or nothing if empty)
        if (passwordShown) {
            passwordInput.setText(s);
        } else {
            passwordInput.setText(s.isEmpty() ? "" : StringConstants.PASSWORD_MASK);
        }
    }

    public final void chooseExternalPkiAlias() {
        resolveExternalPkiAlias(getSelectedProfile(), intent -> connectWithProfile(intent));
    }

    public final boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                logAdapter.clear();
                break;
            case 2:
                if (FileUtils.copyToClipboard(this, Logger.getLogText()))
                    Logger2.showMessage(resString(ResourceIds.log_copied), (StringDecoder.decode("", "")));
                break;
        }
        return true;
    }

    public final void showStatusAfterDelay() {
        cancelPendingUpdate();
        delayHandler.postDelayed(statusUpdater, 1000);
    }
    public ServerListAdapter adapter;
    public BottomSheetBehavior progressSheet;


    public final void showOverflowMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);

        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));


        popupMenu.setOnMenuItemClickListener(this::handleMenuItem);
        popupMenu.show();
    }

    public final OpenVPNService.Profile getSelectedProfile() {
        OpenVPNService.ProfileList profiles = profile_list();
        if (profiles != null) {
            return profiles.getProfile(getConfig().getProfileName());
        }
        return null;
    }

    public final void toggleBottomSheet(View v) {
        BottomSheetBehavior target = this.bottomSheet;
        int state;

        // If it's closed, we open it. If open, we close it.
        if (arrowIcon.getRotation() == 0) {
            state = BottomSheetBehavior.STATE_EXPANDED;
        } else {
            state = BottomSheetBehavior.STATE_COLLAPSED;
        }

        target.setState(state);
    }

    public final void checkStoragePermission() {
       try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.M) {
               boolean hasPermission = checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED;

                // Android 11 (API 30) and above
                if (sdk >= Build.VERSION_CODES.R) {
                    boolean hasManageStorage = Environment.isExternalStorageManager();

                    if (hasPermission && hasManageStorage) {
                        this.scheduleStatusRefresh();

                    } else {
                        this.getConfig().setStorageAccessGranted(false);
                    }
                } else {
                    // older Android versions
                    if (hasPermission) {
                        this.scheduleStatusRefresh();

                    } else {
                        this.getConfig().setStorageAccessGranted(false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final void onCancelLoading(View v) {

        this.hideProgress();
        this.openDrawer();

    }


    public final void setBackgroundSafely(int resId) {
        try {
            this.findViewById(ViewIds.main_layout).setBackgroundResource(resId);
        } catch (OutOfMemoryError e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            this.findViewById(ViewIds.main_layout).setBackgroundResource(DrawableIds.default_background);
        }
    }

    public final boolean handleAppMenuItem(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case 0:
                startActivity(new Intent(this, webActivity.class).putExtra(StringConstants.URL_EXTRA, this.getConfig().getWebUrl()));
                break;
            case 1:
                this.prepareAndConnect();
                break;
            case 2:
                if (PrideVexService.isRunning()) {
                    this.resetSessionAndDisconnect();
                }
                this.finishAndRemoveTask();
                System.exit(0);
                break;
        }

        return true;
    }




    public final void scheduleDelayedAction() {
        if (this.getConfig().isTimeLimitEnabled() && this.getConfig().isTimeLimitActive()) {
            if (isConnected) {
                // Disconnect after 55 seconds if the limit is still active then
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (OpenVPNClient.this.getConfig().isTimeLimitActive()) {
                            OpenVPNClient.this.resetSessionAndDisconnect();
                        }
                    }
                }, (long) 55000);
            }
        }
    }

    public final void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);

        popupMenu.getMenu().add(0, 0, 0, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));

        popupMenu.setOnMenuItemClickListener(this::handleAppMenuItem);
        popupMenu.show();
    }

    public final void updateConnectionState(boolean requirePower) {
        boolean vpnEnabled = this.getConfig().isConnectEnabled() && Logger2.isNetworkAvailable(this);

        if (!vpnEnabled) {
            connectButton.clearAnimation();
            setBackgroundSafely(DrawableIds.default_background);
            if (loadingView.isStarted()) {
                loadingView.stop();
            }
            progressBar.setProgressWithAnimation(this.isConnected ? 100 : 0);
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            this.resetUiState(!requirePower);
            return;
        }

        if (this.isConnected) {
            connectButton.clearAnimation();
            setBackgroundSafely(DrawableIds.default_background);
            if (loadingView.isStarted()) {
                loadingView.stop();
            }
            progressBar.setProgressWithAnimation(100);
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            return;
        }

        if (!requirePower) {
            this.resetUiState(true);
            return;
        }

        if (!loadingView.isStarted()) {
            loadingView.start();
            connectButton.startAnimation(rotateAnimation);
            progressBar.setProgressWithAnimation(0);
        }
        setBackgroundSafely(DrawableIds.default_background);
    }


    public final void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (!Logger.isVpnActive()) {
            this.getEditor().putBoolean(StringConstants.autoConnectKey, isChecked).apply();
        } else {
            autoConnectCheckBox.setChecked(this.getPref().getBoolean(StringConstants.autoConnectKey, false));
        }
    }

    public final void showLinkDialog(String message, final String uri) {
        // Clean up the old dialog if it exists
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        View customView = LayoutInflater.from(this).inflate(LayoutIds.dialog_link, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        this.dialog = builder.create();

        TextView titleTv = customView.findViewById(ViewIds.dialog_title);
        TextView messageTv = customView.findViewById(ViewIds.dialog_message);
        TextView rightBtn = customView.findViewById(ViewIds.dialog_action_text);
        TextView leftBtn = customView.findViewById(ViewIds.dialog_cancel_text);
        RelativeLayout openLinkLayout = customView.findViewById(ViewIds.dialog_action_button);

        rightBtn.setTextColor(this.getConfig().getAccentColor());
        customView.findViewById(ViewIds.dialog_divider).setBackgroundColor(this.getConfig().getAccentColor());
        openLinkLayout.setBackgroundTintList(ColorStateList.valueOf(this.getConfig().getAccentColor()));
        messageTv.setTextColor(this.getConfig().getTextColor());


        titleTv.setText(StringDecoder.decode("", ""));


        messageTv.setText(message);
        rightBtn.setText(StringDecoder.decode("", ""));
        leftBtn.setText(StringDecoder.decode("", ""));


        customView.findViewById(ViewIds.dialog_cancel_button).setOnClickListener(v -> {
            onDismissClick(v);
        });

        openLinkLayout.setOnClickListener(v -> {
            openUriAndDismiss(uri, v);
        });

        this.dialog.setView(customView);
        this.dialog.setCancelable(true);


        this.dialog.getWindow().getAttributes().windowAnimations = LevelIds.dialog_animation;
        this.dialog.show();
    }

    public final void scheduleAutoConnect() {
        if (this.getConfig().isAutoConnectEnabled()) {
            new Handler().postDelayed(() -> {
                this.connectVpn();
            }, 12000L);
        }
    }

    public final void clearAppData(View v) {
        try {
            ActivityManager am = this.getSystemService(ActivityManager.class);
            am.clearApplicationUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.dialog.dismiss();
    }

    public final void showMessageOnUiThread(String title, String message) {
        this.runOnUiThread(() -> {
            this.showDialog(title, message);
        });
    }

    private native boolean c();

    public static native boolean hd(String value);

    private static native boolean si();

    public final void hideProgress() {
        if (this.loadingImage != null) {
            this.loadingImage.clearAnimation();
        }
        this.bottomSheet2.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    String configText = FileUtils.readTextFromUri(this, data.getData());
                    try {

                        JSONArray serverArray = new JSONArray();
                        JSONArray networkArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject(configText);
                        if (this.getConfig().isVersionNewer(jsonObject.getString(StringConstants.CONFIG_FIELD_VERSION), this.getPref().getString(StringConstants.CONFIG_VERSION, StringDecoder.decode("", "")))) {
                            if (this.addOrEditedServers().length() != 0) {
                                for (int i = 0; i < this.addOrEditedServers().length(); i++) {
                                    serverArray.put(this.addOrEditedServers().getJSONObject(i));
                                }
                            }
                            if (jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS).length() != 0) {
                                for (int i = 0; i < jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS).length(); i++) {
                                    serverArray.put(jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_SERVERS).getJSONObject(i));
                                }
                            }

                            if (this.addOrEditedNetwork().length() != 0) {
                                for (int i = 0; i < this.addOrEditedNetwork().length(); i++) {
                                    networkArray.put(this.addOrEditedNetwork().getJSONObject(i));
                                }
                            }
                            if (jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).length() != 0) {
                                for (int i = 0; i < jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).length(); i++) {
                                    networkArray.put(jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS).getJSONObject(i));
                                }
                            }
                            if (jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).length() != 0) {
                                for (int i = 0; i < jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).length(); i++) {
                                    networkArray.put(jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_NETWORKS_EXTRA).getJSONObject(i));
                                }
                            }

                            this.getServerData().save(StringConstants.serverDataKey, serverArray.toString());
                            this.getNetworkData().save(StringConstants.networkDataKey, networkArray.toString());

                            this.loadServerArray();
                            this.loadNetworkArray();
                            this.getEditor().putInt(StringConstants.SELECTED_SERVER_POSITION, this.getPref().getInt(StringConstants.SELECTED_SERVER_POSITION, 0)).apply();
                            this.getEditor().putInt(StringConstants.SELECTED_NETWORK_POSITION, this.getPref().getInt(StringConstants.SELECTED_NETWORK_POSITION, 0)).apply();


                            this.getEditor().putString(StringConstants.CONFIG_VERSION, jsonObject.getString(StringConstants.CONFIG_FIELD_VERSION)).apply();
                            this.getEditor().putString(StringConstants.CONFIG_MESSAGE, jsonObject.getString(StringConstants.CONFIG_FIELD_MESSAGE)).apply();
                            this.getEditor().putString(StringConstants.UPDATE_NOTES, jsonObject.getString(StringConstants.CONFIG_FIELD_NOTES)).apply();

                            this.getEditor().putString(StringConstants.UPDATE_LINK, jsonObject.getString(StringConstants.CONFIG_FIELD_LINK)).apply();
                            this.getEditor().putString(StringConstants.CONTACT_TEXT, jsonObject.getString(StringConstants.CONFIG_FIELD_CONTACT)).apply();
                            this.getEditor().putString(StringConstants.ABOUT_TEXT, jsonObject.getString(StringConstants.CONFIG_FIELD_ABOUT)).apply();

                            this.getEditor().putString(StringConstants.FOOTER_TEXT, jsonObject.getString(StringConstants.CONFIG_FIELD_FOOTER)).apply();
                            this.getEditor().putString(StringConstants.UNLOCK_CODE, jsonObject.has(StringConstants.CONFIG_FIELD_UNLOCK) ? ConfigHolder.decrypt(FileUtils.decryptWithKey(jsonObject.getString(StringConstants.CONFIG_FIELD_UNLOCK)), FileUtils.hexToString(ConfigHolder.key)) : "").apply();
                            this.getEditor().putString(StringConstants.LOGIN_URL, jsonObject.has(StringConstants.CONFIG_FIELD_LOGIN) ? ConfigHolder.decrypt(FileUtils.decryptWithKey(jsonObject.getString(StringConstants.CONFIG_FIELD_LOGIN)), FileUtils.hexToString(ConfigHolder.key)) : "").apply();
                            this.getEditor().putString(StringConstants.EXTRA_PAYLOAD, jsonObject.has(StringConstants.CONFIG_FIELD_PAYLOAD) ? FileUtils.decryptWithKey(jsonObject.getString(StringConstants.CONFIG_FIELD_PAYLOAD)) : "").apply();



                            if (jsonObject.has(StringConstants.CONFIG_FIELD_PROFILES)) {
                                this.importServerConfigs(jsonObject.getJSONArray(StringConstants.CONFIG_FIELD_PROFILES).toString());
                            }
                            this.getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                            this.getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();

                            this.configNameText.setText(String.format(StringDecoder.decode("", ""), this.getPref().getString(StringConstants.CONFIG_VERSION, StringDecoder.decode("", ""))));
                            this.showMessageOnUiThread(StringDecoder.decode("", ""), jsonObject.getString(StringConstants.CONFIG_FIELD_MESSAGE));
                            this.reloadConfigs();
                            this.refreshServerPanel();
                            this.refreshNetworkPanel();
                            this.modeText.setText(StringConstants.MODE_NAMES[this.getPref().getInt(StringDecoder.decode("", ""), 0)]);
                            this.submitReloadProfileIntent(this.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                            if (PrideVexService.isRunning()) {
                                this.resetSessionAndDisconnect();
                            }
                        } else {
                            this.showMessageOnUiThread(StringDecoder.decode("", ""), this.getPref().getString(StringConstants.CONFIG_MESSAGE, ""));
                        }

                    } catch (Exception e) {
                        Logger2.log(StringDecoder.decode("", ""), e.getMessage());
                        this.showMessageOnUiThread(StringConstants.CONFIG_IMPORT_FAILED, e.getMessage());
                    }
                    if (PrideVexService.isRunning()) {
                        this.resetSessionAndDisconnect();
                    }
                } else {
                    this.recreate();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    this.prepareAndConnect();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onBackPressed() {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED && isDrawerOpen()) {
            closeDrawerIfOpen();
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED && isDrawerOpen()) {
            closeDrawerIfOpen();
        } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED && !isDrawerOpen()) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (bottomSheet2.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            hideProgress();
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            View dialogView = LayoutInflater.from(this).inflate(LayoutIds.exitDialog, null);
            dialog = (new AlertDialog.Builder(this)).create();
            RelativeLayout exitButton = dialogView.findViewById(ViewIds.exitDialogExitButton);
            TextView titleText = dialogView.findViewById(ViewIds.exitDialogTitle);
            TextView messageText = dialogView.findViewById(ViewIds.exitDialogMessage);
            TextView exitText = dialogView.findViewById(ViewIds.exitDialogExitText);
            TextView helpText = dialogView.findViewById(ViewIds.exitDialogHelpText);
            messageText.setTextColor(getConfig().getTextColor());
            helpText.setTextColor(getConfig().getAccentColor());
            dialogView.findViewById(ViewIds.exitDialogDivider).setBackgroundColor(getConfig().getAccentColor());
            exitButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
            titleText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
            exitText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
            titleText.setText(StringDecoder.decode("", ""));
            messageText.setText(StringDecoder.decode("", ""));
            helpText.setText(StringDecoder.decode("", ""));
            exitText.setText(StringDecoder.decode("", ""));
            exitButton.setOnClickListener(v -> OpenVPNClient.this.exitApplication(v));
            dialogView.findViewById(ViewIds.exitDialogHelpButton).setOnClickListener(v -> OpenVPNClient.this.openHelpIntent(v));
            dialog.setView(dialogView);
            dialog.setCancelable(true);
            dialog.getWindow().getAttributes().windowAnimations = LevelIds.dialogAnimation;
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.connectionAction){
            resetConnectionState();
        }else if (id == ViewIds.openConfigsPrimary){
            Intent intent = new Intent(this, ConfigSpinnerAdapter.class);
            startActivity(intent.putExtra(StringConstants.LIST_MODE_EXTRA, StringConstants.SERVER_LIST_MODE));
        }else if (id == ViewIds.openConfigsSecondary){
            Intent intent = new Intent(this, ConfigSpinnerAdapter.class);
            startActivity(intent.putExtra(StringConstants.LIST_MODE_EXTRA, StringConstants.NETWORK_LIST_MODE));
        }
    }

    @Override
    public void onColorSelection(int color) {
        pickedColor = color;
        applyThemeColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(LayoutIds.activityMain);
        new Logger2(this);
        uiHandler = new Handler();
        activeLoader = new PrefsStore(PrideVexApplication.getDefaultPrefs());
        new PrefsInitializer(PrideVexApplication.getDefaultPrefs());
        rotateAnimation = AnimationUtils.loadAnimation(this, AnimationIds.rotate);
        FileUtils.syncFixToken(this);
        doBindService();
        importSavedConfig();
        syncLicenseFlag();
        findViewById(ViewIds.main_layout).setBackgroundColor(getConfig().getBackgroundColor());
        initViews();
        checkStoragePermission();
        loadV2RaySetups();
        modeText = findViewById(ViewIds.modeText);
        modeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
        modeText.setText(MODE_NAMES[getPref().getInt(StringDecoder.decode("", ""), 0)]);
        connectButtonLayout.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        scheduleDelayedAction();
        submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        if (PermissionHelper.checkPermission(this, StringDecoder.decode("", "")) != 0) {
            requestPermissions(new String[]{StringDecoder.decode("", "")}, 1234);
        }
        syncServiceFlag();
        syncLoadedFlag();
        scheduleAutoConnect();
        modeGroup = findViewById(ViewIds.modeGroup);
        modeGroup.check(new int[]{ViewIds.modeOption0, ViewIds.modeOption1, ViewIds.modeOption2,
                ViewIds.modeOption3, ViewIds.modeOption4, ViewIds.modeOption5, ViewIds.modeOption6}[
                getPref().getInt(StringDecoder.decode("", ""), 0)]);
        modeGroup.setOnCheckedChangeListener((group, index) -> this.onModeChanged(group, index));
        // Write back the stored values so both keys exist, defaulting to 0
        getEditor().putInt(SELECTED_SERVER_POSITION, getPref().getInt(SELECTED_SERVER_POSITION, 0)).apply();
        getEditor().putInt(SELECTED_NETWORK_POSITION, getPref().getInt(SELECTED_NETWORK_POSITION, 0)).apply();
        autoConnectSwitch.setOnCheckedChangeListener((v, checked) -> this.onAutoConnectChanged(v, checked));
        boolean autoConnect = getPref().getBoolean(StringConstants.modeSwitchKey, false);
        autoConnectSwitch.setChecked(autoConnect);
        checkRemoteConfig();
        syncNativeFlag();
        checkExpiry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPendingUpdate();
        stopVpnService();
    }

    @Override
    public void onFragmentDone(String tag) {
        int color;
        if (tag.equals(ColorChooserFragment.TAG_APPLY)) {
            getConfig().setAccentColor(pickedColor);
            color = pickedColor;
        } else {
            color = getConfig().getAccentColor();
        }
        applyThemeColor(color);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        applySavedSelection(getPref().getString(savedSelectionKey, ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.registerConnectionListener(this);
        Logger.registerLogListener(this);
        if (!Logger.isVpnActive()) {
            resetIndicators();
        }
        if (Logger.isVpnActive()) {
            showStatusAfterDelay();
        }
        if (isDrawerOpen()) {
            closeDrawerIfOpen();
        }
        syncLoadedFlag();
        syncLicenseFlag();
        scheduleRefresh();
        reloadConfigs();
        configNameText.setText(String.format(StringDecoder.decode("", ""), getPref().getString(CONFIG_VERSION, StringDecoder.decode("", ""))));
        updateControlsEnabled();
        initializeAds();
        refreshServerPanel();
        refreshModeViews();
        if (getConfig().getMode().equals(StringConstants.MODE_V2RAY)) {
            loadV2rayConfig();
        }
        modeText.setText(MODE_NAMES[getPref().getInt(StringDecoder.decode("", ""), 0)]);
        countText.setText(getPref().getString(addressKey, cachedLabel));
        refreshNetworkPanel();
        if (getConfig().getMode().equals(StringConstants.MODE_V2RAY)) {
            reloadV2RAY();
        }
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        scheduleAutoConnect();
    }

    @Override
    public void onStart() {
        super.onStart();
        graphsPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        graphsPaused = true;
    }

    public final void showProgress() {
        ((TextView) (findViewById(ViewIds.progressText))).setText(StringDecoder.decode("", ""));
        bottomSheet2.setState(BottomSheetBehavior.STATE_EXPANDED);
        Animation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_PARENT, 0.37F, Animation.RELATIVE_TO_PARENT, 0.37F);
        animation.setDuration(2000L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        loadingImage.startAnimation(animation);
    }

    @Override
    public void startOpenVPN() {
        super.startOpenVPN();
        chooseExternalPkiAlias();
    }
}
