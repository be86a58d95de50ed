package app.pridevex.vpncore.ipowersshvpn.view.swipe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnimationIds;
import unnamed.ConfigDialog;
import unnamed.DrawableIds;
import unnamed.FormEditorDialog;
import unnamed.ImportFormDialog;
import androidx.core.util.Pair;
import unnamed.Logger2;
import androidx.appcompat.widget.PopupMenu;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.ViewIds;
import unnamed.VpnSettings;

public class JsonListAdapter extends BaseSwipeAdapter implements StringConstants {
    public final ArrayList items;
    public final int layoutRes;
    public final int mode;
    public final VpnSettings settings;
    public final ArrayList filteredItems; // Stores filtered results
    public ItemListener itemListener;
    public final Context context;
    public final int swipeThreshold;
    public final boolean swipeEnabled;
    public boolean filtering = false;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;

    public interface ItemListener {
        void onPositionChanged(int position);
        void onContentSelected(String content);
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public JsonListAdapter(Context context, ArrayList filterableList, int layoutRes, int swipeThreshold, int mode) {
        this.context = context;
        prefs = PrideVexApplication.getAppPrefs();
        prefsEditor = prefs.edit();
        settings = VpnSettings.getInstance(context);
        this.items = new ArrayList<>();
        this.mode = mode;
        this.layoutRes = layoutRes;
        this.swipeThreshold = swipeThreshold;
        this.swipeEnabled = false;
        this.filteredItems = filterableList;
        this.items.addAll(filterableList);
        setItems(filterableList);
    }

    private boolean isExpired(JSONObject jo) {
        try {
            if (jo.has(StringConstants.ITEM_EXPIRY)) {
                long l = Long.parseLong(jo.getString(StringConstants.ITEM_EXPIRY)
                        .split(StringConstants.EXPIRY_SEPARATOR)[0]);
                if (l > 0 && isPastTimestamp(l)) return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean isPastTimestamp(long timestamp) {
        if (timestamp == 0) return false;
        Calendar cal = Calendar.getInstance();
        return cal.getTime().getTime() >= timestamp;
    }

    @Override
    public long getUniqueItemId(int position) {
        return (Long) ((Pair) dataList.get(position)).first;
    }

    public void showAddJsonDialog() {
        ArrayList filtered = new ArrayList<>();
        final ImportFormDialog dialog = new ImportFormDialog(context);
        dialog.initViews();

        dialog.bindButtons(params -> appendJsonItem(filtered, params));

        dialog.show();
    }

    public void showAddFormDialog() {
        ArrayList filtered = new ArrayList<>();
        final FormEditorDialog dialog = new FormEditorDialog(context);
        dialog.initView();

        dialog.bindButtons(params -> appendFormItem(filtered, params));

        dialog.show();
    }

    public void showAddTextDialog() {
        ArrayList filtered = new ArrayList<>();
        final ConfigDialog dialog = new ConfigDialog(context);

        dialog.createNewView();

        dialog.setClickListeners(params -> appendTextItem(filtered, params));
        dialog.show();
    }

    public void filterItems(String query) {
        try {
            String searchKey = query.toLowerCase(Locale.getDefault());

            filteredItems.clear();
            clearItems();

            if (searchKey.isEmpty()) {
                filtering = false;
                filteredItems.addAll(items);
            } else {
                filtering = true;
                for (Pair item : (ArrayList<Pair>) items) {
                    JSONObject jo = new JSONObject((String) item.second);
                    String data = jo.getString(StringConstants.ITEM_NAME)
                            .toLowerCase(Locale.getDefault());
                    if (data.contains(searchKey)) {
                        filteredItems.add(item);
                    }
                }
            }
            setItems(filteredItems);
            notifyDataSetChanged();
        } catch (Exception ex) {
            Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
        }
    }

    public String getItemName(int position) {
        try {
            JSONObject object = new JSONObject((String) ((Pair) dataList.get(position)).second);
            return object.getString(StringConstants.ITEM_NAME);
        } catch (Exception ex) {
            return null;
        }
    }

    public String itemsToJson() {
        try {
            JSONArray array = new JSONArray();
            List<Pair> unfiltered = (List<Pair>) getItems();
            for (Pair item : unfiltered) {
                array.put(new JSONObject((String) item.second));
            }
            return array.toString();
        } catch (Exception ex) {
            Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
        }
        return null;
    }

    // Advances the stored preference flags by one step for the current mode
    public boolean migratePreferences() {
        SharedPreferences.Editor editor = null;
        if (mode == 0) {
            int prefVersion = prefs.getInt(StringDecoder.decode("", ""), 0);
            if (prefVersion != 0) {
                int prefVersionB = prefs.getInt(StringDecoder.decode("", ""), 0);
                if (prefVersionB != 2) {
                    int prefVersionC = prefs.getInt(StringDecoder.decode("", ""), 0);
                    if (prefVersionC == 3) {
                        editor = prefsEditor.putInt(StringDecoder.decode("", ""), 2);
                    } else {
                        int prefVersionD = prefs.getInt(StringDecoder.decode("", ""), 0);
                        if (prefVersionD == 4) {
                            prefsEditor.putInt(StringDecoder.decode("", ""), 3).apply();
                            editor = prefsEditor.putInt(StringDecoder.decode("", ""), 0);
                        } else {
                            int prefVersionE = prefs.getInt(StringDecoder.decode("", ""), 0);
                            if (prefVersionE == 5) {
                                prefsEditor.putInt(StringDecoder.decode("", ""), 3).apply();
                                editor = prefsEditor.putInt(StringDecoder.decode("", ""), 1);
                            } else {
                                int prefVersionF = prefs.getInt(StringDecoder.decode("", ""), 0);
                                if (prefVersionF == 6) {
                                    prefsEditor.putInt(StringDecoder.decode("", ""), 3).apply();
                                    editor = prefsEditor.putInt(StringDecoder.decode("", ""), 2);
                                } else {
                                    int prefVersionG = prefs.getInt(StringDecoder.decode("", ""), 0);
                                    if (prefVersionG != 1)
                                        return true;
                                    editor = prefsEditor.putInt(StringDecoder.decode("", ""), 4);
                                }
                            }
                        }
                    }
                } else {
                    editor = prefsEditor.putInt(StringDecoder.decode("", ""), 1);
                }
            } else {
                editor = prefsEditor.putInt(StringDecoder.decode("", ""), 0);
            }
            editor.apply();
            return true;

        } else {
            int prefVersion = prefs.getInt(StringDecoder.decode("", ""), 0);
            if (prefVersion != 0
                    && prefs.getInt(StringDecoder.decode("", ""), 0) != 2) {
                int prefVersionC = prefs.getInt(StringDecoder.decode("", ""), 0);
                if (prefVersionC != 3) {
                    int prefVersionD = prefs.getInt(StringDecoder.decode("", ""), 0);
                    if (prefVersionD == 1) {
                        editor = prefsEditor.putInt(StringDecoder.decode("", ""), 1);
                    } else {
                        int prefVersionE = prefs.getInt(StringDecoder.decode("", ""), 0);
                        if (prefVersionE == 4) {
                            prefsEditor.putInt(StringDecoder.decode("", ""), 3).apply();
                            editor = prefsEditor.putInt(StringDecoder.decode("", ""), 0);
                        } else if (prefs.getInt(StringDecoder.decode("", ""), 0) == 5) {
                            prefsEditor.putInt(StringDecoder.decode("", ""), 3).apply();
                            editor = prefsEditor.putInt(StringDecoder.decode("", ""), 1);
                        } else {
                            int prefVersionF = prefs.getInt(StringDecoder.decode("", ""), 0);
                            if (prefVersionF != 6) return false;
                            prefsEditor.putInt(StringDecoder.decode("", ""), 3).apply();
                            editor = prefsEditor.putInt(StringDecoder.decode("", ""), 2);
                        }
                    }
                } else {
                    editor = prefsEditor.putInt(StringDecoder.decode("", ""), 2);
                }
            } else {
                editor = prefsEditor.putInt(StringDecoder.decode("", ""), 0);
            }
            editor.apply();
        }
        return false;
    }

    public final void appendJsonItem(ArrayList filtered, JSONObject params) {
        try {
            final JSONArray array = new JSONArray(itemsToJson());

            array.put(params);

            items.clear();
            clearItems();

            for (int i = 0; i < array.length(); i++) {
                filtered.add(new Pair(
                        (long) (i),
                        array.getJSONObject(i).toString()
                ));
            }
            items.addAll(filtered);
            setItems(filtered);
            notifyDataSetChanged();

            itemListener.onPositionChanged(array.length() - 1);
        } catch (JSONException ex) {
            Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
        }
    }

    public final void appendFormItem(ArrayList filtered, JSONObject params) {
        try {
            final JSONArray array = new JSONArray(itemsToJson());

            array.put(params);

            items.clear();
            clearItems();

            for (int i = 0; i < array.length(); i++) {
                filtered.add(new Pair(
                        (long) (i),
                        array.getJSONObject(i).toString()
                ));
            }
            items.addAll(filtered);
            setItems(filtered);
            notifyDataSetChanged();

            itemListener.onPositionChanged(array.length() - 1);
        } catch (JSONException ex) {
            Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
        }
    }

    public final void appendTextItem(ArrayList filtered, JSONObject params) {
        try {
            final JSONArray array = new JSONArray(itemsToJson());

            array.put(params);

            items.clear();
            clearItems();

            for (int i = 0; i < array.length(); i++) {
                filtered.add(new Pair(
                        (long) (i),
                        array.getJSONObject(i).toString()
                ));
            }
            items.addAll(filtered);
            setItems(filtered);
            notifyDataSetChanged();

            itemListener.onPositionChanged(array.length() - 1);
        } catch (Exception ex) {
            Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        super.bindSwipeHolder(holder, position);

        try {
            final JSONObject entry = new JSONObject((String) ((Pair) this.dataList.get(position)).second);
            String namingKey = StringConstants.ITEM_NAME;

            holder.titleText.setText(entry.getString(namingKey));
            holder.itemView.setTag(this.dataList.get(position));

            InputStream bitmap;

            if (mode == 0) {
                holder.colorBar.setBackgroundTintList(
                        ColorStateList.valueOf(settings.getAccentColor())
                );

                if (entry.has(StringDecoder.decode("", "")) &&
                        !entry.getString(StringDecoder.decode("", "")).isEmpty()) {
                    holder.detailText.setText(entry.getString(StringDecoder.decode("", "")));
                    holder.detailText.setVisibility(View.VISIBLE);
                }

                // Expiration checking code
                if (entry.has(StringConstants.ITEM_EXPIRY)) {
                    final Animation animation = AnimationUtils.loadAnimation(
                            context.getApplicationContext(), AnimationIds.blink
                    );
                    String expirationText = formatExpiry(entry);

                    holder.statusText.setVisibility(
                            expirationText.isEmpty() ? View.GONE : View.VISIBLE
                    );

                    // Expired profiles highlight
                    if (isExpired(entry)) {
                        holder.statusText.setTextColor(Color.RED);
                        holder.labelText.setText(StringDecoder.decode("", ""));
                        holder.statusText.setText(StringDecoder.decode("", ""));
                        holder.colorBar.setBackgroundTintList(
                                ColorStateList.valueOf(
                                        Color.parseColor(StringDecoder.decode("", ""))
                                )
                        );
                        holder.contentLayout.startAnimation(animation);
                    } else {
                        animation.cancel();
                        holder.statusText.setTextColor(Color.parseColor(
                                settings.isDarkMode() ? StringDecoder.decode("", "")
                                        : StringDecoder.decode("", "")
                        ));
                        holder.labelText.setText(getPrimaryStatus(entry));
                        holder.statusText.setText(expirationText);
                        holder.contentLayout.clearAnimation();
                    }

                } else {
                    holder.labelText.setText(getPrimaryStatus(entry));
                    holder.statusText.setVisibility(View.GONE);
                }

                AssetManager assets = context.getAssets();

                String resourcePath = StringConstants.FLAGS_FOLDER + "/";
                resourcePath += entry.getString(StringConstants.ITEM_FLAG)
                        + StringConstants.FLAG_EXTENSION;
                bitmap = assets.open(resourcePath);
            } else {
                holder.thumbnail.setPadding(10, 10, 10, 10);

                holder.labelText.setText(getSecondaryStatus(entry));

                if (entry.has(StringDecoder.decode("", "")) &&
                        !entry.getString(StringDecoder.decode("", "")).isEmpty()) {
                    holder.detailText.setText(entry.getString(StringDecoder.decode("", "")));
                    holder.detailText.setVisibility(View.VISIBLE);
                }

                AssetManager assets = context.getAssets();

                String resourcePath = StringConstants.FLAGS_FOLDER + "/";
                resourcePath += entry.getString(StringConstants.ITEM_FLAG)
                        + StringConstants.FLAG_EXTENSION;

                bitmap = assets.open(resourcePath);

                boolean additionalCheck = settings.getMode().equals(
                        StringDecoder.decode("", "")
                );

                if (additionalCheck)
                    holder.colorBar.setVisibility(View.GONE);
                else
                    if (settings.getMode().equals(StringDecoder.decode("", "")))
                        holder.colorBar.setVisibility(View.GONE);
                    else {
                        holder.colorBar.setVisibility(View.VISIBLE);
                        holder.colorBar.setBackgroundTintList(
                                ColorStateList.valueOf(settings.getAccentColor())
                        );
                    }
            }

            // Hide the footer while filtering
            holder.footerLayout.setVisibility(
                    filtering ? View.GONE : View.VISIBLE
            );

            // Sets item background highlight
            if (position == prefs.getInt(SELECTED_SERVER_POSITION, 0) && mode == 0)
                holder.contentLayout.setBackgroundResource(
                        prefs.getBoolean(StringConstants.useAllServersKey, false) ?
                        DrawableIds.itemBackground : DrawableIds.itemBackgroundSelected
                );
            else if (position == prefs.getInt(SELECTED_NETWORK_POSITION, 0) && mode == 1)
                holder.contentLayout.setBackgroundResource(DrawableIds.itemBackgroundSelected);
            else
                holder.contentLayout.setBackgroundResource(DrawableIds.itemBackground);

            holder.thumbnail.setImageDrawable(
                    Drawable.createFromStream(bitmap, null)
            );

            bitmap.close();
        } catch (Exception ex) {
            holder.titleText.setText(ex.getMessage());
        }
    }

    public final String formatExpiry(JSONObject entry) throws JSONException {
        long expiry = 0;
        String postfix = "";
        if (entry.has(StringConstants.ITEM_EXPIRY)) {
            expiry = Long.parseLong(
                    entry.getString(StringConstants.ITEM_EXPIRY)
                            .split(StringConstants.EXPIRY_SEPARATOR)[0]
            );
            postfix = entry.getString(
                    StringConstants.ITEM_EXPIRY
            ).split(StringConstants.EXPIRY_SEPARATOR)[1];
        }
        if (expiry == 0) return "";

        Calendar cal = Calendar.getInstance();

        long timeFinish = cal.getTimeInMillis();
        cal.setTimeInMillis(timeFinish + (1000L * 60 * 60 * 24));

        Format formatter = DateFormat.getDateInstance();
        long diffMs = expiry - timeFinish;

        long diffSec = diffMs / 1000;
        long min = diffSec / 60;
        long hours = min / 60;
        long days = hours / 24;

        String message = String.format(StringDecoder.decode("", ""),
                days,
                formatter.format(expiry)
        );

        if (message.startsWith(StringDecoder.decode("", "")))
            message = String.format(StringDecoder.decode("", ""),
                    days,
                    formatter.format(expiry)
            );
        else
            message = String.format(StringDecoder.decode("", ""),
                    days,
                    formatter.format(expiry)
            );

        return message + postfix;
    }

    private String getSecondaryStatus(JSONObject iterator) throws JSONException {
        boolean hasMarker = iterator.getString(StringConstants.ITEM_NETWORK_TYPE_TEXT)
                .contains(StringDecoder.decode("", "")) ||
                iterator.getString(StringConstants.ITEM_NETWORK_TYPE_TEXT)
                        .contains(StringDecoder.decode("", ""));

        String summary = "";
        if (iterator.getInt(StringConstants.ITEM_NETWORK_MODE) == 0) {
            if (hasMarker) {
                String vpnLabel;
                if (iterator.getString(StringDecoder.decode("", "")).isEmpty())
                    vpnLabel = StringDecoder.decode("", "");
                else
                    vpnLabel = StringDecoder.decode("", "");
                summary = vpnLabel;
            } else summary = StringDecoder.decode("", "");
        }
        else if (iterator.getInt(StringConstants.ITEM_NETWORK_MODE) == 1)
            summary = StringDecoder.decode("", "");
        else if (iterator.getInt(StringConstants.ITEM_NETWORK_MODE) == 2)
            summary = StringDecoder.decode("", "");
        else if (iterator.getInt(StringConstants.ITEM_NETWORK_MODE) == 3)
            summary = StringDecoder.decode("", "");
        else if (iterator.getInt(StringConstants.ITEM_NETWORK_MODE) == 4)
            summary = StringDecoder.decode("", "");
        else if (iterator.getInt(StringConstants.ITEM_NETWORK_MODE) == 5)
            summary = StringDecoder.decode("", "");
        else if (iterator.getInt(StringConstants.ITEM_NETWORK_MODE) == 6)
            summary = StringDecoder.decode("", "");
        else summary = StringDecoder.decode("", "");

        return summary;
    }

    private String getPrimaryStatus(JSONObject iterator) throws JSONException {
        String summary = "";
        if (iterator.getInt(StringConstants.ITEM_SERVER_TYPE) == 0)
            summary = StringDecoder.decode("", "");
        else
            if (iterator.getInt(StringConstants.ITEM_SERVER_TYPE) == 1)
                summary = StringDecoder.decode("", "");
            else
                if (iterator.getInt(StringConstants.ITEM_SERVER_TYPE) == 2)
                    summary = StringDecoder.decode("", "");
                else summary = StringDecoder.decode("", "");

        return summary;
    }

    public class ItemViewHolder extends BaseSwipeViewHolder {
        public LinearLayout contentLayout;
        public RelativeLayout footerLayout;
        public RelativeLayout colorBar;
        public ImageView thumbnail;
        public TextView titleText;
        public TextView detailText;
        public TextView labelText;
        public TextView statusText;

        public ItemViewHolder(View itemView) {
            super(itemView, swipeThreshold, swipeEnabled);

            contentLayout = itemView.findViewById(ViewIds.content_layout);
            colorBar = itemView.findViewById(ViewIds.color_bar);
            titleText = itemView.findViewById(ViewIds.title_text);
            statusText = itemView.findViewById(ViewIds.status_text);
            labelText = itemView.findViewById(ViewIds.label_text);
            detailText = itemView.findViewById(ViewIds.detail_text);
            thumbnail = itemView.findViewById(ViewIds.thumbnail);
            footerLayout = itemView.findViewById(ViewIds.footer_layout);

            itemView.findViewById(ViewIds.menu_button).setVisibility(
                    !prefs.getBoolean(editModeKey, false) ? // Menu button only shows when enabled in preferences
                            View.GONE : View.VISIBLE
            );

            titleText.setTextColor(settings.getTextColor());
            labelText.setTextColor(settings.isDarkMode() ? Color.BLACK : Color.WHITE);
            detailText.setTextColor(settings.getAccentColor());

            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6f);
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);

            itemView.findViewById(ViewIds.menu_button).setOnClickListener(view -> showPopupMenu(view));
        }

        @Override
        public void onItemClick(View view) {
            itemListener.onContentSelected(getItemName(getAdapterPosition()));
        }

        @Override
        public boolean onItemLongClick(View view) {
            return true;
        }

        public final void showPopupMenu(View view) {
            PopupMenu pmh = new PopupMenu(context, view);

            pmh.getMenu().add(0, 0, 0, StringDecoder.decode("", ""));
            pmh.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));

            pmh.setOnMenuItemClickListener(this::handleMenuItem);
            pmh.show();
        }

        public final boolean handleMenuItem(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case 0:
                    try {
                        if (mode == 0)
                            showEditTextDialog();
                        else {
                            final JSONArray array = new JSONArray(itemsToJson());
                            final JSONObject currentItem = array.getJSONObject(getAdapterPosition());

                            if (currentItem.getInt(StringConstants.ITEM_NETWORK_MODE) == 3
                                    || currentItem.getInt(StringConstants.ITEM_NETWORK_MODE) == 4
                                    || currentItem.getInt(StringConstants.ITEM_NETWORK_MODE) == 5)
                                showEditFormDialog();
                            else
                                showEditJsonDialog();
                        }
                    } catch (Exception ex) {
                        Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
                    }
                    break;
                case 1:
                    try {
                        final ArrayList filtered = new ArrayList<>();
                        final JSONArray array = new JSONArray(itemsToJson());
                        array.remove(getAdapterPosition());

                        items.clear();
                        clearItems();

                        for (int i = 0; i < array.length(); i++)
                            filtered.add(
                                    new Pair(
                                            (long) i,
                                            array.getJSONObject(i).toString()
                                    )
                            );

                        items.addAll(filtered);

                        setItems(filtered);
                        notifyDataSetChanged();

                        itemListener.onPositionChanged(0);
                    } catch (Exception ex) {
                        Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
                    }
                    break;
            }
            return true;
        }

        public final void showEditJsonDialog() {
            final int selectedIndex = getAdapterPosition();
            final ImportFormDialog dialog = new ImportFormDialog(context);
            try {
                final JSONArray array = new JSONArray(itemsToJson());

                final ArrayList filtered = new ArrayList<>();

                dialog.fillFromJson(array.getJSONObject(selectedIndex));

                dialog.bindButtons(params -> {
                    applyEditFromJson(array, selectedIndex, filtered, params);
                });

                dialog.show();
            } catch (JSONException ex) {
                Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
            }
        }

        public final void showEditFormDialog() {
            final int curItem = getAdapterPosition();
            final FormEditorDialog dialog = new FormEditorDialog(context);
            try {
                final JSONArray array = new JSONArray(itemsToJson());

                final ArrayList filtered = new ArrayList<>();

                dialog.loadConfig(array.getJSONObject(curItem));

                dialog.bindButtons(params -> {
                    applyEditFromForm(array, curItem, filtered, params);
                });

                dialog.show();
            } catch (JSONException ex) {
                Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
            }
        }

        public final void showEditTextDialog() {
            final int currentVal = getAdapterPosition();
            final ConfigDialog dialog = new ConfigDialog(context);
            try {
                final JSONArray array = new JSONArray(itemsToJson());

                final ArrayList filtered = new ArrayList<>();

                dialog.loadConfig(array.getJSONObject(currentVal));

                dialog.setClickListeners(params -> {
                    applyEditFromText(array, currentVal, filtered, params);
                });

                dialog.show();
            } catch (JSONException ex) {
                Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
            }
        }

        // Replaces the listed fields of the edited entry with the dialog's values
        public final void applyEditFromJson(JSONArray array, int position, ArrayList filtered, JSONObject params) {
            try {
                items.clear();
                clearItems();

                String[] keys = StringConstants.NETWORK_ITEM_KEYS;

                if (array.getJSONObject(position).has(StringDecoder.decode("", ""))) {
                    keys = new String[]{
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                    };
                }

                for (String key : keys)
                    array.getJSONObject(position).remove(key);

                for (int i = 0; i < params.length(); i++)
                    array.getJSONObject(position).put(
                            keys[i],
                            params.getString(keys[i])
                    );

                for (int i = 0; i < array.length(); i++)
                    filtered.add(new Pair(
                            (long) (i),
                            array.getJSONObject(i).toString()
                    ));

                items.addAll(filtered);
                setItems(filtered);
                notifyDataSetChanged();
                itemListener.onPositionChanged(position);
            } catch (JSONException ex) {
                Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
            }
        }

        public final void applyEditFromForm(JSONArray array, int position, ArrayList filtered, JSONObject params) {
            try {
                items.clear();
                clearItems();

                String[] keys = StringConstants.FORM_ITEM_KEYS;

                if (array.getJSONObject(position).has(StringDecoder.decode("", ""))) {
                    keys = new String[]{
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                    };
                }

                for (String key : keys)
                    array.getJSONObject(position).remove(key);

                for (int i = 0; i < params.length(); i++)
                    array.getJSONObject(position).put(
                            keys[i],
                            params.getString(keys[i])
                    );

                for (int i = 0; i < array.length(); i++)
                    filtered.add(new Pair(
                            (long) (i),
                            array.getJSONObject(i).toString()
                    ));

                items.addAll(filtered);
                setItems(filtered);
                notifyDataSetChanged();

                itemListener.onPositionChanged(position);
            } catch (JSONException ex) {
                Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
            }
        }

        public final void applyEditFromText(JSONArray array, int position, ArrayList filtered, JSONObject params) {
            try {
                items.clear();
                clearItems();

                String[] keys = StringConstants.SERVER_ITEM_KEYS;

                if (array.getJSONObject(position).has(StringDecoder.decode("", ""))) {
                    keys = new String[]{
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")
                    };
                }

                for (String key : keys)
                    array.getJSONObject(position).remove(key);

                for (int i = 0; i < params.length(); i++)
                    array.getJSONObject(position).put(
                            keys[i],
                            params.getString(keys[i])
                    );

                for (int i = 0; i < array.length(); i++)
                    filtered.add(new Pair(
                            (long) (i),
                            array.getJSONObject(i).toString()
                    ));

                items.addAll(filtered);
                setItems(filtered);
                notifyDataSetChanged();

                itemListener.onPositionChanged(position);
            } catch (JSONException ex) {
                Logger2.logError(StringDecoder.decode("", ""), ex.getMessage());
            }
        }
    }
}
