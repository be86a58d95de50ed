package unnamed;

import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.CancellationException;

public final class UrlFetcher {

    public final HttpClient client;
    public final Callback callback;
    public final TaskScope scope;
    public final String url;

    public UrlFetcher(String url, String mode, boolean useProxy, Callback callback) {
        Checks.checkNotNullParameter(url, StringDecoder.decode("", ""));
        Checks.checkNotNullParameter(mode, StringDecoder.decode("", ""));
        Checks.checkNotNullParameter(callback, StringDecoder.decode("", ""));
        this.url = url;
        this.callback = callback;

        Dispatcher dispatcher = DispatcherProvider.getDefault();
        this.scope = Scopes.create(dispatcher.plus(SupervisorJobs.create(null, 1, null)));

        // When proxying is enabled, the mode selects which SOCKS proxy the client goes through
        final Proxy proxy = useProxy ? (Checks.areEqual(mode, StringDecoder.decode("", "")) ? new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808)) :
                (Checks.areEqual(mode, StringDecoder.decode("", "")) ? new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080)) : null)) : null;
        HttpClient.Builder builder = new HttpClient.Builder();
        if (proxy != null) {
            builder.proxy(proxy);
        }
        this.client = builder.connectTimeout(60L, java.util.concurrent.TimeUnit.SECONDS).readTimeout(60L, java.util.concurrent.TimeUnit.SECONDS).writeTimeout(60L, java.util.concurrent.TimeUnit.SECONDS).build();
    }

    // Returns the response body, or a message starting with "error: " when the request fails
    public final String download(String str) {
        String str2;
        try {
            HttpRequest.Builder builder = new HttpRequest.Builder();
            HttpRequest request = builder.url(str).build();
            HttpResponse response = this.client.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("error: HTTP ");
                    sb2.append(response.code());
                    sb2.append(' ');
                    sb2.append(response.message());
                    str2 = sb2.toString();
                } else {
                    HttpBody body = response.body();
                    if (body != null) {
                        try {
                            str2 = body.string();
                        } catch (Throwable e9) {
                            try {
                                throw e9;
                            } catch (Throwable e10) {
                                Closeables.closeFinally(body, e9);
                                throw e10;
                            }
                        }
                        Closeables.closeFinally(body, null);
                    } else {
                        str2 = null;
                    }
                    if (str2 == null) {
                        str2 = StringDecoder.decode("", "");
                    }
                }
            } catch (Throwable e11) {
                try {
                    throw e11;
                } catch (Throwable e12) {
                    Closeables.closeFinally(response, e11);
                    throw e12;
                }
            }
            Closeables.closeFinally(response, null);
            return str2;
        } catch (IOException e13) {
            String message = e13.getMessage();
            StringBuilder out = new StringBuilder();
            out.append("error: Network failure - ");
            out.append(message);
            return out.toString();
        } catch (Exception e14) {
            String message2 = e14.getMessage();
            StringBuilder out2 = new StringBuilder();
            out2.append("error: ");
            out2.append(message2);
            return out2.toString();
        }
    }

    public final void start() {
        final class FetchTask extends SuspendBlock implements TwoArgFunction {
            public int label;

            public FetchTask(TaskContinuation continuation) {
                super(2, continuation);
            }

            @Override
            public final TaskContinuation create(Object value, TaskContinuation continuation) {
                return new FetchTask(continuation);
            }

            public final Object invoke(TaskScope taskScope, TaskContinuation continuation) {
                return ((FetchTask) create(taskScope, continuation)).invokeSuspend(UnitValue.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                Object suspended = SuspendMarkers.getCoroutineSuspended();
                Exception failure;
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw new IllegalStateException(StringDecoder.decode("",
                                    ""));
                        }
                        ResultChecks.throwOnFailure(result);
                        return UnitValue.INSTANCE;
                    }
                    try {
                        ResultChecks.throwOnFailure(result);
                        return UnitValue.INSTANCE;
                    } catch (CancellationException e) {
                        Logger.error(StringDecoder.decode("", ""));
                        return UnitValue.INSTANCE;
                    } catch (Exception e) {
                        failure = e;
                    }
                } else {
                    ResultChecks.throwOnFailure(result);
                    try {
                        UrlFetcher fetcher = UrlFetcher.this;
                        String target = UrlResolver.resolve(UrlFetcher.getUrl(fetcher), FileUtils.convert(UrlResolver.seed));
                        Checks.checkNotNullExpressionValue(target, StringDecoder.decode("", ""));
                        String response = UrlFetcher.downloadFrom(fetcher, target);
                        MainDispatcher main = DispatcherProvider.getMain();
                        ResultDispatcher dispatch = new ResultDispatcher(response, UrlFetcher.this, null);
                        label = 1;
                        if (Coroutines.withContext(main, dispatch, this) == suspended) {
                            return suspended;
                        }
                        return UnitValue.INSTANCE;
                    } catch (CancellationException e) {
                        Logger.error(StringDecoder.decode("", ""));
                        return UnitValue.INSTANCE;
                    } catch (Exception e) {
                        failure = e;
                    }
                }
                // Log the failure and report it to the callback on the main dispatcher
                String message = failure.getMessage();
                Logger.error(message == null ? StringDecoder.decode("", "") : message);
                MainDispatcher main = DispatcherProvider.getMain();
                ErrorDispatcher dispatch = new ErrorDispatcher(UrlFetcher.this, failure, null);
                label = 2;
                if (Coroutines.withContext(main, dispatch, this) == suspended) {
                    return suspended;
                }
                return UnitValue.INSTANCE;
            }

            @Override
            public Object invoke(Object taskScope, Object continuation) {
                return invoke((TaskScope) taskScope, (TaskContinuation) continuation);
            }
        }
        Coroutines.launch(this.scope, null, null, new FetchTask(null), 3, null);
    }

    public final void cancel() {
        TaskScope coroutineScope = this.scope;
        String message = StringDecoder.decode("", "");
        Scopes.cancel(coroutineScope, message, null, 2, null);
    }

    public static final String getUrl(UrlFetcher that) {
        return that.url;
    }

    public static final String downloadFrom(UrlFetcher that, String str) {
        return that.download(str);
    }

    public static final Callback getCallback(UrlFetcher that) {
        return that.callback;
    }

    public interface Callback {
        void onError(String message);

        void onResult(String message);
    }
}
