/*
 * Login screen that restores saved credentials and sends them, with the device ID and model, to a
 * login URL through RemoteApiClient. A Handler loop calls checkRemoteApp every 10 seconds. Each
 * check stores any changed hash, country, login URL and config URL in the app preferences, and
 * attemptLogin later reads the login URL from there. updateInProgress is shared by the poller, the
 * button and onCreate so that only one check runs at a time. Some login results set
 * KEY_LOGOUT_FLAG and move to OpenVPNClient. onCreate checks that flag and sends the user straight
 * there on the next launch.
 */
package app.pridevex.vpncore.ipowersshvpn.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;
import app.pridevex.vpncore.ipowersshvpn.utils.CheckAppRemote;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

import unnamed.ColorIds;
import unnamed.ConfigHolder;
import unnamed.LayoutIds;
import unnamed.Logger2;
import unnamed.RemoteApiClient;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.VpnSettings;
import unnamed.ViewIds;

public class LoginActivity extends AppCompatActivity implements StringConstants, View.OnClickListener {
    public SharedPreferences prefs;
    public VpnSettings appHelper;
    public SharedPreferences.Editor prefsEditor;
    public EditText usernameInput, passwordInput;
    public ImageView progressIcon;
    public BottomSheetBehavior bottomSheet;
    /**
     * Set true when a check starts, and false when it returns data, returns an error, or cannot
     * start for lack of network.
     */
    public boolean updateInProgress = false;

    /**
     * Replaced on every attemptLogin call, including the retry made from onCommand, so callbacks
     * that read this field may see a newer client than the one that called them.
     */
    public RemoteApiClient loginTask;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted runnables run on that thread.
     */
    public final Handler handler = new Handler();
    // Re-checks the remote configuration every 10 seconds until stopped.
    public final Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            if (!updateInProgress) checkRemoteApp();
            // The run always reschedules itself, even when a check is still pending; the flag only
            // skips the check for that tick.
            handler.postDelayed(this, 10000);
        }
    };

    private void showProgress() {
        TextView progressText = findViewById(ViewIds.progress_txt);
        progressText.setText(StringDecoder.decode("", ""));
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Both pivots are 0.37 of the parent's size, so the icon turns around a point set by the
        // parent's dimensions rather than its own centre.
        Animation rotate = new RotateAnimation(
                0f, // fromDegrees
                360f, // toDegrees
                Animation.RELATIVE_TO_PARENT, 0.37f, // pivotX
                Animation.RELATIVE_TO_PARENT, 0.37f  // pivotY
        );
        rotate.setDuration(2000);
        // The rotation lasts 2000 ms per turn and repeats until hideProgress clears it.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        progressIcon.startAnimation(rotate);
    }

    private void hideProgress() {
        if (progressIcon != null)
            progressIcon.clearAnimation();
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Checks run in this order: network, username, password, then login URL. Any failure shows a
     * message or a field error and returns before anything is saved or sent; for example, if both
     * fields are empty, only the username gets an error.
     */
    public final void attemptLogin() {
        if (!Logger2.isNetworkAvailable(this)) {
            Logger2.showMessage(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return;
        }
        final String username = usernameInput.getText().toString();
        final String password = passwordInput.getText().toString();
        // Filled in by checkRemoteApp's onData; it stays empty until a check returns a non-empty
        // URL.
        String URL = prefs.getString(LOGIN_URL, "");
        if (!username.isEmpty()) {
            if (!password.isEmpty()) {
               
                if(URL.isEmpty()){
                    Logger2.showMessage(StringDecoder.decode("", ""),
                            StringDecoder.decode("",
                                    ""));
                    return;
                }

            } else {
                passwordInput.setError(StringDecoder.decode("", ""));
                return;
            }
        } else {
            usernameInput.setError(StringDecoder.decode("", ""));
            return;
        }
        // Credentials are saved before the request is sent, so onCreate can prefill them next time
        // even if this login fails.
        prefsEditor.putString(KEY_AUTH_USER, username);
        prefsEditor.putString(KEY_AUTH_PASSWORD, password);
        prefsEditor.apply();
        showProgress();
        String model = Build.MODEL;
        String deviceID = OpenVPNClient.getDeviceID();
        // Decoded separators are joined with the raw field values; the values are not escaped or
        // encoded here.
        String parameters = StringDecoder.decode("", "") + username + StringDecoder.decode("", "") + password + StringDecoder.decode("", "") + deviceID + StringDecoder.decode("", "") + model;
        loginTask = new RemoteApiClient(
                URL,
                parameters,
                StringDecoder.decode("", ""),
                false,
                new RemoteApiClient.ResultCallback() {
                    @Override
                    public void onCommand(String cmd, String resp) {
                        RemoteApiClient finished = loginTask; // a retry below starts a new one
                        try {
                            if (Objects.equals(ConfigHolder.decode(cmd), StringDecoder.decode("", ""))) {
                                appHelper.setStatusText(ConfigHolder.decode(cmd));
                            }
                            // When the command and the response match these values, login runs
                            // again. That builds and starts a new client, which is why the client
                            // that made this call was captured above.
                            if (Objects.equals(ConfigHolder.decode(cmd), StringDecoder.decode("", "")) && resp.equals(
                                    StringDecoder.decode("", ""))) {
                                attemptLogin();

                            } else if (!Objects.equals(ConfigHolder.decode(cmd), StringDecoder.decode("", "")) || resp.equals(
                                    StringDecoder.decode("", ""))) {
                                Logger2.showMessage(StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""));
                                appHelper.setStatusText(ConfigHolder.decode(cmd));
                                prefsEditor.putBoolean(KEY_LOGOUT_FLAG, true);
                                prefsEditor.apply();
                                stopStatusPolling();
                                // After 3000 ms the screen opens OpenVPNClient and finishes, so
                                // the message stays visible briefly.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(getApplicationContext(), OpenVPNClient.class));
                                        finish();
                                    }
                                }, 3000);
                            }
                        } catch (Exception e) {
                            // The finally block still runs before the wrapped exception leaves the
                            // callback.
                            throw new RuntimeException(e);
                        } finally {
                            hideProgress();
                            // Closes the client captured on entry, not the field, which a retry
                            // may already have replaced.
                            finished.close();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        try {
                            Logger2.showMessage(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        } finally {
                            hideProgress();
                            loginTask.close();
                        }
                    }

                    @Override
                    public void onCancel() {
                        try {
                            Logger2.showMessage(StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""));

                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        } finally {
                            hideProgress();
                            loginTask.close();
                        }
                    }

                    @Override
                    public void onDisabled() {
                        try {
                            Logger2.showMessage(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        } finally {
                            hideProgress();
                            loginTask.close();
                        }
                    }
                }
        );
        loginTask.start();
    }

    public final void checkRemoteApp() {
        // A new checker is built on every call; the flag is raised before launch so that ticks or
        // clicks meanwhile do not start another one.
        CheckAppRemote check = new CheckAppRemote(LoginActivity.this, StringDecoder.decode("", ""), false);
        updateInProgress = true;

        check.setListener(new CheckAppRemote.Listener() {
            @Override
            public void onData(boolean success, String configUrl, String startConfig, String hash, String country, boolean update, String url) {
                try {
                    updateInProgress = false;
                    // A stored value is overwritten only when the new one is non-empty and
                    // differs. For example, an empty hash keeps the old REMOTE_VALUE, and country
                    // is written only together with a changed hash.
                    if (!hash.isEmpty() && !hash.equals(prefs.getString(REMOTE_VALUE, ""))) {
                        prefsEditor.putString(REMOTE_VALUE, hash).apply();
                        prefsEditor.putString(REMOTE_VALUE_EXTRA, country).apply();
                    }
                    if (!url.isEmpty() && !url.equals(prefs.getString(LOGIN_URL, ""))) {
                        prefsEditor.putString(LOGIN_URL, url).apply();
                    }

                    if (!startConfig.isEmpty() && !startConfig.equals(prefs.getString(CONFIG_URL, ""))) {
                        prefsEditor.putString(CONFIG_URL, startConfig).apply();
                    }
                } finally {
                    // cancelJob runs in finally, so the job is ended even if storing a value
                    // throws.
                    check.cancelJob();
                }
            }

            @Override
            public void onError(String msg) {
                try {
                    // The flag is reset on error too, so the next poll tick can try again.
                    updateInProgress = false;

                    String tag = StringDecoder.decode("", "");
                    String error = StringDecoder.decode("", "") + msg;
                } finally {
                    check.cancelJob();
                }
            }
        });
        // Without a network no callback will arrive, so the flag is cleared here instead.
        boolean networkAvailable = Logger2.isNetworkAvailable(this);
        if (networkAvailable) {
            try {
                check.launchCheck();
            } catch (Exception e) {
                String tag = StringDecoder.decode("", "");
                String message = StringDecoder.decode("", "");
            }
        } else {
            updateInProgress = false;
            Logger2.showMessage(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    public final void stopStatusPolling() {
        // Removes only the pending posts of statusPoller; a run already in progress still
        // reschedules itself.
        handler.removeCallbacks(statusPoller);
    }

    @Override
    protected void onDestroy() {
        // Stopping first keeps the handler from running checks against a destroyed activity.
        stopStatusPolling();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Login starts at once without waiting for this check, so it uses whatever LOGIN_URL is
        // already stored.
        if (!updateInProgress) checkRemoteApp();
        attemptLogin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_login);

        prefs = PrideVexApplication.getAppPrefs();
        // One editor is kept for the activity's lifetime; each apply commits every put made on it
        // so far.
        prefsEditor = prefs.edit();
        appHelper = VpnSettings.getInstance(this);

        usernameInput = findViewById(ViewIds.username);
        passwordInput = findViewById(ViewIds.password);
        Button loginButton = findViewById(ViewIds.sign_in_button);
        View bottom = findViewById(ViewIds.bottom_sheet);
        progressIcon = findViewById(ViewIds.progress);

        bottomSheet = BottomSheetBehavior.from(bottom);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        View bottomSheetEl = findViewById(ViewIds.bottom_sheet_content);

        bottomSheetEl.setBackgroundColor(getResources().getColor(ColorIds.transparent));
        // SRC_IN tints the spinner icon's pixels with the accent colour while keeping its shape.
        progressIcon.setColorFilter(appHelper.getAccentColor(), android.graphics.PorterDuff.Mode.SRC_IN);

        String usernameSaved = prefs.getString(KEY_AUTH_USER, "");
        String passwordSaved = prefs.getString(KEY_AUTH_PASSWORD, "");
        usernameInput.setText(usernameSaved);
        passwordInput.setText(passwordSaved);
        if (!updateInProgress) {
            checkRemoteApp();
        }
        // The first poller tick runs on the next loop pass; it usually finds the check above still
        // pending and skips it.
        handler.post(statusPoller);
        loginButton.setOnClickListener(this);

        // When the flag is set, polling stops and the screen jumps to OpenVPNClient, although the
        // first check has already been started.
        if (prefs.getBoolean(KEY_LOGOUT_FLAG, false)) {
            stopStatusPolling();
            startActivity(new Intent(getApplicationContext(), OpenVPNClient.class));
            finish();
        }
    }
}
