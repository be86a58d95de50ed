package app.pridevex.vpncore.ipowersshvpn.adapter;

import android.util.TypedValue;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;
import app.pridevex.vpncore.ipowersshvpn.view.swipe.DragListView;
import app.pridevex.vpncore.ipowersshvpn.view.swipe.JsonListAdapter;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AnimationIds;
import unnamed.ColorIds;
import unnamed.ConfigEntry;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.LevelIds;
import androidx.core.util.Pair;
import unnamed.Logger2;
import androidx.appcompat.widget.PopupMenu;
import unnamed.SaveConfigListener;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.ViewIds;
import unnamed.VpnSettings;

public class ConfigSpinnerAdapter extends AppCompatActivity implements StringConstants {

    public EditText searchInput;
    public ImageView clearButton;
    public ImageView confirmButton;
    public DragListView listView;
    public JsonListAdapter listAdapter;
    public View footerView;
    public final ArrayList<ConfigEntry> entries = new ArrayList<>();
    public String mode;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public VpnSettings settings;

    /** Popup menu item ids. */
    private static final int MENU_TOGGLE_EDIT = 0;
    private static final int MENU_ADD         = 1;
    private static final int MENU_ADD_WEB     = 2;

    /** Entry point used by SaveConfigListener. */
    public static void onSaveClick(ConfigSpinnerAdapter adapter, EditText hostField, EditText portField,
                                   EditText nameField, EditText userField, TextView statusLabel, String configPath,
                                   AlertDialog dialog, View v) {
        adapter.validateAndSave(hostField, portField, nameField, userField, statusLabel, configPath, dialog, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        settings = VpnSettings.getInstance(this);

        setTheme((settings.isDarkMode() ? LevelIds.darkTheme : LevelIds.lightTheme));

        setContentView(LayoutIds.activityConfigList);

        this.prefs = PrideVexApplication.getAppPrefs();
        this.prefsEditor = this.prefs.edit();

        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            finish();
            return;
        }

        searchInput = findViewById(ViewIds.searchInput);
        listView = findViewById(ViewIds.configList);
        TextView configHeading = findViewById(ViewIds.configHeading);
        View doneButton = findViewById(ViewIds.doneButton);
        footerView = findViewById( ViewIds.footer);

        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        configHeading.setTextColor(settings.isDarkMode() ? Color.BLACK : Color.WHITE);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ConfigSpinnerAdapter.this);

        mode = extras.getString(StringConstants.LIST_MODE_EXTRA);

        if (Objects.equals(mode, StringConstants.SERVER_LIST_MODE)) {
            configHeading.setText(StringDecoder.decode("", ""));
            doneButton.setVisibility(View.VISIBLE);
        } else if (Objects.equals(mode, StringConstants.NETWORK_LIST_MODE)) {
            configHeading.setText(StringDecoder.decode("", ""));
            doneButton.setVisibility(View.GONE);
        }

        listView.setBackgroundColor(0);

        ((TextView)findViewById(ViewIds.titleText)).setTextColor(settings.isDarkMode() ? Color.BLACK : Color.WHITE);
        ((TextView)findViewById(ViewIds.subtitleText)).setTextColor(settings.getHintColor());
        ((TextView)findViewById(ViewIds.captionStart)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        ((TextView)findViewById(ViewIds.captionEnd)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        findViewById(ViewIds.headerBar).setBackgroundColor(settings.getAccentColor());
        findViewById(ViewIds.rootLayout).setBackgroundColor(settings.isDarkMode() ? getResources().getColor(ColorIds.darkBackground) : Color.WHITE);

        footerView.setVisibility(prefs.getBoolean(StringConstants.editModeKey, false) ? View.VISIBLE : View.GONE);

        listView.getRecyclerView().setVerticalScrollBarEnabled(false);

        listView.setLayoutManager(linearLayoutManager);

        listAdapter = new JsonListAdapter(ConfigSpinnerAdapter.this, loadItems(mode), LayoutIds.itemConfig, ViewIds.dragHandle, Objects.equals(mode, StringConstants.SERVER_LIST_MODE) ? 0 : 1);
        listView.setAdapter(listAdapter, true);
        listView.setCanDragHorizontally(false);
        listView.setCanDragVertically(true);
        listView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                saveSelection(listAdapter.itemsToJson(), toPosition);
            }
        });

        clearButton = findViewById(ViewIds.clearButton);
        confirmButton = findViewById(ViewIds.confirmButton);

        RelativeLayout optionButton = findViewById(ViewIds.optionButton);

        searchInput.setText(prefs.getString(StringConstants.searchTextKey + mode, ""));

        listAdapter.setItemListener(new JsonListAdapter.ItemListener() {

            @Override
            public void onPositionChanged(int position) {

                saveSelection(listAdapter.itemsToJson(), position);

                linearLayoutManager.scrollToPosition(position);

                onPrefChanged(Objects.equals(mode, StringDecoder.decode("", "")), prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            }

            @Override
            public void onContentSelected(String content) {

                loadItems(mode);

                int index = 0;

                for(ConfigEntry entry : entries) {
                    String name = entry.getName();
                    int getIndex = entry.getIndex();
                    if (name.equals(content)) {
                        index = getIndex;
                    }
                }

                if (Objects.equals(mode, StringConstants.SERVER_LIST_MODE)) {
                    prefsEditor.putInt(StringConstants.SELECTED_SERVER_POSITION, index).apply();
                    prefsEditor.putBoolean(StringConstants.useAllServersKey, false).apply();
                } else if (Objects.equals(mode, StringConstants.NETWORK_LIST_MODE)) {
                    prefsEditor.putInt(StringConstants.SELECTED_NETWORK_POSITION, index).apply();
                }

                finish();
            }
        });

        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchAction(doneButton, v, actionId, event));

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = searchInput.getText().toString().trim();

                prefsEditor.putString(StringConstants.searchTextKey + mode, text).apply();

                clearButton.setVisibility(searchInput.length() > 0 ? View.VISIBLE : View.GONE);
                confirmButton.setVisibility(searchInput.length() > 0 ? View.VISIBLE : View.GONE);

                if (TextUtils.isEmpty(text)) {
                    listAdapter.filterItems("");
                } else {
                    listAdapter.filterItems(text);
                }

                setupList(listView, listAdapter);

                doneButton.setVisibility(prefs.getBoolean(StringConstants.severalServersKey, false) && Objects.equals(mode, StringConstants.SERVER_LIST_MODE) && listAdapter.getItemList().size() >= 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        clearButton.setOnClickListener(v -> clearSearch(linearLayoutManager, v));
        confirmButton.setOnClickListener(this::saveInput);

        doneButton.setBackgroundResource(prefs.getBoolean(StringConstants.useAllServersKey, false) ? DrawableIds.buttonChecked : DrawableIds.buttonUnchecked);
        doneButton.setOnClickListener(this::onDoneClick);

        optionButton.setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));
        optionButton.setOnClickListener(this::onCancelClick);
        findViewById(ViewIds.menuButton).setOnClickListener(this::showPopupMenu);

        if (updateSearchState()) {
            linearLayoutManager.scrollToPosition(Objects.equals(mode, StringConstants.SERVER_LIST_MODE) ? prefs.getInt(StringConstants.SELECTED_SERVER_POSITION, 0) : prefs.getInt(StringConstants.SELECTED_NETWORK_POSITION, 0));
        }

        doneButton.setVisibility(prefs.getBoolean(StringConstants.severalServersKey, false) && Objects.equals(mode, StringConstants.SERVER_LIST_MODE) && listAdapter.getItemList().size() >= 2 ? View.VISIBLE : View.GONE);
    }

    public final ArrayList<Pair> loadItems(String mode) {

        ArrayList<Pair> items = new ArrayList<>();

        entries.clear();

        try {

            JSONArray jsonArray = null;

            if (Objects.equals(mode, StringConstants.SERVER_LIST_MODE)) {
                jsonArray = loadFilteredArray();
            } else if (Objects.equals(mode, StringConstants.NETWORK_LIST_MODE)) {
                jsonArray = loadSavedArray();
            }

            for (int i = 0; i < jsonArray.length(); i++) {

                String label = jsonArray.getJSONObject(i).getString(StringConstants.ITEM_NAME);

                ConfigEntry config = new ConfigEntry(label, i);

                entries.add(config);

                items.add(new Pair(Long.valueOf(i), jsonArray.getJSONObject(i).toString()));
            }

            return items;

        } catch (Exception e) {
            return items;
        }
    }

    public JSONArray loadSavedArray() {

        try {

            JSONArray newArray = new JSONArray();
            JSONArray originalArray = new JSONArray(prefs.getString(StringConstants.networkDataKey, StringDecoder.decode("", "")));

            for (int i = 0; i < originalArray.length(); i++) {
                newArray.put(originalArray.getJSONObject(i));
            }

            return newArray;

        } catch(JSONException e) {
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());

            return null;
        }
    }

    public JSONArray loadFilteredArray() {

        try {

            JSONArray newArray = new JSONArray();

            if (prefs.getInt(StringDecoder.decode("", ""), 0) == 0) {

                JSONArray originalArray = new JSONArray(prefs.getString(StringConstants.serverDataKey, StringDecoder.decode("", "")));

                for (int i = 0; i < originalArray.length(); i++) {
                    if (originalArray.getJSONObject(i).getInt(StringConstants.ITEM_SERVER_TYPE) == 0) {
                        newArray.put(originalArray.getJSONObject(i));
                    }
                }

            } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 2) {

                JSONArray originalArray = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

                for (int i = 0; i < originalArray.length(); i++) {
                    if (originalArray.getJSONObject(i).getInt(StringDecoder.decode("", "")) == 1) {
                        newArray.put(originalArray.getJSONObject(i));
                    }
                }

            } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 3) {

                JSONArray originalArray = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

                for (int i = 0; i < originalArray.length(); i++) {
                    if (originalArray.getJSONObject(i).getInt(StringDecoder.decode("", "")) == 2) {
                        newArray.put(originalArray.getJSONObject(i));
                    }
                }

            } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 1) {

                JSONArray originalArray = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

                for (int i = 0; i < originalArray.length(); i++) {
                    if (originalArray.getJSONObject(i).getInt(StringDecoder.decode("", "")) == 4) {
                        newArray.put(originalArray.getJSONObject(i));
                    }
                }

            } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 4) {

                JSONArray originalArray = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

                for (int i = 0; i < originalArray.length(); i++) {
                    if (originalArray.getJSONObject(i).getInt(StringDecoder.decode("", "")) == 3 && originalArray.getJSONObject(i).getInt(StringDecoder.decode("", "")) == 0) {
                        newArray.put(originalArray.getJSONObject(i));
                    }
                }

            } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 5) {

                JSONArray originalArray = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

                for (int i = 0; i < originalArray.length(); i++) {
                    if (originalArray.getJSONObject(i).getInt(StringDecoder.decode("", "")) == 3 && originalArray.getJSONObject(i).getInt(StringDecoder.decode("", "")) == 1) {
                        newArray.put(originalArray.getJSONObject(i));
                    }
                }

            } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 6) {

                JSONArray originalArray = new JSONArray(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

                for (int i = 0; i < originalArray.length(); i++) {
                    if (originalArray.getJSONObject(i).getInt(StringDecoder.decode("", "")) == 3 && originalArray.getJSONObject(i).getInt(StringDecoder.decode("", "")) == 2) {
                        newArray.put(originalArray.getJSONObject(i));
                    }
                }
            }

            if (newArray.length() >= 2) {
                prefsEditor.putBoolean(StringConstants.severalServersKey, true).apply();
            } else {
                prefsEditor.putBoolean(StringConstants.severalServersKey, false).apply();
            }

            return newArray;

        } catch(JSONException e) {

            prefsEditor.putBoolean(StringConstants.severalServersKey, false).apply();
            prefsEditor.putBoolean(StringDecoder.decode("", ""), false).apply();
            Logger2.log(StringDecoder.decode("", ""), e.getMessage());

            return null;
        }
    }

    public final boolean onSearchAction(View doneButton, TextView v, int actionId, KeyEvent event) {

        String text = searchInput.getText().toString().trim();

        prefsEditor.putString(StringConstants.searchTextKey + mode, text).apply();

        if (TextUtils.isEmpty(text)) {
            listAdapter.filterItems("");
        } else {
            listAdapter.filterItems(text);
        }

        setupList(listView, listAdapter);

        doneButton.setVisibility(prefs.getBoolean(StringConstants.severalServersKey, false) && Objects.equals(mode, StringConstants.SERVER_LIST_MODE) && listAdapter.getItemList().size() >= 2 ? View.VISIBLE : View.GONE);

        InputMethodManager imm = getSystemService(InputMethodManager.class);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        return false;
    }

    public final void clearSearch(LinearLayoutManager linearLayoutManager, View view) {

        searchInput.getText().clear();

        prefsEditor.putString(StringConstants.searchTextKey + mode, "").apply();

        if (updateSearchState()) {
            linearLayoutManager.scrollToPosition(Objects.equals(mode, StringConstants.SERVER_LIST_MODE) ? prefs.getInt(StringConstants.SELECTED_SERVER_POSITION, 0) : prefs.getInt(StringConstants.SELECTED_NETWORK_POSITION, 0));
        }
    }

    private void saveInput(View view) {

        String text = searchInput.getText().toString().trim();

        prefsEditor.putString(StringConstants.searchTextKey + mode, text).apply();

        if (TextUtils.isEmpty(text)) {
            listAdapter.filterItems("");
        } else {
            listAdapter.filterItems(text);
        }

        setupList(listView, listAdapter);

        InputMethodManager imm = getSystemService(InputMethodManager.class);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public final void onDoneClick(View view) {
        prefsEditor.putBoolean(StringConstants.useAllServersKey, true).apply();
        finish();
    }

    public final void onCancelClick(View view) {
        finish();
    }

    public final void showPopupMenu(View view) {

        boolean editModeEnabled = prefs.getBoolean(StringConstants.editModeKey, false);

        PopupMenu popupMenu = new PopupMenu(ConfigSpinnerAdapter.this, view);

        popupMenu.getMenu().add(
                MENU_TOGGLE_EDIT,
                MENU_TOGGLE_EDIT,
                MENU_TOGGLE_EDIT,
                editModeEnabled
                        ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", "")
        );

        if (settings.getMode().equals(StringDecoder.decode("", ""))) {

            popupMenu.getMenu().add(
                    MENU_ADD, MENU_ADD, MENU_ADD,
                    Objects.equals(mode, StringConstants.SERVER_LIST_MODE)
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", "")
            );

        } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 0 || settings.getMode().equals(StringDecoder.decode("", ""))) {

            popupMenu.getMenu().add(
                    MENU_ADD, MENU_ADD, MENU_ADD,
                    Objects.equals(mode, StringConstants.SERVER_LIST_MODE)
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", "")
            );

            if (Objects.equals(mode, StringConstants.NETWORK_LIST_MODE)) {
                popupMenu.getMenu().add(MENU_ADD_WEB, MENU_ADD_WEB, MENU_ADD_WEB,
                        StringDecoder.decode("", ""));
            }

        } else {
            popupMenu.getMenu().add(
                    MENU_ADD, MENU_ADD, MENU_ADD,
                    Objects.equals(mode, StringConstants.SERVER_LIST_MODE)
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", "")
            );
        }

        popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(editModeEnabled, popupMenu, item));

        popupMenu.show();
    }

    /** Dispatches popup menu selections. */
    public final boolean onMenuItemSelected(boolean editModeEnabled,
                                       PopupMenu popupMenu, MenuItem item) {

        if (item.getItemId() == MENU_TOGGLE_EDIT) {
            if (editModeEnabled) {
                prefsEditor.putBoolean(StringConstants.editModeKey, false).apply();
                setupList(listView, listAdapter);
            } else {
                showAddDialog();
            }
        } else if (item.getItemId() == MENU_ADD) {
            if (listAdapter != null) {
                if (listAdapter.migratePreferences()) {
                    listAdapter.showAddTextDialog();
                } else {
                    listAdapter.showAddJsonDialog();
                }
            }
        } else if (item.getItemId() == MENU_ADD_WEB) {
            if (listAdapter != null) {
                listAdapter.showAddFormDialog();
            }
        }

        popupMenu.dismiss();
        return false;
    }

    public final boolean updateSearchState() {

        String text = searchInput.getText().toString().trim();

        clearButton.setVisibility(searchInput.length() > 0 ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(searchInput.length() > 0 ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(text)) {
            return true;
        }

        listAdapter.filterItems(text);

        setupList(listView, listAdapter);

        return false;
    }

    public final void onPrefChanged(boolean isA, String content) {
    }

    public final void setupList(DragListView dragListView, JsonListAdapter listAdapter) {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ConfigSpinnerAdapter.this);

        footerView.setVisibility(prefs.getBoolean(StringConstants.editModeKey, false) ? View.VISIBLE : View.GONE);

        dragListView.setLayoutManager(linearLayoutManager);
        dragListView.setAdapter(listAdapter, true);
        dragListView.setCanDragHorizontally(false);
        dragListView.setCanDragVertically(true);

        linearLayoutManager.scrollToPosition(Objects.equals(mode, StringConstants.SERVER_LIST_MODE) ? prefs.getInt(StringConstants.SELECTED_SERVER_POSITION, 0) : prefs.getInt(StringConstants.SELECTED_NETWORK_POSITION, 0));
    }

    public final void showAddDialog() {

        String configPath = prefs.getString(StringConstants.UNLOCK_CODE, "");

        if (configPath.isEmpty()) {
            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            return;
        }

        footerView.setVisibility(View.GONE);

        View dialogView = LayoutInflater.from(ConfigSpinnerAdapter.this).inflate(LayoutIds.dialogUnlock, null);

        AlertDialog dialog = new AlertDialog.Builder(ConfigSpinnerAdapter.this, settings.getBaseLevel()).create();

        EditText hostField = dialogView.findViewById(ViewIds.hostInput);
        EditText portField = dialogView.findViewById(ViewIds.portInput);
        EditText nameField = dialogView.findViewById(ViewIds.nameInput);
        EditText userField = dialogView.findViewById(ViewIds.userInput);
        TextView statusLabel = dialogView.findViewById(ViewIds.statusLabel);

        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(settings.getAccentColor());

        ((TextView) dialogView.findViewById(ViewIds.dialogTitle)).setTextColor(settings.getAccentColor());
        ((TextView) dialogView.findViewById(ViewIds.dialogMessage)).setTextColor(settings.isDarkMode() ? Color.BLACK : Color.WHITE);

        statusLabel.setTextColor(settings.isDarkMode() ? Color.BLACK : Color.WHITE);

        dialogView.findViewById(ViewIds.saveButton).setBackgroundTintList(ColorStateList.valueOf(settings.getAccentColor()));

        hostField.setText(prefs.getString(StringConstants.unlockHostKey, ""));
        portField.setText(prefs.getString(StringConstants.unlockPortKey, ""));
        nameField.setText(prefs.getString(StringConstants.unlockNameKey, ""));
        userField.setText(prefs.getString(StringConstants.unlockUserKey, ""));
        statusLabel.setText(StringDecoder.decode("", ""));

        dialogView.findViewById(ViewIds.saveButton).setOnClickListener(new SaveConfigListener(this, hostField, portField, nameField, userField, statusLabel, configPath, dialog));
        dialogView.findViewById(ViewIds.cancelButton).setOnClickListener(v -> onDialogCancel(dialog, v));

        hostField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                prefsEditor.putString(StringConstants.unlockHostKey, hostField.getText().toString().trim()).apply();

                if (hostField.getText().toString().length() == 1) {
                    portField.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        portField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                prefsEditor.putString(StringConstants.unlockPortKey, portField.getText().toString().trim()).apply();

                if (portField.getText().toString().length() == 1) {
                    nameField.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        nameField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                prefsEditor.putString(StringConstants.unlockNameKey, nameField.getText().toString().trim()).apply();

                if (nameField.getText().toString().length() == 1) {
                    userField.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        userField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                prefsEditor.putString(StringConstants.unlockUserKey, userField.getText().toString().trim()).apply();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        dialog.setView(dialogView);

        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = (LevelIds.dialogAnimation);
        dialog.show();
    }

    public final void validateAndSave(EditText hostField, EditText portField, EditText nameField, EditText userField,
                                 TextView statusLabel, String configPath, AlertDialog dialog, View v) {

        prefsEditor.putBoolean(StringConstants.editModeKey, false).apply();

        Animation animShake = AnimationUtils.loadAnimation(ConfigSpinnerAdapter.this, AnimationIds.shake);

        String hostVal = hostField.getText().toString().trim();
        String portVal = portField.getText().toString().trim();
        String nameVal = nameField.getText().toString().trim();
        String userVal = userField.getText().toString().trim();

        String token = hostVal + StringConstants.UNLOCK_SEPARATOR + portVal +
                StringConstants.UNLOCK_SEPARATOR + nameVal +
                StringConstants.UNLOCK_SEPARATOR + userVal;

        if (hostVal.isEmpty()) {
            statusLabel.setText(StringDecoder.decode("", ""));
            statusLabel.startAnimation(animShake);
            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (portVal.isEmpty()) {
            statusLabel.setText(StringDecoder.decode("", ""));
            statusLabel.startAnimation(animShake);
            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (nameVal.isEmpty()) {
            statusLabel.setText(StringDecoder.decode("", ""));
            statusLabel.startAnimation(animShake);
            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (userVal.isEmpty()) {
            statusLabel.setText(StringDecoder.decode("", ""));
            statusLabel.startAnimation(animShake);
            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (!token.equals(configPath)) {
            setupList(listView, listAdapter);
            statusLabel.setText(StringDecoder.decode("", ""));
            statusLabel.startAnimation(animShake);
            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else {
            prefsEditor.putBoolean(StringConstants.editModeKey, true).apply();
            statusLabel.clearAnimation();
            animShake.cancel();
            setupList(listView, listAdapter);
            Logger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            dialog.dismiss();
        }
    }

    public final void onDialogCancel(AlertDialog dialog, View v) {
        setupList(listView, listAdapter);
        dialog.dismiss();
    }

    public final void saveSelection(String selectedData, int position) {

        String prefKey;

        try {

            if (Objects.equals(mode, StringConstants.SERVER_LIST_MODE)) {
                prefKey = StringDecoder.decode("", "");
                prefsEditor.putInt(StringConstants.SELECTED_SERVER_POSITION, position).apply();

                if (prefs.getInt(StringDecoder.decode("", ""), 0) == 0) {
                    prefKey = StringConstants.serverDataKey;
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 1) {
                    prefKey = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 2) {
                    prefKey = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 3) {
                    prefKey = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 4) {
                    prefKey = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 5) {
                    prefKey = StringDecoder.decode("", "");
                } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 6) {
                    prefKey = StringDecoder.decode("", "");
                }
            } else if (Objects.equals(mode, StringConstants.NETWORK_LIST_MODE)) {
                prefKey = StringDecoder.decode("", "");
                prefsEditor.putInt(StringConstants.SELECTED_NETWORK_POSITION, position).apply();

                if (prefs.getInt(StringDecoder.decode("", ""), 0) == 0
                        || prefs.getInt(StringDecoder.decode("", ""), 0) == 2
                        || prefs.getInt(StringDecoder.decode("", ""), 0) == 1
                        || prefs.getInt(StringDecoder.decode("", ""), 0) == 3
                        || prefs.getInt(StringDecoder.decode("", ""), 0) == 4
                        || prefs.getInt(StringDecoder.decode("", ""), 0) == 5
                        || prefs.getInt(StringDecoder.decode("", ""), 0) == 6) {
                    prefKey = StringConstants.networkDataKey;
                }
            } else {
                return;
            }

            prefsEditor.putString(prefKey, selectedData).apply();

        } catch(Exception e) {}
    }
}
