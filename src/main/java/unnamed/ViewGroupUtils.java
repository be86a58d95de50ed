package unnamed;

import android.os.Build;
import android.view.ViewGroup;

public abstract class ViewGroupUtils {

    public static boolean suppressLayoutSupported = true;

    public static ViewGroupSuppressor createSuppressor(ViewGroup host) {
        return new ViewGroupSuppressorImpl(host);
    }

    public static void suppressLayoutCompat(ViewGroup host, boolean suppress) {
        if (!suppressLayoutSupported) {
            return;
        }

        try {
            host.suppressLayout(suppress);
        } catch (NoSuchMethodError e) {
            suppressLayoutSupported = false;
        }
    }

    public static void suppressLayout(ViewGroup host, boolean suppress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            host.suppressLayout(suppress);
        } else {
            suppressLayoutCompat(host, suppress);
        }
    }
}
