package unnamed;

import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;

// The app's licence check: it asks the native validity check and never passes by itself.
public final class LicenseChecker {
    private LicenseChecker() {
    }

    public static boolean isLicensed() {
        try {
            return PrideVexService.isNativeActive();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean checkLicense() {
        return isLicensed();
    }
}
