package net.openvpn.openvpn;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.VpnSettings;

/** Replacement for OpenVPN Connect's preferences screen: the OpenVPN compression setting. */
public class OpenVPNPrefs extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VpnSettings settings = VpnSettings.getInstance(this);
        CheckBox compression = new CheckBox(this);
        compression.setText("Compression");
        compression.setChecked(settings.isCompression());
        compression.setOnCheckedChangeListener((view, checked) -> settings.setCompression(checked));
        setContentView(compression);
    }
}
