package app.pridevex.vpncore.ipowersshvpn.activities;

import android.widget.TextView;

import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.PreferenceDialog;

public class SummaryUpdater implements PreferenceDialog.Listener {
    public final TextView firstView;
    public final TextView secondView;
    public final advanceSettings settings;

    public SummaryUpdater(advanceSettings advanceSettings, TextView first, TextView second) {
        settings = advanceSettings;
        firstView = first;
        secondView = second;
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
