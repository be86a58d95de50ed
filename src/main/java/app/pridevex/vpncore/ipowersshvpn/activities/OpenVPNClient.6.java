package app.pridevex.vpncore.ipowersshvpn.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ipowersshvpn.view.CircleProgressBar;
import app.pridevex.vpncore.ipowersshvpn.view.LinearInView;
import app.pridevex.vpncore.ipowersshvpn.view.LinearOutView;
import app.pridevex.vpncore.ipowersshvpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.v2ray.ang.util.SpeedtestUtil;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.DrawableIds;
import unnamed.ServerListAdapter;
import unnamed.VpnStatus;
import unnamed.ViewIds;
import unnamed.ResourceIds;
import unnamed.VpnConnector;
import unnamed.StringDecoder;
import unnamed.StatusListeners;
import unnamed.OptionSpinnerAdapter;
import unnamed.ColorIds;
import unnamed.StringConstants;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener,
        ColorChooserFragment.ColorFragmentCallback, StatusListeners.ConnectionListener, StringConstants, StatusListeners.LogListener, View.OnClickListener {
    public static boolean configLoaded = false;
    public static boolean isConnected = false;
    public static boolean isPinging = false;
    public RelativeLayout buttonLayout;
    public LinearLayout connectButtonLayout, bottomPanel;
    public TextView downloadLabel3, expiryLabel, modeText, addressText;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public TextView configNameText;
    public ImageView flagImage, headerButton, arrowIcon, loadingImage;
    public TextView statusText, detailText;
    public TextView downloadLabel, downloadLabel2;
    public CheckBox autoConnectCheckBox;
    public Switch autoConnectSwitch;
    public RecyclerView serverList;
    public Button connectButton;
    public TextView timeText, downloadTotalText, downloadText;
    public TextView countText;
    public CircleProgressBar progressBar;
    public RotateLoading loadingView;
    public EditText usernameInput, passwordInput;
    public Spinner protocolSpinner, portSpinner;
    public androidx.appcompat.app.a dialog;
    public LinearInView inPanel;
    public LinearOutView outPanel;
    public BottomSheetBehavior bottomSheet, bottomSheet2;
    public Handler uiHandler;

    public ServerListAdapter configHolder;
    public int lastStatusColor;
    public boolean loggingOut = false;
    public boolean animating = false;
    public final Handler delayHandler = new Handler();
    public String latestDetail = StringDecoder.decode("", "");
    public int retryCount = 0;

    @Override
    public void onConnectionUpdate(String message, String detail, int icon, VpnStatus status) {
        VpnStatus disconnectedLevel = VpnStatus.DISCONNECTED;
        if (status.equals(disconnectedLevel)) {
            if (getPref().getInt(StringDecoder.decode("", ""), 0) == 0) {
                SpeedtestUtil.testConnection(this, status.equals(disconnectedLevel));
            }
        }

        uiHandler.post(() -> updateStatusView(status, message));
    }

    public final void logoutAndRedirect(boolean delayLogout) {
        getEditor().putBoolean(StringConstants.KEY_LOGOUT_FLAG, delayLogout);
        getEditor().apply();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (OpenVPNClient.getDialog(OpenVPNClient.this) != null && OpenVPNClient.getDialog(OpenVPNClient.this).isShowing()) {
                    OpenVPNClient.getDialog(OpenVPNClient.this).dismiss();
                }
                startActivity(new Intent(OpenVPNClient.this, LoginActivity.class));
                finish();
            }
        }, 3000L);
    }

    public final void applyThemeColor(int color) {
        modeText.setTextColor(getConfig().getTextColor());
        downloadTotalText.setTextColor(getConfig().getTextColor());
        timeText.setTextColor(getConfig().getTextColor());
        ((TextView) findViewById(ViewIds.title_accent)).setTextColor(color);
        ((TextView) findViewById(ViewIds.title_text)).setTextColor(getConfig().getTextColor());
        findViewById(ViewIds.switch_background).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.secondary_card_strip).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.primary_card_strip).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.primary_card).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.card_bg_dark : DrawableIds.card_bg_light);
        findViewById(ViewIds.secondary_card).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.card_bg_dark : DrawableIds.card_bg_light);
        findViewById(ViewIds.second_field).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.field_bg_dark : DrawableIds.field_bg_light);
        findViewById(ViewIds.first_field).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.field_bg_dark : DrawableIds.field_bg_light);
        findViewById(ViewIds.sheet_header).setBackgroundColor(getConfig().isDarkTheme() ? getResources().getColor(ColorIds.sheet_header_dark) : getResources().getColor(ColorIds.sheet_header_light));
        findViewById(ViewIds.header_bar).setBackgroundTintList(ColorStateList.valueOf(getConfig().isDarkTheme() ? getResources().getColor(ColorIds.header_bar_dark) : getResources().getColor(ColorIds.header_bar_light)));
        findViewById(ViewIds.connect_button_ring).setBackgroundTintList(ColorStateList.valueOf(isConnected ? getResources().getColor(ColorIds.connected_color) : color));
        progressBar.setColor(isConnected ? getResources().getColor(ColorIds.connected_color) : color);
        loadingView.setColor(isConnected ? getResources().getColor(ColorIds.connected_color) : color);
        findViewById(ViewIds.primary_card_badge).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.credentials_strip).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.secondary_card_badge).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.footer_strip).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.second_field_button).setBackgroundTintList(ColorStateList.valueOf(color));
        findViewById(ViewIds.first_field_button).setBackgroundTintList(ColorStateList.valueOf(color));
        ((TextView) findViewById(ViewIds.primary_card_title)).setTextColor(color);
        ((TextView) findViewById(ViewIds.secondary_card_subtitle)).setTextColor(color);
        ((TextView) findViewById(ViewIds.primary_card_subtitle)).setTextColor(color);
        ((TextView) findViewById(ViewIds.secondary_card_title)).setTextColor(color);
        ((TextView) findViewById(ViewIds.count_label)).setTextColor(color);
        ((TextView) findViewById(ViewIds.primary_section_label)).setTextColor(color);
        statusText.setTextColor(color);
        flagImage.setBackgroundColor(getConfig().getSurfaceColor());
        findViewById(ViewIds.primary_card_title).setBackgroundColor(getConfig().getSurfaceColor());
        findViewById(ViewIds.secondary_card_title).setBackgroundColor(getConfig().getSurfaceColor());
        findViewById(ViewIds.count_label).setBackgroundColor(getConfig().getSurfaceColor());
        findViewById(ViewIds.primary_section_label).setBackgroundColor(getConfig().getSurfaceColor());
        ((ImageView) findViewById(ViewIds.primary_card_icon)).setColorFilter(getConfig().getSurfaceColor(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(ViewIds.secondary_card_icon)).setColorFilter(getConfig().getSurfaceColor(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(ViewIds.second_field_icon)).setColorFilter(color);
        ((ImageView) findViewById(ViewIds.first_field_icon)).setColorFilter(color);
        findViewById(ViewIds.connect_button_backdrop).setBackgroundTintList(ColorStateList.valueOf(getConfig().getSurfaceColor()));
        ((ImageView) findViewById(ViewIds.menu_button)).setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);

        headerButton.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        flagImage.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        arrowIcon.setColorFilter(getConfig().isDarkTheme() ? Color.WHITE : Color.BLACK, PorterDuff.Mode.SRC_IN);
        serverList.setBackgroundColor(getConfig().getSurfaceColor());
        findViewById(ViewIds.second_sheet_content).setBackgroundColor(getConfig().getPanelColor());
        loadingImage.setColorFilter(getConfig().getIconColor(), PorterDuff.Mode.SRC_IN);

        try {
            navigationView.c(0).findViewById(ViewIds.header_background).setBackgroundColor(color);
            navigationView.setItemTextColor(ColorStateList.valueOf(getConfig().getTextColor()));
            navigationView.setItemIconTintList(ColorStateList.valueOf(color));
            navigationView.setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.nav_bg_dark : DrawableIds.nav_bg_light);
        } catch (Exception e) {
        }
    }

    public boolean isDrawerOpen() {
        // 8388611 is Gravity.START
        return drawerLayout.A(8388611);
    }

    public final void initViews() {
        flagImage = findViewById(ViewIds.flag_image);

        initNavigationDrawer();
        expiryLabel = findViewById(ViewIds.expiry_label);
        downloadLabel3 = findViewById(ViewIds.download_label_3);
        connectButtonLayout = findViewById(ViewIds.connect_button_layout);
        bottomPanel = findViewById(ViewIds.bottom_panel);
        loadingView = findViewById(ViewIds.loading_view);

        connectButton = findViewById(ViewIds.connect_button);
        progressBar = findViewById(ViewIds.progress_bar);
        statusText = findViewById(ViewIds.status_text);
        downloadTotalText = findViewById(ViewIds.download_total_text);
        timeText = findViewById(ViewIds.time_text);
        addressText = findViewById(ViewIds.address_text);
        configNameText = findViewById(ViewIds.config_name_text);
        dialog = new androidx.appcompat.app.a.a_2(this).a();
        usernameInput = findViewById(ViewIds.username_input);
        passwordInput = findViewById(ViewIds.password_input);
        inPanel = new LinearInView(this);
        outPanel = new LinearOutView(this);
        inPanel = findViewById(ViewIds.in_panel);
        outPanel = findViewById(ViewIds.out_panel);

        downloadLabel = findViewById(ViewIds.download_label);
        downloadLabel2 = findViewById(ViewIds.download_label_2);
        countText = findViewById(ViewIds.count_text);
        autoConnectSwitch = findViewById(ViewIds.auto_connect_switch);

        downloadText = findViewById(ViewIds.download_text);
        detailText = findViewById(ViewIds.detail_text);
        detailText.setTextSize(1, 8.0F);
        downloadText.setTextSize(1, 8.0F);
        countText.setTextSize(1, 10.0F);

        ((TextView) findViewById(ViewIds.small_caption)).setTextSize(1, 7.0F);
        downloadLabel.setTextSize(1, 8.0F);
        downloadLabel2.setTextSize(1, 8.0F);
        addressText.setTextSize(1, 13.0F);
        statusText.setTextSize(1, 20.0F);
        downloadTotalText.setTextSize(1, 8.0F);
        timeText.setTextSize(1, 8.0F);


        usernameInput.setText(getPref().getString(StringDecoder.decode("", ""), ""));
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str1 = OpenVPNClient.getUsernameInput(OpenVPNClient.this).getText().toString().trim();
                getEditor().putString(StringDecoder.decode("", ""), str1).apply();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        passwordInput.setText(getPref().getString(StringDecoder.decode("", ""), ""));
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str1 = OpenVPNClient.getPasswordInput(OpenVPNClient.this).getText().toString().trim();
                if (!str1.equals(StringDecoder.decode("", "")))
                    getEditor().putString(StringDecoder.decode("", ""), str1).apply();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(ViewIds.first_field_button).setOnClickListener(view -> togglePasswordVisibility(view));

        serverList = findViewById(ViewIds.server_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        configHolder = new ServerListAdapter(linearLayoutManager, this);
        serverList.setAdapter(configHolder);
        serverList.setLayoutManager(linearLayoutManager);
        View bottomSheetParentView = findViewById(ViewIds.bottom_sheet);
        View bottomSheetParentView2 = findViewById(ViewIds.bottom_sheet_2);
        loadingImage = findViewById(ViewIds.loading_image);
        bottomSheet = BottomSheetBehavior.from(bottomSheetParentView);
        bottomSheet2 = BottomSheetBehavior.from(bottomSheetParentView2);
        bottomSheet2.S(5);
        arrowIcon = findViewById(ViewIds.arrow_icon);
        headerButton = findViewById(ViewIds.header_button);
        headerButton.setOnClickListener(this::showOverflowMenu);
        findViewById(ViewIds.sheet_header).setOnClickListener(this::toggleBottomSheet);
        protocolSpinner = findViewById(ViewIds.protocol_spinner);
        portSpinner = findViewById(ViewIds.port_spinner);
        protocolSpinner.setAdapter(new OptionSpinnerAdapter(this, StringConstants.stringArray2));
        portSpinner.setAdapter(new OptionSpinnerAdapter(this, StringConstants.stringArray3));
        protocolSpinner.setSelection(getPref().getInt(StringConstants.KEY_PROTOCOL_INDEX, 0));
        portSpinner.setSelection(getPref().getInt(StringConstants.KEY_PORT_INDEX, 0));
        protocolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                getEditor().putInt(StringConstants.KEY_PROTOCOL_INDEX, index).apply();
                OpenVPNClient.runDeferredInit(OpenVPNClient.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        portSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                getEditor().putInt(StringConstants.KEY_PORT_INDEX, index).apply();
                OpenVPNClient.runDeferredInit(OpenVPNClient.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        bottomSheet.N(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == 4)
                    OpenVPNClient.getConnectIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(0.0F);
                else if (newState == 3) {
                    OpenVPNClient.getConnectIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(180F);
                    OpenVPNClient.getServerAdapter(OpenVPNClient.this).refreshList();
                }
            }
        });
        flagImage.setOnClickListener(view -> onCancelLoading(view));
        findViewById(ViewIds.menu_button).setOnClickListener(this::showPopupMenu);
    }

    public final int getNetworkIndex() {
        if (getConfig().getNetworkName().equals(StringDecoder.decode("", ""))) {
            return 0;
        }
        networkArrayDragaPosition().length();
        return 0;
    }

    public final void initNavigationDrawer() {
        navigationView = findViewById(ViewIds.navigation_view);
        drawerLayout = findViewById(ViewIds.drawer_layout);
        buttonLayout = findViewById(ViewIds.button_layout);
        View navigationView2 = navigationView.c(0);
        TextView title1 = navigationView2.findViewById(ViewIds.nav_header_title);
        TextView title2 = navigationView2.findViewById(ViewIds.nav_header_subtitle);
        TextView title3 = navigationView2.findViewById(ViewIds.nav_header_caption);
        title1.setTextColor(getConfig().isDarkTheme() ? Color.WHITE : Color.BLACK);
        title2.setTextColor(!getConfig().isDarkTheme() ? Color.WHITE : Color.BLACK);
        title1.setText(getResources().getString(ResourceIds.nav_header_title));
        title2.setText(getResources().getString(ResourceIds.nav_header_subtitle));
        autoConnectCheckBox = (CheckBox) navigationView.getMenu().findItem(ViewIds.auto_connect_item).setActionView(new CheckBox(this)).getActionView();
        autoConnectCheckBox.setChecked(getPref().getBoolean(StringDecoder.decode("", ""), false));
        autoConnectCheckBox.setOnCheckedChangeListener(this::onSwitchChanged);
        drawerLayout.a(new DrawerLayout.g() {
            @Override
            public void b(View drawerView, float slideOffset) {
                float flottValue = 0.3f * slideOffset;
                float scaleValue = 1.0f - flottValue;
                OpenVPNClient.getButtonLayout(OpenVPNClient.this).setScaleX(scaleValue);
                OpenVPNClient.getButtonLayout(OpenVPNClient.this).setScaleY(scaleValue);
                float newValueDelta = drawerView.getWidth() * slideOffset - OpenVPNClient.getButtonLayout(OpenVPNClient.this).getWidth() * flottValue / 2F;
                OpenVPNClient.getButtonLayout(OpenVPNClient.this).setTranslationX(newValueDelta);
            }

            @Override
            public void c(View drawerView) {
                try {
                    if (OpenVPNClient.getFlagIcon(OpenVPNClient.this).getRotation() == 0F)
                        OpenVPNClient.getFlagIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(180F);
                    else
                        OpenVPNClient.getFlagIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(0F);
                } catch (Exception e) {
                }
            }

            @Override
            public void d(View drawerView) {
                try {
                    if (OpenVPNClient.getFlagIcon(OpenVPNClient.this).getRotation() == 0F)
                        OpenVPNClient.getFlagIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(180F);
                    else
                        OpenVPNClient.getFlagIcon(OpenVPNClient.this).animate().setDuration(200L).rotation(0F);
                } catch (Exception e) {
                }
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
    }

    public final void connectVpn() {
        try {
            VpnConnector.connect(getPref().getString(StringConstants.KEY_AUTH_USER, ""), getPref().getString(StringConstants.KEY_AUTH_PASSWORD, ""), getConfig().getConnectionConfig());
            isPinging = true;
        } catch (Exception ignored) {
        }
    }
}
