// Replacement for HiPermission 1.0 (me.weyye.hipermission): explains the missing permissions in a dialog, requests them and reports the callback.
package me.weyye.hipermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the items whose permission is not yet granted and shows an AlertDialog naming them. Its
 * positive button adds a RequestFragment, which asks for those permissions, reports each grant or
 * denial, and then calls onFinish or onClose. Unlike HiPermission, which runs its request in its
 * own activity, the dialog lists names only, ignores the icons, and needs the context to be a
 * FragmentActivity.
 */
public class HiPermission {
    private final Context context;
    private int animStyle;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission animStyle(int styleId) {
        animStyle = styleId;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        items = permissionItems;
        return this;
    }

    /** onFinish at once if all are granted; otherwise a dialog (closing it gives onClose), then the system request. */
    public void checkMutiPermission(final PermissionCallback callback) {
        final ArrayList<String> missing = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(context, item.Permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.Permission);
                names.append(names.length() == 0 ? "" : "、").append(item.PermissionName);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.onFinish();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("亲爱的用户")
                .setMessage("为了您能正常使用，需要以下权限：" + names)
                .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        RequestFragment fragment = new RequestFragment();
                        fragment.callback = callback;
                        fragment.permissions = missing.toArray(new String[0]);
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                .add(fragment, "hipermission").commitAllowingStateLoss();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) callback.onClose();
                    }
                })
                .setCancelable(false)
                .create();
        if (animStyle != 0 && dialog.getWindow() != null) dialog.getWindow().setWindowAnimations(animStyle);
        dialog.show();
    }

    /** Headless fragment that asks the permissions and receives the result. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            else requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            boolean all = grantResults.length == perms.length;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (callback != null) callback.onGuarantee(perms[i], i);
                } else {
                    all = false;
                    if (callback != null) callback.onDeny(perms[i], i);
                }
            }
            if (callback != null) {
                if (all) callback.onFinish();
                else callback.onClose();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
