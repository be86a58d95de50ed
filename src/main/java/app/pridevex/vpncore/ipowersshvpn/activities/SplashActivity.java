/*
 * Splash screen that paints the status and navigation bars white, shows its layout, and after 1000
 * ms opens LoginActivity without an animation. It then finishes, so Back does not return to it.
 */
package app.pridevex.vpncore.ipowersshvpn.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ColorIds;
import unnamed.LayoutIds;

/**
 * NewApi is suppressed for the bar-colour calls, which need a newer API level.
 */
@SuppressLint({"NewApi"})
public class SplashActivity extends AppCompatActivity {
    public void openLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(ColorIds.white));
        getWindow().setNavigationBarColor(getResources().getColor(ColorIds.white));
        setContentView(LayoutIds.activity_splash);
        new Handler().postDelayed(this::openLoginScreen, 1000);
    }
}
