package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ConfigDialog implements StringConstants {
    public final VpnSettings themeHelper;
    public final SharedPreferences sharedPrefs;
    public final Context context;
    public EditText nameField,
            remarkField,
            uuidField,
            portField,
            hostField,
            ipField,
            dnsField,
            tagField,
            dataField,
            caField,
            userField,
            pskField,
            certField,
            keyField,
            noteField;
    public Spinner configSpinner;
    public Spinner routingSpinner;
    public Spinner protocolSpinner;
    public Spinner modeSpinner;
    public CheckBox advancedCheckBox;
    public CheckBox mainCheckBox;
    public CheckBox expiryCheckBox;
    public long expiryMillis = 0l;
    public boolean expiryEnabled = false;
    public View rootView;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final int noSelection = -100;
    public TextView expiryText;
    public TextInputLayout expiryLayout;

    public ConfigDialog(Context context) {
        this.context = context;
        this.themeHelper = VpnSettings.getInstance(context);
        this.sharedPrefs = PrideVexApplication.getAppPrefs();

        this.dialog = new AlertDialog.Builder(context, themeHelper.getBaseLevel()).create();
        this.dialog.setCancelable(false);

    }

    public void setClickListeners(ConfigCallback callback) {
        rootView.findViewById(ViewIds.closeButton).setOnClickListener(this::onCloseClicked);
        rootView.findViewById(ViewIds.saveButton).setOnClickListener(view -> onSaveClicked(callback, view));
    }

    private void updateMainPanel(View view) {
        if (mainCheckBox.isChecked()) {
            rootView.findViewById(ViewIds.caLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.caLayout).setVisibility(View.GONE);
        }
    }

    private void onExpiryToggled(View view) {
        if (expiryCheckBox.isChecked()) {
            expiryLayout.setVisibility(View.VISIBLE);
            showDatePicker(context);
        } else {
            expiryLayout.setVisibility(View.GONE);
            expiryMillis = 0l;
        }
    }

    public final void showDatePicker(Context context) {

        expiryText.setVisibility(expiryText.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        // Preselect tomorrow
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.setTimeInMillis(now + (1000 * 60 * 60 * 24));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        expiryMillis = calendar.getTimeInMillis();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, this::onDateSet, year, month, day);
        datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE,
                StringDecoder.decode("", ""),
                (dialog, which) -> onDatePositive(datePickerDialog, now, context, dialog, which)
        );
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE,
                StringDecoder.decode("", ""),
                this::onDialogNegative);
        datePickerDialog.setOnCancelListener(this::onDialogCancelled);

        datePickerDialog.show();
    }

    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        expiryMillis = calendar.getTimeInMillis();
    }

    public final void onDatePositive(DatePickerDialog datePickerDialog, long now, Context context, DialogInterface dialog, int which) {
        Format formatter = DateFormat.getDateInstance();
        DatePicker datePicker = datePickerDialog.getDatePicker();
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        long selectedDateMillis = calendar.getTimeInMillis();
        expiryMillis = selectedDateMillis;


        if (selectedDateMillis < now) {
            expiryMillis = 0l;
            Toast.makeText(context, StringDecoder.decode(""
                    , ""), Toast.LENGTH_SHORT).show();
        } else {
            long daysDiff = (selectedDateMillis - now) / 1000 / 60 / 60 / 24;
            expiryText.setVisibility(View.VISIBLE);
            if (
                    String.format(StringDecoder.decode("", ""), daysDiff,
                            formatter.format(expiryMillis)).startsWith(StringDecoder.decode("", ""))
            ) {
                expiryText.setText(String.format(StringDecoder.decode("", ""), daysDiff, formatter.format(expiryMillis)));
            } else expiryText.setText(String.format(StringDecoder.decode("", ""), daysDiff, formatter.format(expiryMillis)));
            expiryText.setText(expiryText.getText().toString() + formatTime(noSelection));
        }
    }

    public final void onDialogNegative(DialogInterface dialog, int which) {
        expiryText.setVisibility(View.GONE);
        expiryMillis = 0l;
        expiryCheckBox.setChecked(false);
        expiryLayout.setVisibility(View.GONE);
    }

    public final void onDialogCancelled(DialogInterface dialog) {
        expiryText.setVisibility(View.GONE);
        expiryMillis = 0l;
        expiryLayout.setVisibility(View.GONE);
        expiryCheckBox.setChecked(false);
    }

    public void createNewView() {
        rootView = LayoutInflater.from(this.context).inflate(LayoutIds.dialogConfig, null);

        rootView.findViewById(ViewIds.headerView).setBackgroundColor(themeHelper.getAccentColor());
        ((TextView)rootView.findViewById(ViewIds.titleText)).setTextColor(themeHelper.getAccentColor());
        rootView.findViewById(ViewIds.saveButton).setBackgroundTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));

        nameField = rootView.findViewById(ViewIds.nameInput);
        nameField = rootView.findViewById(ViewIds.nameInput);
        remarkField = rootView.findViewById(ViewIds.remarkInput);
        configSpinner = rootView.findViewById(ViewIds.configSpinner);
        protocolSpinner = rootView.findViewById(ViewIds.protocolSpinner);
        routingSpinner = rootView.findViewById(ViewIds.routingSpinner);
        uuidField = rootView.findViewById(ViewIds.uuidInput);
        hostField = rootView.findViewById(ViewIds.hostInput);
        ipField = rootView.findViewById(ViewIds.ipInput);
        dnsField = rootView.findViewById(ViewIds.dnsInput);
        tagField = rootView.findViewById(ViewIds.tagInput);
        dataField = rootView.findViewById(ViewIds.dataInput);
        caField = rootView.findViewById(ViewIds.caInput);
        userField = rootView.findViewById(ViewIds.userInput);
        pskField = rootView.findViewById(ViewIds.pskInput);
        certField = rootView.findViewById(ViewIds.certInput);
        keyField = rootView.findViewById(ViewIds.keyInput);
        advancedCheckBox = rootView.findViewById(ViewIds.advancedCheckBox);
        mainCheckBox = rootView.findViewById(ViewIds.mainCheckBox);
        expiryCheckBox = rootView.findViewById(ViewIds.expiryCheckBox);
        noteField = rootView.findViewById(ViewIds.noteInput);
        expiryLayout = rootView.findViewById(ViewIds.expiryLayout);
        expiryText = rootView.findViewById(ViewIds.expiryText);
        expiryLayout.setBoxStrokeColor(themeHelper.getAccentColor());
        advancedCheckBox.setTextColor(themeHelper.getAccentColor());
        mainCheckBox.setTextColor(themeHelper.getAccentColor());
        expiryCheckBox.setTextColor(themeHelper.getAccentColor());

        advancedCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        mainCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        expiryCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        expiryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        expiryText.setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);
        (((TextView)rootView.findViewById(ViewIds.descriptionText))).setTextColor(themeHelper.isDarkMode() ? Color.BLACK: Color.WHITE);
        ((TextView)rootView.findViewById(ViewIds.footerText)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);

        advancedCheckBox.setButtonTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));
        mainCheckBox.setButtonTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));
        expiryCheckBox.setButtonTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));
        int[] viewIds = new int[]{
                ViewIds.generalHeader, ViewIds.serverHeader, ViewIds.payloadHeader, ViewIds.optionsHeader, ViewIds.expiryHeader
        };
        for (int viewId : viewIds) {
            ((TextView)rootView.findViewById(viewId)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);
            rootView.findViewById(viewId).setBackgroundColor(themeHelper.getAccentColor());
        }

        int[] layoutIds = new int[]{
                ViewIds.configSpinnerLayout, ViewIds.protocolSpinnerLayout, ViewIds.routingSpinnerLayout, ViewIds.modeSpinnerLayout, ViewIds.hostLayout, ViewIds.ipLayout, ViewIds.tagLayout, ViewIds.dataLayout, ViewIds.userLayout, ViewIds.pskLayout, ViewIds.caLayout, ViewIds.portLayout, ViewIds.uuidLayout, ViewIds.remarkLayout
        };
        for (int layoutId : layoutIds) {
            ((TextInputLayout)rootView.findViewById(layoutId)).setBoxStrokeColor(themeHelper.getAccentColor());
        }


        try {
            String[] assetFiles = context.getAssets().list(StringConstants.FLAGS_FOLDER);
            ArrayList<String> fileList = new ArrayList<>();
            Collections.addAll(fileList, assetFiles);
            configSpinner.setAdapter(new AssetListAdapter(context, fileList));
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }

        modeSpinner = rootView.findViewById(ViewIds.modeSpinner);
        modeSpinner.setEnabled(false);
        modeSpinner.setSelection(sharedPrefs.getInt(StringDecoder.decode("", ""), 0));
        routingSpinner.setEnabled(false);
        routingSpinner.setSelection(sharedPrefs.getInt(StringDecoder.decode("", ""), 0));

        // Shows only the fields that apply to the selected mode
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                rootView.findViewById(ViewIds.payloadHeader).setVisibility(View.VISIBLE);
                rootView.findViewById(ViewIds.tagLayout).setVisibility(View.VISIBLE);
                rootView.findViewById(ViewIds.dataInput).setVisibility(View.VISIBLE);
                mainCheckBox.setVisibility(View.GONE);
                rootView.findViewById(ViewIds.hostLayout).setVisibility(View.VISIBLE);
                rootView.findViewById(ViewIds.caLayout).setVisibility(View.GONE);
                switch (position) {
                    case 0:
                    case 1:
                        ((TextInputLayout)rootView.findViewById(ViewIds.tagLayout)).setHint(position == 0
                                ? StringDecoder.decode("", "")
                                : StringDecoder.decode("", ""));

                        ((TextInputLayout)rootView.findViewById(ViewIds.hostLayout)).setHint(StringDecoder.decode("", ""));
                        ((TextInputLayout)rootView.findViewById(ViewIds.ipLayout)).setHint(StringDecoder.decode("", ""));
                        rootView.findViewById(ViewIds.payloadGroup).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.payloadHeader).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.tagLayout).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.dataLayout).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.userGroup).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.routingGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.uuidLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.remarkLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.portLayout).setVisibility(View.GONE);
                        if (position == 0) {
                            mainCheckBox.setVisibility(View.VISIBLE);
                            rootView.findViewById(ViewIds.caLayout).setVisibility(mainCheckBox.isChecked() ? View.VISIBLE : View.GONE);
                        }
                        break;
                    case 2:
                        ((TextInputLayout)rootView.findViewById(ViewIds.hostLayout)).setHint(StringDecoder.decode("", ""));
                        ((TextInputLayout)rootView.findViewById(ViewIds.ipLayout)).setHint(StringDecoder.decode("", ""));
                        rootView.findViewById(ViewIds.payloadGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.routingGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.uuidLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.remarkLayout).setVisibility(View.GONE);
                        break;
                    case 3:
                        rootView.findViewById(ViewIds.hostLayout).setVisibility(View.GONE);
                        ((TextInputLayout)rootView.findViewById(ViewIds.ipLayout)).setHint(StringDecoder.decode("", ""));
                        rootView.findViewById(ViewIds.payloadGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.routingGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.uuidLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.remarkLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.portLayout).setVisibility(View.GONE);
                        break;
                    case 4:
                        ((TextInputLayout)rootView.findViewById(ViewIds.hostLayout)).setHint(StringDecoder.decode("", ""));
                        ((TextInputLayout)rootView.findViewById(ViewIds.ipLayout)).setHint(StringDecoder.decode("", ""));
                        rootView.findViewById(ViewIds.payloadGroup).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.payloadHeader).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.tagLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.dataLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.userGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.routingGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.uuidLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.remarkLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.portLayout).setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mainCheckBox.setOnClickListener(this::updateMainPanel);
        advancedCheckBox.setOnClickListener(this::updateAdvancedPanel);
        expiryCheckBox.setOnClickListener(this::onExpiryToggled);
        expiryEnabled = true;
        dialog.setView(rootView);
    }

    public void loadConfig(JSONObject config) {
        rootView = LayoutInflater.from(this.context).inflate(LayoutIds.dialogConfig, null);

        rootView.findViewById(ViewIds.headerView).setBackgroundColor(themeHelper.getAccentColor());
        ((TextView)rootView.findViewById(ViewIds.titleText)).setTextColor(themeHelper.getAccentColor());
        rootView.findViewById(ViewIds.saveButton).setBackgroundTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));

        nameField = rootView.findViewById(ViewIds.nameInput);
        remarkField = rootView.findViewById(ViewIds.remarkInput);
        configSpinner = rootView.findViewById(ViewIds.configSpinner);
        protocolSpinner = rootView.findViewById(ViewIds.protocolSpinner);
        routingSpinner = rootView.findViewById(ViewIds.routingSpinner);
        uuidField = rootView.findViewById(ViewIds.uuidInput);
        portField = rootView.findViewById(ViewIds.portInput);
        hostField = rootView.findViewById(ViewIds.hostInput);
        ipField = rootView.findViewById(ViewIds.ipInput);
        dnsField = rootView.findViewById(ViewIds.dnsInput);
        tagField = rootView.findViewById(ViewIds.tagInput);
        dataField = rootView.findViewById(ViewIds.dataInput);
        caField = rootView.findViewById(ViewIds.caInput);
        userField = rootView.findViewById(ViewIds.userInput);
        pskField = rootView.findViewById(ViewIds.pskInput);
        certField = rootView.findViewById(ViewIds.certInput);
        keyField = rootView.findViewById(ViewIds.keyInput);
        advancedCheckBox = rootView.findViewById(ViewIds.advancedCheckBox);
        mainCheckBox = rootView.findViewById(ViewIds.mainCheckBox);
        expiryCheckBox = rootView.findViewById(ViewIds.expiryCheckBox);
        expiryLayout = rootView.findViewById(ViewIds.expiryLayout);
        noteField = rootView.findViewById(ViewIds.noteInput);
        expiryText = rootView.findViewById(ViewIds.expiryText);
        expiryLayout.setBoxStrokeColor(themeHelper.getAccentColor());
        advancedCheckBox.setTextColor(themeHelper.getAccentColor());
        mainCheckBox.setTextColor(themeHelper.getAccentColor());
        expiryCheckBox.setTextColor(themeHelper.getAccentColor());

        advancedCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        mainCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        expiryCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        expiryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        ((TextView)rootView.findViewById(ViewIds.footerText)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);
        ((TextView)rootView.findViewById(ViewIds.descriptionText)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);
        expiryText.setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);


        advancedCheckBox.setButtonTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));
        mainCheckBox.setButtonTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));
        expiryCheckBox.setButtonTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));
        int[] viewIds = new int[]{
                ViewIds.generalHeader, ViewIds.serverHeader, ViewIds.payloadHeader, ViewIds.optionsHeader, ViewIds.expiryHeader
        };
        for (int viewId : viewIds) {
            ((TextView) rootView.findViewById(viewId)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);
            rootView.findViewById(viewId).setBackgroundColor(themeHelper.getAccentColor());
        }

        int[] layoutIds = new int[]{
                ViewIds.configSpinnerLayout, ViewIds.protocolSpinnerLayout, ViewIds.routingSpinnerLayout, ViewIds.modeSpinnerLayout, ViewIds.hostLayout, ViewIds.ipLayout, ViewIds.tagLayout, ViewIds.dataLayout, ViewIds.userLayout, ViewIds.pskLayout, ViewIds.caLayout, ViewIds.portLayout, ViewIds.uuidLayout, ViewIds.remarkLayout
        };
        for (int layoutId : layoutIds) {
            ((TextInputLayout)rootView.findViewById(layoutId)).setBoxStrokeColor(themeHelper.getAccentColor());
        }


        try {
            String[] assetFiles = context.getAssets().list(StringConstants.FLAGS_FOLDER);
            ArrayList<String> fileList = new ArrayList<>();
            for (String name :
                    assetFiles) {
                fileList.add(name);
            }
            configSpinner.setAdapter(new AssetListAdapter(context, fileList));
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }

        modeSpinner = rootView.findViewById(ViewIds.modeSpinner);
        modeSpinner.setEnabled(false);
        modeSpinner.setSelection(sharedPrefs.getInt(StringDecoder.decode("", ""), 0));

        routingSpinner.setEnabled(false);
        routingSpinner.setSelection(sharedPrefs.getInt(StringDecoder.decode("", ""), 0));

        // Shows only the fields that apply to the selected mode
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                rootView.findViewById(ViewIds.payloadHeader).setVisibility(View.VISIBLE);
                rootView.findViewById(ViewIds.tagLayout).setVisibility(View.VISIBLE);
                rootView.findViewById(ViewIds.dataInput).setVisibility(View.VISIBLE);
                mainCheckBox.setVisibility(View.GONE);
                rootView.findViewById(ViewIds.hostLayout).setVisibility(View.VISIBLE);
                rootView.findViewById(ViewIds.caLayout).setVisibility(View.GONE);
                switch (position) {
                    case 0:
                    case 1:
                        ((TextInputLayout)rootView.findViewById(ViewIds.tagLayout)).setHint(position == 0
                                ? StringDecoder.decode("", "")
                                : StringDecoder.decode("", ""));
                        ((TextInputLayout)rootView.findViewById(ViewIds.hostLayout)).setHint(StringDecoder.decode("", ""));
                        ((TextInputLayout)rootView.findViewById(ViewIds.ipLayout)).setHint(StringDecoder.decode("", ""));
                        rootView.findViewById(ViewIds.payloadGroup).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.payloadHeader).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.tagLayout).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.dataLayout).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.userGroup).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.routingGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.uuidLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.remarkLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.portLayout).setVisibility(View.GONE);
                        if (position == 0) {
                            mainCheckBox.setVisibility(View.VISIBLE);
                            rootView.findViewById(ViewIds.caLayout).setVisibility(mainCheckBox.isChecked() ? View.VISIBLE : View.GONE);
                        }
                        break;
                    case 2:
                        ((TextInputLayout)rootView.findViewById(ViewIds.hostLayout)).setHint(StringDecoder.decode("", ""));
                        ((TextInputLayout)rootView.findViewById(ViewIds.ipLayout)).setHint(StringDecoder.decode("", ""));
                        rootView.findViewById(ViewIds.payloadGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.routingGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.uuidLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.remarkLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.portLayout).setVisibility(View.GONE);
                        break;
                    case 3:
                        rootView.findViewById(ViewIds.hostLayout).setVisibility(View.GONE);
                        ((TextInputLayout)rootView.findViewById(ViewIds.ipLayout)).setHint(StringDecoder.decode("", ""));
                        ((TextInputLayout)rootView.findViewById(ViewIds.uuidLayout)).setHint(StringDecoder.decode("", ""));
                        rootView.findViewById(ViewIds.payloadGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.routingGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.uuidLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.remarkLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.portLayout).setVisibility(View.GONE);
                        break;
                    case 4:
                        ((TextInputLayout)rootView.findViewById(ViewIds.hostLayout)).setHint(StringDecoder.decode("", ""));
                        ((TextInputLayout)rootView.findViewById(ViewIds.ipLayout)).setHint(StringDecoder.decode("", ""));
                        rootView.findViewById(ViewIds.payloadGroup).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.payloadHeader).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.tagLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.dataLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.userGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.routingGroup).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.uuidLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.remarkLayout).setVisibility(View.GONE);
                        rootView.findViewById(ViewIds.portLayout).setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mainCheckBox.setOnClickListener(this::updateMainPanelVisibility);
        advancedCheckBox.setOnClickListener(this::updateAdvancedPanelAlt);
        expiryCheckBox.setOnClickListener(this::onExpiryCheckChanged);
        try {
            final String JSON_NAME = StringConstants.ITEM_NAME;
            nameField.setText(config.getString(JSON_NAME));
            hostField.setText(FileUtils.decryptWithKey(config.getString(StringConstants.ITEM_HOST)));
            remarkField.setText(StringDecoder.decode("", ""));
            ipField.setText(FileUtils.decryptWithKey(config.getString(StringConstants.ITEM_IP)));
            dnsField.setText(FileUtils.decryptWithKey(config.getString(StringConstants.ITEM_DNS)));
            tagField.setText(config.getString(StringConstants.ITEM_TAG));
            dataField.setText(config.getString(StringConstants.ITEM_DATA));
            userField.setText(config.has(StringConstants.ITEM_USER) ? FileUtils.decryptWithKey(config.getString(StringConstants.ITEM_USER)) : "");
            pskField.setText(config.has(StringConstants.ITEM_PSK) ? config.getString(StringConstants.ITEM_PSK) : "");
            caField.setText(config.has(StringConstants.ITEM_CA) ? FileUtils.decryptWithKey(config.getString(StringConstants.ITEM_CA)) : "");
            mainCheckBox.setChecked(config.has(StringConstants.ITEM_CA_ENABLED) ? config.getBoolean(StringConstants.ITEM_CA_ENABLED) : false);
            advancedCheckBox.setChecked(config.getBoolean(StringConstants.ITEM_ADVANCED));
            expiryEnabled = config.has(StringDecoder.decode("", ""));
            certField.setText(config.getBoolean(StringConstants.ITEM_ADVANCED) ? FileUtils.decryptWithKey(config.getString(StringConstants.ITEM_CERT)) : "");
            keyField.setText(config.getBoolean(StringConstants.ITEM_ADVANCED) ? FileUtils.decryptWithKey(config.getString(StringConstants.ITEM_KEY)) : "");
            String[] assetFiles = context.getAssets().list(StringConstants.FLAGS_FOLDER);
            for (int i = 0; i < assetFiles.length; i++) {
                if (
                        assetFiles[i]
                                .replace(StringConstants.FLAG_EXTENSION, "")
                                .replace(StringDecoder.decode("", ""), "")
                                .equals(config.getString(StringConstants.ITEM_FLAG))
                ) {
                    configSpinner.setSelection(i);
                }
            }
            noteField.setText(config.has(StringConstants.ITEM_NOTE) ? config.getString(StringConstants.ITEM_NOTE) : "");
            modeSpinner.setSelection(config.getInt(StringConstants.ITEM_SERVER_TYPE));
            protocolSpinner.setSelection(config.getInt(StringConstants.ITEM_PROTOCOL));
            routingSpinner.setSelection(config.getInt(StringConstants.ITEM_SUB_TYPE));
            rootView.findViewById(ViewIds.advancedGroup).setVisibility(config.getBoolean(StringConstants.ITEM_ADVANCED) ? View.VISIBLE : View.GONE);
            if (config.getInt(StringConstants.ITEM_SERVER_TYPE) == 0 && config.has(StringConstants.ITEM_CA_ENABLED)) {
                rootView.findViewById(ViewIds.caLayout).setVisibility(config.getBoolean(StringConstants.ITEM_CA_ENABLED) ? View.VISIBLE : View.GONE);
            }
            if (config.has(StringConstants.ITEM_EXPIRY)) {
                expiryCheckBox.setChecked(config.getBoolean(StringConstants.ITEM_EXPIRY_ENABLED));
                if (Long.parseLong(config.getString(StringConstants.ITEM_EXPIRY).split(StringConstants.EXPIRY_SEPARATOR)[0]) != 0l) {
                    expiryMillis = Long.parseLong(config.getString(StringConstants.ITEM_EXPIRY).split(StringConstants.EXPIRY_SEPARATOR)[0]);
                    String timeStr = config.getString(StringConstants.ITEM_EXPIRY).split(StringConstants.EXPIRY_SEPARATOR)[1];
                    long now = Calendar.getInstance().getTimeInMillis();
                    Format formatter = DateFormat.getDateInstance();
                    long daysDiff = (expiryMillis - now) / 1000 / 60 / 60 / 24;
                    expiryText.setVisibility(View.VISIBLE);
                    expiryLayout.setVisibility(View.VISIBLE);

                    if (
                            String.format(StringDecoder.decode("", ""), daysDiff,
                                    formatter.format(expiryMillis)).startsWith(StringDecoder.decode("", ""))
                    ) expiryText.setText(String.format(StringDecoder.decode("", ""), daysDiff, formatter.format(expiryMillis)) + timeStr);
                    else expiryText.setText(String.format(StringDecoder.decode("", ""), daysDiff, formatter.format(expiryMillis)) + timeStr);
                }
            } else {
                expiryMillis = 0l;
                expiryCheckBox.setChecked(false);
                expiryText.setVisibility(View.GONE);
                expiryLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }
        dialog.setView(rootView);
    }

    public final String formatTime(int formatIndex) {
        String format;

        if (formatIndex == 0) {
            return "";
        }
        java.text.SimpleDateFormat timeFormat = null;
        Date currentTime = new Date(System.currentTimeMillis());
        switch (formatIndex) {
            case 1:
                timeFormat = new SimpleDateFormat(StringDecoder.decode("", ""));
                break;
            case 2:
                timeFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
                break;
            case noSelection:
            default:
                format = android.text.format.DateFormat.getTimeFormat(context).format(currentTime);
                return format;
        }
        format = timeFormat.format(currentTime);
        return format;
    }

    public void show() {
        dialog.show();
    }

    public final void updateAdvancedPanel(View view) {
        if (advancedCheckBox.isChecked()) {
            rootView.findViewById(ViewIds.advancedGroup).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.advancedGroup).setVisibility(View.GONE);
        }
    }

    private void updateMainPanelVisibility(View view) {
        if (mainCheckBox.isChecked()) {
            rootView.findViewById(ViewIds.caLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.caLayout).setVisibility(View.GONE);
        }
    }

    public final void updateAdvancedPanelAlt(View view) {
        if (advancedCheckBox.isChecked()) {
            rootView.findViewById(ViewIds.advancedGroup).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ViewIds.advancedGroup).setVisibility(View.GONE);
        }
    }

    public final void onExpiryCheckChanged(View view) {
        if (expiryCheckBox.isChecked()) {
            expiryLayout.setVisibility(View.VISIBLE);
            showDatePicker(context);
        } else {
            expiryText.setVisibility(View.GONE);
            expiryLayout.setVisibility(View.GONE);
            expiryMillis = 0l;
        }
    }

    public final void onCloseClicked(View view) {
        dialog.dismiss();
    }

    public final void onSaveClicked(ConfigCallback callback, View view) {
        JSONObject config = new JSONObject();
        try {
            int serverMode = configSpinner.getSelectedItemPosition();
            String[] assetFiles = context.getAssets().list(StringConstants.FLAGS_FOLDER);
            boolean isRemarkShown = modeSpinner.getSelectedItemPosition() == 0 && mainCheckBox.isChecked();
            config.put(StringConstants.ITEM_NAME, nameField.getText().toString());
            config.put(StringConstants.ITEM_SERVER_TYPE, modeSpinner.getSelectedItemPosition());
            config.put(StringConstants.ITEM_FLAG, assetFiles[serverMode].replace(StringConstants.FLAG_EXTENSION, "").replace(StringDecoder.decode("", ""), ""));
            config.put(StringConstants.ITEM_PROTOCOL, protocolSpinner.getSelectedItemPosition());
            config.put(StringConstants.ITEM_SUB_TYPE, routingSpinner.getSelectedItemPosition());
            config.put(StringConstants.ITEM_UUID, FileUtils.encryptWithKey(FileUtils.unshiftText(FileUtils.encodeId(uuidField.getText().toString()))));
            config.put(StringConstants.ITEM_UUID, FileUtils.encryptWithKey(FileUtils.unshiftText(FileUtils.encodeId(uuidField.getText().toString()))));
            config.put(StringConstants.ITEM_EMPTY_FIELD, "");
            config.put(StringConstants.ITEM_HOST, FileUtils.encryptWithKey(hostField.getText().toString()));
            config.put(StringConstants.ITEM_REMARK, FileUtils.encryptWithKey(FileUtils.unshiftText(FileUtils.encodeId(remarkField.getText().toString()))));
            config.put(StringConstants.ITEM_IP, FileUtils.encryptWithKey(ipField.getText().toString()));
            config.put(StringConstants.ITEM_DNS, FileUtils.encryptWithKey(dnsField.getText().toString()));
            config.put(StringConstants.ITEM_TAG, tagField.getText().toString());
            config.put(StringConstants.ITEM_DATA, dataField.getText().toString());
            config.put(StringConstants.ITEM_USER, FileUtils.encryptWithKey(userField.getText().toString()));
            config.put(StringConstants.ITEM_PSK, pskField.getText().toString());
            config.put(StringConstants.ITEM_ADVANCED, advancedCheckBox.isChecked());
            config.put(StringConstants.ITEM_OFF_FLAG, false);
            config.put(StringConstants.ITEM_CERT, advancedCheckBox.isChecked() ? FileUtils.encryptWithKey(certField.getText().toString()) : "");
            config.put(StringConstants.ITEM_KEY, advancedCheckBox.isChecked() ? FileUtils.encryptWithKey(keyField.getText().toString()) : "");
            config.put(StringConstants.ITEM_CA_ENABLED, isRemarkShown);
            config.put(StringConstants.ITEM_CA, isRemarkShown ? FileUtils.encryptWithKey(caField.getText().toString()) : "");
            config.put(StringConstants.ITEM_EXPIRY_ENABLED, expiryCheckBox.isChecked());
            config.put(StringConstants.ITEM_EXPIRY, expiryMillis + StringConstants.EXPIRY_SEPARATOR + formatTime(noSelection));
            config.put(StringConstants.ITEM_NOTE, noteField.getText().toString());
            if (expiryEnabled) config.put(StringDecoder.decode("", ""), true);
            callback.onConfigSaved(config);
            dialog.dismiss();
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }
}
