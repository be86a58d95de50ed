/*
 * Click listener that hands each click to the static ConfigSpinnerAdapter.onSaveClick, together
 * with the clicked view and the adapter, fields, status label, config path and dialog it captured
 * when it was built.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.ipowersshvpn.adapter.ConfigSpinnerAdapter;

public class SaveConfigListener implements View.OnClickListener {
    private final ConfigSpinnerAdapter adapter;
    private final EditText hostField, portField, nameField, userField;
    private final TextView statusLabel;
    private final String configPath;
    private final AlertDialog dialog;

    public SaveConfigListener(ConfigSpinnerAdapter adapter, EditText hostField, EditText portField, EditText nameField,
                              EditText userField, TextView statusLabel, String configPath, AlertDialog dialog) {
        this.adapter = adapter;
        this.hostField = hostField;
        this.portField = portField;
        this.nameField = nameField;
        this.userField = userField;
        this.statusLabel = statusLabel;
        this.configPath = configPath;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Keeps no state of its own: what is saved, checked and shown is decided by onSaveClick,
        // which gets the EditText objects themselves and so sees the text they hold at click time.
        ConfigSpinnerAdapter.onSaveClick(adapter, hostField, portField, nameField, userField, statusLabel, configPath, dialog, v);
    }
}
