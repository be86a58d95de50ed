package app.pridevex.vpncore.ipowersshvpn.core.vpnutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Helpers of the VPN tunnel: a free private address, a free port, the network's DNS servers.
public final class VpnUtils {
    private VpnUtils() {
    }

    public static final class PrivateAddress {
        public final String mIpAddress;
        public final String mSubnet;
        public final int mPrefixLength;
        public final String mRouter;

        PrivateAddress(String subnetPrefix, int prefixLength) {
            mIpAddress = subnetPrefix + ".1";
            mSubnet = subnetPrefix + ".0";
            mPrefixLength = prefixLength;
            mRouter = subnetPrefix + ".2";
        }
    }

    // The first of the candidate private /24 networks that no interface of the device uses.
    public static PrivateAddress selectPrivateAddress() {
        String[] candidates = {"10.0.0", "172.16.0", "192.168.0", "169.254.1"};
        List<String> used = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InterfaceAddress address : nif.getInterfaceAddresses()) {
                    if (address.getAddress() instanceof Inet4Address) used.add(address.getAddress().getHostAddress());
                }
            }
        } catch (Exception ignored) {
        }
        for (String candidate : candidates) {
            boolean free = true;
            // The trailing dot matters: without it, "169.254.1" would also match 169.254.12.3.
            for (String address : used) free &= !address.startsWith(candidate + ".");
            if (free) return new PrivateAddress(candidate, 24);
        }
        // All candidates are in use: the first is returned anyway.
        return new PrivateAddress(candidates[0], 24);
    }

    // The first port from start on that can be bound on this device, 0 when none of the tries is free.
    public static int findAvailablePort(int start, int tries) {
        for (int port = start; port < start + tries; port++) {
            // Binds every interface, then closes at once, so another process may take the port
            // before the caller binds it. A start of 0 returns a port the system picks.
            try (ServerSocket socket = new ServerSocket(port)) {
                return socket.getLocalPort();
            } catch (IOException ignored) {
            }
        }
        return 0;
    }

    public static List<String> getNetworkDnsServer(Context context) {
        List<String> servers = new ArrayList<>();
        // A missing manager, no active network or no link properties each give an empty list.
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        Network network = manager == null ? null : manager.getActiveNetwork();
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        if (properties != null) {
            for (InetAddress address : properties.getDnsServers()) servers.add(address.getHostAddress());
        }
        return servers;
    }

    // Ends the processes run from that binary, and returns once they are ended, so that a new one may start.
    public static void killProcess(File binary) throws IOException, InterruptedException {
        // -f matches the whole command line, so any process whose command line holds this path is
        // ended. Blocks the calling thread until pkill exits, and its exit code is ignored.
        new ProcessBuilder("pkill", "-f", binary.getAbsolutePath()).start().waitFor();
    }
}
