// Stand-in for the NetEase UniSDK Kuaishou channel's permission prompt (com.netease.ntunisdk.KuaishouPermissionUtil):
// a plain dialog that says why storage access is asked for, with go-on and cancel buttons.
package com.netease.ntunisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.netease.ntunisdk.base.SdkMgr;

public class KuaishouPermissionUtil {
    public static void showDialog(Activity activity, DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(SdkMgr.getInst().getPropStr("UNISDK_NGSHARE_PERMISSION_TIPS", "要通过图片分享，请允许访问相册"))
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, onCancel)
                .setCancelable(false)
                .show();
    }
}
