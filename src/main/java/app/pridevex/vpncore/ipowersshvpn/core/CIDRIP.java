package app.pridevex.vpncore.ipowersshvpn.core;

// An IPv4 network: address and prefix length.
public class CIDRIP {
    public final String mIp;
    public final int len;

    public CIDRIP(String ip, int prefixLength) {
        mIp = ip;
        len = prefixLength;
    }

    // The address as an unsigned 32-bit number; an address that is not dotted IPv4 counts as 0.0.0.0.
    public long getInt() {
        String[] parts = mIp.split("\\.");
        if (parts.length != 4) return 0;
        long value = 0;
        try {
            for (String part : parts) value = (value << 8) | (Integer.parseInt(part.trim()) & 0xFF);
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }

    @Override
    public String toString() {
        return mIp + "/" + len;
    }
}
