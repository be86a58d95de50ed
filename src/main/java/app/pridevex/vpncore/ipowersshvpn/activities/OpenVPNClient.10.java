package app.pridevex.vpncore.ipowersshvpn.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;
import app.pridevex.vpncore.ipowersshvpn.adapter.ConfigSpinnerAdapter;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;
import app.pridevex.vpncore.ipowersshvpn.view.LinearOutView;
import app.pridevex.vpncore.ipowersshvpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.ServerListAdapter;
import unnamed.PrefsStore;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.PrefsInitializer;
import unnamed.StringDecoder;
import unnamed.LevelIds;
import unnamed.AnimationIds;
import unnamed.Logger;
import unnamed.NetworkCheck;
import unnamed.PermissionHelper;
import unnamed.ServiceConstants;

@SuppressLint({"NewApi"})

public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.ConnectionListener, ServiceConstants, Logger.LogListener, View.OnClickListener {
    public ServerListAdapter configHolder;
    public TextView configNameText;
    public PrefsStore activeLoader;
    public TextView modeText;
    public RadioGroup modeGroup;
    public Switch autoConnectSwitch;
    public TextView countText;

    public AlertDialog dialog;
    public boolean animating = false;
    public TextView timeText;
    public LinearLayout bottomPanel;
    public TextView statusText;
    public TextView detailText;
    public Handler uiHandler;

    public ImageView flagImage;
    public Button connectButton;
    public BottomSheetBehavior bottomSheet;
    public Spinner protocolSpinner;
    public LinearLayout connectButtonLayout;
    public int lastStatusColor;
    public Animation rotateAnimation;
    public RotateLoading loadingView;
    public BottomSheetBehavior bottomSheet2;
    public ImageView loadingImage;

    public TextView downloadLabel2;
    public static long baseDownloadBytes;
    public TextView downloadTotalText;
    public Runnable pendingRunnable;
    public NavigationView navigationView;
    public EditText usernameInput;
    public EditText passwordInput;
    public ImageView arrowIcon;


    public LinearOutView outPanel;
    public String cachedLabel = StringDecoder.decode("", "");
    public boolean graphsPaused = false;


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
            hideProgrss();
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
            startActivity(intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        }else if (id == ViewIds.openConfigsSecondary){
            Intent intent = new Intent(this, ConfigSpinnerAdapter.class);
            startActivity(intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        }
    }

    @Override
    public void onColorSelection(int color) {
        lastStatusColor = color;
        applyThemeColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(32);
        setContentView(LayoutIds.activityMain);
        new NetworkCheck(this);
        uiHandler = new Handler();
        activeLoader = new PrefsStore(PrideVexApplication.getDefaultPrefs());
        new PrefsInitializer(PrideVexApplication.getDefaultPrefs());
        rotateAnimation = AnimationUtils.loadAnimation(this, AnimationIds.rotate);
        FileUtils.syncFixToken(this);
        doBindService();
        importSavedConfig();
        syncUkFlag();
        findViewById(ViewIds.mainLayout).setBackgroundColor(getConfig().getBackgroundColor());
        initViews();
        checkStoragePermission();
        loadV2RaySetups();
        modeText = findViewById(ViewIds.modeText);
        modeText.setTextSize(1, 8.0F);
        modeText.setText(modeLabels[getPref().getInt(StringDecoder.decode("", ""), 0)]);
        connectButtonLayout.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        scheduleDelayedCheck();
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
        modeGroup.setOnCheckedChangeListener((group, index) -> this.applyServerTypeSelection(group, index));
        // Write back the stored values so both keys exist, defaulting to 0
        getEditor().putInt(firstIntPrefKey, getPref().getInt(firstIntPrefKey, 0)).apply();
        getEditor().putInt(secondIntPrefKey, getPref().getInt(secondIntPrefKey, 0)).apply();
        autoConnectSwitch.setOnCheckedChangeListener((v, checked) -> this.onAutoConnectChanged(v, checked));
        boolean autoConnect = getPref().getBoolean(StringDecoder.decode("", ""), false);
        autoConnectSwitch.setChecked(autoConnect);
        checkAppRemote();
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
        if (tag.equals(StringDecoder.decode("", ""))) {
            getConfig().setAccentColor(lastStatusColor);
            color = lastStatusColor;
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
        Logger.addConnectionListener(this);
        Logger.addLogListener(this);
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
        syncUkFlag();
        scheduleRefresh();
        reLoad_Configs();
        configNameText.setText(String.format(StringDecoder.decode("", ""), getPref().getString(configNameKey, StringDecoder.decode("", ""))));
        updateControlsEnabled();
        initializeAds();
        refreshViews();
        refreshModeViews();
        if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
            loadV2rayConfig();
        }
        modeText.setText(modeLabels[getPref().getInt(StringDecoder.decode("", ""), 0)]);
        countText.setText(getPref().getString(countTextKey, cachedLabel));
        refreshConnectionViews();
        if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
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

    public final void showProgrss() {
        ((TextView) (findViewById(ViewIds.progressText))).setText(StringDecoder.decode("", ""));
        bottomSheet2.setState(BottomSheetBehavior.STATE_EXPANDED);
        Animation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_PARENT, 0.37F, Animation.RELATIVE_TO_PARENT, 0.37F);
        animation.setDuration(2000L);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(1);
        loadingImage.startAnimation(animation);
    }

    @Override
    public void startOpenVPN() {
        super.startOpenVPN();
        chooseExternalPkiAlias();
    }
}
