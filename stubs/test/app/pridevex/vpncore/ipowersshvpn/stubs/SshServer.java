package app.pridevex.vpncore.ipowersshvpn.stubs;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Debian's OpenSSH server on 127.0.0.1 for the SSH tunnel tests: a test account with a password, a host key of
 * its own and a free port, started in the foreground and ended by close().
 */
public class SshServer implements AutoCloseable {
    public static final String USER = "vpntest";
    public static final String PASSWORD = "vpntest-password";
    private final Process process;
    public final int port;

    public SshServer() throws Exception {
        ensureAccount();
        File dir = Files.createTempDirectory("sshd").toFile();
        File hostKey = new File(dir, "host_key");
        run("ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-f", hostKey.getPath());
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File config = new File(dir, "sshd_config");
        Files.write(config.toPath(), String.join("\n",
                "Port " + port, "ListenAddress 127.0.0.1", "HostKey " + hostKey.getPath(),
                "PidFile " + new File(dir, "pid").getPath(), "PasswordAuthentication yes",
                "KbdInteractiveAuthentication no", "UsePAM no", "AllowTcpForwarding yes", "StrictModes no",
                "AllowUsers " + USER, "").getBytes(StandardCharsets.UTF_8));
        new File("/run/sshd").mkdirs();
        process = new ProcessBuilder("/usr/sbin/sshd", "-D", "-e", "-f", config.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("sshd did not start: " + new String(Files.readAllBytes(new File(dir, "log").toPath())));
    }

    private static void ensureAccount() throws Exception {
        if (run("id", USER) != 0) run("useradd", "-M", "-s", "/bin/sh", USER);
        Process chpasswd = new ProcessBuilder("chpasswd").start();
        chpasswd.getOutputStream().write((USER + ":" + PASSWORD + "\n").getBytes(StandardCharsets.UTF_8));
        chpasswd.getOutputStream().close();
        chpasswd.waitFor();
    }

    private static int run(String... command) throws Exception {
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
