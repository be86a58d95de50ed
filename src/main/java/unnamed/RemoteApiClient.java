/*
 * Sends one form-encoded POST per start() through OkHttp, through a local SOCKS proxy when a
 * tunnel of a matching mode runs, and turns the reply's status into a callback posted on the main
 * looper. The constructor fixes the URL, body and proxy; start() builds and enqueues the call;
 * close() cancels it, and a failure of a cancelled call is not reported.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Account client: posts the account parameters to the account URL and hands the JSON reply to its callback
 * on the main thread. A reply {"status": "expired"} is onCancel, {"status": "disabled"} onDisabled, any other
 * onCommand(message, result); a failed request is onError.
 */
public class RemoteApiClient {
    /**
     * params must already be form-encoded: RequestBody.create sends the string as UTF-8 text
     * without encoding its fields.
     */
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");
    private final String url;
    private final String params;
    private final OkHttpClient client;
    private final ResultCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by start(), so close() before start() does nothing; a second start() replaces it
     * and close() then cancels only the latest call.
     */
    private Call call;

    public interface ResultCallback {
        void onCommand(String message, String result);

        void onError(String message);

        void onCancel();

        void onDisabled();
    }

    public RemoteApiClient(String url, String params, String proxyMode, boolean useProxy, ResultCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS);
        // While a tunnel runs, the request goes through the local SOCKS port of its mode: the V2Ray core's or the
        // SSH tunnel's; the other engines route it themselves.
        if (useProxy && StringConstants.MODE_V2RAY.equals(proxyMode)) {
            // If nothing listens on this loopback port, the call fails and the error reaches
            // onError.
            builder.proxy(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 10808)));
        } else if (useProxy && (StringConstants.MODE_SSH.equals(proxyMode) || StringConstants.MODE_SSL.equals(proxyMode))) {
            // Integer.parseInt throws NumberFormatException out of the constructor when the stored
            // SOCKS port is not a number, and VpnSettings.instance must already exist here.
            builder.proxy(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", Integer.parseInt(VpnSettings.instance.getSocksPort()))));
        }
        this.client = builder.build();
    }

    public void start() {
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(params, FORM)).build();
        } catch (IllegalArgumentException e) {
            mainHandler.post(() -> callback.onError(String.valueOf(e.getMessage())));
            return;
        }
        call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // No error is posted when close() cancelled the call.
                if (!c.isCanceled()) mainHandler.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // try-with-resources closes the response on every path; the body is read in full
                // before the status check, so an error reply's body is dropped.
                try (Response r = response) {
                    String body = r.body() == null ? "" : r.body().string();
                    if (!r.isSuccessful()) {
                        mainHandler.post(() -> callback.onError("HTTP " + r.code()));
                        return;
                    }
                    deliver(body);
                }
            }
        });
    }

    private void deliver(String body) {
        try {
            JSONObject reply = new JSONObject(body);
            // A status other than the two matched values, or none at all, goes to onCommand;
            // invalid JSON throws JSONException and ends in onError. Example:
            // {"status":"ok","message":"m","result":"r"} calls onCommand("m", "r").
            String status = reply.optString("status");
            if (status.equals("expired")) {
                mainHandler.post(callback::onCancel);
            } else if (status.equals("disabled")) {
                mainHandler.post(callback::onDisabled);
            } else {
                String message = reply.optString("message");
                String result = reply.optString("result");
                mainHandler.post(() -> callback.onCommand(message, result));
            }
        } catch (Exception e) {
            mainHandler.post(() -> callback.onError(String.valueOf(e.getMessage())));
        }
    }

    public void close() {
        if (call != null) call.cancel();
    }
}
