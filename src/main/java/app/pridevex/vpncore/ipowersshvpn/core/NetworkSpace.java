package app.pridevex.vpncore.ipowersshvpn.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;

// IPv4 networks to route (included) or to leave out (excluded), and the routes that result.
public class NetworkSpace {
    private final List<ipAddress> networks = new ArrayList<>();

    public static class ipAddress implements Comparable<ipAddress> {
        public final long netAddress;
        public final int networkMask;
        public final boolean included;

        public ipAddress(CIDRIP ip, boolean include) {
            this(ip.getInt(), ip.len, include);
        }

        ipAddress(long address, int mask, boolean include) {
            networkMask = mask;
            netAddress = mask == 0 ? 0 : address & (0xFFFFFFFFL << (32 - mask)) & 0xFFFFFFFFL;
            included = include;
        }

        long lastAddress() {
            return netAddress | ((1L << (32 - networkMask)) - 1);
        }

        public boolean containsNet(ipAddress other) {
            return networkMask <= other.networkMask && netAddress <= other.netAddress
                    && lastAddress() >= other.lastAddress();
        }

        ipAddress[] split() {
            long half = 1L << (31 - networkMask);
            return new ipAddress[]{new ipAddress(netAddress, networkMask + 1, included),
                    new ipAddress(netAddress + half, networkMask + 1, included)};
        }

        public String getIPv4Address() {
            return ((netAddress >> 24) & 0xFF) + "." + ((netAddress >> 16) & 0xFF) + "."
                    + ((netAddress >> 8) & 0xFF) + "." + (netAddress & 0xFF);
        }

        @Override
        public int compareTo(ipAddress other) {
            if (netAddress != other.netAddress) return Long.compare(netAddress, other.netAddress);
            return Integer.compare(networkMask, other.networkMask);
        }

        @Override
        public String toString() {
            return getIPv4Address() + "/" + networkMask;
        }
    }

    public void addIP(CIDRIP ip, boolean include) {
        networks.add(new ipAddress(ip, include));
    }

    public void clear() {
        networks.clear();
    }

    public Collection<ipAddress> getNetworks(boolean included) {
        List<ipAddress> out = new ArrayList<>();
        for (ipAddress net : networks) if (net.included == included) out.add(net);
        return out;
    }

    // The included networks less the excluded ones, as blocks that can be routed. Where an included and an
    // excluded network overlap, the more specific one wins.
    public Collection<ipAddress> getPositiveIPList() {
        PriorityQueue<ipAddress> queue = new PriorityQueue<>(networks);
        List<ipAddress> out = new ArrayList<>();
        ipAddress current = queue.poll();
        while (current != null) {
            ipAddress next = queue.peek();
            if (next == null || !current.containsNet(next)) {
                if (current.included) out.add(current);
                current = queue.poll();
            } else if (current.networkMask == next.networkMask) {
                queue.poll();
                if (!next.included) current = next;
            } else if (current.included == next.included) {
                queue.poll();
            } else {
                ipAddress[] halves = current.split();
                queue.add(halves[1]);
                current = halves[0];
            }
        }
        return out;
    }
}
