package app.pridevex.vpncore.ipowersshvpn.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import app.pridevex.vpncore.ipowersshvpn.view.CircleProgressBar;
import app.pridevex.vpncore.ipowersshvpn.view.LinearInView;
import app.pridevex.vpncore.ipowersshvpn.view.LinearOutView;
import com.google.android.material.navigation.NavigationView;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.Logger;
import unnamed.Logger2;
import unnamed.PrefsStore;
import unnamed.ServerListAdapter;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.ConnectionListener,StringConstants, Logger.LogListener, View.OnClickListener {


    // Vpn service control and session state
    public static boolean configLoaded;
    public static long baseDownloadBytes;
    public static long baseUploadBytes;
    public static boolean isConnected;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean reconnectRequested = false;
    public boolean loggingOut = false;
    public float downloadBytes = 0.0F;
    public float animatedProgress = 0.0F;

    // UI elements
    public DrawerLayout drawerLayout;
    public Switch autoConnectSwitch;
    public TextView statusText, configNameText, addressText;
    public TextView downloadTotalText, timeText, downloadLabel3, expiryLabel, modeText;
    public Spinner protocolSpinner, portSpinner;
    public CircleProgressBar progressBar;
    public ImageView flagImage;
    public RadioGroup modeGroup;
    public LinearLayout bottomPanel, connectButtonLayout;
    public EditText usernameInput, passwordInput;
    public androidx.appcompat.app.a dialog;
    public CheckBox autoConnectCheckBox;

    public LinearInView inPanel;
    public LinearOutView outPanel;
    public boolean graphsPaused = false;
    public Runnable pendingRunnable;

    public int lastStatusIndex = 0;

    public ServerListAdapter configHolder;
    public PrefsStore activeLoader;

    // ------------------------------------------------------------------------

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
        if (getConfig().getConnectionMode().equals(StringDecoder.decode("", "")) && removeServer()) {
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
        // 8388611 is Gravity.START
        if (drawerLayout.A(8388611)) {
            drawerLayout.f();
        }
    }

    public final void onModeChanged(RadioGroup group, int checkedId) {
        getEditor().putInt(StringDecoder.decode("", ""), radioIdToIndex(checkedId)).apply();
        getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
        autoConnectSwitch.setVisibility(View.GONE);
        getPref().getBoolean(StringDecoder.decode("", ""), false);
        try {
            JSONObject server = networkArrayDragaPosition().getJSONObject(getPref().getInt(StringConstants.SELECTED_NETWORK_KEY, 0));
            String modeName = getModeName(server);
            // -1 when the mode name matches none of the known types
            int typeIndex;
            switch (modeName.hashCode()) {
                case -1395172504:
                    typeIndex = modeName.equals(StringDecoder.decode("", "")) ? 1 : -1;
                    break;
                case 616991283:
                    typeIndex = modeName.equals(StringDecoder.decode("", "")) ? 2 : -1;
                    break;
                case 670982742:
                    typeIndex = modeName.equals(StringDecoder.decode("", "")) ? 0 : -1;
                    break;
                case 1405354636:
                    typeIndex = modeName.equals(StringDecoder.decode("", "")) ? 3 : -1;
                    break;
                case 1405370475:
                    typeIndex = modeName.equals(StringDecoder.decode("", "")) ? 4 : -1;
                    break;
                default:
                    typeIndex = -1;
                    break;
            }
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
                if (server.getInt(StringDecoder.decode("", "")) == 2) {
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
        reLoad_Configs();
        fillProtocolSpinner();
        fillPortSpinner();
        modeText.setText(StringConstants.MODE_NAMES[radioIdToIndex(checkedId)]);
        refreshModeViews();
        getEditor().putInt(StringConstants.PROTOCOL_SELECTION_KEY, 0).apply();
        getEditor().putInt(StringConstants.PORT_SELECTION_KEY, 0).apply();
        protocolSpinner.setSelection(0);
        portSpinner.setSelection(0);
    }

    public final void cancelPendingUpdate2() {
        Runnable runnable = pendingRunnable;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        reconnectRequested = false;
        loggingOut = false;
    }

    public final void updateControlsEnabled() {
        boolean localConnecting = Logger.isVpnActive();
        connectButtonLayout.setEnabled(!localConnecting);
        bottomPanel.setEnabled(!localConnecting);
        usernameInput.setEnabled(!localConnecting);
        passwordInput.setEnabled(!localConnecting);
        protocolSpinner.setEnabled(!localConnecting);
        portSpinner.setEnabled(!localConnecting);
        autoConnectSwitch.setEnabled(!localConnecting);
        modeText.setEnabled(!localConnecting);

        ImageView greenTickImageView = findViewById(ViewIds.statusIndicator);
        greenTickImageView.setColorFilter(isConnected ? Color.GREEN : Color.RED, PorterDuff.Mode.SRC_IN);
        downloadLabel3.setTextColor(getConfig().getTextColor());
        expiryLabel.setTextColor(getConfig().getTextColor());

        usernameInput.setTextColor(localConnecting ? getConfig().getHintColor() : getConfig().getTextColor());
        passwordInput.setTextColor(localConnecting ? getConfig().getHintColor() : getConfig().getTextColor());
        usernameInput.setHintTextColor(getConfig().getHintColor());
        passwordInput.setHintTextColor(getConfig().getHintColor());

        TextView mDownloadRateText = findViewById(ViewIds.downloadRateText);
        mDownloadRateText.setText(Logger2.getDownloadRate());

        TextView mUploadRateText = findViewById(ViewIds.uploadRateText);
        mUploadRateText.setText(Logger2.getUploadRate());

        applyThemeColor(getConfig().getThemeColor());
        updateConnectionState(localConnecting);
    }

    public final void onAutoConnectChanged(CompoundButton b, boolean isChecked) {
        final SharedPreferences.Editor editor = getEditor();

        RadioGroup group = modeGroup;
        int targetId;

        if (isChecked) {
            editor.putBoolean(StringDecoder.decode("", ""), true).apply();
            targetId=ViewIds.radioModeIndex2;
        } else {
            editor.putBoolean(StringDecoder.decode("", ""), false).apply();
            targetId=ViewIds.radioModeIndex0;
        }

        // 更新 RadioGroup 选中态
        group.check(targetId);
    }

    public void resetSessionAndDisconnect() {
        baseDownloadBytes = 0;
        baseUploadBytes = 0;
        getEditor().putInt(StringDecoder.decode("", ""), 0).apply();

        cancelPendingUpdate2();
        submitDisconnectIntent();
    }

    public final void connectWithProfile(String templateResource) {
        String templateContent = StringDecoder.decode("", "");

        activeLoader.putValue(StringDecoder.decode("", ""),
                getConfig().getValueByKey(StringConstants.SHORTCODE_KEY));
        String shortcode = getConfig().getValueByKey(StringConstants.SHORTCODE_KEY);
        String serverName = getConfig().getValueByKey(StringConstants.SERVER_NAME_KEY);
        String baseConfig = getConfig().getBaseConfig();
        String ip = activeLoader.getValue(StringDecoder.decode("", ""));
        String fullrouting = activeLoader.getValue(StringDecoder.decode("", ""));
        String enableDebug = activeLoader.getValue(StringDecoder.decode("", ""));

        submitConnectIntent(baseConfig, null, ip, activeLoader.getValue(StringDecoder.decode("", "")),
                fullrouting, shortcode, serverName, false,
                null, null, templateResource, enableDebug, null, null, null, true, get_gui_version(templateContent));
    }

    public final void saveConnectionSettings(EditText mSettingsPortInput, EditText usernameInput, EditText passwordInput, androidx.appcompat.app.a dialog, View v) {
        final String portText = mSettingsPortInput.getText().toString().trim();

        autoConnectCheckBox.setChecked(true);
        getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
        getEditor().putString(StringDecoder.decode("", ""),
                usernameInput.getText().toString().trim()).apply();
        getEditor().putString(StringDecoder.decode("", ""),
                passwordInput.getText().toString().trim()).apply();

        final String raw = portText.isEmpty() ? StringDecoder.decode("", "") : portText;
        final int portInt = Integer.parseInt(raw);
        getConfig().setPort(portInt);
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

    public final void onSettingsCancelled(androidx.appcompat.app.a dialog, View unused) {
        autoConnectCheckBox.setChecked(false);
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(StringDecoder.decode("", ""), false).apply();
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
        String[] parts = dateStr.split(StringDecoder.decode("", ""));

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
        if (url.startsWith(StringDecoder.decode("", ""))) {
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
                getConfig().setProfileText(item.getString(StringDecoder.decode("", "")));
                getConfig().setPrimaryOption(item.getBoolean(StringDecoder.decode("", "")));
                getConfig().setSecondaryOption(item.getBoolean(StringDecoder.decode("", "")));
                getConfig().setExtraOption(item.getBoolean(StringDecoder.decode("", "")));
                getConfig().setCustomHostEnabled(item.getBoolean(StringDecoder.decode("", "")));
                getConfig().setCustomHost(item.getString(StringDecoder.decode("", "")));
                getConfig().setCustomPayloadEnabled(item.getBoolean(StringDecoder.decode("", "")));
                getConfig().setCustomPayload(item.getString(StringDecoder.decode("", "")));
                int portVal = Integer.parseInt(
                        item.getString(StringDecoder.decode("", "")).isEmpty()
                                ? StringDecoder.decode("", "")
                                : item.getString(StringDecoder.decode("", ""))
                );
                getConfig().setPort(portVal);
                getConfig().setExtraText(item.getString(StringDecoder.decode("", "")));
                getConfig().setExtraValue(item.getString(StringDecoder.decode("", "")));
                getConfig().setSessionMode(item.getInt(StringDecoder.decode("", "")));
                getConfig().setLoggingEnabled(item.getBoolean(StringDecoder.decode("", "")));
            }
        } catch (JSONException e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public final void setPartialText(TextView tv, String text) {
        try {
            tv.setText(text.substring(0, lastStatusIndex + 1));
        } catch (Exception ignored) {
        }
    }

    public final String getServerTypeLabel(JSONObject info) throws JSONException {
        String keyStr;
        String decodeKey;
        if (info.getInt(StringDecoder.decode("", "")) == 0) {
            keyStr = "HdPE0ikm5Q==\n";
            decodeKey = "TaGhv0BTiEU=\n";
        } else if (info.getInt(StringDecoder.decode("", "")) == 1) {
            keyStr = "6ZtO\n";
            decodeKey = "v9Ie27k2Ncw=\n";
        } else if (info.getInt(StringDecoder.decode("", "")) == 2) {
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
            handler.post(() -> setPartialText(tv, text));
            try {
                Thread.sleep(30L);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
