package app.pridevex.vpncore.ipowersshvpn.activities;

import static unnamed.StringDecoder.decode;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;
import app.pridevex.vpncore.ipowersshvpn.view.LinearInView;
import app.pridevex.vpncore.ipowersshvpn.view.LinearOutView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.ActivityHelper;
import unnamed.ConfigHolder;
import unnamed.LayoutIds;
import unnamed.LevelIds;
import unnamed.Logger;
import unnamed.Logger2;
import unnamed.RemoteApiClient;
import unnamed.StringConstants;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener,
        ColorChooserFragment.ColorFragmentCallback, Logger.LogListener, StringConstants, Logger.StatusListener,
        View.OnClickListener {

    public static boolean isConnected = false;

    public TextView countText;
    public Handler uiHandler;

    public AlertDialog dialog;

    public Spinner protocolSpinner;
    public Spinner portSpinner;

    public ActivityHelper activityHelper;

    public ImageView arrowIcon;

    public LinearInView inPanel;
    public LinearOutView outPanel;

    public BottomSheetBehavior bottomSheet;

    public RemoteApiClient helperTask;

    public NavigationView navigationView;

    public boolean initialized = false;
    public final Handler mainHandler = new Handler();
    public float slideOffset = 0.0F;
    public boolean sheetExpanded = false;

    public final void updateAccountInfo() {
        if (!Logger2.isAvailable(this)) return;

        String baseUrl = getPref().getString(StringConstants.baseUrlKey, "");
        String primaryValue = getPref().getString(decode("", ""), "");
        String secondaryValue = getPref().getString(decode("", ""), "");

        String deviceModel = Build.MODEL;
        String deviceId = getDeviceId();

        String secureValue = Settings.Secure.getString(getContentResolver(), decode("", ""));

        getConfig().setDeviceInfo(primaryValue + decode("", "") + deviceId + decode("", "") + deviceModel + decode("", "") + secondaryValue + decode("", "") + secureValue);

        countText.setTextColor(getConfig().getAccentColor());

        if (!primaryValue.isEmpty() && !secondaryValue.isEmpty()) {
            countText.setVisibility(View.VISIBLE);

            String extra = decode("", "") + primaryValue + decode("", "") + secondaryValue + decode("", "") + deviceId + decode("", "") + deviceModel;
            helperTask = new RemoteApiClient(baseUrl, extra, getConfig().getConnectionMode(), isConnected, new RemoteApiClient.ResultCallback() {
                @Override
                public void onError(String errOut) {

                    try {

                        scheduleConnectTimeout();
                    } finally {

                        getServerStore(OpenVPNClient.this).close();
                    }
                }

                @Override
                public void onCommand(String message, String result) {
                    try {

                        if (Objects.equals(ConfigHolder.parseField(message), decode("", ""))) {
                            setPendingAddress(OpenVPNClient.this, decode("", ""));
                            getEditor().putString(StringConstants.addressKey, getPendingAddress(OpenVPNClient.this)).apply();
                            getConfig().setDisplayText(ConfigHolder.parseField(message));
                            getMessageText(OpenVPNClient.this).setText(getPendingAddress(OpenVPNClient.this));
                            getConfig().setLastResult(ConfigHolder.parseField(message));
                            getMessageText(OpenVPNClient.this).setTextColor(getConfig().getAccentColor());
                        }

                        if (!Objects.equals(ConfigHolder.parseField(message), decode("", ""))) {
                            setPendingAddress(OpenVPNClient.this, decode("", "") + formatDate(ConfigHolder.parseField(message)) + decode("", "") + resolveHost(OpenVPNClient.this, ConfigHolder.parseField(message)));

                            getEditor().putString(StringConstants.addressKey, getPendingAddress(OpenVPNClient.this)).apply();
                            getConfig().setDisplayText(getPendingAddress(OpenVPNClient.this));
                            getMessageText(OpenVPNClient.this).setText(getPendingAddress(OpenVPNClient.this));
                            getConfig().setLastResult(ConfigHolder.parseField(message));
                            getMessageText(OpenVPNClient.this).setTextColor(getConfig().getAccentColor());
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }finally {

                        getServerStore(OpenVPNClient.this).close();
                    }
                }

                @Override
                public void onCancel() {

                    try {

                        String formattedText = (ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));

                        getEditor().putString(StringConstants.addressKey, formattedText).apply();
                        getMessageText(OpenVPNClient.this).setText(ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));
                        getMessageText(OpenVPNClient.this).setTextColor(Color.RED);

                        invokeShowMessageDialog(OpenVPNClient.this, ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)), ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));
                        invokeSetRunning(OpenVPNClient.this, false);

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }finally {

                        getServerStore(OpenVPNClient.this).close();
                    }
                }

                @Override
                public void onDisabled() {
                    try {

                        String formattedText = (ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));

                        getEditor().putString(StringConstants.addressKey, formattedText).apply();
                        getMessageText(OpenVPNClient.this).setText(ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));
                        getMessageText(OpenVPNClient.this).setTextColor(Color.RED);

                        invokeShowMessageDialog(OpenVPNClient.this, ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)), ConfigHolder.formatEntry(decode("", ""), FileUtils.hexToString(ConfigHolder.rawValue)));
                        invokeSetRunning(OpenVPNClient.this, false);

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }finally {

                        getServerStore(OpenVPNClient.this).close();
                    }
                }
            });
            helperTask.start();
        }
    }

    public final void refreshModeViews() {
        int networkInt = getNetworkIndex();
        findViewById(ViewIds.networkModeLayout).setVisibility(networkInt);

        if (getConfig().getConnectionMode().equals(decode("", "")) || getConfig().getConnectionMode().equals(decode("", ""))) {
            // Mode types 1, 2, 4, 5 and 8 reset the port selection; all others keep it
            boolean stickyMode = false;
            if (getConfig().getModeType() != 8) {
                 stickyMode = !(getConfig().getModeType() == 1 || getConfig().getModeType() == 2 || getConfig().getModeType() == 4 || getConfig().getModeType() == 5);
            }
            findViewById(ViewIds.modeOptionsLayout).setVisibility(View.GONE);
            findViewById(ViewIds.modeExtrasLayout).setVisibility(View.GONE);

            if (!stickyMode) {
                getEditor().putInt(StringConstants.portKey, 0).apply();
                protocolSpinner.setSelection(getPref().getInt(StringConstants.protocolKey, 0));
                portSpinner.setSelection(0);
            }
        } else {
            getEditor().putInt(StringConstants.protocolKey, 0).apply();
            getEditor().putInt(StringConstants.portKey, 0).apply();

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
        AlertDialog dialog = new AlertDialog.Builder(this).create();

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

        buttonLayout.setOnClickListener(v -> confirmDisconnect(messageView, noButton, dialog, v));
        dialogView.findViewById(ViewIds.dialogSecondaryButton).setOnClickListener(v -> closeDialog(dialog, v));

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


    public final String statusText(JSONObject obj) throws JSONException {
        boolean hasMarker = obj.getString(decode("", "")).contains(decode("", ""))
                || obj.getString(decode("", "")).contains(decode("", ""));

        if (obj.getInt(decode("", "")) == 0) {
            return hasMarker ? (obj.getString(decode("", "")).isEmpty()
                    ? decode("", "")
                    : decode("", "")) : decode("", "");
        } else if (obj.getInt(decode("", "")) == 1) {
            return decode("", "");
        } else if (obj.getInt(decode("", "")) == 2) {
            return decode("", "");
        } else if (obj.getInt(decode("", "")) == 3) {
            return decode("", "");
        } else if (obj.getInt(decode("", "")) == 4) {
            return decode("", "");
        } else if (obj.getInt(decode("", "")) == 5) {
            return decode("", "");
        } else if (obj.getInt(decode("", "")) == 6) {
            if (obj.getInt(decode("", "")) == 0) {
                return decode("", "");
            } else if (obj.getInt(decode("", "")) == 1) {
                return decode("", "");
            } else if (obj.getInt(decode("", "")) == 2) {
                return decode("", "");
            }
            return decode("", "");
        }
        return decode("", "");
    }
}
