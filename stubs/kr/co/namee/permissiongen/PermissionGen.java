// Stand-in for PermissionGen: asks Android for runtime permissions.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.os.Build;

public class PermissionGen {

    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
