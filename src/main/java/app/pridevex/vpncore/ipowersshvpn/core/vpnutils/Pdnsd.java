package app.pridevex.vpncore.ipowersshvpn.core.vpnutils;

import android.content.Context;

import java.util.Arrays;

import unnamed.Logger;

/**
 * Stand-in for the pdnsd DNS proxy binary, which cannot run here: it reports the DNS servers and the address it
 * would serve on through Logger and holds until it is interrupted.
 */
public class Pdnsd extends Thread {
    private final String[] dnsServers;
    private final String listenHost;
    private final int listenPort;

    public Pdnsd(Context context, String[] dnsServers, int dnsPort, String listenHost, int listenPort) {
        this.dnsServers = dnsServers;
        this.listenHost = listenHost;
        this.listenPort = listenPort;
    }

    @Override
    public void run() {
        // A null server array prints as "null".
        Logger.logLine("pdnsd " + listenHost + ":" + listenPort + " -> " + Arrays.toString(dnsServers));
        try {
            // interrupt() is the only way out. The caught interrupt ends run with the interrupt
            // flag cleared.
            Thread.sleep(Long.MAX_VALUE);
        } catch (InterruptedException ignored) {
        }
    }
}
