package app.pridevex.vpncore.ipowersshvpn.stubs;

import android.content.Context;

import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for FileUtils' native library, which does not exist here: the decoders hand their input back and
 * the service token is a fixed stand-in token.
 */
@Implements(FileUtils.class)
public class ShadowFileUtils {
    public static final String STAND_IN_TOKEN = "stand-in-token";

    @Implementation
    protected static String decodeID(String s) {
        return s;
    }

    @Implementation
    protected static String encodeID(String s) {
        return s;
    }

    @Implementation
    protected static String Dex(String s) {
        return s;
    }

    @Implementation
    protected static String Dez(String s) {
        return s;
    }

    @Implementation
    protected static String getServiceFixTokenAK(Context context) {
        return STAND_IN_TOKEN;
    }
}
