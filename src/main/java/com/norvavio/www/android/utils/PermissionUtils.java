/*
 * Asks the user for phone-state and external-storage permissions through HiPermission, using the
 * Context supplied at construction.
 */
package com.norvavio.www.android.utils;

import android.Manifest;
import android.content.Context;

import com.norvavio.www.android.R;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 封装权限申请工具
 */

public class PermissionUtils {
    private Context mContext = null;

    public PermissionUtils(Context context) {
        this.mContext = context;
    }

    public void requesPermission(final PermissionCallback mPermissionCallback) {

        // Each item pairs a permission with the label and icon shown to the user during the
        // request.
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "手机状态", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储空间", R.drawable.permission_ic_storage));
        // The fade style animates the prompt, and the outcome of the combined request is delivered
        // to the caller's callback.
        HiPermission.create(mContext)
                .animStyle(R.style.PermissionAnimFade)
                .permissions(permissionItems)
                .checkMutiPermission(mPermissionCallback);
    }
}
