package app.pridevex.vpncore.ipowersshvpn.activities;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;
import app.pridevex.vpncore.ipowersshvpn.utils.CheckAppRemote;
import app.pridevex.vpncore.ipowersshvpn.utils.dnsUtil.dnsActivity;
import app.pridevex.vpncore.ipowersshvpn.view.CircleProgressBar;
import app.pridevex.vpncore.ipowersshvpn.view.LinearOutView;
import app.pridevex.vpncore.ipowersshvpn.view.RotateLoading;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.v2ray.ang.util.PrideVexAppManager;

import net.openvpn.openvpn.OpenVPNPrefs;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AppUtils;
import unnamed.ColorIds;
import unnamed.ConfigHolder;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.LicenseChecker;
import unnamed.Logger;
import unnamed.NotificationChannelFactory;
import unnamed.NotificationSetup;
import unnamed.PrefsStore;
import unnamed.ServerListAdapter;
import unnamed.StringConstants;
import unnamed.StringIds;
import unnamed.StyleIds;
import unnamed.VpnSettings;
import unnamed.VpnStatus;
import unnamed.ViewIds;

import static unnamed.StringDecoder.decode;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.ConnectionListener, StringConstants, Logger.LogListener, View.OnClickListener {

    public static boolean isConnected;

    public TextView downloadText,timeText,detailText,addressText,downloadLabel,downloadLabel2,downloadTotalText;
    public CircleProgressBar progressBar;
    public RotateLoading loadingView;

    public NavigationView navigationView;
    public int lastStatusColor;
    public boolean connected = false;

    public Runnable pendingRunnable;
    public ServerListAdapter configHolder;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean refreshRunning = false;
    public boolean refreshRequested = false;
    public PrefsStore activeLoader;

    public AlertDialog dialog;

    public float downloadBytes=0;
    public float animatedProgress = 0;
    public boolean remoteCheckPending = false;
    public boolean configDownloading = false;

    public ImageView arrowIcon;
    public EditText usernameInput;
    public EditText passwordInput;
    public BottomSheetBehavior bottomSheet;
    public LinearOutView outPanel;
    public Spinner protocolSpinner;
    public Spinner portSpinner;
    public RadioGroup modeGroup;

    // index of the last character shown by the typewriter animation
    public int lastAppState = 0;

    public String statusMessage = decode("","");

    public final void showDialog(String str, String errMessage) {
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

        int textColor  =  getConfig().isDarkTheme() ? Color.BLACK : Color.WHITE;
        okBtn.setTextColor(textColor);

        dialogTitle.setText(str);
        okBtn.setText(decode("",""));
        dialogView.findViewById(ViewIds.buy_btn).setVisibility(View.GONE);
        layout.setOnClickListener(this::onCancelClick);

        if (str.equals(decode("",""))) {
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
                .putExtra(decode("", ""), getPref().getString(StringConstants.WEB_PAGE_URL, "")));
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

    public final void typeTextStep(TextView textView, String targetString) {
        try {
            textView.setText(targetString.substring(0, lastAppState + 1));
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

            handler.post(() -> typeTextStep(textView, targetString));

            try {
                int delay = 30;
                Thread.sleep(delay);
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
        NotificationManager notificationManager = (NotificationManager) getSystemService(decode("",""));
        // Set the notification channel on Android Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(StringIds.channel_name);
            NotificationSetup.prepare();
            final NotificationChannel notificationChannel = NotificationChannelFactory.create(decode("",""), channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(resString(StringIds.channel_desc));
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.CYAN);
            notificationBuilder.setChannelId(decode("",""));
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
        // 1) Grab the selected item id
        int id = menuItem.getItemId();
        Intent intent;

        if (id == ViewIds.settings) {
            closeDrawerIfOpen();
            // user tapped the “Settings” item
            if (getConfig().getServerMode().equals(decode("",""))) {
                startActivity(new Intent(OpenVPNClient.this, OpenVPNPrefs.class));
                return false;
            } else if (getConfig().getServerMode().equals(decode("",""))) {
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
                    AppUtils.showAlert(resString(StringIds.error_alert_title), decode("",""));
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
            AppUtils.showAlert(decode("",""),decode("",""));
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
        // 5) Finally, start your chosen Activity
        startActivity(intent);
        // 6) Return true to indicate the item was handled
        return true;
    }

    public final void checkRemoteConfig() {
        CheckAppRemote remoteChecker = new CheckAppRemote(this, getConfig().getServerMode(), isConnected);
        remoteCheckPending = true;
        remoteChecker.setListener(new CheckAppRemote.ResultListener() {
            @Override
            public void onFailure(String error) {
                try {
                    OpenVPNClient.setRemoteCheckPending(OpenVPNClient.this, false);
                    decode("", "");
                    new StringBuilder().append(decode("", "")).append(error);
                } finally {
                    remoteChecker.cancelLoad();
                }
            }

            @Override
            public void onSuccess(boolean showNotice, String noticeText, String remoteMessage, String remoteValue, String remoteValueExtra, boolean remoteFlag, String remoteLink) {
                try {
                    OpenVPNClient.setRemoteCheckPending(OpenVPNClient.this, false);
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
                        String key = StringConstants.REMOTE_LINK;
                        if (!remoteLink.equals(pref.getString(key, ""))) {
                            OpenVPNClient.this.getEditor().putString(key, remoteLink).apply();
                        }
                    }
                    if (!remoteMessage.isEmpty()) {
                        SharedPreferences pref = OpenVPNClient.this.getPref();
                        String key = StringConstants.REMOTE_MESSAGE;
                        if (!remoteMessage.equals(pref.getString(key, ""))) {
                            OpenVPNClient.this.getEditor().putString(key, remoteMessage).apply();
                        }
                    }
                    if (showNotice) {
                        OpenVPNClient.showNoticeDialog(OpenVPNClient.this, decode("", ""), noticeText);
                    }
                } finally {
                    remoteChecker.cancelLoad();
                }
            }
        });
        if (AppUtils.isNetworkAvailable(this)) {
            try {
                remoteCheckPending = false;
                remoteChecker.startCheck();
            } catch (Exception e) {
                decode("", "");
                decode("", "");
            }
        } else {
            AppUtils.showAlert(decode("", ""),
                    decode("", ""));
        }
    }

    public final void refreshAccountState() {
        if (!refreshRunning) {
            refreshRunning = true;
            try {
                updateAccountInfo();
                scheduleRefresh();
                refreshUi();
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
        checkTrafficHandler.postDelayed(() -> checkTraffic(checkTrafficHandler), 10 * 1000); // 10 seconds
        checkTrafficHandler.postDelayed(() -> recheckTraffic(checkTrafficHandler), 37 * 1000); // 37 seconds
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
                showDialog2(str3, str4);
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
            progressBar.setColor(lastStatusColor);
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
            if ((getPref().getInt(decode("",""), 0)) == 0) {
                getEditor().putInt(decode("",""), 1).apply();
                if (!getPref().getString(decode("",""), "") .isEmpty()){
                    addlogInfo(decode("","") + getPref().getString(decode("",""), "").replace("\n",decode("","")));
                }
                initializeAds();
                scheduleConnectTimeout();

            }
        } else {
            if (info.equals(resString(StringIds.source_connect))) {

                getEditor().putInt(decode("",""), 0).apply();
                if (getPref().getBoolean(decode("",""), false)) {
                    reLoad_Configs();
                }
            } else if (info.equals(resString(StringIds.app_signal))) {
                AppUtils.showAlert(resString(StringIds.error_alert_title), resString(StringIds.app_signal));
            }
        }

        if (Logger.isLicensed()){
            if (!getPref().getString(decode("",""),"").isEmpty()){
                usernameInput.setText(decode("",""));
            }

        }

    }

}
