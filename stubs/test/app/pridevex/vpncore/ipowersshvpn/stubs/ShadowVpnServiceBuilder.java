package app.pridevex.vpncore.ipowersshvpn.stubs;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the tun device, which the host does not have. The builder keeps the addresses, routes, DNS
 * servers and allowed or left-out apps it is given (refusing what is not a numeric address, as Android does), and establish() hands back
 * one end of a pipe as the tunnel's descriptor.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    @RealObject
    private VpnService.Builder real;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> allowedApps = new ArrayList<>();
    public final List<String> disallowedApps = new ArrayList<>();
    // The builder of the tun device established last.
    public static ShadowVpnServiceBuilder last;

    private static String numeric(String address) {
        if (!address.matches("[0-9.]+|[0-9a-fA-F:]*:[0-9a-fA-F:.]*")) throw new IllegalArgumentException("Bad address " + address);
        return address;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        // The prefix length is kept unchecked here, unlike Android, which refuses one out of
        // range.
        addresses.add(numeric(address) + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(numeric(address) + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(numeric(address));
        return real;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        // Any name is kept here; Android throws NameNotFoundException for a package not installed.
        allowedApps.add(packageName);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        disallowedApps.add(packageName);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        last = this;
        return ParcelFileDescriptor.createPipe()[0];
    }
}
