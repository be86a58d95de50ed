package app.pridevex.vpncore.ipowersshvpn.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

// Edits the V2Ray user id of the connection.
public class v2raySettingsActivity extends OpenVPNClientBase {
    public EditText uuidInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuidInput = new EditText(this);
        uuidInput.setText(getConfig().getUuid());
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> {
            getConfig().setUuid(FileUtils.encryptWithKey(uuidInput.getText().toString().trim()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(uuidInput);
        layout.addView(save);
        setContentView(layout);
    }
}
