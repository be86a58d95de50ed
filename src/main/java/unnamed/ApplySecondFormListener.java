/*
 * Captures the same form fields as its parent but sends each click to
 * ImportFormDialog.forwardApplySecond.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class ApplySecondFormListener extends ApplyFirstFormListener {
    public ApplySecondFormListener(ImportFormDialog owner, EditText port, EditText host, EditText ably, EditText tlspa,
                                   EditText mode, EditText type, EditText path, EditText payload, AlertDialog dialog) {
        super(owner, port, host, ably, tlspa, mode, type, path, payload, dialog);
    }

    @Override
    public void onClick(View v) {
        ImportFormDialog.forwardApplySecond(owner, port, host, ably, tlspa, mode, type, path, payload, dialog, v);
    }
}
