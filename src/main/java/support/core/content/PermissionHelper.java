package support.core.content;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The state of a permission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
public class PermissionHelper {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
