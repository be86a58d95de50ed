/*
 * Reads the two DNS servers and the override flag from VpnSettings into two text fields and a
 * checkbox. It writes them back only when OK is pressed, then closes the screen, so leaving any
 * other way keeps the old values. The two addresses are saved as one string joined by
 * PAIR_SEPARATOR.
 */
package app.pridevex.vpncore.ipowersshvpn.utils.dnsUtil;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.StringConstants;
import unnamed.VpnSettings;

// Edits the pair of DNS servers the VPN tunnel uses, and whether the tunnel uses them.
public class dnsActivity extends AppCompatActivity {
    public EditText primaryInput;
    public EditText secondaryInput;
    public CheckBox overrideBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VpnSettings settings = VpnSettings.getInstance(this);
        // Entries 0 and 1 are read, so getServerArray must return at least two or this throws.
        String[] servers = settings.getServerArray();
        primaryInput = new EditText(this);
        primaryInput.setText(servers[0]);
        secondaryInput = new EditText(this);
        secondaryInput.setText(servers[1]);
        overrideBox = new CheckBox(this);
        overrideBox.setText("Use these DNS servers");
        overrideBox.setChecked(settings.isDnsOverride());
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> {
            settings.setServerArray(primaryInput.getText().toString().trim() + StringConstants.PAIR_SEPARATOR
                    + secondaryInput.getText().toString().trim());
            settings.setDnsOverride(overrideBox.isChecked());
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(overrideBox);
        layout.addView(primaryInput);
        layout.addView(secondaryInput);
        layout.addView(save);
        setContentView(layout);
    }
}
