/*
 * Builds an AlertDialog with two text fields prefilled from the app preferences, writes both back
 * when OK is pressed, and tells an optional listener about the save and the dismissal. The
 * callbacks read the listener field when they run, so a listener set after show() is still called.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;

// Edits the two connection preferences that the advanced settings screen sums up.
public class PreferenceDialog {
    private final Context context;
    private Listener listener;

    public interface Listener {
        void onSaved();

        void onDismissed();
    }

    public PreferenceDialog(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        SharedPreferences prefs = PrideVexApplication.getAppPrefs();
        EditText preference = new EditText(context);
        // A missing key shows as an empty field, and saving then stores an empty string under that
        // key rather than removing it.
        preference.setText(prefs.getString(StringConstants.preferenceKey, ""));
        preference.setHint("Preference");
        EditText dataLimit = new EditText(context);
        dataLimit.setText(prefs.getString(StringConstants.dataLimitKey, ""));
        dataLimit.setHint("Limit");
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(preference);
        fields.addView(dataLimit);
        new AlertDialog.Builder(context)
                .setView(fields)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    prefs.edit().putString(StringConstants.preferenceKey, preference.getText().toString())
                            .putString(StringConstants.dataLimitKey, dataLimit.getText().toString()).apply();
                    // OK saves and then the dialog is dismissed, so a listener gets onSaved
                    // followed by onDismissed; cancelling or pressing back gives onDismissed
                    // alone.
                    if (listener != null) listener.onSaved();
                })
                .setOnDismissListener(dialog -> {
                    if (listener != null) listener.onDismissed();
                })
                .show();
    }
}
