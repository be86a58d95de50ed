package app.pridevex.vpncore.ipowersshvpn.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import app.pridevex.vpncore.ipowersshvpn.core.vpnutils.TunnelUtils;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;
import app.pridevex.vpncore.ipowersshvpn.service.OpenVPNService;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;
import app.pridevex.vpncore.ipowersshvpn.view.CircleProgressBar;
import app.pridevex.vpncore.ipowersshvpn.view.LinearOutView;
import app.pridevex.vpncore.ipowersshvpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.ConfigHolder;
import unnamed.DrawableIds;
import unnamed.Logger;
import unnamed.Logger2;
import unnamed.ResourceIds;
import unnamed.ServerListAdapter;
import unnamed.SessionManager;
import unnamed.StateMonitor;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.UrlFetcher;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.ConnectionListener, StringConstants, Logger.LogListener, View.OnClickListener {
    public float animatedProgress = 0.0F;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView infoText;
    public CircleProgressBar progressBar;
    public float downloadBytes = 0.0F;
    public Animation rotateAnimation;
    public boolean animating = false;

    public Button connectButton;
    public TextView downloadText;
    public boolean reconnecting = false;

    public int retryCount = 0;

    public TextView statusCard;
    public TextView detailText;
    public TextView stateText;
    public androidx.appcompat.app.a dialog;
    public UrlFetcher configDownloader;
    public boolean configDownloading = false;
    public Handler uiHandler;
    public ServerListAdapter configHolder;
    public ImageView arrowIcon;
    public Runnable pendingRunnable;
    public LinearOutView outPanel;
    public boolean connected = false;
    public static boolean isConnected;
    public static long baseDownloadBytes;
    public static long baseUploadBytes;
    public RotateLoading loadingView;
    public final Handler delayHandler = new Handler();
    public ImageView flagView;
    public BottomSheetBehavior bottomSheet, bottomSheet2;

    public final void startConfigDownload() {
        boolean online = Logger2.isOnline(this); // Return if offline
        if (!online) return;

        configDownloading = true;

        String url = getPref().getString(StringConstants.pathConstant58, "");
        configDownloader = new UrlFetcher(url, getConfig().getTunnelType(), isConnected , new UrlFetcher.Callback() {
             @Override
             public void onError(String message) {
                  try {
                       setNetworkPinged(OpenVPNClient.this, false);
                  } finally {
                       getNetworkStore(OpenVPNClient.this).cancel();
                  }
             }

             @Override
             public void onResult(String response) {
                 try {
                     setNetworkPinged(OpenVPNClient.this, false);
                     String json = FileUtils.decryptStored(response);
                     // Initialize JSON Arrays
                     JSONArray serverJsonArray = new JSONArray(); // Combined array for servers
                     JSONArray jsonArray = new JSONArray();       // Combined array for networks

                     // Parse JSON Response
                     JSONObject jsonObject = new JSONObject(json);

                     // Apply the fetched config only when the current config accepts it
                     if (getConfig().shouldApply(jsonObject.getString(StringDecoder.decode("", "")), getPref().getString(StringConstants.pathConstant76, StringDecoder.decode("", "")))) {

                         // Combine locally added or edited servers
                         if (addOrEditedServers().length() != 0) {
                             for (int i = 0; i < addOrEditedServers().length(); i++) {
                                 serverJsonArray.put(addOrEditedServers().getJSONObject(i));
                             }
                         }

                         // Combine fetched servers
                         if (jsonObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                             for (int i = 0; i < jsonObject.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                 serverJsonArray.put(jsonObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                             }
                         }

                         // Combine locally added or edited networks
                         if (addOrEditedNetwork().length() != 0) {
                             for (int i = 0; i < addOrEditedNetwork().length(); i++) {
                                 jsonArray.put(addOrEditedNetwork().getJSONObject(i));
                             }
                         }

                         // Combine the first fetched network list
                         if (jsonObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                             for (int i = 0; i < jsonObject.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                 jsonArray.put(jsonObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                             }
                         }

                         // Combine the second fetched network list
                         if (jsonObject.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                             for (int i = 0; i < jsonObject.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                 jsonArray.put(jsonObject.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                             }
                         }

                         // Save Combined Lists
                         getServerData().save(StringDecoder.decode("", ""), serverJsonArray.toString());
                         getNetworkData().save(StringDecoder.decode("", ""), jsonArray.toString());

                            loadServerArrayDragaPosition();
                            loadNetworkArrayDragaPosition();


                         if (getPref().getBoolean(StringDecoder.decode("", ""), false) && getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                             getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                         } else {
                             // Store the current list positions again
                             getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                             getEditor().putInt(pathConstant91, getPref().getInt(pathConstant91, 0)).apply();
                             getEditor().putInt(pathConstant92, getPref().getInt(pathConstant92, 0)).apply();
                         }

                         // Save Remaining Configurations
                         getEditor().putString(StringConstants.pathConstant76, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                         getEditor().putString(StringConstants.pathConstant77, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                         getEditor().putString(StringConstants.pathConstant78, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                         getEditor().putString(StringConstants.pathConstant79, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                         getEditor().putString(StringConstants.pathConstant81, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                         getEditor().putString(StringConstants.pathConstant80, jsonObject.getString(StringDecoder.decode("", ""))).apply();
                         getEditor().putString(StringConstants.pathConstant82, jsonObject.getString(StringDecoder.decode("", ""))).apply();

                         // Save String Keys
                         getEditor().putString(StringConstants.pathConstant57, jsonObject.has(StringDecoder.decode("", ""))
                                 ? ConfigHolder.decrypt(FileUtils.decryptWithKey(jsonObject.getString(StringDecoder.decode("", ""))), FileUtils.hexToString(ConfigHolder.KEY_HEX))
                                 : "").apply();

                         getEditor().putString(StringConstants.pathConstant56, jsonObject.has(StringDecoder.decode("", ""))
                                 ? ConfigHolder.decrypt(FileUtils.decryptWithKey(jsonObject.getString(StringDecoder.decode("", ""))), FileUtils.hexToString(ConfigHolder.KEY_HEX))
                                 : "").apply();

                         getEditor().putString(StringConstants.pathConstant71, jsonObject.has(StringDecoder.decode("", ""))
                                 ? FileUtils.decryptWithKey(jsonObject.getString(StringDecoder.decode("", "")))
                                 : "").apply();

                         // Save JSON Array if exists
                         if (jsonObject.has(StringDecoder.decode("", ""))) {
                             applyDialogText(OpenVPNClient.this, jsonObject.getJSONArray(StringDecoder.decode("", "")).toString());
                         }

                         // Reset flags
                         getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();

                         // Cleanup
                         runDeferredCleanup(OpenVPNClient.this);
                         reLoad_Configs();
                         invokeServerRefresh(OpenVPNClient.this);
                         invokeNetworkRefresh(OpenVPNClient.this);

                         // Update UI
                         getStateText(OpenVPNClient.this).setText(String.format(StringDecoder.decode("", ""), jsonObject.getString(StringDecoder.decode("", ""))));
                         getNoticeText(OpenVPNClient.this).setText(stringArray1[getPref().getInt(StringDecoder.decode("", ""), 0)]);

                         // Notify user
                         invokeShowMessage(OpenVPNClient.this, DrawableIds.drawableIdD, StringDecoder.decode("", ""), jsonObject.getString(StringDecoder.decode("", "")), 3);
                         invokeHideProgress(OpenVPNClient.this);  submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                     }
                 } catch (Exception ignored) {
                     setNetworkPinged(OpenVPNClient.this, false);
                 } finally {
                     getNetworkStore(OpenVPNClient.this).cancel();
                 }
             }
        });
        configDownloader.start();
    }

    public void updateTrafficStats() {
        try {
            long up, down;
            if (Logger.isActive()) {
                if (!isConnected) {
                    if (getConfig().getTunnelType().equals(StringDecoder.decode("", ""))) {
                        OpenVPNService.ConnectionStats result = get_connection_stats();
                        up = result.uploaded;
                        down = result.downloaded;            Logger.updateByteCount(up, down);
                    } else {
                        baseUploadBytes += getUpDateBytes().getUploadDelta();
                        baseDownloadBytes += getUpDateBytes().getDownloadDelta();
                        up = baseUploadBytes;
                        down = baseDownloadBytes;            Logger.updateByteCount(up, down);
                    }
                }
            }

            if (Logger.isActive()) {
                if (!isConnected) return;
                if (getConfig().getTunnelType().equals(StringDecoder.decode("", ""))) {
                    OpenVPNService.ConnectionStats result = get_connection_stats();
                    up = result.uploaded;
                    down = result.downloaded;
                } else {
                    if (!getConfig().getTunnelType().equals(StringDecoder.decode("", "")) && !getConfig().getTunnelType().equals(StringDecoder.decode("", ""))) {
                        up = getUpDateBytes().getTotalUpload();
                        down = getUpDateBytes().getTotalDownload();
                    } else {
                        baseUploadBytes += getUpDateBytes().getUploadDelta();
                        baseDownloadBytes += getUpDateBytes().getDownloadDelta();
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
        new Handler().postDelayed(OpenVPNClient.this::scheduleDelayedCheck, 20000L);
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

        pendingRunnable = OpenVPNClient.this::runGuardedRefresh;
        mainHandler.postDelayed(pendingRunnable, 16000L);
    }

    public final void cancelPendingUpdate() {
        delayHandler.removeCallbacks(updateRunnable);
    }

    public final void resetConnectionState() {
        getEditor().putInt(StringDecoder.decode("", ""), 0).apply();
        baseDownloadBytes = 0;
        baseUploadBytes = 0;
        resetIndicators();

        if (Logger.isActive()) {
            resetSessionAndDisconnect();
            cancelPendingUpdate();
        } else {
            if (getConfig().isRefreshNeeded()) {
                configHolder.refresh();      }

        if (!checkConnectionPreconditions()) return;

            if (!getPref().getString(StringDecoder.decode("", ""), "").isEmpty()) {
                getConfig().getTunnelType().equals(StringDecoder.decode("", ""));
            }
            connectOrRequestPermission();
        }
    }

    public final boolean checkConnectionPreconditions() {
        if (!Logger2.isReady()) {
            submitDisconnectIntent();
            Logger2.showError(
                    StringDecoder.decode("", ""),
                    new String(new byte[]{}) + " " + resString(ResourceIds.error_message)
            );

            addlogInfo(
                    StringDecoder.decode("", "") + new String(new byte[]{}) + " " + resString(ResourceIds.error_message)
            );
            return false;
        }

        if (!reLoad_Configs()) {
            Logger2.showError(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
            );
            return false;
        }

        if (!Logger2.isOnline(this)) {
            Logger2.showError(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
            );
            return false;
        }

        if (Logger2.isRestricted(this)) {
            Logger2.showError(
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

    public final void setTypedText(TextView textView, String string) {
        try {
            textView.setText(string.substring(0, retryCount + 1));
        } catch (Exception ignored) {
        }
    }


    public final void startConnectionService() {
        TunnelUtils.restartRotateAndRandom();
        showStatusAfterDelay();
        SessionManager.getInstance().getSession().reset();
        initializeAds();

        if (getConfig().getTunnelType().equals(StringDecoder.decode("", ""))) {
            loadV2rayConfig();
        }

        Intent service_Intent = new Intent(this, PrideVexService.class);
        service_Intent.setAction(StringDecoder.decode("", ""));
        startService(service_Intent);
    }

	public final void scheduleRefresh() {
		Handler handler = new Handler();
		handler.postDelayed(() -> retryLoadAfterDelay(handler), 3000L);
	}

    // Reveals the text one character at a time on the UI thread
    public final void typeText(final String string, TextView textView) {
        retryCount = 0;
        while (retryCount < string.length()) {
            uiHandler.post(() -> setTypedText(textView, string));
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
            new StateMonitor(OpenVPNClient.this::handleStateChange).start();
        }
    }

    public final void resetUiState(boolean success) {
        if (success) {
            connectButton.clearAnimation();
            findViewById(ViewIds.connect_layout).setBackgroundResource(DrawableIds.drawableIdAc);
            progressBar.setProgressWithAnimation(0.0F);

            if (loadingView.isRunning()) {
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

}
