package com.v2ray.ang.util;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.StringConstants;
import unnamed.VpnSettings;

/**
 * Replacement for the per-app list of the v2rayNG code: the installed apps with a check each, and whether the
 * checked ones are left out of the tunnel or are the only ones in it; the VPN tunnel applies that choice.
 */
public class PrideVexAppManager extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VpnSettings settings = VpnSettings.getInstance(this);
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
            if (!info.packageName.equals(getPackageName())) packages.add(info.packageName);
        }
        SharedPreferences.Editor choice = VpnSettings.settings.edit();
        CheckBox exclude = new CheckBox(this);
        exclude.setText("Exclude the checked apps");
        exclude.setChecked(settings.isExcludeApps());
        exclude.setOnCheckedChangeListener((view, checked) -> choice.putBoolean(StringConstants.excludeAppsKey, checked).apply());
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, packages));
        Set<String> chosen = settings.getPackageSet();
        for (int i = 0; i < packages.size(); i++) list.setItemChecked(i, chosen.contains(packages.get(i)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < packages.size(); i++) {
                if (list.isItemChecked(i)) set.add(packages.get(i));
            }
            settings.setPackageSet(set);
            // the tunnel applies the list only while it names an app
            choice.putBoolean(StringConstants.appsListKey, !set.isEmpty()).apply();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(exclude);
        layout.addView(list);
        setContentView(layout);
    }
}
