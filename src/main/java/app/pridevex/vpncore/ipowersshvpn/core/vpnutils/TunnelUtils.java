package app.pridevex.vpncore.ipowersshvpn.core.vpnutils;

import java.util.Random;

// Host rotation of the payloads: each connection starts over at the first host, with a new random seed.
public final class TunnelUtils {
    private static int rotateIndex;
    /**
     * Static, so every tunnel in the process shares this state until the next restart.
     */
    private static Random random = new Random();

    private TunnelUtils() {
    }

    public static void restartRotateAndRandom() {
        rotateIndex = 0;
        random = new Random();
    }
}
