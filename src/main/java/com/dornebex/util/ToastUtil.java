/*
 * Shows the text as a short toast in the given activity's context.
 */
package com.dornebex.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
