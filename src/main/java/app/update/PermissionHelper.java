/*
 * Checks a list of runtime permissions (by default, external storage write and read), requests
 * only the ones that are denied, and handles the answer the host forwards. If a denied permission
 * from the list may still show a rationale, a dialog offers to ask again. If none can, but some
 * are still missing, a toast is shown. deniedPermissions is state shared between checkPermissions,
 * which fills it, and requestPermissions, which clears it first. The expected order is
 * requestPermissions, then the host calls onRequestPermissionsResult with the system's answer.
 */
package app.update;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galdador.oner.R;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;

import java.util.ArrayList;

public class PermissionHelper {
    public String TAG = "PermissionlUtil";
    /**
     * This field is static and mutable, so every instance shares one request code.
     */
    public static int REQUEST_CODE = 1;
    public Activity activity;
    /**
     * The one-argument constructor keeps this storage pair. The two-argument constructor replaces
     * it.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * checkPermissions only appends to this list, so repeated checks without the clear in
     * requestPermissions would add duplicates.
     */
    public ArrayList<String> deniedPermissions = new ArrayList<>();

    public PermissionHelper(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public PermissionHelper(Activity activity) {
        this.activity = activity;

    }

    /**
     * granted is set to true only when every permission is already held. Otherwise it is left
     * alone, and the user's answer comes later through onRequestPermissionsResult.
     */
    public void requestPermissions(CallByRef<Boolean> granted) {
        deniedPermissions.clear();
        if (checkPermissions(activity, permissions)) {
            granted.set(true);
            return;
        }
        if (deniedPermissions.size() == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(
                new String[deniedPermissions.size()]), REQUEST_CODE);
    }

    /**
     * Adds each denied permission to deniedPermissions and returns false if any is denied. For
     * example, with read granted and write denied, it returns false and the list gains the write
     * permission.
     */
    public boolean checkPermissions(Activity mActivity, String... permissions) {
        boolean isAllGranted = true;
        // 徰版本号小于23，表示6.0以下，直接return true。<br>
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return isAllGranted;
        }
        // 如果Activity为null，不处理，相当于全是授权通过了。<br>
        if (mActivity == null) {
            return isAllGranted;
        }
        // 如果没有申请的权限，不处理，相当于全是授权通过了。<br>
        if (permissions == null || permissions.length == 0) {
            return isAllGranted;
        }
        for (String perm : permissions) {
            int mPerm = ContextCompat.checkSelfPermission(mActivity, perm);
            if (PackageManager.PERMISSION_GRANTED != mPerm) {
                deniedPermissions.add(perm);
                isAllGranted = false;
            }
        }
        return isAllGranted;
    }

    /**
     * Unlike isPermissionGranted, this checks only the write permission and makes no SDK-level
     * check.
     */
    public static boolean isStoragePermissionGranted(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Follows the same early-return rules as checkPermissions, but for one permission and without
     * touching deniedPermissions.
     */
    public static boolean isPermissionGranted(Activity activity, String permission) {
        // 徰版本号小于23，表示6.0以下，直接return true。<br>
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        // 如果Activity为null，不处理，相当于全是授权通过了。<br>
        if (activity == null) return true;
        // 如果没有申请的权限，不处理，相当于全是授权通过了。<br>
        if (permission == null) return true;
        int mPerm = ContextCompat.checkSelfPermission(activity, permission);
        return PackageManager.PERMISSION_GRANTED == mPerm;
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // When the two arrays differ in length, the result is dropped with no dialog and no toast.
        if (permissions.length != grantResults.length) {
            return;
        }
        ArrayList<String> shouldReqPermissions = new ArrayList<>();
        // Only results for permissions in this helper's own list count. A denied one is collected
        // when the platform still allows a rationale. A false answer there after a denial usually
        // means the user chose not to be asked again.
        for (int i = 0; i < permissions.length; i++) {
            for (int j = 0; j < this.permissions.length; j++) {
                if (!permissions[i].equals(this.permissions[j]))
                    continue;
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    continue;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, this.permissions[j])) {
                    shouldReqPermissions.add(this.permissions[j]);
                }
            }
        }
        if (shouldReqPermissions.size() > 0) {
            AlertUtil.showCustomDialogOneLayout(activity, null, R.string.required_permission, R.string.confirm, R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value in ref isn't used here. The outcome of a renewed request arrives
                    // through another onRequestPermissionsResult call.
                    CallByRef<Boolean> ref = new CallByRef<Boolean>(false);
                    requestPermissions(ref);
                    ref.get();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) { }
            });
            return;
        }
        // This runs when no denied permission can show a rationale, so a toast stands in for the
        // dialog. The check also appends to deniedPermissions without clearing it.
        if (!checkPermissions(activity, this.permissions))
            Toast.makeText(activity, R.string.require_permission_never_ask, Toast.LENGTH_LONG).show();
    }

}
