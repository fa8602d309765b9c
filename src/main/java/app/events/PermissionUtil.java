/*
 * Static helpers that check runtime permissions, filter permission lists into denied or rationale
 * subsets, and send a snapshot of several permission states to Analytics. Every grant check goes
 * through isGranted, which treats any permission as granted below Android M, where permissions are
 * granted at install.
 */
package app.events;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汇总系统权限和特殊权限检查
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    //相机和内存卡 都被允许
    public static boolean hasCameraPermissions() {
        // Camera alone is not enough; storage read and write must also be granted.
        return isGranted(permission.CAMERA) && hasStoragePermissions();
    }

    public static boolean hasStoragePermissions() {
        boolean write = isGranted(permission.WRITE_EXTERNAL_STORAGE);
        // READ_EXTERNAL_STORAGE exists from API 16, so below that level only write access is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            boolean read = isGranted(permission.READ_EXTERNAL_STORAGE);
            return write && read;
        }
        return write;
    }

    /**
     * 返回被拒绝的所有权限
     */
    public static String[] getDeniedPermissions(String[] permissions) {
        // Keeps the input order; when every permission is granted the result is an empty array.
        List<String> deniedList = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                deniedList.add(permission);
            }
        }
        return toArray(deniedList);
    }

    @NonNull
    public static String[] toArray(List<String> permissions) {
        // A null list gives an empty array, never null, matching the @NonNull contract.
        if (permissions == null) {
            return new String[0];
        }
        String[] s = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); ++i) {
            s[i] = permissions.get(i);
        }
        return s;
    }

    /**
     * 权限是否永久被拒绝
     */
    public static boolean isPermanentlyDenied(Activity activity, @NonNull String[] permissions) {
        for (String s : permissions) {
            if (!isGranted(s)) {
                // shouldShowRequestPermissionRationale is also false before a permission has ever
                // been requested, so a denied permission that was never asked for counts here too.
                // One such permission is enough to return true, and an empty array returns false.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, s)) {
                    return true;
                }
            }
        }
        return false;
    }

    //应该显示说明的权限
    public static String[] getRationalePermissions(Activity activity, String[] permissions) {
        // Grant state is not checked here. The result lists only permissions the platform wants a
        // rationale shown for, in input order.
        List<String> rationaleList = new ArrayList<String>();
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationaleList.add(permission);
            }
        }
        return toArray(rationaleList);
    }

    public static boolean isGranted(String permission) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = PermissionChecker.checkSelfPermission(AppContext.getContext(), permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        return granted;
    }

    public static void reportPermissionStatus(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            JSONObject params = new JSONObject();
            // Each value is the raw int from PermissionChecker: 0 for granted, -1 for denied, and
            // -2 for denied by app-op.
            params.put("cam", PermissionChecker.checkCallingOrSelfPermission(appContext, permission.CAMERA));
            params.put("strg_w", PermissionChecker.checkCallingOrSelfPermission(appContext, permission.WRITE_EXTERNAL_STORAGE));
            params.put("strg_r", PermissionChecker.checkCallingOrSelfPermission(appContext, permission.READ_EXTERNAL_STORAGE));
            boolean alertPermissionStatus = false;
            // Below M, drawing overlays needs no runtime grant, so it is reported as true there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alertPermissionStatus = true;
            } else {
                alertPermissionStatus = Settings.canDrawOverlays(context);
            }
            params.put("alrt", alertPermissionStatus);
            params.put("rec_aud", PermissionChecker.checkCallingOrSelfPermission(appContext, permission.RECORD_AUDIO));

            Analytics.getInstance(context).onEvent("cpsr", params);
        } catch (JSONException e) {
        }
    }
}
