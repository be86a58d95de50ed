package unnamed;

import app.pridevex.vpncore.ipowersshvpn.R;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.HTTPProxyData;

/** The SSH tunnel through the configured HTTP proxy (the proxy and payload path). */
public class TunnelProxyThread extends SshTunnelThread {
    public TunnelProxyThread(PrideVexService service, StopListener stopListener) {
        super(service, stopListener);
    }

    @Override
    protected void prepare(Connection connection, VpnSettings settings) {
        String port = settings.getValueByKey(StringConstants.proxyPortKey);
        try {
            connection.setProxyData(new HTTPProxyData(settings.getValueByKey(StringConstants.proxyHostKey),
                    Integer.parseInt(port.trim())));
        } catch (NumberFormatException e) {
            Logger.logLine(service.getString(R.string.proxyPortInvalid, port));
        }
    }
}
