package app.pridevex.vpncore.ipowersshvpn.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.PreferenceDialog;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import unnamed.Logger;
import unnamed.Logger2;

public class advanceSettings extends OpenVPNClientBase {
    public int viewIndex = 0;
    public int checkBoxIndex = 0;
    public int editIndex = 0;
    public int layoutIndex = 0;
    public final CheckBox[] checkBoxes = new CheckBox[10];
    public final View[] switchViews = new View[13];
    public final EditText[] editFields = new EditText[9];
    public final TextInputLayout[] inputLayouts = new TextInputLayout[9];


    public final boolean invert(boolean value){
        return !value;
    }

    // Clicking a row toggles its check box unless the settings are locked
    public final void onSwitchClick(boolean locked, View view){
        if (view.getId() == ViewIds.switch_rc_dns){
            if (!locked){
                checkBoxes[1].setChecked(invert(checkBoxes[1].isChecked()));
            }
            getConfig().setRcDnsEnabled(checkBoxes[1].isChecked());
        } else if (view.getId() == ViewIds.switch_dns_ipv6){
            if (!locked){
                checkBoxes[2].setChecked(invert(checkBoxes[2].isChecked()));
            }
            getConfig().setDnsIpv6Enabled(checkBoxes[2].isChecked());
        } else if(view.getId() == ViewIds.switch_netguard_dnat){
            if (!locked){
                checkBoxes[3].setChecked(invert(checkBoxes[3].isChecked()));
            }
            getConfig().setNetguardDnatEnabled(checkBoxes[3].isChecked());
        } else if (view.getId() == ViewIds.switch_accept_output){
            if (!locked){
                checkBoxes[4].setChecked(invert(checkBoxes[4].isChecked()));
            }
            getConfig().setAcceptOutputEnabled(checkBoxes[4].isChecked());
        } else if (view.getId() == ViewIds.switch_netguard_interface){
            if (!locked){
                checkBoxes[5].setChecked(invert(checkBoxes[5].isChecked()));
            }

            getConfig().setNetguardInterfaceEnabled(checkBoxes[5].isChecked());
        } else if (view.getId() == ViewIds.switch_use_mobile_proxy){
            if (!locked){
                checkBoxes[6].setChecked(invert(checkBoxes[6].isChecked()));
            }
            getConfig().setMobileProxyEnabled(checkBoxes[6].isChecked());
        } else if (view.getId() == ViewIds.switch_network_mod){
            if (!locked){
                checkBoxes[7].setChecked(invert(checkBoxes[7].isChecked()));
            }
            getConfig().setNetmodEnabled(checkBoxes[7].isChecked());
        }
    }
    public final void onCheckBoxClick(View view){
        if (view.getId() == ViewIds.check_rc_dns){
             getConfig().setRcDnsEnabled(checkBoxes[1].isChecked());
        } else if (view.getId() == ViewIds.check_dns_ipv6){
            getConfig().setDnsIpv6Enabled(checkBoxes[2].isChecked());
        } else if(view.getId() == ViewIds.check_netguard_dnat){
            getConfig().setNetguardDnatEnabled(checkBoxes[3].isChecked());
        } else if (view.getId() == ViewIds.check_accept_output){
             getConfig().setAcceptOutputEnabled(checkBoxes[4].isChecked());
        } else if (view.getId() == ViewIds.check_netguard_interface){
             getConfig().setNetguardInterfaceEnabled(checkBoxes[5].isChecked());
        } else if (view.getId() == ViewIds.check_mobile_proxy){
            getConfig().setMobileProxyEnabled(checkBoxes[6].isChecked());
        } else if (view.getId() == ViewIds.check_netmod){
            getConfig().setNetmodEnabled(checkBoxes[7].isChecked());
        }
    }

    // The dialog is only shown while the settings are not locked
    public final void showPrefDialog(TextView firstView, TextView secondView, boolean locked, View view){
        PreferenceDialog preferenceDialog = new PreferenceDialog(this);
        preferenceDialog.setListener(new SummaryUpdater(this, firstView, secondView));
        if (!locked) preferenceDialog.show();
    }

    @Override
    public void onBackPressed() {
        Intent goToWelcome = new Intent(this, OpenVPNClient.class);
        goToWelcome.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(goToWelcome);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getConfig().getAccentColor());
        setContentView(LayoutIds.activity_advance_settings);
        Toolbar toolbar = findViewById(ViewIds.toolbar_advanceSettingsActivity);
        toolbar.setTitle(resString(ResourceIds.advanceSettings));
        toolbar.setSubtitle(StringDecoder.decode("", ""));
        toolbar.setBackgroundColor(getConfig().getAccentColor());

        toolbar.setTitleTextColor(
                getConfig().isLightTheme() ? Color.BLACK : Color.WHITE
        );
        toolbar.setSubtitleTextColor(
                getConfig().isLightTheme() ? Color.BLACK : Color.WHITE
        );

        toolbar.setNavigationIcon(getConfig().isLightTheme() ? DrawableIds.icon_back_black : DrawableIds.icon_back_white);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        try {
            final int[] switchViewsIds = {
                    ViewIds.switch_custom_dns,
                    ViewIds.switch_rc_dns,
                    ViewIds.switch_dns_ipv6,
                    ViewIds.switch_netguard_dnat,
                    ViewIds.switch_accept_output,
                    ViewIds.switch_netguard_interface,
                    ViewIds.switch_reverse,
                    ViewIds.switch_use_mobile_proxy,
                    ViewIds.switch_network_mod,
                    ViewIds.switch_proxy_req_type,
                    ViewIds.switch_host_header
            };
            final int[] checkBoxIds = {
                    ViewIds.check_custom_dns,
                    ViewIds.check_rc_dns,
                    ViewIds.check_dns_ipv6,
                    ViewIds.check_netguard_dnat,
                    ViewIds.check_accept_output,
                    ViewIds.check_netguard_interface,
                    ViewIds.check_mobile_proxy,
                    ViewIds.check_netmod,
                    ViewIds.check_proxy_type
            };

            final int[] layoutIds = {
                    ViewIds.layout_payload,
                    ViewIds.layout_proxy_host,
                    ViewIds.layout_proxy_port,
                    ViewIds.layout_username,
                    ViewIds.layout_password,
                    ViewIds.layout_key_words,
                    ViewIds.layout_proxy_server,
                    ViewIds.layout_proxy_server_port,
                    ViewIds.layout_timeout
            };

            final int[] editFieldsIds = {
                    ViewIds.edit_payload,
                    ViewIds.edit_proxy_host,
                    ViewIds.edit_proxy_port,
                    ViewIds.edit_username,
                    ViewIds.edit_password,
                    ViewIds.edit_key_words,
                    ViewIds.edit_proxy_server_address,
                    ViewIds.edit_proxy_server_port,
                    ViewIds.edit_advance_timeout
            };

            boolean disable = Logger.isLocked();
            for (editIndex = 0; editIndex < editFields.length; editIndex ++){
                editFields[editIndex] = findViewById(editFieldsIds[editIndex]);
                editFields[editIndex].setEnabled(!disable);
                editFields[editIndex].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 09f);
            }

            for (layoutIndex = 0; layoutIndex < inputLayouts.length; layoutIndex ++){
                inputLayouts[layoutIndex] = findViewById(layoutIds[layoutIndex]);
                inputLayouts[layoutIndex].setBoxStrokeColor(getConfig().getAccentColor());
            }

            editFields[0].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String payload = editFields[0].getText().toString().trim();
                    getConfig().setPayload(FileUtils.encryptWithKey(payload));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Host and port are stored together as one proxy value
            editFields[1].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String hostProxy = editFields[1].getText().toString().trim();
                    String portProxy = editFields[2].getText().toString().trim();

                    String proxy = hostProxy + StringConstants.PAIR_SEPARATOR + portProxy;
                    getConfig().setProxy(proxy);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            editFields[2].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String hostProxy = editFields[1].getText().toString().trim();
                    String portProxy = editFields[2].getText().toString().trim();

                    String proxy = hostProxy + StringConstants.PAIR_SEPARATOR + portProxy;
                    getConfig().setProxy(proxy);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            editFields[3].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String username = editFields[3].getText().toString().trim();
                    getConfig().setUsername(FileUtils.encryptWithKey(username));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            editFields[4].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String password = editFields[4].getText().toString().trim();
                    getConfig().setPassword(FileUtils.encryptWithKey(password));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            editFields[5].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String strTimeOut = editFields[5].getText().toString().trim();
                    strTimeOut = strTimeOut.isEmpty() ? StringDecoder.decode("", "") : strTimeOut;
                    try {
                        int timeOut = Integer.parseInt(strTimeOut);
                        getConfig().setTimeout(timeOut);
                    } catch (NumberFormatException ignored) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            editFields[6].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String reveExchange = editFields[6].getText().toString().trim();
                    getConfig().setProxyServerAddress(reveExchange);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            editFields[7].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String customDns = editFields[7].getText().toString().trim();
                    getConfig().setProxyServerPort(customDns);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            editFields[8].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String advanceTimeout = editFields[8].getText().toString().trim();
                    advanceTimeout = advanceTimeout.isEmpty() ? StringDecoder.decode("", "") : advanceTimeout;
                    try {
                        int intAdvanceTimeout = Integer.parseInt(advanceTimeout);
                        getConfig().setAdvanceTimeout(intAdvanceTimeout);
                    } catch (NumberFormatException ignored) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            for (viewIndex = 0; viewIndex < switchViewsIds.length; viewIndex ++){
                switchViews[viewIndex] = findViewById(switchViewsIds[viewIndex]);
                switchViews[viewIndex].setOnClickListener(view -> {
                    onSwitchClick(disable, view);
                });
            }

            for (checkBoxIndex = 0; checkBoxIndex < checkBoxIds.length; checkBoxIndex ++){
                checkBoxes[checkBoxIndex] = findViewById(checkBoxIds[checkBoxIndex]);
                checkBoxes[checkBoxIndex].setOnClickListener(view -> onCheckBoxClick(view));

                checkBoxes[checkBoxIndex].setEnabled(!disable);
                checkBoxes[checkBoxIndex].setButtonTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
            }


            TextView textViewSettings = findViewById(ViewIds.text_preference);
            TextView textViewData = findViewById(ViewIds.text_data_limit);
            textViewSettings.setText(StringDecoder.decode("", "") + getPref().getString(StringConstants.preferenceKey, StringDecoder.decode("", "")));
            textViewData.setText(StringDecoder.decode("", "") + getPref().getString(StringConstants.dataLimitKey, StringDecoder.decode("", "")));
            findViewById(ViewIds.cv_preferenceSettings).setOnClickListener(view -> {
                showPrefDialog(textViewSettings, textViewData, disable, view);
            });

            String[] advanceData = getConfig().getProxyParts();
            editFields[0].setText(getConfig().getPayload());
            editFields[1].setText(advanceData[0]);
            editFields[2].setText(advanceData[1]);
            editFields[3].setText(getConfig().getValueByKey(StringConstants.usernameKey));
            editFields[4].setText(getConfig().getPassword());
            editFields[5].setText(String.valueOf(getConfig().getTimeout()));
            editFields[6].setText(getConfig().getProxyServerAddress());
            editFields[7].setText(getConfig().getProxyServerPort());
            editFields[8].setText(String.valueOf(getConfig().getAdvanceTimeout()));
            checkBoxes[1].setChecked(getConfig().isRcDnsEnabled());
            checkBoxes[2].setChecked(getConfig().isDnsIpv6Enabled());
            checkBoxes[3].setChecked(getConfig().isNetguardDnatEnabled());
            checkBoxes[4].setChecked(getConfig().isAcceptOutputEnabled());
            checkBoxes[5].setChecked(getConfig().isNetguardInterfaceEnabled());
            checkBoxes[6].setChecked(getConfig().isMobileProxyEnabled());
            checkBoxes[7].setChecked(getConfig().isNetmodEnabled());
            ((TextView) findViewById(ViewIds.text_output)).setTextColor(getConfig().getAccentColor());
        }catch (Exception e){
            Logger2.log(StringDecoder.decode("", ""),e.getMessage());
        }

    }
}
