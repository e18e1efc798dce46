package com.dornebex.util;

import android.util.Log;

/** The SDK's log, under the tag "SHLog". */
public class SHLog {
	private static final String TAG = "SHLog";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
