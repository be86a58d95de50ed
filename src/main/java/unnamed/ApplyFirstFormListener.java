/*
 * A click listener that holds the import form's text fields and its dialog, and forwards them with
 * the clicked view to ImportFormDialog.forwardApplyFirst.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class ApplyFirstFormListener implements View.OnClickListener {
    /**
     * Protected so that ApplySecondFormListener can send the same captured fields elsewhere.
     */
    protected final ImportFormDialog owner;
    protected final EditText port, host, ably, tlspa, mode, type, path, payload;
    protected final AlertDialog dialog;

    public ApplyFirstFormListener(ImportFormDialog owner, EditText port, EditText host, EditText ably, EditText tlspa,
                                  EditText mode, EditText type, EditText path, EditText payload, AlertDialog dialog) {
        this.owner = owner;
        this.port = port;
        this.host = host;
        this.ably = ably;
        this.tlspa = tlspa;
        this.mode = mode;
        this.type = type;
        this.path = path;
        this.payload = payload;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // All of the work happens in the static method on the owner class; this listener only
        // carries the references.
        ImportFormDialog.forwardApplyFirst(owner, port, host, ably, tlspa, mode, type, path, payload, dialog, v);
    }
}
