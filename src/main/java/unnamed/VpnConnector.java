/*
 * Checks that both credentials are present, then asks OpenVPNService to connect. The config goes
 * as the profile extra and the user name as the server extra.
 */
package unnamed;

import android.content.Intent;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;
import app.pridevex.vpncore.ipowersshvpn.service.OpenVPNService;

// Starts an OpenVPN connection with the account's credentials and the connection config.
public final class VpnConnector {
    private VpnConnector() {
    }

    public static void connect(String user, String password, String config) {
        // An empty name or password throws here, so no service is started.
        if (user.isEmpty() || password.isEmpty()) throw new IllegalArgumentException("no account");
        PrideVexApplication app = PrideVexApplication.getInstance();
        app.startService(new Intent(app, OpenVPNService.class).setAction(OpenVPNService.ACTION_CONNECT)
                .putExtra(OpenVPNService.EXTRA_PROFILE, config).putExtra(OpenVPNService.EXTRA_SERVER, user));
    }
}
