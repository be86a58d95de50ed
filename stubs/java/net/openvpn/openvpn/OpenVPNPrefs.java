package net.openvpn.openvpn;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/** Replacement for OpenVPN Connect's preferences screen: it holds no setting that this app reads. */
public class OpenVPNPrefs extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new LinearLayout(this));
    }
}
