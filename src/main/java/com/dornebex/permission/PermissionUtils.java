/*
 * The permissions to request are the manifest's requested permissions filtered by keys of the
 * "per.cnf" asset. A request's answer counts only when every result is granted.
 */
package com.dornebex.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.dornebex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	/** Of the permissions that the manifest requests, those that "per.cnf" names. */
	public static String[] getDangerPermissions(Activity activity) {
		List<String> danger = new ArrayList<>();
		try {
			String[] requested = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			// A failed package lookup or a null requestedPermissions gives an empty array.
			for (String permission : requested == null ? new String[0] : requested) {
				// Only the key's presence matters, so "KEY=" with an empty value still counts.
				if (Utils.getParamCnfValuebyKey(activity, "per.cnf", permission) != null) {
					danger.add(permission);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return danger.toArray(new String[0]);
	}

	public static boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		// An empty results array gives true.
		return true;
	}
}
