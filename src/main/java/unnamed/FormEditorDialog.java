package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class FormEditorDialog implements StringConstants {
    public final Context context;
    public final AlertDialog dialog;
    public final VpnSettings themeHelper;

    public View rootView;

    public Spinner fileSpinner;
    public Spinner modeSpinner;
    public RadioGroup typeGroup;
    public EditText hostEdit;
    public EditText certEdit;
    public EditText keyEdit;
    public Spinner profileSpinner;
    public EditText nameEdit;
    public CheckBox enablePasswordBox;
    public EditText passwordEdit;
    public EditText portEdit;
    public EditText noteEdit;
    public boolean existingConfig = false;

    public FormEditorDialog(Context context) {
        this.context = context;
        this.themeHelper = VpnSettings.getInstance(context);
        this.dialog = new AlertDialog.Builder(context, themeHelper.getBaseLevel()).create();
        dialog.setCancelable(false);
    }

    public void initView() {
        rootView = LayoutInflater.from(context).inflate(LayoutIds.configDialog, null);

        // Bind & style
        rootView.findViewById(ViewIds.headerBar).setBackgroundColor(themeHelper.getAccentColor());
        ((TextView) rootView.findViewById(ViewIds.titleText)).setTextColor(themeHelper.getAccentColor());
        rootView.findViewById(ViewIds.saveButton).setBackgroundTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));

        fileSpinner = rootView.findViewById(ViewIds.fileSpinner);
        modeSpinner = rootView.findViewById(ViewIds.modeSpinner);
        typeGroup = rootView.findViewById(ViewIds.typeGroup);
        hostEdit = rootView.findViewById(ViewIds.hostEdit);
        certEdit = rootView.findViewById(ViewIds.certEdit);
        profileSpinner = rootView.findViewById(ViewIds.profileSpinner);
        keyEdit = rootView.findViewById(ViewIds.keyEdit);
        nameEdit = rootView.findViewById(ViewIds.nameEdit);
        enablePasswordBox = rootView.findViewById(ViewIds.enablePasswordBox);
        passwordEdit = rootView.findViewById(ViewIds.passwordEdit);
        portEdit = rootView.findViewById(ViewIds.portEdit);
        noteEdit = rootView.findViewById(ViewIds.noteEdit);

        enablePasswordBox.setTextColor(themeHelper.getAccentColor());
        enablePasswordBox.setButtonTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));

        ((TextView) rootView.findViewById(ViewIds.primaryLabel)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);
        ((TextView) rootView.findViewById(ViewIds.secondaryLabel)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);

        int[] ids = new int[]{ViewIds.sectionHeader1, ViewIds.sectionHeader2, ViewIds.sectionHeader3, ViewIds.sectionHeader4};
        for (int id : ids) {
            ((TextView) rootView.findViewById(id)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);
            rootView.findViewById(id).setBackgroundColor(themeHelper.getAccentColor());
        }

        ids = new int[]{ViewIds.typeRadio1, ViewIds.typeRadio2, ViewIds.typeRadio3};
        for (int id : ids) {
            ((RadioButton) rootView.findViewById(id)).setButtonTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));
        }

        ids = new int[]{ViewIds.inputLayout1, ViewIds.inputLayout2, ViewIds.inputLayout3, ViewIds.inputLayout4, ViewIds.inputLayout5, ViewIds.inputLayout6, ViewIds.inputLayout7};
        for (int id : ids) {
            ((TextInputLayout) rootView.findViewById(id)).setBoxStrokeColor(themeHelper.getAccentColor());
        }

        enablePasswordBox.setChecked(true);
        passwordEdit.setEnabled(false);
        portEdit.setEnabled(false);
        typeGroup.check(ViewIds.typeRadio1);

        // Mode spinner behavior
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    rootView.findViewById(ViewIds.modeOptionsLayout).setVisibility(View.GONE);
                    rootView.findViewById(ViewIds.modeExtraLayout).setVisibility(View.GONE);
                } else {
                    if (position == 1) {
                        rootView.findViewById(ViewIds.modeOptionsLayout).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.modeExtraLayout).setVisibility(View.GONE);
                        return;
                    }
                    if (position == 2) {
                        rootView.findViewById(ViewIds.modeOptionsLayout).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.modeExtraLayout).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        enablePasswordBox.setOnClickListener(this::togglePassword);

        // Populate file spinner from assets
        try {
            String[] list = context.getAssets().list(StringConstants.FLAGS_FOLDER);
            ArrayList<String> names = new ArrayList<>();
            for (String n : list) {
                names.add(n.replace(StringConstants.FLAG_EXTENSION, "").replace(StringDecoder.decode("", ""), ""));
            }
            fileSpinner.setAdapter(new AssetListAdapter(context, names));
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode("", ""), e.getMessage());
        }

        existingConfig = true;
        dialog.setView(rootView);
    }

    public void loadConfig(JSONObject config) {
        rootView = LayoutInflater.from(context).inflate(LayoutIds.configDialog, null);

        rootView.findViewById(ViewIds.headerBar).setBackgroundColor(themeHelper.getAccentColor());
        ((TextView) rootView.findViewById(ViewIds.titleText)).setTextColor(themeHelper.getAccentColor());
        rootView.findViewById(ViewIds.saveButton).setBackgroundTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));

        fileSpinner = rootView.findViewById(ViewIds.fileSpinner);
        modeSpinner = rootView.findViewById(ViewIds.modeSpinner);
        typeGroup = rootView.findViewById(ViewIds.typeGroup);
        hostEdit = rootView.findViewById(ViewIds.hostEdit);
        certEdit = rootView.findViewById(ViewIds.certEdit);
        keyEdit = rootView.findViewById(ViewIds.keyEdit);
        profileSpinner = rootView.findViewById(ViewIds.profileSpinner);
        nameEdit = rootView.findViewById(ViewIds.nameEdit);
        enablePasswordBox = rootView.findViewById(ViewIds.enablePasswordBox);
        passwordEdit = rootView.findViewById(ViewIds.passwordEdit);
        portEdit = rootView.findViewById(ViewIds.portEdit);
        noteEdit = rootView.findViewById(ViewIds.noteEdit);

        enablePasswordBox.setTextColor(themeHelper.getAccentColor());

        ((TextView) rootView.findViewById(ViewIds.primaryLabel)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);
        ((TextView) rootView.findViewById(ViewIds.secondaryLabel)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);

        int[] ids = new int[]{ViewIds.sectionHeader1, ViewIds.sectionHeader2, ViewIds.sectionHeader3, ViewIds.sectionHeader4};
        for (int id : ids) {
            ((TextView) rootView.findViewById(id)).setTextColor(themeHelper.isDarkMode() ? Color.BLACK : Color.WHITE);
            rootView.findViewById(id).setBackgroundColor(themeHelper.getAccentColor());
        }

        ids = new int[]{ViewIds.typeRadio1, ViewIds.typeRadio2, ViewIds.typeRadio3};
        for (int id : ids) {
            ((RadioButton) rootView.findViewById(id)).setButtonTintList(ColorStateList.valueOf(themeHelper.getAccentColor()));
        }

        ids = new int[]{ViewIds.inputLayout1, ViewIds.inputLayout2, ViewIds.inputLayout3, ViewIds.inputLayout4, ViewIds.inputLayout5, ViewIds.inputLayout6, ViewIds.inputLayout7};
        for (int id : ids) {
            ((TextInputLayout) rootView.findViewById(id)).setBoxStrokeColor(themeHelper.getAccentColor());
        }

        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    rootView.findViewById(ViewIds.modeOptionsLayout).setVisibility(View.GONE);
                    rootView.findViewById(ViewIds.modeExtraLayout).setVisibility(View.GONE);
                } else {
                    if (position == 1) {
                        rootView.findViewById(ViewIds.modeOptionsLayout).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.modeExtraLayout).setVisibility(View.GONE);
                        return;
                    }
                    if (position == 2) {
                        rootView.findViewById(ViewIds.modeOptionsLayout).setVisibility(View.VISIBLE);
                        rootView.findViewById(ViewIds.modeExtraLayout).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        enablePasswordBox.setOnClickListener(this::onPasswordToggle);

        try {
            String[] list = context.getAssets().list(StringConstants.FLAGS_FOLDER);
            ArrayList<String> names = new ArrayList<>();
            for (String n : list) {
                names.add(n.replace(StringConstants.FLAG_EXTENSION, "").replace(StringDecoder.decode("", ""), ""));
            }
            fileSpinner.setAdapter(new AssetListAdapter(context, names));
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode("", ""), e.getMessage());
        }

        // Load data
        try {
            String[] list = context.getAssets().list(StringConstants.FLAGS_FOLDER);
            for (int i = 0; i < list.length; i++) {
                String current = list[i].replace(StringConstants.FLAG_EXTENSION, "").replace(StringDecoder.decode("", ""), "");
                if (current.equals(config.getString(StringConstants.ITEM_FLAG))) {
                    fileSpinner.setSelection(i);
                }
            }
            // The stored mode is the spinner position plus 3
            modeSpinner.setSelection(config.getInt(StringConstants.ITEM_NETWORK_MODE) - 3);
            hostEdit.setText(config.getString(StringConstants.ITEM_NETWORK_HOST));
            certEdit.setText(FileUtils.decryptWithKey(config.getString(StringConstants.ITEM_NETWORK_CERT)));
            keyEdit.setText(FileUtils.decryptWithKey(config.getString(StringConstants.ITEM_NETWORK_KEY)));
            nameEdit.setText(config.getString(StringConstants.ITEM_NAME));
            enablePasswordBox.setChecked(config.getBoolean(StringConstants.ITEM_USES_DEFAULT_PASSWORD));
            portEdit.setText(config.getString(StringConstants.ITEM_PORT));
            noteEdit.setText(config.getString(StringConstants.ITEM_NETWORK_NOTE));
            existingConfig = config.has(StringDecoder.decode("", ""));

            if (config.getString(StringConstants.ITEM_NETWORK_TYPE_TEXT).equals(StringConstants.NETWORK_TYPE_1)) {
                typeGroup.check(ViewIds.typeRadio1);
            }
            if (config.getString(StringConstants.ITEM_NETWORK_TYPE_TEXT).equals(StringConstants.NETWORK_TYPE_2)) {
                typeGroup.check(ViewIds.typeRadio2);
            }
            if (config.getString(StringConstants.ITEM_NETWORK_TYPE_TEXT).equals(StringConstants.NETWORK_TYPE_3)) {
                typeGroup.check(ViewIds.typeRadio3);
            }
            if (config.getBoolean(StringConstants.ITEM_USES_DEFAULT_PASSWORD)) {
                passwordEdit.setText(StringDecoder.decode("", ""));
                passwordEdit.setEnabled(false);
                portEdit.setEnabled(false);
            } else {
                passwordEdit.setText(FileUtils.decryptWithKey(config.getString(StringConstants.ITEM_PASSWORD)));
                passwordEdit.setEnabled(true);
                portEdit.setEnabled(true);
            }
            profileSpinner.setSelection(config.getInt(StringConstants.ITEM_PROFILE));
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode("", ""), e.getMessage());
        }

        dialog.setView(rootView);
    }

    public void show() {
        dialog.show();
    }

    private void togglePassword(View v) {
        if (enablePasswordBox.isChecked()) {
            passwordEdit.setText(StringDecoder.decode("", ""));
            passwordEdit.setEnabled(false);
            portEdit.setEnabled(false);
        } else {
            passwordEdit.setText("");
            passwordEdit.setEnabled(true);
            portEdit.setEnabled(true);
        }
    }

    public final void onPasswordToggle(View v) {
        togglePassword(v);
    }

    public final void onCancelClick(View v) {
        dialog.dismiss();
    }

    public final void onSaveClick(ConfigCallback callback, View v) {
        JSONObject newConfig = new JSONObject();
        try {
            if (profileSpinner.getSelectedItemPosition() == 0) {
                Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                return;
            }
            int pos = fileSpinner.getSelectedItemPosition();
            String[] list = context.getAssets().list(StringConstants.FLAGS_FOLDER);

            newConfig.put(StringConstants.ITEM_FLAG, list[pos]
                    .replace(StringConstants.FLAG_EXTENSION, "")
                    .replace(StringDecoder.decode("", ""), ""));
            newConfig.put(StringConstants.ITEM_NETWORK_MODE, modeSpinner.getSelectedItemPosition() + 3);
            newConfig.put(StringConstants.ITEM_NETWORK_TYPE_TEXT, getSelectedType());
            newConfig.put(StringConstants.ITEM_NETWORK_HOST, hostEdit.getText().toString());
            newConfig.put(StringConstants.ITEM_PROFILE, profileSpinner.getSelectedItemPosition());
            newConfig.put(StringConstants.ITEM_NETWORK_CERT, FileUtils.encryptWithKey(certEdit.getText().toString()));
            newConfig.put(StringConstants.ITEM_NETWORK_KEY, FileUtils.encryptWithKey(keyEdit.getText().toString()));
            newConfig.put(StringConstants.ITEM_NAME, nameEdit.getText().toString());
            newConfig.put(StringConstants.ITEM_USES_DEFAULT_PASSWORD, enablePasswordBox.isChecked());
            newConfig.put(StringConstants.ITEM_PASSWORD, FileUtils.encryptWithKey(passwordEdit.getText().toString()));
            newConfig.put(StringConstants.ITEM_PORT, portEdit.getText().toString());
            newConfig.put(StringConstants.ITEM_NETWORK_NOTE, noteEdit.getText().toString());

            if (existingConfig) {
                newConfig.put(StringDecoder.decode("", ""), true);
            }

            callback.onConfigSaved(newConfig);
            dialog.dismiss();
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public void bindButtons(ConfigCallback onSaveCallback) {
        rootView.findViewById(ViewIds.cancelButton).setOnClickListener(this::onCancelClick);
        rootView.findViewById(ViewIds.saveButton).setOnClickListener(v -> onSaveClick(onSaveCallback, v));
    }

    private String getSelectedType() {
        if (typeGroup.getCheckedRadioButtonId() == ViewIds.typeRadio1) {
            return StringConstants.NETWORK_TYPE_1;
        }
        if (typeGroup.getCheckedRadioButtonId() == ViewIds.typeRadio2) {
            return StringConstants.NETWORK_TYPE_2;
        }
        // default to last option
        return StringConstants.NETWORK_TYPE_3;
    }
}
