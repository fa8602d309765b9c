package app.events;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that ask for runtime permissions.
 */
public abstract class AppBaseActivity extends BaseActivity {

    /**
     * One request code for every permission request from these screens. Answers to other codes are
     * passed over.
     */
    private static final int REQUEST_PERMISSIONS = 100;

    /**
     * 存储权限
     */
    protected String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Only one request is pending at a time. A second checkPermissions before the answer replaces
     * the first callback.
     */
    private PermissionCallback permissionCallback;

    /**
     * Asks only for the permissions not yet granted; the answer comes through the callback.
     */
    public void checkPermissions(String[] requested, PermissionCallback callback) {
        String[] denied = PermissionUtil.getDeniedPermissions(requested);
        // Nothing is left to ask, so the callback runs before checkPermissions returns.
        if (denied.length == 0) {
            callback.onGranted();
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, denied, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before calling back, so a callback that asks again can register a fresh one.
        permissionCallback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(requested[i]);
            }
        }
        // An empty result, as when the request is interrupted, has no denials and counts as
        // granted.
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            String[] deniedArray = PermissionUtil.toArray(denied);
            // The system still shows its dialog next time unless one of them was denied for good.
            callback.onDenied(deniedArray, !PermissionUtil.isPermanentlyDenied(this, deniedArray));
        }
    }

    public interface PermissionCallback {
        void onGranted();

        /**
         * @param denied      the permissions refused
         * @param canAskAgain whether the system would still show its dialog for them
         */
        void onDenied(String[] denied, boolean canAskAgain);
    }
}
