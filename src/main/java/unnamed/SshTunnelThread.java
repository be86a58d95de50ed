package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.DynamicPortForwarder;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * The SSH tunnel: logs in to the server with the account's user and password, offers a local SOCKS port that
 * forwards through the session, reports its states through Logger and then starts the VPN tunnel. When the
 * connection is closed it connects again until the thread is interrupted; a refused login ends the session.
 */
public class SshTunnelThread extends Thread {
    public final PrideVexService service;
    private final StopListener stopListener;
    private volatile Connection connection;
    private DynamicPortForwarder forwarder;

    public interface StopListener {
        void onStop();
    }

    public SshTunnelThread(PrideVexService service, StopListener stopListener) {
        this.service = service;
        this.stopListener = stopListener;
    }

    // How the session reaches the server; the proxy tunnel goes through an HTTP proxy.
    protected void prepare(Connection connection, VpnSettings settings) {
    }

    @Override
    public void run() {
        VpnSettings settings = VpnSettings.getInstance(service);
        // The address is a host alone or a host and port joined by PAIR_SEPARATOR; a missing or
        // unparsable port becomes 22.
        String[] server = settings.getServerAddress().split(StringConstants.PAIR_SEPARATOR);
        String host = server[0];
        int port = server.length > 1 ? parsePort(server[1]) : 22;
        // Converts seconds to milliseconds with a floor of one second (0 gives 1000, 15 gives
        // 15000). The result bounds connect and key exchange and sets the wait between attempts.
        int timeout = Math.max(1, settings.getTimeout()) * 1000;
        // The setting must be a decimal port; otherwise run throws before the first attempt.
        int socksPort = Integer.parseInt(settings.getSocksPort());
        while (!isInterrupted()) {
            Logger.logEntry(StringConstants.STATE_CONNECTING, service.getString(R.string.sshConnecting, host, port));
            try {
                Connection current = new Connection(host, port);
                // The connection is published before connect so that closeConnection or interrupt
                // can close one that is still connecting.
                connection = current;
                // Must run before connect, since it sets how the session reaches the server.
                prepare(current, settings);
                current.connect(null, timeout, timeout);
                if (!current.authenticateWithPassword(settings.getValueByKey(StringConstants.KEY_AUTH_USER),
                        settings.getValueByKey(StringConstants.KEY_AUTH_PASSWORD))) {
                    // A refused login is not retried: the listener is told and the thread ends,
                    // and the finally block still frees any forwarder.
                    current.close();
                    Logger.logEntry(StringConstants.STATE_DISCONNECTED, service.getString(R.string.sshLoginRefused));
                    stopListener.onStop();
                    return;
                }
                forwarder = current.createDynamicPortForwarder(new InetSocketAddress("127.0.0.1", socksPort));
                Logger.logEntry(StringConstants.STATE_CONNECTED, service.getString(R.string.sshConnected, socksPort));
                // The VPN starts only once the SOCKS port is listening.
                service.toggleTunnelService(true);
                // Waits until closeConnection swaps out this connection or the thread is
                // interrupted, and the loop condition absorbs spurious wakeups.
                synchronized (this) {
                    while (connection == current && !isInterrupted()) wait();
                }
            } catch (InterruptedException e) {
                break;
            } catch (IOException e) {
                Logger.logLine(service.getString(R.string.sshError, e.getMessage()));
                try {
                    // Waits one timeout before the next attempt; an interrupt during the wait ends
                    // the thread.
                    Thread.sleep(timeout);
                } catch (InterruptedException stop) {
                    break;
                }
            } finally {
                // Each attempt frees its SOCKS port before the next one binds the same port.
                closeForwarder();
            }
        }
        // Closes a connection that is still open when the loop ends through an interrupt.
        Connection last = connection;
        if (last != null) last.close();
    }

    private static int parsePort(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 22;
        }
    }

    /**
     * Only the run thread touches forwarder.
     */
    private void closeForwarder() {
        if (forwarder != null) {
            forwarder.close();
            forwarder = null;
        }
    }

    // Ends the current session; the thread then connects again.
    public synchronized void closeConnection() {
        // The field is cleared before the close so the waiting loop sees a changed connection and
        // connects again; notifyAll needs this object's lock, which synchronized holds.
        Connection current = connection;
        connection = null;
        if (current != null) current.close();
        notifyAll();
    }

    @Override
    public void interrupt() {
        // Sets the flag first, then closes the connection so that a blocked connect or wait
        // returns and the loop sees the flag.
        super.interrupt();
        closeConnection();
    }
}
