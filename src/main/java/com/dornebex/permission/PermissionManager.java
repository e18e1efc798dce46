/*
 * Requests the app's dangerous permissions on API 23 and later. When the result of a request is
 * not fully granted, it shows a PermissionDialog listing the denied permissions. checkPermission
 * asks only for the set that PermissionUtils reports, and only when the checker finds some of them
 * missing. The host activity has to route its onRequestPermissionsResult into
 * requestPermissionsResult. The dialog is created once and reused; confirm opens the system
 * app-details screen and cancel finishes the activity.
 */
package com.dornebex.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dornebex.util.ResourceUtil;
import com.dornebex.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionManager {

    private PermissionsChecker mChecker;
    private Activity activity;
    private PermissionDialog dialog;

    public PermissionManager(Activity activity) {
        this.activity=activity;
        mChecker=new PermissionsChecker(activity);
    }

    private static final int PERMISSION_REQUEST_CODE = 0;
    public void checkPermission(Activity activity){
        // Closing the previous prompt first means a fresh check never leaves it on screen.
        if(dialog!=null){
            dialog.dismiss();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check permission
            String[] dangerPermissions = PermissionUtils.getDangerPermissions(activity);
            if (mChecker.lacksPermissions(dangerPermissions)) {
                // request the permission
                activity.requestPermissions(dangerPermissions, PERMISSION_REQUEST_CODE);
            }
        }
    }




    public void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {

        // The dialog also appears for any other request code, even when every permission was
        // granted.
        if (requestCode != PERMISSION_REQUEST_CODE || !PermissionUtils.hasAllPermissionsGranted(grantResults)) {
            List<String> notApplyPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                // If nothing was denied, the list stays empty and the message gets an empty
                // permission text.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    notApplyPermissions.add(permissions[i]);
                }
            }
            String notApplyResult = getNotApplyPermissions(activity, notApplyPermissions);
            // The help string is a format pattern whose first argument receives the joined
            // permission descriptions.
            String msg = String.format(activity.getString(ResourceUtil.getStringId(activity, "sh_string_help_text")),
                    notApplyResult);
            showDialog(activity, msg);
        }

    }



    public void showDialog(final Activity activity, String msg) {
        if(null == dialog){
            dialog = new PermissionDialog(activity);
        }
        // The listener is replaced on each call, so the buttons act on the activity passed most
        // recently.
        dialog.setOnMyDialogClickListener(new PermissionDialog.OnMyDialogClickListener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                dialog.dismiss();
                startAppSettings(activity);
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
        // setMessage comes after show() because the first show() runs onCreate, which looks up the
        // text view.
        dialog.setMessage(msg);
    }

    private void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Maps each permission to its description from per.cnf. The HashSet drops duplicate
     * descriptions, such as two permissions that share one text, and does not keep order. Null
     * lookups are skipped, and each kept text ends with a newline.
     */
    public static String getNotApplyPermissions(Activity activity,List<String> notApplyPermissions){
        Set<String> notApplyResult=new HashSet<String>();
        for (int i=0;i<notApplyPermissions.size();i++){
            String s=Utils.getParamCnfValuebyKey(activity,"per.cnf", notApplyPermissions.get(i));
            notApplyResult.add(s);
        }
        StringBuilder stringBuffer=new StringBuilder();
        for (String s:notApplyResult)
        {
            if (s != null) {
                stringBuffer.append(s);
                stringBuffer.append("\n");
            }
        }
        return stringBuffer.toString();
    }
}
