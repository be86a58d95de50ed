/*
 * Collects IPv4 networks, each marked included or excluded, and works out the blocks to route.
 * getPositiveIPList takes them from a queue ordered by start address and prefix, splitting an
 * included block around any excluded block inside it. Addresses are unsigned 32-bit values held in
 * longs and are masked to their network on construction.
 */
package app.pridevex.vpncore.ipowersshvpn.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;

// IPv4 networks to route (included) or to leave out (excluded), and the routes that result.
public class NetworkSpace {
    private final List<IpAddress> networks = new ArrayList<>();

    public static class IpAddress implements Comparable<IpAddress> {
        public final long netAddress;
        public final int networkMask;
        public final boolean included;

        public IpAddress(CIDRIP ip, boolean include) {
            this(ip.getInt(), ip.len, include);
        }

        IpAddress(long address, int mask, boolean include) {
            networkMask = mask;
            netAddress = mask == 0 ? 0 : address & (0xFFFFFFFFL << (32 - mask)) & 0xFFFFFFFFL;
            included = include;
        }

        long lastAddress() {
            return netAddress | ((1L << (32 - networkMask)) - 1);
        }

        public boolean containsNet(IpAddress other) {
            return networkMask <= other.networkMask && netAddress <= other.netAddress
                    && lastAddress() >= other.lastAddress();
        }

        IpAddress[] split() {
            long half = 1L << (31 - networkMask);
            return new IpAddress[]{new IpAddress(netAddress, networkMask + 1, included),
                    new IpAddress(netAddress + half, networkMask + 1, included)};
        }

        public String getIPv4Address() {
            return ((netAddress >> 24) & 0xFF) + "." + ((netAddress >> 16) & 0xFF) + "."
                    + ((netAddress >> 8) & 0xFF) + "." + (netAddress & 0xFF);
        }

        @Override
        public int compareTo(IpAddress other) {
            // Lower start comes first, and at equal starts the shorter prefix does, so a network
            // leaves the queue before any network inside it.
            if (netAddress != other.netAddress) return Long.compare(netAddress, other.netAddress);
            return Integer.compare(networkMask, other.networkMask);
        }

        @Override
        public String toString() {
            return getIPv4Address() + "/" + networkMask;
        }
    }

    public void addIP(CIDRIP ip, boolean include) {
        networks.add(new IpAddress(ip, include));
    }

    public void clear() {
        networks.clear();
    }

    public Collection<IpAddress> getNetworks(boolean included) {
        List<IpAddress> out = new ArrayList<>();
        for (IpAddress net : networks) if (net.included == included) out.add(net);
        return out;
    }

    // The included networks less the excluded ones, as blocks that can be routed. Where an included and an
    // excluded network overlap, the more specific one wins.
    public Collection<IpAddress> getPositiveIPList() {
        PriorityQueue<IpAddress> queue = new PriorityQueue<>(networks);
        List<IpAddress> out = new ArrayList<>();
        IpAddress current = queue.poll();
        while (current != null) {
            IpAddress next = queue.peek();
            if (next == null || !current.containsNet(next)) {
                if (current.included) out.add(current);
                current = queue.poll();
            } else if (current.networkMask == next.networkMask) {
                queue.poll();
                if (!next.included) current = next;
            } else if (current.included == next.included) {
                queue.poll();
            } else {
                // The upper half goes back into the queue and is handled in address order, while
                // the lower half is checked against the inner network next.
                IpAddress[] halves = current.split();
                queue.add(halves[1]);
                current = halves[0];
            }
        }
        return out;
    }
}
