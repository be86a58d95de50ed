/*
 * An in-app browser screen that hosts a WebView with a URL bar, title, favicon, two progress bars
 * and a spinner, all tinted from getConfig() accent and theme values. onCreate saves the launching
 * intent's URL under a preference key, binds and styles the views, then configureWebView reads
 * that preference back and loads it. Text that doesn't match the URL pattern is first encoded and
 * turned into an address with a decoded prefix. The editor action and the search button run the
 * same normalise-and-load steps. PageClient and ChromeClient feed page events back into the views
 * through the static accessors, and the static reloadPending flag decides whether a refresh
 * rebuilds the WebView setup or only reloads.
 */
package app.pridevex.vpncore.ipowersshvpn.activities;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Logger2;
import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import androidx.appcompat.widget.PopupMenu;

public class webActivity extends OpenVPNClientBase {
    /**
     * Static, so it is shared by every instance of this screen. hideProgress, showProgress, the
     * stop menu item and onReceivedError set it, and reloadPage reads it and then clears it.
     */
    public static boolean reloadPending;
    /**
     * Set to this in onCreate before configureWebView runs, because the user agent and every
     * intent started from PageClient go through it. It is null until then.
     */
    public Context hostContext;
    public ImageView closeButton;
    public ImageView searchButton;
    public ImageView clearButton;
    public ImageView menuButton;
    public ImageView faviconView;
    public ImageView spinnerIcon;
    public TextView titleView;
    public EditText urlField;
    public ProgressBar loadingBar;
    public ProgressBar progressBar;
    public WebView webView;
    /**
     * Null until the first showProgress call, which is why hideProgress checks it before
     * cancelling.
     */
    public RotateAnimation spinAnimation = null;
    /**
     * The scheduler resets this to 0 once a second, starting at once. From 0, one press makes it 1
     * and goes back in history, and a second press within the same second makes it 2 and closes
     * the screen.
     */
    public int backPressCount = -1;
    /**
     * Started in onCreate and shut down in onDestroy. Its single thread only posts the counter
     * reset back to the UI thread.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public SwipeRefreshLayout refreshLayout;

    /**
     * Lets PageClient.onReceivedError mark that the next refresh must rebuild the WebView setup.
     */
    public static void setReloadPending(boolean value) {
        reloadPending = value;
    }
    /**
     * Looks up this package's versionName. If the lookup throws NameNotFoundException, it returns
     * the decoded fallback string instead.
     */
    public static String getAppVersion(Context context) {
        String version = StringDecoder.decode("", "");
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Editor-action path for the URL field. It returns false, so the event is not reported as
     * consumed and the field's default handling still runs.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        // Removes every space, not just the outer ones, so "my site" becomes "mysite". trim then
        // strips any other leading or trailing whitespace.
        String text = (urlField.getText().toString()).replace(" ","").trim();
        // The text is stored before the network check, so an entry typed while offline is kept and
        // loads the next time configureWebView runs.
        if (isAllowedUrl(text)) getEditor().putString(StringConstants.webUrlKey,text).apply();

        if (Logger2.isNetworkAvailable(this)) {

            // Text that fails the whole-string pattern match is treated as a query. It is
            // URL-encoded, and empty results go to one fixed decoded address. Other results get
            // one of two decoded prefixes, chosen by whether the encoded text contains a decoded
            // marker.
            if (!matchesUrlPattern(text)) {
                try {
                    // If the charset is rejected, the exception is only printed and the raw text
                    // carries on into the prefix step.
                    text = URLEncoder.encode(text, StringDecoder.decode("", ""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (text.equals("")){
                    text = StringDecoder.decode("", "");
                }else {
                    if (text.contains(StringDecoder.decode("", "")))
                        text = StringDecoder.decode("", "")+text;
                    else text = StringDecoder.decode("", "")+text;
                }
            }

            webView.loadUrl(text);
        }
        else {
            // Offline branch. Both bars are hidden and the field is re-enabled by hand, so the bar
            // stays editable even if no progress callback reaches 0 or 100. Then a fixed decoded
            // page is loaded.
            loadingBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            urlField.setEnabled(true);
            webView.loadUrl(StringDecoder.decode("", ""));}

        hideKeyboard(v);
        return false;
    }
    /**
     * These static accessors give the inner clients and the TextWatcher a route to the activity's
     * fields. Each returns whatever is bound at the time, which is null before bindViews.
     */
    public static ImageView getClearButton(webActivity activity) {
        return activity.clearButton;
    }
    public static ImageView getSearchButton(webActivity activity) {
        return activity.searchButton;
    }
    public static Context getHostContext(webActivity activity) {
        return activity.hostContext;
    }

    public static ProgressBar getLoadingBar(webActivity activity) {
        return activity.loadingBar;
    }
    public static ProgressBar getProgressBar(webActivity activity) {
        return activity.progressBar;
    }

    public static EditText getUrlField(webActivity activity) {
        return activity.urlField;
    }

    public static WebView getWebView(webActivity activity) {
        return activity.webView;
    }

    public static TextView getTitleView(webActivity activity) {
        return activity.titleView;
    }
    public static int getProgressColor(webActivity activity, int progress) {
        return activity.getColorForProgress(progress);
    }
    public static void hideLoadingIndicator(webActivity activity) {
        activity.hideProgress();
    }
    public static boolean isValidUrl(webActivity activity, String urlCandidate) {
        return activity.isAllowedUrl(urlCandidate);
    }

    public static void updateFavicon(webActivity activity, Bitmap icon) {
        activity.setFavicon(icon);
    }

    public static void showLoadingIndicator(webActivity activity) { activity.showProgress();}
    /**
     * setRefreshing(false) runs straight after reload() starts the load, so the swipe indicator
     * clears at once. The progress bars, driven by ChromeClient, show the actual loading.
     */
    public final void refreshPage() {
        refreshLayout.setRefreshing(true);
        webActivity.this.reloadPage();
        refreshLayout.setRefreshing(false);
    }
    /**
     * Hands a WebView download to the system DownloadManager. The URL's cookies and the WebView's
     * user agent go out as two headers with decoded names, so the request carries the same session
     * as the page. The file name is guessed from the URL, content disposition and MIME type, and
     * is used both as the title and as the name in the public Downloads folder.
     */
    public final void startDownload(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimetype);
        final String cookie = CookieManager.getInstance().getCookie(url);
        request.addRequestHeader(StringDecoder.decode("", ""), cookie);
        request.addRequestHeader(StringDecoder.decode("", ""), userAgent);
        request.setDescription(StringDecoder.decode("", ""));
        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
        request.allowScanningByMediaScanner();
        // Keeps the notification visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
        DownloadManager dm = getSystemService(DownloadManager.class);
        dm.enqueue(request);
    }
    @Override
    public void onBackPressed() {
        // The counter is pre-incremented and compared with 2. Reaching 2 resets it to 0, then runs
        // the default back handling and finish().
        if ((++backPressCount) == 2){
            backPressCount = 0;
            super.onBackPressed();
            finish();
        }
        else if (webView.canGoBack())
            webView.goBack();
    }
    public final void closeActivity(View v) {
        finish();
    }
    /**
     * The item IDs match the four items added in showMenu: 1 goes forward, 2 goes back, 3 reloads
     * and 4 stops. It returns true for any ID, so every click counts as handled.
     */
    public final boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                if (webView.canGoForward())
                    webView.goForward();
                break;
            case 2:
                if (webView.canGoBack())
                    webView.goBack();
                break;
            case 3:
                reloadPage();
                break;
            case 4:
                // Stop restores part of the idle state by hand: field enabled, bars hidden, clear
                // and search shown only when the field has text. reloadPending is then recomputed
                // from whether the field text contains either of two decoded markers.
                webView.stopLoading();
                urlField.setEnabled(true);
                loadingBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                clearButton.setVisibility(urlField.length() > 0 ? View.VISIBLE : View.GONE);
                searchButton.setVisibility(urlField.length() > 0 ? View.VISIBLE : View.GONE);
                webActivity.reloadPending = urlField.getText().toString().contains(StringDecoder.decode("", "")) || urlField.getText().toString().contains(StringDecoder.decode("", ""));
                break;
        }
        return true;
    }
    /**
     * A new popup is built on each tap, and each of the four items uses the same number for group,
     * ID and order. handleMenuItem dispatches on that ID.
     */
    public final void showMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(3, 3, 3, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(4, 4, 4, StringDecoder.decode("", ""));
        popupMenu.setOnMenuItemClickListener(this::handleMenuItem);
        popupMenu.show();
    }
    /**
     * Clears the stored URL as well as the field. The TextWatcher then sees empty text, which
     * isAllowedUrl rejects, so the stored value stays empty until the user types an allowed entry.
     */
    public final void clearUrl(View view) {
        getEditor().putString(StringConstants.webUrlKey,"").apply();
        urlField.getText().clear();
    }
    /**
     * Button version of onEditorAction, with the same normalising, saving and offline handling. It
     * only differs in returning nothing.
     */
    public final void submitSearch(View view){
        String text = (urlField.getText().toString()).replace(" ","").trim();
        if (isAllowedUrl(text)) getEditor().putString(StringConstants.webUrlKey,text).apply();

        if (Logger2.isNetworkAvailable(this)) {

            if (!matchesUrlPattern(text)) {
                try {
                    text = URLEncoder.encode(text, StringDecoder.decode("", ""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (text.equals("")){
                    text = StringDecoder.decode("", "");
                }else {
                    if (text.contains(StringDecoder.decode("", "")))
                        text = StringDecoder.decode("", "")+text;
                    else text = StringDecoder.decode("", "")+text;
                }
            }

            webView.loadUrl(text);
        }
        else {
            loadingBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            urlField.setEnabled(true);
            webView.loadUrl(StringDecoder.decode("", ""));}

        hideKeyboard(view);
    }
    /**
     * Runs on the UI thread, the same thread onBackPressed uses, so the counter is only changed
     * from one thread.
     */
    public final void resetBackPressCount(){
        backPressCount = 0;
    }
    /**
     * The scheduler thread cannot touch activity state directly, so it posts the reset through
     * runOnUiThread.
     */
    public final void resetBackPressOnUiThread() {
        runOnUiThread(this::resetBackPressCount);
    }
    /**
     * When a reload is pending, configureWebView installs new clients and settings and loads the
     * stored URL, instead of reloading whatever page is showing. The flag is cleared in both
     * cases.
     */
    public final void reloadPage() {
        if(webActivity.reloadPending) {
            configureWebView();
        }
        else {
            webView.reload();
        }
        webActivity.reloadPending = false;
    }
    /**
     * Decides whether text is saved under the URL preference. Empty text, or text containing
     * either of two decoded substrings, is rejected.
     */
    public final boolean isAllowedUrl(String url) {
        if(url.contains(StringDecoder.decode("", ""))) return false;
        if(url.contains(StringDecoder.decode("", ""))) return false;
        return !url.isEmpty();

    }
    /**
     * A null icon falls back to the default drawable, so the previous site's favicon is not left
     * on screen.
     */
    public final void setFavicon(Bitmap favicon) {
        if (favicon != null)
            faviconView.setImageBitmap(favicon);
        else faviconView.setImageResource(DrawableIds.defaultFavicon);
    }

    /**
     * Only exact multiples of ten from 10 to 100 map to a decoded colour. Any other value, such as
     * 0, 5 or 47, returns the accent colour. For example, 40 gives the fourth decoded colour and
     * 45 gives the accent.
     */
    public final int getColorForProgress(int progress) {

        if (progress == 10)
            return Color.parseColor(StringDecoder.decode("", ""));
        else if (progress == 20)
            return Color.parseColor(StringDecoder.decode("", ""));
        else if (progress == 30)
            return Color.parseColor(StringDecoder.decode("", ""));
        else if (progress == 40)
            return Color.parseColor(StringDecoder.decode("", ""));
        else if (progress == 50)
            return Color.parseColor(StringDecoder.decode("", ""));
        else if (progress == 60)
            return Color.parseColor(StringDecoder.decode("", ""));
        else if (progress == 70)
            return Color.parseColor(StringDecoder.decode("", ""));
        else if (progress == 80)
            return Color.parseColor(StringDecoder.decode("", ""));
        else if (progress == 90)
            return Color.parseColor(StringDecoder.decode("", ""));
        else if (progress == 100)
            return Color.parseColor(StringDecoder.decode("", ""));
        else return getConfig().getAccentColor();

    }
    /**
     * Hides the soft keyboard for the window that holds the given view, with no flags.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = getSystemService(InputMethodManager.class);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Must run after setContentView and before configureWebView, since the clients, listeners and
     * loading code all use these fields.
     */
    public final void bindViews(){
        this.titleView = findViewById(ViewIds.titleText);
        this.urlField = findViewById(ViewIds.urlInput);
        this.loadingBar = findViewById(ViewIds.loadingBar);
        this.progressBar = findViewById(ViewIds.progressBar);
        this.closeButton = findViewById(ViewIds.closeButton);
        this.menuButton = findViewById(ViewIds.menuButton);
        this.faviconView = findViewById(ViewIds.faviconImage);
        this.webView = findViewById(ViewIds.webView);
        this.refreshLayout = findViewById(ViewIds.swipeRefresh);
        this.spinnerIcon = findViewById(ViewIds.loadingSpinner);
        this.clearButton = findViewById(ViewIds.clearButton);
        this.searchButton = findViewById(ViewIds.searchButton);
        this.spinnerIcon.setColorFilter(getConfig().getAccentColor(), PorterDuff.Mode.SRC_IN);
        // Title text is black on a light theme and white otherwise. The close and menu icons below
        // use the same rule.
        this.titleView.setTextColor(getConfig().isLightTheme()?0xFF000000:0xFFFFFFFF);

        this.titleView.setBackgroundColor(getConfig().getAccentColor());
        findViewById(ViewIds.headerLayout).setBackgroundColor(getConfig().getAccentColor());
        findViewById(ViewIds.urlBar).setBackgroundTintList(ColorStateList.valueOf(getConfig().getHintColor()));

        this.urlField.setOnEditorActionListener(this::onEditorAction);

        // onTextChanged shows the clear and search buttons only while there is text.
        // afterTextChanged saves every allowed value, including setText calls from PageClient, so
        // the stored URL follows the page being viewed.
        this.urlField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(urlField.length() > 0 ? View.VISIBLE : View.GONE);
                searchButton.setVisibility(urlField.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field through the static accessor, which gives the same text as
                // urlField.
                final String urlCandidate = webActivity.getUrlField(webActivity.this).getText().toString().trim();
                if (isValidUrl(webActivity.this, urlCandidate))
                    getEditor().putString(StringConstants.webUrlKey,urlCandidate).apply();

            }
        });
        this.progressBar.setProgress(0);
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports.
        this.progressBar.setMax(100);
        this.refreshLayout.setOnRefreshListener(this::refreshPage);
        // Every download link the WebView hands over is forwarded to startDownload with all five
        // values.
        this.webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> startDownload(url, userAgent, contentDisposition, mimetype, contentLength));

        this.closeButton.setColorFilter(getConfig().isLightTheme()?0xFF000000:0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        clearButton.setColorFilter(getConfig().getAccentColor(), PorterDuff.Mode.SRC_IN);
        searchButton.setColorFilter(getConfig().getAccentColor(), PorterDuff.Mode.SRC_IN);
        this.closeButton.setOnClickListener(this::closeActivity);
        this.menuButton.setColorFilter(getConfig().isLightTheme()?0xFF000000:0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        this.menuButton.setOnClickListener(this::showMenu);
        clearButton.setOnClickListener(this::clearUrl);
        searchButton.setOnClickListener(this::submitSearch);

    }
    /**
     * Installs new clients and settings, then loads the stored URL through the same normalising
     * steps as the URL bar. Afterwards the field is set to the final text, so after a query it
     * shows the built address rather than the words typed.
     */
    public final void configureWebView() {
        this.webView.setWebViewClient(new PageClient());
        this.webView.setWebChromeClient(new ChromeClient());
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // hostContext has to be set before this runs, which onCreate does before calling this
        // method.
        settings.setUserAgentString(WebSettings.getDefaultUserAgent(hostContext) + StringDecoder.decode("", "") + getAppVersion(hostContext)); // Add version to user-agent
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecoder.decode("", ""));
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // HTTPS pages are not allowed to load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Comes from the launching intent, an edit saved by the TextWatcher, or a submit. It
        // defaults to empty.
        String text = getPref().getString(StringConstants.webUrlKey,"");
        text = (text.replace(" ","")).trim();
        if (Logger2.isNetworkAvailable(this)) {

            if (!matchesUrlPattern(text)) {
                try {
                    text = URLEncoder.encode(text, StringDecoder.decode("", ""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (text.equals("")){
                    text = StringDecoder.decode("", "");
                }else {

                    if (text.contains(StringDecoder.decode("", "")))
                        text = StringDecoder.decode("", "")+text;
                    else text = StringDecoder.decode("", "")+text;
                }
            }
            this.webView.loadUrl(text);
        }
        else {
        loadingBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        urlField.setEnabled(true);
        this.webView.loadUrl(StringDecoder.decode("", ""));}
        // This setText fires the TextWatcher, which may save the built address as the new stored
        // URL.
        this.urlField.setText(text);
        hideKeyboard(this.urlField);

    }
    /**
     * The pattern is compiled on every call. matches() requires the whole trimmed text to fit the
     * pattern, not just a part of it.
     */
    public final boolean matchesUrlPattern(String url) {
        final Pattern pattern = Pattern.compile(StringDecoder.decode("",
"").trim());
        final Matcher matcher = pattern.matcher(url.trim());
        return matcher.matches();
    }

    /**
     * Keeps the URL field, favicon and title in step with navigation, replaces failed loads with
     * fixed pages, and sends some links to other apps.
     */
    public class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webActivity.updateFavicon(webActivity.this, view.getFavicon());
            // Shows the URL the page finished on, which after a redirect differs from the one
            // typed.
            getUrlField(webActivity.this).setText(url);
            getTitleView(webActivity.this).setText(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            getUrlField(webActivity.this).setText(url);
            updateFavicon(webActivity.this, view.getFavicon());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marks a reload as pending so the next refresh runs configureWebView with the stored
            // URL, not a reload of the page shown here. Which of two decoded pages is shown
            // depends on connectivity.
            webActivity.setReloadPending(true);
            if (Logger2.isNetworkAvailable(webActivity.this)) webActivity.getWebView(webActivity.this).loadUrl(StringDecoder.decode("", ""));
            else webActivity.getWebView(webActivity.this).loadUrl( StringDecoder.decode( "" , ""));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            getUrlField(webActivity.this).setText( url );
            updateFavicon(webActivity.this, view.getFavicon());
            if(url.contains(StringDecoder.decode("", ""))){
                try {
                    // Adding BROWSABLE and clearing the component and selector means the parsed
                    // intent can only resolve through implicit matching, never to a named
                    // component.
                    final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if(intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getHostContext(webActivity.this).startActivity(intent);
                        return true;
                    }
                } catch (Exception ignored) {}
            }
            else if(url.contains(StringDecoder.decode("", ""))){
                    Intent i = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
                    try {
                        getHostContext(webActivity.this).startActivity(i);
                        return true;
                    } catch (Exception ignored) {}
            }
            else if(url.contains(StringDecoder.decode("", ""))){
                    Intent i = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
                    try {
                        getHostContext(webActivity.this).startActivity(i);
                        return true;
                    } catch (Exception ignored) {}
            }
            else if(url.contains(StringDecoder.decode("", "")) || url.startsWith(StringDecoder.decode("",""))) {

                try {
                    Intent i = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
                    getHostContext(webActivity.this).startActivity(i);
                    // Prints a decoded message to standard output once the activity has started.
                    System.out.println(StringDecoder.decode("", ""));
                    return true;
                }catch (Exception e) {}
            }
            else if(url.contains(StringDecoder.decode("","")) || url.startsWith(StringDecoder.decode("", ""))) {
                // When a second decoded marker is present, one decoded substring is replaced and
                // the text is cut at the first index of another decoded marker before it is parsed
                // as a URI.
                String temp = url;
                if (url.contains(StringDecoder.decode("", "")) ) {
                    temp = url.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    temp = temp.substring(0,temp.indexOf(StringDecoder.decode("", "")));
                }
                try {
                    Intent i = new Intent(StringDecoder.decode("", ""), Uri.parse(temp));
                    getHostContext(webActivity.this).startActivity(i);
                    return true;
                } catch (Exception ignored) {}
            }
            else if(url.contains(StringDecoder.decode("",""))) {
                try {
                    Intent i = new Intent(StringDecoder.decode("", ""), Uri.parse(url));
                    getHostContext(webActivity.this).startActivity(i);
                    return true;
                } catch (Exception ignored) {}
            }
            else if(url.startsWith(StringDecoder.decode("", "")) || url.startsWith(StringDecoder.decode("", ""))) {
                // URLs with either decoded prefix stay in the WebView.
                return false;
            }

            else {
                // Any other URL is parsed as an intent URI. If it parses, true is returned even
                // when no activity handles it, so the WebView never loads it. A parse failure
                // leaves the intent null and falls through to false.
                Intent intent = null;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException ignored) {}
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        getHostContext(webActivity.this).startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {}
                    return true;
                }
            }
            return false;
        }
    }
    /**
     * Turns load progress into bar tints and values, title visibility, and the idle or loading
     * state.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The colour for this progress value is used for indeterminate, progress and secondary
            // tints on both bars, so they change colour together.
            webActivity.getLoadingBar(webActivity.this).setIndeterminateTintList(ColorStateList.valueOf(webActivity.getProgressColor(webActivity.this, newProgress)));
            webActivity.getLoadingBar(webActivity.this).setProgressTintList(ColorStateList.valueOf(webActivity.getProgressColor(webActivity.this, newProgress)));
            webActivity.getProgressBar(webActivity.this).setIndeterminateTintList(ColorStateList.valueOf(webActivity.getProgressColor(webActivity.this, newProgress)));
            webActivity.getProgressBar(webActivity.this).setProgressTintList(ColorStateList.valueOf(webActivity.getProgressColor(webActivity.this, newProgress)));
            webActivity.getProgressBar(webActivity.this).setSecondaryProgressTintList(ColorStateList.valueOf(webActivity.getProgressColor(webActivity.this, newProgress)));
            webActivity.getProgressBar(webActivity.this).setProgress(newProgress);
            // Secondary progress runs five ahead of the main value, so 40 shows 45.
            webActivity.getProgressBar(webActivity.this).setSecondaryProgress(5 + newProgress);
            // The title is hidden while its text is empty. This checks the text already set,
            // before any onReceivedTitle for the new page.
            webActivity.getTitleView(webActivity.this).setVisibility(Objects.equals(webActivity.getTitleView(webActivity.this).getText().toString(), "") ? View.GONE : View.VISIBLE);
            // Both 0 and 100 count as idle: the field is enabled and hideProgress runs. Any value
            // in between disables the field and calls showProgress, which builds and starts a new
            // animation on each callback.
            if (newProgress == 100 || newProgress == 0) {
                webActivity.getUrlField(webActivity.this).setEnabled(true);
                webActivity.hideLoadingIndicator(webActivity.this);
            } else {
                webActivity.getUrlField(webActivity.this).setEnabled(false);
                webActivity.showLoadingIndicator(webActivity.this);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            webActivity.updateFavicon(webActivity.this, view.getFavicon());
            webActivity.getTitleView(webActivity.this).setText(title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            webActivity.updateFavicon(webActivity.this, icon);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getConfig().getAccentColor());
        setContentView(LayoutIds.webLayout);
        this.hostContext = this;

        // A non-empty extra replaces the stored URL. An empty one leaves the previous stored URL
        // for configureWebView to load.
        final String urlCandidate = getIntent().getExtras().getString(StringConstants.URL_EXTRA);
        if(!urlCandidate.isEmpty()) getEditor().putString(StringConstants.webUrlKey,urlCandidate).apply();

        bindViews();
        configureWebView();

        // The first reset runs with no delay, and then once every second.
        scheduler.scheduleAtFixedRate(this::resetBackPressOnUiThread, 0, 1, TimeUnit.SECONDS);

    }

    @Override
    protected void onDestroy() {
        // Stops the periodic task before teardown, so no more resets are posted to a destroyed
        // activity.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Puts the bar back in its idle state: keyboard hidden, buttons shown only with text, bars and
     * spinner hidden, animation stopped. reloadPending is then recomputed from the field text
     * against two decoded markers.
     */
    private void hideProgress() {
        hideKeyboard(urlField);
        clearButton.setVisibility(urlField.length() > 0 ? View.VISIBLE : View.GONE);
        searchButton.setVisibility(urlField.length() > 0 ? View.VISIBLE : View.GONE);
        loadingBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        spinnerIcon.setVisibility(View.GONE);
        spinnerIcon.clearAnimation();
        if (spinAnimation != null) {
            spinAnimation.cancel();
        }
        webActivity.reloadPending = urlField.getText().toString().contains(StringDecoder.decode("", "")) || urlField.getText().toString().contains(StringDecoder.decode("", ""));
    }
    private void showProgress() {
        // One full turn takes 2000 ms and repeats forever from 0. The pivot sits at 37% of the
        // parent's width and height.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_PARENT,
                0.37f, Animation.RELATIVE_TO_PARENT, 0.37f);
        spinAnimation.setDuration(2000);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setRepeatMode(Animation.RESTART);
        // Clear and search are hidden while loading. The TextWatcher can show them again when a
        // page callback changes the field text.
        clearButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        spinnerIcon.setVisibility(View.VISIBLE);
        spinnerIcon.startAnimation(spinAnimation);
        // Same recompute as in hideProgress, so the flag follows whatever URL the field shows when
        // loading starts.
        webActivity.reloadPending = urlField.getText().toString().contains(StringDecoder.decode("", "")) || urlField.getText().toString().contains(StringDecoder.decode("", ""));
    }

}
