/*
 * Checks and requests runtime permissions and shows one custom dialog explaining them. The dialog
 * is kept in a static field so dismissPermissionDialog can close it from elsewhere; showing a new
 * dialog overwrites the reference to an earlier one. hasPermissions and getFirstDeniedPermission
 * scan the array in order and stop at the first permission that isn't granted. shouldShowRationale
 * asks the system about that first denied permission only.
 */
package com.symedor.appupdateuninstaller.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.utils.logger.AppLogger;

public class PermissionUtils {

    private static Dialog permissionDialog;

    /**
     * Returns true for an empty array, since nothing is checked.
     */
    public static boolean hasPermissions(Context context,
                                         String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity mActivity, String[] permissions, int requestCode) {
        // The outcome arrives in the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
    }

    public static void showPermissionDialog(Activity mActivity, String dialogTitle, String dialogMessage, View.OnClickListener listenerAllow, View.OnClickListener listenerSkip) {
        // The local copy is what the click handlers dismiss, so each button closes its own dialog
        // even after permissionDialog is replaced or cleared.
        final Dialog dialog = permissionDialog = new Dialog(mActivity);

        permissionDialog.setContentView(R.layout.dialog_external_permisions);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = permissionDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvAllow = permissionDialog.findViewById(R.id.tvAllow);
        TextView tvSkip = permissionDialog.findViewById(R.id.tvSkip);
        TextView tvPermissionMsg = permissionDialog.findViewById(R.id.tvPermissionMsg);
        TextView tvPurposePermissionMsg = permissionDialog.findViewById(R.id.tvPurposePermissionMsg);
        tvPermissionMsg.setText(dialogTitle);
        tvPurposePermissionMsg.setText(dialogMessage);
        // Not cancelable, so the user has to choose Allow or Skip.
        permissionDialog.setCancelable(false);
        tvAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the listener runs means a permission request started from
                // listenerAllow appears with this dialog already closed.
                dialog.dismiss();
                listenerAllow.onClick(view);
            }

        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                dialog.dismiss();
                listenerSkip.onClick(it);
            }

        });
        permissionDialog.show();
    }

    public static void dismissPermissionDialog() {
        try {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            AppLogger.debug("hideDialogWhenDeniedPermission","dismiss");
            // Cleared whether or not the dialog was showing, so later calls do nothing until a new
            // dialog is shown.
            permissionDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getFirstDeniedPermission(Context mContext, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        // The empty string means every permission is granted or the array is empty, which
        // shouldShowRationale reads as "nothing to explain".
        return "";
    }

    public static boolean shouldShowRationale(Activity mActivity, String[] permissions) {
        // Below Android 6.0 permissions are granted at install, so there is no rationale to show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        String permission = getFirstDeniedPermission(mActivity, permissions);
        // For [A, B] with A granted, only B is asked about; true only when B is denied and the
        // system says to explain it.
        return !TextUtils.isEmpty(permission)
                && mActivity.shouldShowRequestPermissionRationale(permission);
    }

}
