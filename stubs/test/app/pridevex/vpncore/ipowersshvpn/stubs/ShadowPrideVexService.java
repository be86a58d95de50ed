package app.pridevex.vpncore.ipowersshvpn.stubs;

import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/** Stand-in for the service's native validity checks: each answers "not valid". */
@Implements(PrideVexService.class)
public class ShadowPrideVexService extends ShadowService {
    @Implementation
    protected static boolean af() {
        return false;
    }

    @Implementation
    protected static boolean ef() {
        return false;
    }
}
