package app.pridevex.vpncore.ipowersshvpn.activities;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.pridevex.vpncore.ipowersshvpn.view.CircleProgressBar;
import app.pridevex.vpncore.ipowersshvpn.view.LinearInView;
import app.pridevex.vpncore.ipowersshvpn.view.LinearOutView;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.DrawableIds;
import unnamed.ServerListAdapter;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.StringResources;
import unnamed.StringDecoder;
import unnamed.LevelIds;
import unnamed.Logger;
import unnamed.StringConstants;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements
        NavigationView.OnNavigationItemSelectedListener,
        ColorChooserFragment.ColorFragmentCallback,
        Logger.ConnectionListener, StringConstants, Logger.LogListener,
        View.OnClickListener {
    public static long connectStartTime;
    public static boolean isPinging;
    public static long lastStatusTime;
    public TextView statusLabel;
    public TextView serverNameText;
    public TextView networkNameText;
    public AlertDialog dialog;
    public LinearLayout connectButtonLayout;
    public CircleProgressBar progressBar;
    public LinearLayout bottomPanel;
    public ServerListAdapter serverListAdapter;
    public RadioGroup modeRadioGroup;
    public LinearInView linearInView;
    public LinearOutView linearOutView;
    public ImageView imageView3;
    public NavigationView Navigationview;
    public boolean initialized = false;
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;
    public boolean dragging = false;
    public boolean connectRequested = false;
    public boolean downloadInProgress = false;

    public final void refreshNetworkPanel() {
        try {
            LinearLayout panel = this.bottomPanel;
            byte visibility;
            if(connectButtonLayout.getVisibility() == 8) {
                visibility = 8;
            } else {
                visibility = 0;
            }
            panel.setVisibility(visibility);
            if(serverNameText.getVisibility() == 8) {
                this.bottomPanel.setVisibility(8);
                return;
            }

            JSONObject network = this.networkArrayDragaPosition().getJSONObject(this.getPref().getInt(StringConstants.selectedNetworkKey, 0));
            this.networkNameText.setText(network.getString(StringDecoder.decode("", "")));
            TextView typeView = (TextView)this.findViewById(ViewIds.networkTypeText);
            TextView infoView = (TextView)this.findViewById(ViewIds.networkInfoText);
            if(network.has(StringDecoder.decode("", "")) && !network.getString(StringDecoder.decode("", "")).isEmpty()) {
                infoView.setText(network.getString(StringDecoder.decode("", "")));
            } else {
                infoView.setText(StringResources.notAvailable);
            }

            String status = this.statusText(network);
            if(status.contains(StringDecoder.decode("", ""))) {
                typeView.setText(StringDecoder.decode("", ""));
            } else {
                typeView.setText(status);
            }
            try (
                    InputStream iconStream = this.getAssets().open(StringDecoder.decode("", "")
                            + network.getString(StringDecoder.decode("", "")) + StringDecoder.decode("", ""));
            ) {
                Drawable icon = Drawable.createFromStream(iconStream, null);
                ((ImageView) this.findViewById(ViewIds.networkIcon)).setImageDrawable(icon);
            } catch (IOException e) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
            byte unit = 1;
            this.networkNameText.setTextSize(unit, 11.0F);
            typeView.setTextSize(unit, 7.0F);
            this.getPref().getBoolean(StringDecoder.decode("", ""), false);
            this.findViewById(ViewIds.networkModeBadge).setVisibility(8);
            this.findViewById(ViewIds.networkModeText).setVisibility(8);
            byte mode = -1;
            switch(status.hashCode()) {
                case -1395172504:
                    if (status.equals(StringDecoder.decode("", ""))) {
                        mode = 1;
                    }
                    break;
                case 616991283:
                    if (status.equals(StringDecoder.decode("", ""))) {
                        mode = 2;
                    }
                    break;
                case 670982742:
                    if (status.equals(StringDecoder.decode("", ""))) {
                        mode = 0;
                    }
                    break;
                case 1405354636:
                    if (status.equals(StringDecoder.decode("", ""))) {
                        mode = 3;
                    }
                    break;
                case 1405370475:
                    if (status.equals(StringDecoder.decode("", ""))) {
                        mode = 4;
                    }
            }

            switch(mode) {
                case 0:
                    this.modeRadioGroup.check(ViewIds.firstModeRadio);
                    break;
                case 1:
                    this.modeRadioGroup.check(ViewIds.secondModeRadio);
                    break;
                case 2:
                    this.modeRadioGroup.check(ViewIds.thirdModeRadio);
                    break;
                case 3:
                    this.modeRadioGroup.check(ViewIds.fourthModeRadio);
                    break;
                case 4:
                    this.modeRadioGroup.check(ViewIds.fifthModeRadio);
                    break;
                default:
                    byte hidden;
                    TextView modeView;
                    String encoded;
                    String key;
                    if(network.getInt(StringDecoder.decode("", "")) == 2) {
                        this.modeRadioGroup.check(ViewIds.alternateModeRadio);
                        modeView = (TextView)this.findViewById(ViewIds.networkModeText);
                        encoded = "Asdvu3PRmF0Z0nc=\n";
                        hidden = 8;
                        key = "TZE/9VOCzxQ=\n";
                    } else {
                        this.modeRadioGroup.check(ViewIds.defaultModeRadio);
                        modeView = (TextView)this.findViewById(ViewIds.networkModeText);
                        encoded = "a5/flcjkvrd7hA==\n";
                        hidden = 8;
                        key = "OMyXtZuz9+M=\n";
                    }

                    modeView.setText(StringDecoder.decode(encoded, key));
                    this.findViewById(ViewIds.networkModeBadge).setVisibility(hidden);
                    this.findViewById(ViewIds.networkModeText).setVisibility(hidden);
                    this.findViewById(ViewIds.networkModeSection).setVisibility(0);
            }
            this.bottomPanel.setVisibility(0);
            this.reLoad_Configs();
            this.refreshModeViews();
            this.refreshServerPanel();
            return;
        } catch (JSONException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        } catch (Exception e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            this.getEditor().putInt(StringConstants.selectedNetworkKey, 0).apply();
        }
        this.bottomPanel.setVisibility(0);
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
            if(total == 333) {
                dialog.dismiss();
                this.startConnectionService();
                return;
            }
            if(connection.getResponseCode() == 200) {
                dialog.dismiss();
                this.startConnectionService();
                return;
            }
            inputStream.close();
            statusView.setText(failureMessage);
            connectButton.setText(StringDecoder.decode("", ""));
            connectButton.setEnabled(true);
        } catch (IOException e) {
            connectButton.setText(StringDecoder.decode("", ""));
            connectButton.setEnabled(true);
            statusView.setText(failureMessage);
        }
    }

    public final void refreshServerPanel() {
        try {
            JSONObject obj = this.serverArrayDragaPosition()
                    .getJSONObject(this.getPref().getInt(StringConstants.selectedServerKey, 0));

            serverNameText.setText(obj.getString(StringDecoder.decode("", "")));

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
            serverType.setText(this.getServerTypeLabel(obj));

            InputStream ims = this.getAssets().open(
                    StringDecoder.decode("", "") +
                            obj.getString(StringDecoder.decode("", "")) +
                            StringDecoder.decode("", "")
            );
            Drawable d = Drawable.createFromStream(ims, null);
            ((ImageView) findViewById(ViewIds.serverFlagIcon)).setImageDrawable(d);

            this.serverNameText.setTextSize(1, 11.0F);
            serverType.setTextSize(1, 7.0F);

            if (obj.getInt(StringDecoder.decode("", "")) == 0) {
                serverBackground.setBackgroundResource(DrawableIds.defaultServerBackground);
            } else if (obj.getInt(StringDecoder.decode("", "")) == 1) {
                serverBackground.setBackgroundResource(DrawableIds.secondaryServerBackground);
            } else if (obj.getInt(StringDecoder.decode("", "")) == 2) {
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

            connectButtonLayout.setVisibility(0);

            if (this.getPref().getBoolean(StringConstants.highlightServerKey, false)) {
                serverBackground.setBackgroundResource(DrawableIds.highlightedServerBackground);
                serverType.setText(
                        StringDecoder.decode("", "")
                );
            }

            this.refreshModeViews();
            ims.close();

        } catch (Exception ex) {
            this.connectButtonLayout.setVisibility(0);
            this.getEditor().putInt(StringConstants.selectedServerKey, 0);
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
                client.checkConnectivity(dialog, statusView, connectButton);
            }
        }, 1000L);
    }

    public final void showStopDialog() {
        AlertDialog current;
        if (this.dialog != null && this.dialog.isShowing()) {
            current = this.dialog;
            current.dismiss();
        }
        View content = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        this.dialog = builder.create();
        RelativeLayout positiveButton = (RelativeLayout)content.findViewById(ViewIds.dialogPositiveButton);
        TextView title = (TextView)content.findViewById(ViewIds.dialogTitle);
        TextView message = (TextView)content.findViewById(ViewIds.dialogMessage);
        TextView positiveText = (TextView)content.findViewById(ViewIds.dialogPositiveText);
        TextView negativeText = (TextView)content.findViewById(ViewIds.dialogNegativeText);
        message.setTextColor(this.getConfig().getTextColor());
        negativeText.setTextColor(this.getConfig().getAccentColor());
        content.findViewById(ViewIds.dialogHeader).setBackgroundColor(this.getConfig().getAccentColor());
        positiveButton.setBackgroundTintList(ColorStateList.valueOf(this.getConfig().getAccentColor()));
        title.setTextColor(this.getConfig().isLightAccent() ? Color.BLACK : Color.WHITE);
        positiveText.setTextColor(this.getConfig().isLightAccent() ? Color.BLACK : Color.WHITE);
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
        TextView title = (TextView)content.findViewById(ViewIds.dialogTitle);
        TextView messageView = (TextView)content.findViewById(ViewIds.dialogMessage);
        TextView positiveText = (TextView)content.findViewById(ViewIds.dialogPositiveText);
        RelativeLayout positiveButton = (RelativeLayout)content.findViewById(ViewIds.dialogPositiveButton);
        messageView.setTextColor(this.getConfig().getTextColor());
        content.findViewById(ViewIds.dialogHeader).setBackgroundColor(this.getConfig().getAccentColor());
        positiveButton.setBackgroundTintList(ColorStateList.valueOf(this.getConfig().getAccentColor()));
        positiveText.setTextColor(this.getConfig().isLightAccent() ? Color.BLACK : Color.WHITE);
        title.setTextColor(this.getConfig().isLightAccent() ? Color.BLACK : Color.WHITE);
        title.setText(StringDecoder.decode("", ""));
        messageView.setText(message);
        positiveText.setText(StringDecoder.decode("", ""));
        content.findViewById(ViewIds.dialogNegativeText).setVisibility(8);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                OpenVPNClient.dismissDialog(messageDialog, clicked);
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
        TextView title = (TextView)content.findViewById(ViewIds.dialogTitle);
        TextView message = (TextView)content.findViewById(ViewIds.dialogMessage);
        RelativeLayout positiveButton = (RelativeLayout)content.findViewById(ViewIds.dialogPositiveButton);
        TextView negativeText = (TextView)content.findViewById(ViewIds.dialogNegativeText);
        TextView positiveText = (TextView)content.findViewById(ViewIds.dialogPositiveText);
        message.setTextColor(this.getConfig().getTextColor());
        negativeText.setTextColor(this.getConfig().getAccentColor());
        content.findViewById(ViewIds.dialogHeader).setBackgroundColor(this.getConfig().getAccentColor());
        positiveButton.setBackgroundTintList(ColorStateList.valueOf(this.getConfig().getAccentColor()));
        title.setTextColor(this.getConfig().isLightAccent() ? Color.BLACK : Color.WHITE);
        positiveText.setTextColor(this.getConfig().isLightAccent() ? Color.BLACK : Color.WHITE);
        title.setText(StringDecoder.decode("", ""));
        message.setText(StringDecoder.decode("", ""));
        positiveText.setText(StringDecoder.decode("", ""));
        negativeText.setText(StringDecoder.decode("", ""));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                OpenVPNClient.scheduleStatusCheck(message, positiveText, clicked);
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
            if (!this.downloadInProgress) {
                this.startConfigDownload();
            }
        } catch (Exception e) {
        }
    }
}
