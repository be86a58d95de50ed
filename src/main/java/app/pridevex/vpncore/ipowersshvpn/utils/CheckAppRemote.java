package app.pridevex.vpncore.ipowersshvpn.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.ConfigHolder;
import unnamed.Logger2;
import unnamed.StringConstants;
import unnamed.StringDecoder;

public final class CheckAppRemote {

    public static final String configKey = StringDecoder.decode("", "");
    public static final TokenHelper tokenHelper = new TokenHelper(null);

    public Listener listener;
    public Job job;
    public final Context appContext;
    public final Handler mainHandler;
    public final CoroutineScope scope;
    public final OkHttpClient httpClient;

    static {
        System.loadLibrary(StringDecoder.decode("", ""));
    }

    public static final void runFetch(CheckAppRemote remote) {
        remote.fetchRemoteConfig();
    }

    public static final String readNativeToken() {
        return getRFixTokenUK();
    }

    public static final void handleFetchedData(CheckAppRemote remote, String rawBody) {
        remote.parseResponse(rawBody);
    }

    public static final void reportError(CheckAppRemote remote, String message) {
        remote.postError(message);
    }

    public static final void deliverResult(CheckAppRemote remote, String message) {
        Intrinsics.checkNotNullParameter(remote, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(message, StringDecoder.decode("", ""));
        Listener cb = remote.listener;
        if (cb != null) {
            cb.onError(message);
        }
    }

    public static final class TokenHelper {

        public final String getToken() {
            return CheckAppRemote.readNativeToken();
        }

        // Returns the decrypted address of the remote config.
        public final String loadTokenFile() {
            try {
                String string = ConfigHolder.decrypt(
                        getToken(),
                        FileUtils.hexToString(ConfigHolder.encryptedPath)
                );
                Intrinsics.checkNotNull(string);
                return string;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public TokenHelper() {
        }

        public TokenHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public CheckAppRemote(Context appContext, String defaultSocksLabel, boolean autoPickDefaultSocks) {
        Intrinsics.checkNotNullParameter(appContext, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(defaultSocksLabel, StringDecoder.decode("", ""));
        this.appContext = appContext;

        mainHandler = new Handler(Looper.getMainLooper());

        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));

        httpClient = buildHttpClient(defaultSocksLabel, autoPickDefaultSocks);
    }

    public final void setListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, StringDecoder.decode("", ""));
        this.listener = listener;
    }

    public final void launchCheck() {
        if (Logger2.isNetworkAvailable(appContext)) {
            final class FetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
                public int label;

                public FetchCoroutine(Continuation completion) {
                    super(2, completion);
                }

                @Override
                public final Continuation create(Object value, Continuation completion) {
                    return new FetchCoroutine(completion);
                }

                public final Object invoke(CoroutineScope coroutineScope, Continuation completion) {
                    return ((FetchCoroutine) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public Object invoke(Object first, Object second) {
                    return invoke((CoroutineScope) first, (Continuation) second);
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    if (label != 0) {
                        throw new IllegalStateException(StringDecoder.decode("",
                                ""));
                    }
                    ResultKt.throwOnFailure(result);
                    try {
                        runFetch(CheckAppRemote.this);
                    } catch (Exception e) {
                        reportError(CheckAppRemote.this, "Error: " + e.getMessage());
                    }
                    return Unit.INSTANCE;
                }
            }
            job = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchCoroutine(null));
        } else {
            postError(StringDecoder.decode("", ""));
        }
    }

    public final OkHttpClient buildHttpClient(String defaultSocksLabel, boolean autoPickDefaultSocks) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS);

        Proxy proxy = null;
        if (autoPickDefaultSocks) {
            if (Intrinsics.areEqual(defaultSocksLabel, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808));
            } else if (Intrinsics.areEqual(defaultSocksLabel, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080));
            }
        }

        if (proxy != null) {
            builder.proxy(proxy);
        }

        return builder.build();
    }

    public final void cancelJob() {
        Job currentJob = this.job;
        if (currentJob != null) {
            currentJob.cancel((CancellationException) null);
        }
    }

    public final void postError(String message) {
        mainHandler.post(() -> deliverResult(this, message));
    }

    public final void fetchRemoteConfig() {
        String url = tokenHelper.loadTokenFile();

        Request request = new Request.Builder()
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(e, StringDecoder.decode("", ""));
                reportError(CheckAppRemote.this, "Failed to fetch data: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(response, StringDecoder.decode("", ""));

                Throwable thrown = null;
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        reportError(CheckAppRemote.this, "HTTP error: " + response.message());
                        return;
                    }

                    String body = null;
                    ResponseBody payload = response.body();
                    if (payload != null) {
                        Throwable bodyError = null;
                        try {
                            body = payload.string();
                        } catch (Throwable th) {
                            bodyError = th;
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(payload, bodyError);
                        }
                    }

                    if (body == null) {
                        body = StringDecoder.decode("", "");
                    }
                    handleFetchedData(CheckAppRemote.this, body);
                } catch (Throwable error) {
                    thrown = error;
                    throw error;
                } finally {
                    CloseableKt.closeFinally(response, thrown);
                }
            }
        });
    }

    public final void parseResponse(String rawBody) {
        String message;
        String appName;

        if (rawBody == null) {
            message = StringDecoder.decode("", "");
        } else {
            appName = appContext.getPackageName();
            try {
                JSONObject json = new JSONObject(rawBody);
                String version = json.optString(
                        StringConstants.STATUS_VERSION,
                        StringDecoder.decode("", "")
                );

                if (!json.has(appName)) {
                    message = StringDecoder.decode("", "");
                } else {
                    JSONObject appInfo = json.getJSONObject(appName);
                    boolean status = appInfo.optBoolean(StringConstants.STATUS_ENABLED, false);
                    boolean firstStart = appInfo.optBoolean(StringConstants.STATUS_FIRST_START, false);
                    String configUrl = appInfo.optString(StringConstants.STATUS_CONFIG_URL, "");
                    if (configUrl == null) {
                        configUrl = "";
                    }
                    String notice = appInfo.optString(StringConstants.STATUS_NOTICE, "");
                    if (notice == null) {
                        notice = "";
                    }
                    String noticeExtra = appInfo.optString(StringConstants.STATUS_NOTICE_EXTRA, "");
                    if (noticeExtra == null) {
                        noticeExtra = "";
                    }
                    String loginUrl = appInfo.optString(StringConstants.STATUS_LOGIN_URL, "");
                    if (loginUrl == null) {
                        loginUrl = "";
                    }

                    Listener cb = listener;
                    if (cb != null) {
                        Intrinsics.checkNotNull(version);
                        final String a = configUrl, h = notice, g = noticeExtra, n = loginUrl;
                        mainHandler.post(() -> cb.onData(status, version, a, h, g, firstStart, n));
                    }
                    return;
                }
            } catch (Exception e) {
                StringDecoder.decode("", "");
                message = "Failed to parse data: " + e.getMessage();
            }
        }
        postError(message);
    }

    public interface Listener {
        void onError(String message);

        void onData(boolean status, String version, String configUrl, String notice,
                    String noticeExtra, boolean firstStart, String loginUrl);
    }

    private static final native String getRFixTokenUK();
}
