/*
 * Holds one lazily made instance whose exitGame shows the leave question as an AlertDialog. Its
 * texts are string resources looked up by name through ResourceUtil, and the answer reaches the
 * caller only through the ExitCallback.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.util.ResourceUtil;

public class SDKEntry {
	private static SDKEntry instance;

	public static synchronized SDKEntry getSdkInstance() {
		if (instance == null) {
			instance = new SDKEntry();
		}
		return instance;
	}

	/** Asks whether to leave the game and calls back onExit(true) on confirm, onExit(false) on cancel. */
	public void exitGame(Activity activity, final ExitCallback callback) {
		// setCancelable(false) stops back and outside taps from closing the dialog, so the player
		// can close it only with the two buttons, and each close gives the callback an answer.
		new AlertDialog.Builder(activity)
				.setMessage(ResourceUtil.getStringId(activity, "shsdk_exit_msg"))
				.setCancelable(false)
				.setPositiveButton(ResourceUtil.getStringId(activity, "shsdk_exit_confirm"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.onExit(true);
							}
						})
				.setNegativeButton(ResourceUtil.getStringId(activity, "shsdk_exit_cancel"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.onExit(false);
							}
						})
				.show();
	}
}
