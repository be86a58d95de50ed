package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.HTTPProxyData;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The SSH tunnel through the configured HTTP proxy (the proxy and payload path): the stored payload is written to
 * the proxy first and the session goes on over the same socket once the proxy has answered.
 */
public class TunnelProxyThread extends SshTunnelThread {
    public TunnelProxyThread(PrideVexService service, StopListener stopListener) {
        super(service, stopListener);
    }

    @Override
    protected void prepare(Connection connection, VpnSettings settings) {
        // Read before the try so the log line can show the raw value that failed to parse.
        String port = settings.getValueByKey(StringConstants.proxyPortKey);
        try {
            String proxyHost = settings.getValueByKey(StringConstants.proxyHostKey);
            int proxyPort = Integer.parseInt(port.trim());
            String payload = settings.getValueByKey(StringConstants.payloadKey);
            // An empty payload uses the library's HTTP proxy; otherwise the payload is sent and
            // the lambda's host and port are not used.
            connection.setProxyData(payload.isEmpty() ? new HTTPProxyData(proxyHost, proxyPort)
                    : (host, serverPort, timeout) -> openWithPayload(proxyHost, proxyPort, payload, timeout));
        } catch (NumberFormatException e) {
            // An unparsable port is only logged, and no proxy data is set.
            Logger.logLine(service.getString(R.string.proxyPortInvalid, port));
        }
    }

    private Socket openWithPayload(String proxyHost, int proxyPort, String payload, int timeout) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(proxyHost, proxyPort), timeout);
        socket.setSoTimeout(timeout);
        // the request head and the proxy's answer end with an empty line; the settings screen trims the payload
        String end = "\r\n\r\n";
        // A payload already ending in an empty line goes out as is; "GET / HTTP/1.1\n" is sent as
        // "GET / HTTP/1.1\r\n\r\n".
        String head = payload.endsWith(end) ? payload : payload.trim() + end;
        socket.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
        InputStream in = socket.getInputStream();
        // One byte at a time, so nothing after the answer's empty line is consumed; those bytes
        // are the SSH stream's.
        for (int matched = 0; matched < end.length(); ) {
            int c = in.read();
            if (c < 0) throw new IOException(service.getString(R.string.proxyClosed, proxyHost, proxyPort));
            // A stray '\r' restarts the match at 1, so "\r\n\r\r\n\r\n" still ends on its last
            // byte.
            matched = c == end.charAt(matched) ? matched + 1 : c == '\r' ? 1 : 0;
        }
        // The timeout bounded only the proxy exchange; the SSH session reads without one.
        socket.setSoTimeout(0);
        return socket;
    }
}
