/*
 * Passes a permission name to Context.checkSelfPermission and returns its result unchanged; a
 * denial gives PackageManager.PERMISSION_DENIED.
 */
package unnamed;

import android.content.Context;

// 0 when the permission is granted.
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
