package app.pridevex.vpncore.ipowersshvpn.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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
    public androidx.appcompat.app.a dialog;
    public CircleProgressBar progressBar;
    public TextView downloadLabel, downloadLabel2, downloadLabel3;
    public ImageView loadingImage;
    public RelativeLayout buttonLayout;
    public boolean connected = false;
    public ImageView headerButton;
    public CheckBox autoConnectCheckBox;
    public Switch autoConnectSwitch;
    public EditText usernameInput;
    public EditText passwordInput;
    public RecyclerView serverList;
    public ServerListAdapter configHolder;
    public Runnable pendingRunnable;
    public int lastStatusColor;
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
            if (Logger.isActive()) {
                runTrafficUpdate(OpenVPNClient.this);
                getTrafficText(OpenVPNClient.this).setText(getUpDateBytes().isCounting() ? getUpDateBytes().formatBytes(getUpDateBytes().getTotalBytes()) : StringDecoder.decode("", ""));
                if (isVpnActive()) {
                    try {
                        VpnSettings config = getConfig();
                        Objects.requireNonNull(config);
                        String countValue = config.getStatValue();
                        TextView countView = (TextView) findViewById(ViewIds.statValueText);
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
            invokeUpdateStatus(OpenVPNClient.this);
        }
    };
    public float progressOffset = 0.0f;
    public float animatedProgress = 0.0f;
    public boolean graphsPaused = false;
    public boolean reconnecting = false;
    public boolean configDownloading = false;
    public int lastStatusIndex = 0;
    public int lastAppState = 0;
    public String cachedLabel = StringDecoder.decode("", "");
    public static boolean configLoaded;
    public int retryCount = 0;

    public static void onDialogCloseClick(androidx.appcompat.app.a dialog, View view) {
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
            connection.connect();
            connection.getContentLength();
            connection.setConnectTimeout(3000);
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
            if (totalBytesRead == 333) {
                statusView.setText(StringDecoder.decode("", ""));
                actionView.setText(StringDecoder.decode("", ""));
                actionView.setEnabled(true);
            } else if (connection.getResponseCode() == 200) {
                statusView.setText(StringDecoder.decode("", ""));
                actionView.setText(StringDecoder.decode("", ""));
                actionView.setEnabled(true);
            } else {
                inputStream.close();
                statusView.setText(StringDecoder.decode("", ""));
                actionView.setText(StringDecoder.decode("", ""));
                actionView.setEnabled(true);
            }
        } catch (IOException e) {
            actionView.setText(StringDecoder.decode("", ""));
            actionView.setEnabled(true);
            statusView.setText(StringDecoder.decode("", ""));
        }
    }

    public static void onCheckServerClick(TextView statusView, TextView actionView, View view) {
        statusView.setText(StringDecoder.decode("", ""));
        actionView.setEnabled(false);
        actionView.setText(StringDecoder.decode("", ""));
        new Handler().postDelayed(() -> checkServerStatus(statusView, actionView), 1000L);
    }

    public static void onDialogCancelClick(androidx.appcompat.app.a dialog, View view) {
        dialog.dismiss();
    }

    private void stopVpnService() {
        v2rayRegisterUnregisterReceiver(false);
        registerCallbacks();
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
    public static String getDeviceId() {
        String deviceId = digestHex(Build.SERIAL + Build.BOARD.length() % 5 + Build.BRAND.length() % 5 + Build.DEVICE.length() % 5 + Build.MANUFACTURER.length() % 5 + Build.MODEL.length() % 5 + Build.PRODUCT.length() % 5 + Build.HARDWARE);
        Objects.requireNonNull(deviceId);
        return deviceId.toUpperCase(Locale.getDefault());
    }

    public static TextView getStateText(OpenVPNClient client) {
        return client.configNameText;
    }

    public static boolean hasNativeSupport() {
        return si();
    }

    public static TextView getMessageText(OpenVPNClient client) {
        return client.countText;
    }

    public static androidx.appcompat.app.a getDialog(OpenVPNClient client) {
        return client.dialog;
    }

    public static RemoteApiClient getServerStore(OpenVPNClient client) {
        return client.helperTask;
    }

    public static UrlFetcher getNetworkStore(OpenVPNClient client) {
        return client.configDownloader;
    }

    public static RelativeLayout getMainPanel(OpenVPNClient client) {
        return client.buttonLayout;
    }

    public static String getPendingAddress(OpenVPNClient client) {
        return client.cachedLabel;
    }

    public static TextView getTrafficText(OpenVPNClient client) {
        return client.statusText;
    }

    public static ServerListAdapter getStorage(OpenVPNClient client) {
        return client.configHolder;
    }

    public static ImageView getConnectIcon(OpenVPNClient client) {
        return client.flagImage;
    }

    public static TextView getNoticeText(OpenVPNClient client) {
        return client.modeText;
    }

    public static ImageView getFlagIcon(OpenVPNClient client) {
        return client.arrowIcon;
    }

    public static EditText getPasswordInput(OpenVPNClient client) {
        return client.passwordInput;
    }

    public static EditText getUsernameInput(OpenVPNClient client) {
        return client.usernameInput;
    }

    public static void setPendingAddress(OpenVPNClient client, String address) {
        client.cachedLabel = address;
    }

    public static void setServerPinged(OpenVPNClient client, boolean pinged) {
        client.reconnecting = pinged;
    }

    public static void setNetworkPinged(OpenVPNClient client, boolean pinged) {
        client.configDownloading = pinged;
    }

    public static void runDeferredInit(OpenVPNClient client) {
        client.refreshModeViews();
    }

    public static void runDeferredCleanup(OpenVPNClient client) {
        client.updateControlsEnabled();
    }

    public static void runTrafficUpdate(OpenVPNClient client) {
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

    public static String resolveHost(OpenVPNClient client, String address) {
        return client.daysUntil(address);
    }

    public static void applyDialogText(OpenVPNClient client, String text) {
        client.importServerConfigs(text);
    }

    public static void invokeHideProgress(OpenVPNClient client) {
        client.hideProgrss();
    }

    public static void invokeShowMessage(OpenVPNClient client, int kind, String title, String message, int timeout) {
        client.showStatusNotification(kind, title, message, timeout);
    }

    public static void invokeSetRunning(OpenVPNClient client, boolean enabled) {
        client.logoutAndRedirect(enabled);
    }

    public static void invokeStartConnection(OpenVPNClient client) {
        client.startConnection();
    }

    public static void invokeStopConnection(OpenVPNClient client) {
        client.stopConnection();
    }

    public static void invokeUpdateStatus(OpenVPNClient client) {
        client.showStatusAfterDelay();
    }

    public static void invokeShowMessageOnUiThread(OpenVPNClient client, String title, String message) {
        client.showMessageOnUiThread(title, message);
    }

    public static void invokeShowMessageDialog(OpenVPNClient client, String title, String message) {
        client.showMessageDialog(title, message);
    }

    public static boolean isVpnActive() {
        return vpnActive;
    }

    public final boolean importSavedConfig() {
        if (getPref().getBoolean(StringDecoder.decode("", ""), true)) {
            extractZipConfig();
            init_default_preferences(activeLoader, getDEditor());
            try {
                String configJson = FileUtils.readTextFile(this, StringDecoder.decode("", ""));
                JSONObject configObject = new JSONObject(configJson);
                JSONArray mergedArray = new JSONArray();
                if (configObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                    for (int index = 0; index < configObject.getJSONArray(StringDecoder.decode("", "")).length(); index++) {
                        mergedArray.put(configObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(index));
                    }
                }
                if (configObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                    for (int index = 0; index < configObject.getJSONArray(StringDecoder.decode("", "")).length(); index++) {
                        mergedArray.put(configObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(index));
                    }
                }
                if (mergedArray.length() == 0) {
                    getNetworkData().setData(StringDecoder.decode("", ""));
                } else if (mergedArray.length() != 0) {
                    getNetworkData().setData(mergedArray.toString());
                }
                getServerData().setData(configObject.getJSONArray(StringDecoder.decode("", "")).toString());
                loadServerArrayDragaPosition();
                loadNetworkArrayDragaPosition();
                getEditor().putString(StringConstants.pathConstant76, configObject.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(StringConstants.pathConstant77, configObject.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(StringConstants.pathConstant78, configObject.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(StringConstants.pathConstant79, configObject.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(StringConstants.pathConstant81, configObject.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(StringConstants.pathConstant80, configObject.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(StringConstants.pathConstant82, configObject.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(StringConstants.pathConstant57, configObject.has(StringDecoder.decode("", "")) ? ConfigHolder.decrypt(FileUtils.decryptWithKey(configObject.getString(StringDecoder.decode("", ""))), FileUtils.hexToString(ConfigHolder.encodedKey)) : "").apply();
                getEditor().putString(StringConstants.pathConstant71, configObject.has(StringDecoder.decode("", "")) ? FileUtils.decryptWithKey(configObject.getString(StringDecoder.decode("", ""))) : "").apply();
                if (configObject.has(StringDecoder.decode("", ""))) {
                    importServerConfigs(configObject.getJSONArray(StringDecoder.decode("", "")).toString());
                }
                getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                reLoad_Configs();
                scheduleDelayedChecks();
                Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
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

}
