/*
 * Keeps one shared instance for the game screen: init fills SDKSettings from the "param.cnf" asset
 * and the system, then starts the permission check and reports success. exit and the permission
 * methods use the activity and PermissionManager that init stored, so init must succeed first. The
 * other lifecycle hooks do nothing.
 */
package com.client.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.dornebex.permission.PermissionManager;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.Utils;

/**
 * The game client's SDK: sets up SDKSettings and the permission request, and takes the game
 * screen's lifecycle.
 */
public class GameClientSDK {
	private static GameClientSDK instance;
	private Activity activity;
	private PermissionManager permissionManager;

	/**
	 * The instance is created lazily under the class lock, so concurrent first calls still share
	 * one instance.
	 */
	public static synchronized GameClientSDK getInstance() {
		if (instance == null) {
			instance = new GameClientSDK();
		}
		return instance;
	}

	public void init(Activity activity, InitCallback callback) {
		this.activity = activity;
		try {
			// A key missing from the file leaves its setting null rather than failing; only an
			// exception, such as the package lookup throwing, reaches onInitError.
			SDKSettings.serverUrl = Utils.getParamCnfValuebyKey(activity, "param.cnf", "SDK_URL");
			SDKSettings.gameId = Utils.getParamCnfValuebyKey(activity, "param.cnf", "GAME_ID");
			SDKSettings.channelId = Utils.getParamCnfValuebyKey(activity, "param.cnf", "CHANNEL_ID");
			SDKSettings.imei = Settings.Secure.getString(activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			SDKSettings.system = "android " + Build.VERSION.RELEASE;
			SDKSettings.version = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName;
			SDKSettings.model = Build.MODEL;
		} catch (Exception e) {
			// Returns before the permission manager is made, so onRequestPermissionsResult and
			// onRestart need a successful init.
			callback.onInitError(String.valueOf(e));
			return;
		}
		permissionManager = new PermissionManager(activity);
		permissionManager.checkPermission(activity);
		// Success is reported as soon as checkPermission returns, with the fixed code 0.
		callback.onInitSuccess(0, "init success");
	}

	/** Asks whether to leave; on confirm the game closes. */
	public void exit() {
		SDKEntry.getSdkInstance().exitGame(activity, new ExitCallback() {
			@Override
			public void onExit(boolean isExit) {
				if (isExit) {
					// finish then System.exit(0) ends the whole process, not only this screen; on
					// cancel nothing runs.
					activity.finish();
					System.exit(0);
				}
			}
		});
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {
		permissionManager.requestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	/** Back from the settings page: asks again for what is still missing. */
	public void onRestart(Activity activity) {
		permissionManager.checkPermission(activity);
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onDestroy(Activity activity) {
	}
}
