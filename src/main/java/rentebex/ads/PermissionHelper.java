/*
 * Checks and requests three runtime permissions for one activity and resumes start-up through
 * PermissionCallback; the activity must forward its onRequestPermissionsResult and
 * onActivityResult here for the callback to fire.
 */
package rentebex.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 启动页的基本权限申请：外部存储（SDK文件）与手机状态（设备号）
 */
public class PermissionHelper {

    /**
     * Used both for the permission request and to match the result coming back from the settings
     * page.
     */
    public static final int REQUEST_CODE = 1001;

    private static final String[] BASIC_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public interface PermissionCallback {
        void onPermissionGranted();
    }

    private final Activity activity;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public boolean isBasicPermissionGranted() {
        for (String permission : BASIC_PERMISSIONS) {
            // One missing permission is enough to return false.
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestBasicPermissions() {
        ActivityCompat.requestPermissions(activity, BASIC_PERMISSIONS, REQUEST_CODE);
    }

    /**
     * 用户答复后继续启动游戏；被拒绝的权限只让相关功能不可用，不再重复申请
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is never read, so the callback fires whatever the answers were; other
        // request codes, or no callback set, are ignored.
        if (requestCode == REQUEST_CODE && callback != null) {
            callback.onPermissionGranted();
        }
    }

    /**
     * 从设置页返回时重新检查，已授权则继续
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the permission result, this path needs all three to be granted now.
        if (requestCode == REQUEST_CODE && isBasicPermissionGranted() && callback != null) {
            callback.onPermissionGranted();
        }
    }
}
