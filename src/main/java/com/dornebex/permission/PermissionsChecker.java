/*
 * Tests a list of permissions against one activity; lacksPermissions stops at the first one not
 * granted, and an empty list gives false.
 */
package com.dornebex.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionsChecker {
	private Activity activity;

	public PermissionsChecker(Activity activity) {
		this.activity = activity;
	}

	/** True when any of the permissions is not granted. */
	public boolean lacksPermissions(String[] permissions) {
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}
}
