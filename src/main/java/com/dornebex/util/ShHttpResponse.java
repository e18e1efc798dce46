package com.dornebex.util;

import android.content.Context;

/**
 * The answer to an AsyncHttp request, called on the main thread with the server's code and msg.
 */
public abstract class ShHttpResponse {
	private String message;

	public ShHttpResponse(Context context, String message) {
		this.message = message;
	}

	/** Called as the request starts. */
	public void onStart() {
		SHLog.i(message);
	}

	public abstract void onSuccess(int code, String msg);

	public abstract void onError(int code, String msg);
}
