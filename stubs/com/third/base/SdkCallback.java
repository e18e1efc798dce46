// Stand-in for the third-party channel SDK's callback (a sign-in service that can't be had).
package com.third.base;

public interface SdkCallback {
	void onUploadInfoCallback(boolean success, String tag);
}
