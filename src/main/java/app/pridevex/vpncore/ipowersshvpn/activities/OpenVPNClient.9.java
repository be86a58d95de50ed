package app.pridevex.vpncore.ipowersshvpn.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;
import app.pridevex.vpncore.ipowersshvpn.service.OpenVPNService;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;
import app.pridevex.vpncore.ipowersshvpn.view.CircleProgressBar;
import app.pridevex.vpncore.ipowersshvpn.view.LinearInView;
import app.pridevex.vpncore.ipowersshvpn.view.LinearOutView;
import app.pridevex.vpncore.ipowersshvpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.ConfigHolder;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.LevelIds;
import unnamed.Logger;
import unnamed.Logger2;
import unnamed.PopupMenuHelper;
import unnamed.ServerListAdapter;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.ConnectionListener, StringConstants, Logger.LogListener, View.OnClickListener {
    public ServerListAdapter adapter;
    public static boolean isConnected;
    public static boolean isPinging;
    public static boolean configLoaded;
    public ImageView arrowIcon;
    public LinearOutView outPanel;
    public LinearInView inPanel;
    public ImageView flagImage;
    public ImageView loadingImage;
    public BottomSheetBehavior bottomSheet;
    public BottomSheetBehavior progressSheet;
    public Button connectButton;
    public CircleProgressBar progressBar;
    public RelativeLayout buttonLayout;
    public Animation rotateAnimation;
    public RotateLoading loadingView;
    public float animatedProgress = 0.0f;
    public AlertDialog dialog;
    public TextView modeText;
    public CheckBox autoConnectCheckBox;
    public static long baseDownloadBytes;
    public TextView configNameText;
    public RecyclerView serverList;
    public NavigationView navigationView;


    public int retryCount = 0;


    public final void showOverflowMenu(View v) {
        PopupMenuHelper popupMenu = new PopupMenuHelper(this, v);

        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));


        popupMenu.setOnItemClickListener(this::handleMenuItem);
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
            if (sdk >= 23) {
               boolean hasPermission = checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED;

                // 2. Handle Android 11 (API 30) and above
                if (sdk >= Build.VERSION_CODES.R) {
                    boolean hasManageStorage = Environment.isExternalStorageManager();

                    if (hasPermission && hasManageStorage) {
                        this.scheduleStatusRefresh();

                    } else {
                        this.getConfig().setStorageAccessGranted(false);
                    }
                } else {
                    // 3. Handle older Android versions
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

        this.hideProgrss();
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
                startActivity(new Intent(this, webActivity.class).putExtra(StringDecoder.decode("", ""), this.getConfig().getWebUrl()));
                break;
            case 1:
                this.connectOrRequestPermission();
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
        PopupMenuHelper popupMenu = new PopupMenuHelper(this, v);

        popupMenu.getMenu().add(0, 0, 0, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));

        popupMenu.setOnItemClickListener(this::handleAppMenuItem);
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
            this.getEditor().putBoolean(StringDecoder.decode("", ""), isChecked).apply();
        } else {
            autoConnectCheckBox.setChecked(this.getPref().getBoolean(StringDecoder.decode("", ""), false));
        }
    }

    public final void showLinkDialog(String message, final String uri) {
        // 1. Clean up old dialog if it exists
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
            }, (long) 12000);
        }
    }

    public final void clearAppData(View v) {
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(StringDecoder.decode("", ""));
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

    public final void hideProgrss() {
        if (this.loadingImage != null) {
            this.loadingImage.clearAnimation();
        }
        this.progressSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    String server_data = FileUtils.readFile(FileUtils.getFileFromUri(this, data.getData()));
                    try {

                        JSONArray serverArray = new JSONArray();
                        JSONArray networkArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject(server_data);
                        if (this.getConfig().isVersionNewer(jsonObject.getString(StringDecoder.decode("", "")), this.getPref().getString(StringConstants.CONFIG_VERSION, StringDecoder.decode("", "")))) {
                            if (this.addOrEditedServers().length() != 0) {
                                for (int i = 0; i < this.addOrEditedServers().length(); i++) {
                                    serverArray.put(this.addOrEditedServers().getJSONObject(i));
                                }
                            }
                            if (jsonObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                                for (int i = 0; i < jsonObject.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                    serverArray.put(jsonObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                                }
                            }

                            if (this.addOrEditedNetwork().length() != 0) {
                                for (int i = 0; i < this.addOrEditedNetwork().length(); i++) {
                                    networkArray.put(this.addOrEditedNetwork().getJSONObject(i));
                                }
                            }
                            if (jsonObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                                for (int i = 0; i < jsonObject.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                    networkArray.put(jsonObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                                }
                            }
                            if (jsonObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                                for (int i = 0; i < jsonObject.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                    networkArray.put(jsonObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                                }
                            }

                            this.getServerData().save(StringDecoder.decode("", ""), serverArray.toString());
                            this.getNetworkData().save(StringDecoder.decode("", ""), networkArray.toString());

                            this.loadServerArrayDragaPosition();
                            this.loadNetworkArrayDragaPosition();
                            this.getEditor().putInt(StringConstants.SELECTED_SERVER_POSITION, this.getPref().getInt(StringConstants.SELECTED_SERVER_POSITION, 0)).apply();
                            this.getEditor().putInt(StringConstants.SELECTED_NETWORK_POSITION, this.getPref().getInt(StringConstants.SELECTED_NETWORK_POSITION, 0)).apply();


                            this.getEditor().putString(StringConstants.CONFIG_VERSION, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                            this.getEditor().putString(StringConstants.CONFIG_RELEASE_NOTE, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                            this.getEditor().putString(StringConstants.CONFIG_DETAILS, jsonObject.getString(StringDecoder.decode("", ""))).apply();

                            this.getEditor().putString(StringConstants.CONFIG_SUMMARY, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                            this.getEditor().putString(StringConstants.CONFIG_SUPPORT_INFO, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                            this.getEditor().putString(StringConstants.CONFIG_EXTRA_INFO, jsonObject.getString(StringDecoder.decode("", ""))).apply();

                            this.getEditor().putString(StringConstants.CONFIG_REMARK, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                            this.getEditor().putString(StringConstants.DECODED_CONFIG_DATA, jsonObject.has(StringDecoder.decode("", "")) ? ConfigHolder.decrypt(FileUtils.decode(jsonObject.getString(StringDecoder.decode("", ""))), FileUtils.toKey(ConfigHolder.key)) : "").apply();
                            this.getEditor().putString(StringConstants.DECODED_CONFIG_EXTRA, jsonObject.has(StringDecoder.decode("", "")) ? ConfigHolder.decrypt(FileUtils.decode(jsonObject.getString(StringDecoder.decode("", ""))), FileUtils.toKey(ConfigHolder.key)) : "").apply();
                            this.getEditor().putString(StringConstants.DECODED_CONFIG_TEXT, jsonObject.has(StringDecoder.decode("", "")) ? FileUtils.decode(jsonObject.getString(StringDecoder.decode("", ""))) : "").apply();



                            if (jsonObject.has(StringDecoder.decode("", ""))) {
                                this.importServerConfigs(jsonObject.getJSONArray(StringDecoder.decode("", "")).toString());
                            }
                            this.getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                            this.getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();

                            this.configNameText.setText(String.format(StringDecoder.decode("", ""), this.getPref().getString(StringConstants.CONFIG_VERSION, StringDecoder.decode("", ""))));
                            this.showMessageOnUiThread(StringDecoder.decode("", ""), jsonObject.getString(StringDecoder.decode("", "")));
                            this.reLoad_Configs();
                            this.refreshServerViews();
                            this.refreshNetworkViews();
                            this.modeText.setText(StringConstants.MODE_NAMES[this.getPref().getInt(StringDecoder.decode("", ""), 0)]);
                            this.submitReloadProfileIntent(this.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                            if (PrideVexService.isRunning()) {
                                this.resetSessionAndDisconnect();
                            }
                        } else {
                            this.showMessageOnUiThread(StringDecoder.decode("", ""), this.getPref().getString(StringConstants.CONFIG_RELEASE_NOTE, ""));
                        }

                    } catch (Exception e) {
                        Logger2.log(StringDecoder.decode("", ""), e.getMessage());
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
                    this.startVpnConnection();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
