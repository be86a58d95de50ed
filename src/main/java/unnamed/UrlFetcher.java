package unnamed;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.CancellationException;

public final class UrlFetcher {

    public final OkHttpClient client;
    public final Callback callback;
    public final CoroutineScope scope;
    public final String url;

    public UrlFetcher(String url, String mode, boolean useProxy, Callback callback) {
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(mode, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(callback, StringDecoder.decode("", ""));
        this.url = url;
        this.callback = callback;

        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        this.scope = CoroutineScopeKt.CoroutineScope(dispatcher.plus(SupervisorKt.SupervisorJob(null)));

        // When proxying is enabled, the mode selects which SOCKS proxy the client goes through
        final Proxy proxy = useProxy ? (Intrinsics.areEqual(mode, StringDecoder.decode("", "")) ? new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808)) :
                (Intrinsics.areEqual(mode, StringDecoder.decode("", "")) ? new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080)) : null)) : null;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (proxy != null) {
            builder.proxy(proxy);
        }
        this.client = builder.connectTimeout(60L, java.util.concurrent.TimeUnit.SECONDS).readTimeout(60L, java.util.concurrent.TimeUnit.SECONDS).writeTimeout(60L, java.util.concurrent.TimeUnit.SECONDS).build();
    }

    // Returns the response body, or a message starting with the error marker when the request fails
    public final String download(String url) {
        String result;
        try {
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(url).build();
            Response response = this.client.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    StringBuilder error = new StringBuilder();
                    error.append(StringConstants.ERROR_MARKER + "HTTP ");
                    error.append(response.code());
                    error.append(' ');
                    error.append(response.message());
                    result = error.toString();
                } else {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            result = body.string();
                        } catch (Throwable bodyError) {
                            try {
                                throw bodyError;
                            } catch (Throwable closeError) {
                                CloseableKt.closeFinally(body, bodyError);
                                throw closeError;
                            }
                        }
                        CloseableKt.closeFinally(body, null);
                    } else {
                        result = null;
                    }
                    if (result == null) {
                        result = StringDecoder.decode("", "");
                    }
                }
            } catch (Throwable responseError) {
                try {
                    throw responseError;
                } catch (Throwable closeError) {
                    CloseableKt.closeFinally(response, responseError);
                    throw closeError;
                }
            }
            CloseableKt.closeFinally(response, null);
            return result;
        } catch (IOException ioError) {
            String message = ioError.getMessage();
            StringBuilder out = new StringBuilder();
            out.append(StringConstants.ERROR_MARKER + "Network failure - ");
            out.append(message);
            return out.toString();
        } catch (Exception failure) {
            String message = failure.getMessage();
            StringBuilder out = new StringBuilder();
            out.append(StringConstants.ERROR_MARKER);
            out.append(message);
            return out.toString();
        }
    }

    public final void start() {
        final class FetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
            public int label;

            public FetchTask(Continuation continuation) {
                super(2, continuation);
            }

            @Override
            public final Continuation create(Object value, Continuation continuation) {
                return new FetchTask(continuation);
            }

            public final Object invoke(CoroutineScope taskScope, Continuation continuation) {
                return ((FetchTask) create(taskScope, continuation)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                Exception failure;
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw new IllegalStateException(StringDecoder.decode("",
                                    ""));
                        }
                        ResultKt.throwOnFailure(result);
                        return Unit.INSTANCE;
                    }
                    try {
                        ResultKt.throwOnFailure(result);
                        return Unit.INSTANCE;
                    } catch (CancellationException e) {
                        Logger.logError(StringDecoder.decode("", ""));
                        return Unit.INSTANCE;
                    } catch (Exception e) {
                        failure = e;
                    }
                } else {
                    ResultKt.throwOnFailure(result);
                    try {
                        UrlFetcher fetcher = UrlFetcher.this;
                        String target = UrlResolver.resolve(UrlFetcher.getUrl(fetcher), FileUtils.hexToString(UrlResolver.seed));
                        Intrinsics.checkNotNullExpressionValue(target, StringDecoder.decode("", ""));
                        String response = UrlFetcher.downloadFrom(fetcher, target);
                        MainCoroutineDispatcher main = Dispatchers.getMain();
                        ResultDispatcher dispatch = new ResultDispatcher(response, UrlFetcher.this, null);
                        label = 1;
                        if (BuildersKt.withContext(main, dispatch, this) == suspended) {
                            return suspended;
                        }
                        return Unit.INSTANCE;
                    } catch (CancellationException e) {
                        Logger.logError(StringDecoder.decode("", ""));
                        return Unit.INSTANCE;
                    } catch (Exception e) {
                        failure = e;
                    }
                }
                // Log the failure and report it to the callback on the main dispatcher
                String message = failure.getMessage();
                Logger.logError(message == null ? StringDecoder.decode("", "") : message);
                MainCoroutineDispatcher main = Dispatchers.getMain();
                ErrorDispatcher dispatch = new ErrorDispatcher(UrlFetcher.this, failure, null);
                label = 2;
                if (BuildersKt.withContext(main, dispatch, this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            }

            @Override
            public Object invoke(Object taskScope, Object continuation) {
                return invoke((CoroutineScope) taskScope, (Continuation) continuation);
            }
        }
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchTask(null));
    }

    public final void cancel() {
        CoroutineScope coroutineScope = this.scope;
        String message = StringDecoder.decode("", "");
        CoroutineScopeKt.cancel(coroutineScope, message, null);
    }

    public static final String getUrl(UrlFetcher that) {
        return that.url;
    }

    public static final String downloadFrom(UrlFetcher that, String url) {
        return that.download(url);
    }

    public static final Callback getCallback(UrlFetcher that) {
        return that.callback;
    }

    public interface Callback {
        void onError(String message);

        void onResult(String message);
    }
}
