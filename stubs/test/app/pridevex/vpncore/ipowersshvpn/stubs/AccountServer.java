package app.pridevex.vpncore.ipowersshvpn.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringConstants;

/**
 * Stand-in for the account (sign-in) service, on 127.0.0.1. The app posts its fields joined by its hidden
 * separators (stand-in tokens, "#" and eight digits); the reply is worked out from the user and password it is
 * sent: an unknown user or a wrong password is "disabled", a past expiry "expired", else the expiry date.
 */
public class AccountServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String[]> accounts = new HashMap<>();

    public AccountServer() throws IOException {
        server = serve("/", body -> answer(body.split("#\\d{8}")).toString());
    }

    interface Answer {
        String reply(String body) throws Exception;
    }

    // An HTTP server on 127.0.0.1 that answers each request on the path with what the answer makes of its body.
    static HttpServer serve(String path, Answer answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] reply;
            try {
                reply = answer.reply(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    public AccountServer account(String user, String password, String expiry) {
        accounts.put(user, new String[]{password, expiry});
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
    }

    // fields: [before the first separator, user, password, device id, model]
    private JSONObject answer(String[] fields) {
        JSONObject reply = new JSONObject();
        try {
            String[] account = fields.length > 2 ? accounts.get(fields[1]) : null;
            if (account == null || !account[0].equals(fields[2])) {
                reply.put("status", "disabled");
            } else if (LocalDate.parse(account[1]).isBefore(LocalDate.now())) {
                reply.put("status", "expired");
            } else {
                reply.put("status", "ok").put("message", account[1].replace("-", StringConstants.DATE_SEPARATOR)).put("result", fields.length > 3 ? fields[3] : "");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
