/*
 * Each ClientHandler thread owns one accepted socket. run reads a request head with readHead, then
 * either opens a tunnel through pipe and copy or relays one plain request. After a relayed request
 * it loops to read the next head from the same client. Any I/O or runtime failure ends the thread
 * silently, and the client socket is closed on every path.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Serves one client of the tethering proxy: a CONNECT request is answered and tunnelled both ways; each plain
 * HTTP request is sent on to its own host with "Connection: close" and the answer passed back.
 */
public class ClientHandler extends Thread {
    private final Socket client;

    public ClientHandler(Socket client) {
        this.client = client;
    }

    @Override
    public void run() {
        // The try-with-resources closes the client socket on every exit, including the early
        // returns.
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            // one request after another on a kept-open connection, each sent to its own host
            for (String head = readHead(in); !head.isEmpty(); head = readHead(in)) {
                String[] request = head.split("\r\n", 2)[0].split(" ");
                // A malformed request line ends the session, because the try block then closes the
                // client.
                if (request.length < 3) return;
                if (request[0].equalsIgnoreCase("CONNECT")) {
                    String[] target = request[1].split(":");
                    // "host:8443" connects to port 8443, and a bare "host" connects to 443. If the
                    // connection fails, the exception skips the 200 reply and the client is simply
                    // closed.
                    try (Socket server = new Socket(target[0], target.length > 1 ? Integer.parseInt(target[1]) : 443)) {
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        pipe(c, server);
                    }
                    // After a tunnel the connection is finished, so no further heads are read.
                    return;
                }
                URI uri = URI.create(request[1]);
                int port = uri.getPort() == -1 ? 80 : uri.getPort();
                String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
                if (uri.getRawQuery() != null) path += "?" + uri.getRawQuery();
                // Rewrites the request line from the absolute target to the path form a server
                // expects.
                StringBuilder headers = new StringBuilder(request[0] + " " + path + " " + request[2] + "\r\n");
                long length = 0;
                // The text after the first CRLF is split into lines; trailing empty strings are
                // dropped, and a line without a colon gets an empty name and is skipped.
                for (String line : head.substring(head.indexOf("\r\n") + 2).split("\r\n")) {
                    String name = line.contains(":") ? line.substring(0, line.indexOf(':')).trim() : "";
                    if (name.equalsIgnoreCase("Content-Length")) length = Long.parseLong(line.substring(line.indexOf(':') + 1).trim());
                    // Removes only headers whose whole name is connection, proxy-connection or
                    // keep-alive, whatever the case.
                    if (!name.isEmpty() && !name.toLowerCase().matches("connection|proxy-connection|keep-alive")) headers.append(line).append("\r\n");
                }
                // Making the server close after its reply lets transferTo below end at the end of
                // the stream.
                headers.append("Connection: close\r\n\r\n");
                try (Socket server = new Socket(uri.getHost(), port)) {
                    OutputStream up = server.getOutputStream();
                    // ISO-8859-1 turns each char back into the byte readHead read, so header bytes
                    // pass through unchanged.
                    up.write(headers.toString().getBytes(StandardCharsets.ISO_8859_1));
                    byte[] body = new byte[8192];
                    // Forwards exactly Content-Length bytes of body and stops early if the client
                    // closes.
                    for (int n; length > 0 && (n = in.read(body, 0, (int) Math.min(body.length, length))) != -1; length -= n) {
                        up.write(body, 0, n);
                    }
                    server.getInputStream().transferTo(c.getOutputStream());
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    // The request line and headers, up to and with the blank line.
    private static String readHead(InputStream in) throws IOException {
        // Reads one byte at a time so nothing after the blank line is consumed, leaving any body
        // in the stream.
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b, matched = 0;
        byte[] end = {'\r', '\n', '\r', '\n'};
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            // The counter tracks progress through CRLFCRLF. A stray \r restarts at 1, so
            // "\r\r\n\r\n" still reaches 4. At end of stream the partial head is returned, and an
            // empty result ends the request loop.
            matched = b == end[matched] ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString("ISO-8859-1");
    }

    private static void pipe(Socket a, Socket b) throws IOException {
        // One thread copies server to client while this thread copies client to server. join
        // returns only when both directions have finished.
        Thread back = new Thread(() -> copy(b, a));
        back.start();
        copy(a, b);
        try {
            back.join();
        } catch (InterruptedException ignored) {
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            // Half-closing the destination passes the end of stream on to the other peer. An I/O
            // error ends only this direction.
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }
}
