package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class ImportFormDialog implements StringConstants {

	public ImportFormDialog(Context context) {
		this.context = context;

		themeManager = VpnSettings.getInstance(context);

		prefs = PrideVexApplication.getAppPrefs();

		dialog = new AlertDialog.Builder(context, themeManager.getBaseLevel()).create();

		dialog.setCancelable(false);
	}

	public final AlertDialog dialog;

	public final Context context;
	public final VpnSettings themeManager;
	public final SharedPreferences prefs;
	public View dialogView;
	public Spinner assetSpinner, modeSpinner, typeSpinner, dirSpinner;
	public RadioGroup radioGroup;
	public EditText nameEdit, contentEdit, encodedEdit, hostEdit, textInputField, extraEdit, certEdit, keyEdit;
	public CheckBox enableCheck, optionCheck;
	public ImageButton addButton;
	public boolean hasOptionKey = false;

	public void initViews() {
		dialogView = LayoutInflater.from(context).inflate(LayoutIds.configDialog, null);

		dialogView.findViewById(ViewIds.headerBar).setBackgroundColor(themeManager.getAccentColor());
		((TextView) dialogView.findViewById(ViewIds.titleText)).setTextColor(themeManager.getAccentColor());
		dialogView.findViewById(ViewIds.saveButton).setBackgroundTintList(ColorStateList.valueOf(themeManager.getAccentColor()));

		assetSpinner = dialogView.findViewById(ViewIds.assetSpinner);
		modeSpinner = dialogView.findViewById(ViewIds.modeSpinner);
		typeSpinner = dialogView.findViewById(ViewIds.typeSpinner);
		dirSpinner = dialogView.findViewById(ViewIds.dirSpinner);

		radioGroup = dialogView.findViewById(ViewIds.typeGroup);
		nameEdit = dialogView.findViewById(ViewIds.nameEdit);
		contentEdit = dialogView.findViewById(ViewIds.contentEdit);
		encodedEdit = dialogView.findViewById(ViewIds.encodedEdit);
		hostEdit = dialogView.findViewById(ViewIds.hostEdit);
		enableCheck = dialogView.findViewById(ViewIds.enableCheck);
		textInputField = dialogView.findViewById(ViewIds.textInputEdit);
		extraEdit = dialogView.findViewById(ViewIds.extraEdit);
		certEdit = dialogView.findViewById(ViewIds.certEdit);
		keyEdit = dialogView.findViewById(ViewIds.keyEdit);
		addButton = dialogView.findViewById(ViewIds.addButton);
		addButton.setColorFilter(themeManager.getAccentColor(), PorterDuff.Mode.SRC_IN);

		optionCheck = dialogView.findViewById(ViewIds.optionCheck);
		optionCheck.setTextColor(themeManager.getAccentColor());
		enableCheck.setTextColor(themeManager.getAccentColor());
		optionCheck.setButtonTintList(ColorStateList.valueOf(themeManager.getAccentColor()));
		enableCheck.setButtonTintList(ColorStateList.valueOf(themeManager.getAccentColor()));

		((TextView) dialogView.findViewById(ViewIds.primaryLabel)).setTextColor(themeManager.isDarkMode() ? Color.BLACK : Color.WHITE);
		((TextView) dialogView.findViewById(ViewIds.secondaryLabel)).setTextColor(themeManager.isDarkMode() ? Color.BLACK : Color.WHITE);

		int[] textColorViews = {ViewIds.sectionLabel1, ViewIds.sectionLabel2, ViewIds.sectionLabel3, ViewIds.sectionLabel4};
		for (int id : textColorViews) {
			((TextView) dialogView.findViewById(id)).setTextColor(themeManager.isDarkMode() ? Color.BLACK : Color.WHITE);
			dialogView.findViewById(id).setBackgroundColor(themeManager.getAccentColor());
		}

		int[] radioButtons = {ViewIds.typeRadio1, ViewIds.typeRadio2, ViewIds.typeRadio3};
		for (int id : radioButtons) {
			((RadioButton) dialogView.findViewById(id)).setButtonTintList(ColorStateList.valueOf(themeManager.getAccentColor()));
		}

		int[] layouts = {ViewIds.inputLayout1, ViewIds.inputLayout2, ViewIds.inputLayout3, ViewIds.inputLayout4, ViewIds.inputLayout5, ViewIds.inputLayout6, ViewIds.hintLayout, ViewIds.altInputLayout};
		for (int id : layouts)
			((TextInputLayout) dialogView.findViewById(id)).setBoxStrokeColor(themeManager.getAccentColor());

		enableCheck.setChecked(true);
		textInputField.setEnabled(false);

		radioGroup.check(ViewIds.typeRadio1);

		modeSpinner.setEnabled(false);
		modeSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));
		
		typeSpinner.setEnabled(false);
		typeSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));
		
		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View view, int position, long id) {

				if (position == 0) {
					((TextInputLayout) dialogView.findViewById(ViewIds.hintLayout)).setHint(StringDecoder.decode("", ""));
					dialogView.findViewById(ViewIds.extraRow).setVisibility(View.VISIBLE);
					dialogView.findViewById(ViewIds.optionRow).setVisibility(View.VISIBLE);

					addButton.setVisibility(View.GONE);

				} else if (position == 1) {
					((TextInputLayout) dialogView.findViewById(ViewIds.hintLayout)).setHint(StringDecoder.decode("", ""));
					dialogView.findViewById(ViewIds.extraRow).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.optionRow).setVisibility(View.VISIBLE);
					
					addButton.setVisibility(View.VISIBLE);
				} else if (position == 2) {
					((TextInputLayout) dialogView.findViewById(ViewIds.hintLayout)).setHint(StringDecoder.decode("", ""));
					dialogView.findViewById(ViewIds.extraRow).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.optionRow).setVisibility(View.GONE);
					
					addButton.setVisibility(View.GONE);
				} else if (position == 3) {
					dialogView.findViewById(ViewIds.hintLayout).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.extraRow).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.optionRow).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.detailRow).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.altInputLayout).setVisibility(View.VISIBLE);
					dialogView.findViewById(ViewIds.settingsRow).setVisibility(View.GONE);
					
					addButton.setVisibility(View.GONE);
					return;
				} else {
					return;
				}
				if (position != 0) {
					dialogView.findViewById(ViewIds.settingsRow).setVisibility(View.GONE);
				}
				dialogView.findViewById(ViewIds.altInputLayout).setVisibility(View.GONE);
				dialogView.findViewById(ViewIds.detailRow).setVisibility(View.GONE);

			}
			@Override
			public void onNothingSelected(AdapterView parent) {
			}
		});
		
		enableCheck.setOnClickListener(v -> onTextCheckChanged(v));
		
		addButton.setOnClickListener(v -> onAddClicked(v));
		
		try {
			AssetManager assetManager = context.getAssets();
			String[] assetList = assetManager.list(StringConstants.FLAGS_FOLDER);
			ArrayList<String> assetNames = new ArrayList<>();
			for (String asset : assetList) {
				asset = asset.replace(StringConstants.FLAG_EXTENSION, "");
				asset = asset.replace(StringDecoder.decode("", ""), "");
				assetNames.add(asset);
			}
			AssetListAdapter adapter = new AssetListAdapter(context, assetNames);
			assetSpinner.setAdapter(adapter);

		} catch (Exception e) {
			Logger2.logError(StringDecoder.decode("", ""), e.getMessage());
		}
		hasOptionKey = true;

		dialog.setView(dialogView);

	}
	
	public void fillFromJson(JSONObject object) {
		dialogView = LayoutInflater.from(context).inflate(LayoutIds.configDialog, null);
		
		dialogView.findViewById(ViewIds.headerBar).setBackgroundColor(themeManager.getAccentColor());
		((TextView) dialogView.findViewById(ViewIds.titleText)).setTextColor(themeManager.getAccentColor());
		dialogView.findViewById(ViewIds.saveButton).setBackgroundTintList(ColorStateList.valueOf(themeManager.getAccentColor()));

		assetSpinner = dialogView.findViewById(ViewIds.assetSpinner);
		modeSpinner = dialogView.findViewById(ViewIds.modeSpinner);
		radioGroup = dialogView.findViewById(ViewIds.typeGroup);
		typeSpinner = dialogView.findViewById(ViewIds.typeSpinner);
		dirSpinner = dialogView.findViewById(ViewIds.dirSpinner);
		nameEdit = dialogView.findViewById(ViewIds.nameEdit);
		contentEdit = dialogView.findViewById(ViewIds.contentEdit);
		encodedEdit = dialogView.findViewById(ViewIds.encodedEdit);
		hostEdit = dialogView.findViewById(ViewIds.hostEdit);
		enableCheck = dialogView.findViewById(ViewIds.enableCheck);
		textInputField = dialogView.findViewById(ViewIds.textInputEdit);
		extraEdit = dialogView.findViewById(ViewIds.extraEdit);
		certEdit = dialogView.findViewById(ViewIds.certEdit);
		keyEdit = dialogView.findViewById(ViewIds.keyEdit);
		addButton = dialogView.findViewById(ViewIds.addButton);
		addButton.setColorFilter(themeManager.getAccentColor(), PorterDuff.Mode.SRC_IN);

		optionCheck = dialogView.findViewById(ViewIds.optionCheck);
		optionCheck.setTextColor(themeManager.getAccentColor());
		enableCheck.setTextColor(themeManager.getAccentColor());
		optionCheck.setButtonTintList(ColorStateList.valueOf(themeManager.getAccentColor()));
		enableCheck.setButtonTintList(ColorStateList.valueOf(themeManager.getAccentColor()));

		((TextView) dialogView.findViewById(ViewIds.secondaryLabel)).setTextColor(themeManager.isDarkMode() ? Color.BLACK : Color.WHITE);
		((TextView) dialogView.findViewById(ViewIds.primaryLabel)).setTextColor(themeManager.isDarkMode() ? Color.BLACK : Color.WHITE);

		int[] textColorViews = {ViewIds.sectionLabel1, ViewIds.sectionLabel2, ViewIds.sectionLabel3, ViewIds.sectionLabel4};
		for (int id : textColorViews) {
			((TextView) dialogView.findViewById(id)).setTextColor(themeManager.isDarkMode() ? Color.BLACK : Color.WHITE);
			dialogView.findViewById(id).setBackgroundColor(themeManager.getAccentColor());
		}

		int[] layouts = {ViewIds.inputLayout1, ViewIds.inputLayout2, ViewIds.inputLayout3, ViewIds.inputLayout4, ViewIds.inputLayout5, ViewIds.inputLayout6, ViewIds.hintLayout, ViewIds.altInputLayout};
		for (int id : layouts)
			((TextInputLayout) dialogView.findViewById(id)).setBoxStrokeColor(themeManager.getAccentColor());

		modeSpinner.setEnabled(false);
		modeSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));
		typeSpinner.setEnabled(false);
		typeSpinner.setSelection(prefs.getInt(StringDecoder.decode("", ""), 0));
		

		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View view, int position, long id) {

				if (position == 0) {
					((TextInputLayout) dialogView.findViewById(ViewIds.hintLayout)).setHint(StringDecoder.decode("", ""));
					dialogView.findViewById(ViewIds.extraRow).setVisibility(View.VISIBLE);
					dialogView.findViewById(ViewIds.optionRow).setVisibility(View.VISIBLE);
					
					addButton.setVisibility(View.GONE);

				} else if (position == 1) {
					((TextInputLayout) dialogView.findViewById(ViewIds.hintLayout)).setHint(StringDecoder.decode("", ""));
					dialogView.findViewById(ViewIds.extraRow).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.optionRow).setVisibility(View.VISIBLE);
					
					addButton.setVisibility(View.VISIBLE);
				} else if (position == 2) {
					((TextInputLayout) dialogView.findViewById(ViewIds.hintLayout)).setHint(StringDecoder.decode("", ""));
					dialogView.findViewById(ViewIds.extraRow).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.optionRow).setVisibility(View.GONE);
					
					addButton.setVisibility(View.GONE);
				}
				if (position == 1 || position == 2) {
					dialogView.findViewById(ViewIds.settingsRow).setVisibility(View.GONE);
				}
				if (position == 0 || position == 1 || position == 2) {
					dialogView.findViewById(ViewIds.altInputLayout).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.detailRow).setVisibility(View.GONE);
				}

				if (position == 6) {
					modeSpinner.getSelectedItemPosition();
				} else if (position == 3) {
					dialogView.findViewById(ViewIds.hintLayout).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.extraRow).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.optionRow).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.detailRow).setVisibility(View.GONE);
					dialogView.findViewById(ViewIds.altInputLayout).setVisibility(View.VISIBLE);
					dialogView.findViewById(ViewIds.settingsRow).setVisibility(View.GONE);
					
					addButton.setVisibility(View.GONE);
				}

			}
			@Override
			public void onNothingSelected(AdapterView parent) {
			}

		});
		
		enableCheck.setOnClickListener(v -> onEditTextCheckChanged(v));
		
		addButton.setOnClickListener(v -> onEditAddClicked(v));

		try {
			AssetManager assetManager = context.getAssets();
			String[] assetList = assetManager.list(StringConstants.FLAGS_FOLDER);
			ArrayList<String> assetNames = new ArrayList<>();
			for (String asset : assetList) {
				asset = asset.replace(StringConstants.FLAG_EXTENSION, "");
				asset = asset.replace(StringDecoder.decode("", ""), "");
				assetNames.add(asset);
			}
			AssetListAdapter adapter = new AssetListAdapter(context, assetNames);
			assetSpinner.setAdapter(adapter);

		} catch (Exception e) {Logger2.logError(StringDecoder.decode("", ""), e.getMessage());}
		    
		try {
			
			AssetManager assetManager = context.getAssets();
			String[] assetList = assetManager.list(StringConstants.FLAGS_FOLDER);
			
			for (int i = 0; i < assetList.length; i++) {
				String asset = assetList[i].replace(StringConstants.FLAG_EXTENSION, "");
				asset = asset.replace(StringDecoder.decode("", ""), "");
				if(asset.equals(object.getString(StringConstants.ITEM_FLAG)))
				assetSpinner.setSelection(i);
			}
			
			// a stored mode of 6 is shown as the fourth entry
			int pos = object.getInt(StringConstants.ITEM_NETWORK_MODE);
			if (pos == 6) {
				modeSpinner.setSelection(3);
			} else {
				modeSpinner.setSelection(pos);
			}
				
			typeSpinner.setSelection(object.getInt(StringConstants.ITEM_NETWORK_TYPE));
			nameEdit.setText(object.getString(StringConstants.ITEM_NAME));
			contentEdit.setText(FileUtils.decryptWithKey(object.getString(StringConstants.ITEM_CONTENT)));
			hostEdit.setText(object.getString(StringConstants.ITEM_NETWORK_HOST));
			enableCheck.setChecked(object.getBoolean(StringConstants.ITEM_USES_DEFAULT_TEXT));
			boolean opt = object.has(StringConstants.ITEM_OPTION) ? object.getBoolean(StringConstants.ITEM_OPTION) : false;
			optionCheck.setChecked(opt);
			extraEdit.setText(object.getString(StringConstants.ITEM_EXTRA));
			certEdit.setText(FileUtils.decryptWithKey(object.getString(StringConstants.ITEM_NETWORK_CERT)));
			keyEdit.setText(FileUtils.decryptWithKey(object.getString(StringConstants.ITEM_NETWORK_KEY)));
			hasOptionKey = object.has(StringDecoder.decode("", ""));
			
			int[] radioButtons = {ViewIds.typeRadio1, ViewIds.typeRadio2, ViewIds.typeRadio3};
			for (int id : radioButtons) {
				((RadioButton) dialogView.findViewById(id)).setButtonTintList(ColorStateList.valueOf(themeManager.getAccentColor()));
			}

			if (object.getString(StringConstants.ITEM_NETWORK_TYPE_TEXT).equals(StringConstants.NETWORK_TYPE_1)) {
				radioGroup.check(ViewIds.typeRadio1);

			}
			if (object.getString(StringConstants.ITEM_NETWORK_TYPE_TEXT).equals(StringConstants.NETWORK_TYPE_2)) {
				radioGroup.check(ViewIds.typeRadio2);
			}
			if (object.getString(StringConstants.ITEM_NETWORK_TYPE_TEXT).equals(StringConstants.NETWORK_TYPE_3)) {
				radioGroup.check(ViewIds.typeRadio3);
			}

			if (object.getBoolean(StringConstants.ITEM_USES_DEFAULT_TEXT)) {
				textInputField.setText(StringDecoder.decode("", ""));
				textInputField.setEnabled(false);
			} else {
				textInputField.setText(FileUtils.decryptWithKey(object.getString(StringConstants.ITEM_INPUT_TEXT)));
				textInputField.setEnabled(true);
			}

		} catch (Exception e) {
			Logger2.logError(StringDecoder.decode("", ""), e.getMessage());
		}

		dialog.setView(dialogView);
	}
	
	public void show() {
		dialog.show();

	}
	
	public final void onTextCheckChanged(View v) {
		if (enableCheck.isChecked()) {
			textInputField.setText(StringDecoder.decode("", ""));
			textInputField.setEnabled(false);
		} else {
			textInputField.setText("");
			textInputField.setEnabled(true);
		}

	}
	public final void applyFirstForm(EditText nameInput, EditText hostInput, EditText minInput, EditText maxInput,
		EditText chunkInput, EditText paddingInput, EditText mtuInput, EditText timeoutInput, AlertDialog formDialog, View v) {
		try {
			final String name = nameInput.getText().toString();
			final String prefixedInput = StringDecoder.decode("", "") + hostInput.getText().toString();
			final String fixedPart = StringDecoder.decode("", "");
			final int min = Integer.parseInt(minInput.getText().toString());
			final int max = Integer.parseInt(maxInput.getText().toString());
			final int chunk = Integer.parseInt(chunkInput.getText().toString());
			final int padding = Integer.parseInt(paddingInput.getText().toString());
			final String fixedPart2 = StringDecoder.decode("", "");
			final String fixedPart3 = StringDecoder.decode("", "");
			final int mtu = Integer.parseInt(mtuInput.getText().toString());
			final int timeout = Integer.parseInt(timeoutInput.getText().toString());
			
			contentEdit.setText(String.format(
				StringDecoder.decode("",
					""),
				prefixedInput,
				name,
				fixedPart,
				min,
				max,
				chunk,
				padding,
				fixedPart2,
				fixedPart3,
				true,
				"",
				mtu,
				timeout
				));

			formDialog.dismiss();
		} catch (Exception e) {
			Logger2.logError(StringDecoder.decode("", ""), e.getMessage());
		}
	}

	public final void onAddClicked(View v) {
		AlertDialog secondDialog;

		secondDialog = new AlertDialog.Builder(context, themeManager.getAccentLevel())
			.create();

		View inflated = LayoutInflater.from(context).inflate(LayoutIds.formDialog, null);

		EditText host = inflated.findViewById(ViewIds.formHostEdit);
		EditText port = inflated.findViewById(ViewIds.formPortEdit);
		EditText mode = inflated.findViewById(ViewIds.formModeEdit);
		EditText type = inflated.findViewById(ViewIds.formTypeEdit);
		EditText ably = inflated.findViewById(ViewIds.formAblyEdit);
		EditText tlspa = inflated.findViewById(ViewIds.formTlspaEdit);
		EditText path = inflated.findViewById(ViewIds.formPathEdit);
		EditText payload = inflated.findViewById(ViewIds.formPayloadEdit);
		
		((TextView)inflated.findViewById(ViewIds.formLabel1)).setTextColor(themeManager.isDarkMode()? Color.BLACK: Color.WHITE);
		inflated.findViewById(ViewIds.headerBar).setBackgroundColor(themeManager.getAccentColor());
		((TextView)inflated.findViewById(ViewIds.formLabel2)).setTextColor(themeManager.isDarkMode()? Color.BLACK: Color.WHITE);
		((TextView)inflated.findViewById(ViewIds.titleText)).setTextColor(themeManager.getAccentColor());
		inflated.findViewById(ViewIds.applyButton).setBackgroundTintList(ColorStateList.valueOf(themeManager.getAccentColor()));

		int[] layouts = {ViewIds.inputLayout1,ViewIds.inputLayout2,ViewIds.inputLayout3,ViewIds.inputLayout4,ViewIds.inputLayout5,ViewIds.inputLayout6,ViewIds.inputLayout7,ViewIds.inputLayout8};
		for (int id : layouts) ((TextInputLayout) inflated.findViewById(id)).setBoxStrokeColor(themeManager.getAccentColor());

		inflated.findViewById(ViewIds.applyButton).setOnClickListener(new ApplyFirstFormListener(this,port,host,ably,tlspa,mode,type,path,payload, secondDialog));
		inflated.findViewById(ViewIds.cancelButton).setOnClickListener(new DismissClickListener(this, secondDialog));

		secondDialog.setCancelable(false);
		secondDialog.getWindow().getAttributes().windowAnimations = LevelIds.dialogAnimation;
		secondDialog.setView(inflated);
		secondDialog.show();
	}

	public final void onEditTextCheckChanged(View v) {
		if (enableCheck.isChecked()) {
			textInputField.setText(StringDecoder.decode("", ""));
			textInputField.setEnabled(false);
		} else {
			textInputField.setText("");
			textInputField.setEnabled(true);
		}

	}
	
	public final void applySecondForm(EditText nameInput, EditText hostInput, EditText minInput, EditText maxInput,
		EditText chunkInput, EditText paddingInput, EditText mtuInput, EditText timeoutInput, AlertDialog formDialog, View v) {
		try {
			final String name = nameInput.getText().toString();
			final String prefixedInput = StringDecoder.decode("", "") + hostInput.getText().toString();
			final String fixedPart = StringDecoder.decode("", "");
			final int min = Integer.parseInt(minInput.getText().toString());
			final int max = Integer.parseInt(maxInput.getText().toString());
			final int chunk = Integer.parseInt(chunkInput.getText().toString());
			final int padding = Integer.parseInt(paddingInput.getText().toString());
			final String fixedPart2 = StringDecoder.decode("", "");
			final String fixedPart3 = StringDecoder.decode("", "");
			final int mtu = Integer.parseInt(mtuInput.getText().toString());
			final int timeout = Integer.parseInt(timeoutInput.getText().toString());
			
			contentEdit.setText(
				String.format(StringDecoder.decode("",
					""),
				prefixedInput,
				name,
				fixedPart,
				min,
				max,
				chunk,
				padding,
				fixedPart2,
				fixedPart3,
				true, "",
				mtu,
				timeout
				));
				
			formDialog.dismiss();
		} catch (Exception e) {
			Logger2.logError(StringDecoder.decode("", ""), e.getMessage());
		}
	}
	
	public final void onEditAddClicked(View v) {
		AlertDialog secondDialog;

		secondDialog = new AlertDialog.Builder(context, themeManager.getAccentLevel())
			.create();

		View inflated = LayoutInflater.from(context).inflate(LayoutIds.formDialog, null);

		EditText host = inflated.findViewById(ViewIds.formHostEdit);
		EditText port = inflated.findViewById(ViewIds.formPortEdit);
		EditText mode = inflated.findViewById(ViewIds.formModeEdit);
		EditText type = inflated.findViewById(ViewIds.formTypeEdit);
		EditText ably = inflated.findViewById(ViewIds.formAblyEdit);
		EditText tlspa = inflated.findViewById(ViewIds.formTlspaEdit);
		EditText path = inflated.findViewById(ViewIds.formPathEdit);
		EditText payload = inflated.findViewById(ViewIds.formPayloadEdit);
		
		((TextView)inflated.findViewById(ViewIds.formLabel1)).setTextColor(themeManager.isDarkMode()? Color.BLACK: Color.WHITE);
		inflated.findViewById(ViewIds.headerBar).setBackgroundColor(themeManager.getAccentColor());
		((TextView)inflated.findViewById(ViewIds.formLabel2)).setTextColor(themeManager.isDarkMode()? Color.BLACK: Color.WHITE);
		((TextView)inflated.findViewById(ViewIds.titleText)).setTextColor(themeManager.getAccentColor());
		inflated.findViewById(ViewIds.applyButton).setBackgroundTintList(ColorStateList.valueOf(themeManager.getAccentColor()));

		int[] layouts = {ViewIds.inputLayout1,ViewIds.inputLayout2,ViewIds.inputLayout3,ViewIds.inputLayout4,ViewIds.inputLayout5,ViewIds.inputLayout6,ViewIds.inputLayout7,ViewIds.inputLayout8};
		for (int id : layouts) ((TextInputLayout) inflated.findViewById(id)).setBoxStrokeColor(themeManager.getAccentColor());

		inflated.findViewById(ViewIds.applyButton).setOnClickListener(new ApplySecondFormListener(this,port,host,ably,tlspa,mode,type,path,payload, secondDialog));
		inflated.findViewById(ViewIds.cancelButton).setOnClickListener(view -> dismissDialog(secondDialog, view));

		secondDialog.setCancelable(false);
		secondDialog.getWindow().getAttributes().windowAnimations = LevelIds.dialogAnimation;
		secondDialog.setView(inflated);
		secondDialog.show();
	}

	public static void forwardApplyFirst(ImportFormDialog owner, EditText nameInput, EditText hostInput, EditText minInput, EditText maxInput,
		EditText chunkInput, EditText paddingInput, EditText mtuInput, EditText timeoutInput, AlertDialog formDialog, View v) {
		owner.applyFirstForm(nameInput, hostInput, minInput, maxInput, chunkInput, paddingInput, mtuInput, timeoutInput, formDialog, v);
	}

	public static void forwardApplySecond(ImportFormDialog owner, EditText nameInput, EditText hostInput, EditText minInput, EditText maxInput,
		EditText chunkInput, EditText paddingInput, EditText mtuInput, EditText timeoutInput, AlertDialog formDialog, View v) {
		owner.applySecondForm(nameInput, hostInput, minInput, maxInput, chunkInput, paddingInput, mtuInput, timeoutInput, formDialog, v);
	}

	public static void dismissDialog(AlertDialog dialog, View v) {
		dialog.dismiss();
	}
	
	public final void onCancel(View v) {
		dialog.dismiss();
	}
	
	public final void onSaveClicked(ConfigCallback callback, View v) {
		JSONObject object = new JSONObject();
		try {
			int index = assetSpinner.getSelectedItemPosition();

			AssetManager assetManager = context.getAssets();
			String[] assetList = assetManager.list(StringConstants.FLAGS_FOLDER);

			// the entry with this label is stored as mode 6
			int pos = modeSpinner.getSelectedItemPosition();
			if (modeSpinner.getSelectedItem().toString().equals(StringDecoder.decode("", ""))) {
				pos = 6;
			} 
			if (pos == 0 && dirSpinner.getSelectedItemPosition() == 0) {
				Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
				return;
			}
			object.put(StringConstants.ITEM_FLAG,assetList[index].replace(StringConstants.FLAG_EXTENSION, "").replace(StringDecoder.decode("", ""),""));
			object.put(StringConstants.ITEM_NETWORK_MODE, pos);
			object.put(StringConstants.ITEM_NETWORK_TYPE_TEXT, getSelectedType());
			object.put(StringConstants.ITEM_NAME, nameEdit.getText().toString());
			object.put(StringConstants.ITEM_CONTENT, FileUtils.encryptWithKey(contentEdit.getText().toString()));
			object.put(StringConstants.ITEM_ENCODED, FileUtils.encryptWithKey(FileUtils.unshiftText(encodedEdit.getText().toString())));
			object.put(StringConstants.ITEM_NETWORK_HOST, hostEdit.getText().toString());
			object.put(StringConstants.ITEM_USES_DEFAULT_TEXT, enableCheck.isChecked());
			object.put(StringConstants.ITEM_OPTION, optionCheck.isChecked());
			object.put(StringConstants.ITEM_INPUT_TEXT, FileUtils.encryptWithKey(textInputField.getText().toString()));
			object.put(StringConstants.ITEM_EXTRA, extraEdit.getText().toString());
			object.put(StringConstants.ITEM_DIRECTION, dirSpinner.getSelectedItemPosition());
			object.put(StringConstants.ITEM_NETWORK_TYPE, typeSpinner.getSelectedItemPosition());
			object.put(StringConstants.ITEM_NETWORK_CERT, FileUtils.encryptWithKey(certEdit.getText().toString()));
			object.put(StringConstants.ITEM_NETWORK_KEY, FileUtils.encryptWithKey(keyEdit.getText().toString()));
			if(hasOptionKey) object.put(StringDecoder.decode("", ""), true);
			callback.onConfigSaved(object);
			dialog.dismiss();
			
		} catch (Exception e) {Logger2.logError(StringDecoder.decode("", ""), e.getMessage());}
	}

	public final String getSelectedType() {
		return radioGroup.getCheckedRadioButtonId() == ViewIds.typeRadio1 ? StringConstants.NETWORK_TYPE_1
				: radioGroup.getCheckedRadioButtonId() == ViewIds.typeRadio2 ? StringConstants.NETWORK_TYPE_2
				: StringConstants.NETWORK_TYPE_3;
	}
	
	public void bindButtons(ConfigCallback callback) {
		dialogView.findViewById(ViewIds.cancelButton).setOnClickListener(v -> onCancel(v));
		dialogView.findViewById(ViewIds.saveButton).setOnClickListener(v -> onSaveClicked(callback, v));
	}

}
