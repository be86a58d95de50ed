/*
 * Shows the current V2Ray link from the settings in a text field above an OK button, both built in
 * code. OK writes the trimmed text back with setLink and closes the screen, while leaving any
 * other way keeps the old link.
 */
package app.pridevex.vpncore.ipowersshvpn.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

// Edits the V2Ray link of the connection, which the V2Ray start reads (getLink).
public class v2raySettingsActivity extends OpenVPNClientBase {
    public EditText linkInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linkInput = new EditText(this);
        linkInput.setText(getConfig().getLink());
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> {
            // Trimmed so stray spaces from pasting never reach the saved link.
            getConfig().setLink(linkInput.getText().toString().trim());
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(linkInput);
        layout.addView(save);
        setContentView(layout);
    }
}
