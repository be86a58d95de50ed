package app.pridevex.vpncore.ipowersshvpn.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.pridevex.vpncore.ipowersshvpn.service.ProxyService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.LevelIds;

public class wifiTethering extends OpenVPNClientBase {

    public EditText portInput;
    public Button startButton, stopButton, refreshButton, infoButton;
    public ImageView iconView;
    public TextView statusText, detailText;
    public SharedPreferences prefs;

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void showInfoDialog(String title, String message) {
        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialogInfo, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        RelativeLayout layout = dialogView.findViewById(ViewIds.dialogButtonLayout);
        TextView titleView = dialogView.findViewById(ViewIds.dialogTitle);
        TextView messageView = dialogView.findViewById(ViewIds.dialogMessage);
        TextView okayButton = dialogView.findViewById(ViewIds.dialogButtonText);

        messageView.setTextColor(getConfig().getTextColor());
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        layout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));

        titleView.setText(title);
        okayButton.setText(StringDecoder.decode("", ""));
        dialogView.findViewById(ViewIds.dialogExtraView).setVisibility(View.GONE);
        layout.setOnClickListener(v -> dismissDialog(dialog, v));
        messageView.setText(Html.fromHtml(message.replace("\n", StringDecoder.decode("", ""))));

        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = LevelIds.dialogAnimation;
        dialog.show();
    }

    private void startTethering() {
        String portStr = portInput.getText().toString();

        if (!portStr.matches(StringDecoder.decode("", ""))) {
            statusText.setText(StringDecoder.decode("", ""));
            detailText.setText("");
            return;
        }

        int port = Integer.parseInt(portStr);
        String ip = getLocalIp(true).trim();

        if (!ip.startsWith(StringDecoder.decode("", ""))) {
            openSettingsActivity();
            return;
        }

        try {
            boolean isFree = new PortCheckTask().execute(port).get();
            if (!isFree) refreshButton.setVisibility(View.GONE);
            if (!isFree) return;
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            statusText.setText(StringDecoder.decode("", ""));
            detailText.setText("");
            return;
        }

        Intent serviceIntent = new Intent(this, ProxyService.class);
        serviceIntent.putExtra(StringConstants.PORT_EXTRA, port);
        prefs.edit().putString(StringConstants.tetheringPortKey, portInput.getText().toString()).apply();
        startService(serviceIntent);

        statusText.setText(StringDecoder.decode("", ""));
        detailText.setText(String.format(StringDecoder.decode("", ""), getLocalIp(true), port));
        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        portInput.setEnabled(false);
    }

    private void stopTethering() {
        stopService(new Intent(this, ProxyService.class));
        statusText.setText(StringDecoder.decode("", ""));
        detailText.setText("");
        if (ProxyService.running) {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            portInput.setEnabled(false);
        } else {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
        portInput.setEnabled(true);
    }

    public String getLocalIp(boolean preferIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (preferIPv4) {
                            if (isIPv4) return sAddr;
                        } else {
                            if (!isIPv4) {
                                int idx = sAddr.indexOf('%');
                                return idx < 0 ? sAddr.toUpperCase() : sAddr.substring(0, idx).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public final void setClickListeners() {
        iconView.setOnClickListener(this::onIconClicked);
        refreshButton.setOnClickListener(this::onRefreshClicked);
        infoButton.setOnClickListener(this::onInfoClicked);
        startButton.setOnClickListener(this::onStartClicked);
        stopButton.setOnClickListener(this::onStopClicked);
    }

    public final void initViews() {
        portInput = findViewById(ViewIds.portInput);
        startButton = findViewById(ViewIds.startButton);
        stopButton = findViewById(ViewIds.stopButton);
        iconView = findViewById(ViewIds.iconView);
        statusText = findViewById(ViewIds.statusText);
        detailText = findViewById(ViewIds.detailText);
        infoButton = findViewById(ViewIds.infoButton);
        refreshButton = findViewById(ViewIds.refreshButton);

        iconView.setColorFilter(
                getConfig().isLightTheme() ? Color.WHITE : Color.BLACK,
                PorterDuff.Mode.SRC_IN
        );

        if (ProxyService.running) {
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            portInput.setEnabled(false);
        } else {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }

        portInput.setText(prefs.getString(
                StringConstants.tetheringPortKey,
                StringDecoder.decode("", "")));

        findViewById(ViewIds.startButtonBackground).setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        findViewById(ViewIds.stopButtonBackground).setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        infoButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        refreshButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
    }

    public final void onIconClicked(View view) {
        openSettingsActivity();
    }

    public final void onRefreshClicked(View view) {
        recreateActivity();
    }

    public final void onInfoClicked(View view) {
        showInfoDialog(
                String.valueOf(Html.fromHtml(StringDecoder.decode("", ""))),
                String.valueOf(Html.fromHtml(StringDecoder.decode(
                        "",
                        "")))
        );
    }

    public final void onStartClicked(View view) {
        startTethering();
    }

    public final void onStopClicked(View view) {
        stopTethering();
    }

    public final void openSettingsActivity() {
        Intent intent = new Intent();
        intent.setClassName(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        );
        startActivity(intent);
    }

    public void recreateActivity() {
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().setStatusBarColor(getConfig().getAccentColor());
        prefs = getSharedPreferences(StringDecoder.decode("", ""), MODE_PRIVATE);

        setContentView(LayoutIds.activityWifiTethering);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setTitle(resString(ResourceIds.tetheringTitle));
        toolbar.setSubtitle(StringDecoder.decode("", ""));
        toolbar.setBackgroundColor(getConfig().getAccentColor());
        toolbar.setTitleTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        toolbar.setSubtitleTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        int backIcon = getConfig().isLightTheme() ? DrawableIds.backIconDark : DrawableIds.backIconLight;
        toolbar.setNavigationIcon(backIcon);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> {
            stopTethering();
            finish(); // Close activity
        });

        initViews();
        setClickListeners();
    }

    // Reports whether the given port can currently be bound.
    public static class PortCheckTask extends AsyncTask<Integer, Void, Boolean> {
        @Override
        public Boolean doInBackground(Integer... ports) {
            try {
                new ServerSocket(ports[0]).close();
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
    }
}
