package app.pridevex.vpncore.ipowersshvpn.core.vpnutils;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import unnamed.Logger;

/**
 * Stand-in for the tun2socks binary, which cannot run here: it reports the tun device and the SOCKS server it
 * would join through Logger and holds until it is interrupted.
 */
public class Tun2Socks extends Thread {
    private final ParcelFileDescriptor tunFd;
    private final int mtu;
    private final String socksServer;

    public Tun2Socks(Context context, ParcelFileDescriptor tunFd, int mtu, String router, String netmask,
                     String socksServer, String udpgwServer, String dnsgwServer, boolean transparentDns) {
        // The descriptor is only read here and never closed; the caller owns it.
        this.tunFd = tunFd;
        this.mtu = mtu;
        this.socksServer = socksServer;
    }

    @Override
    public void run() {
        Logger.logLine("tun2socks fd " + tunFd.getFd() + " mtu " + mtu + " -> " + socksServer);
        try {
            // Ends only through interrupt(), which returns from run.
            Thread.sleep(Long.MAX_VALUE);
        } catch (InterruptedException ignored) {
        }
    }
}
