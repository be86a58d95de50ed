package app.pridevex.vpncore.ipowersshvpn.activities;

import android.widget.TextView;

import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.PreferenceDialog;

public class SummaryUpdater implements PreferenceDialog.Listener {
    public final TextView firstView;
    public final TextView secondView;
    public final advanceSettings settings;

    public SummaryUpdater(advanceSettings advanceSettings, TextView textView4, TextView textView5) {
        settings = advanceSettings;
        firstView = textView4;
        secondView = textView5;
    }
    @Override
    public void onSaved() {
        firstView.setText(StringDecoder.decode("", "")
                + settings.getPref().getString(
                StringConstants.preferenceKey,
                StringDecoder.decode("", "")));

        secondView.setText(StringDecoder.decode("", "")
                + settings.getPref().getString(
                StringConstants.dataLimitKey,
                StringDecoder.decode("", "")));
    }

    @Override
    public void onDismissed() {
        firstView.setText(StringDecoder.decode("", "")
                + settings.getPref().getString(
                StringConstants.preferenceKey,
                StringDecoder.decode("", "")));

        secondView.setText(StringDecoder.decode("", "")
                + settings.getPref().getString(StringConstants.dataLimitKey,
                StringDecoder.decode("", "")));
    }
}
