package app.pridevex.vpncore.ipowersshvpn.stubs;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Debian's tinyproxy on 127.0.0.1 for the proxy tunnel test: an HTTP proxy on a free port that logs each request
 * line it is sent, started in the foreground and ended by close().
 */
public class HttpProxy implements AutoCloseable {
    private final Process process;
    private final File log;
    public final int port;

    public HttpProxy() throws Exception {
        File dir = Files.createTempDirectory("tinyproxy").toFile();
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File config = new File(dir, "tinyproxy.conf");
        Files.write(config.toPath(), String.join("\n", "Port " + port, "Listen 127.0.0.1", "Timeout 60",
                "LogLevel Connect", "").getBytes(StandardCharsets.UTF_8));
        log = new File(dir, "log");
        process = new ProcessBuilder("tinyproxy", "-d", "-c", config.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("tinyproxy did not start: " + log());
    }

    public String log() throws IOException {
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        process.destroy();
    }
}
