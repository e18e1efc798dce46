// Stand-in for the third-party channel SDK (a sign-in service that can't be had): it logs what
// it is handed.
package third.sdk;

import android.app.Activity;
import android.util.Log;

import com.third.base.SdkCallback;

public class ThirdSDK {
	private static final ThirdSDK INSTANCE = new ThirdSDK();

	public static ThirdSDK getInstance() {
		return INSTANCE;
	}

	public void SDKUploadInfo(Activity activity, SdkCallback callback, String json) {
		Log.i("ThirdSDK", "SDKUploadInfo " + json);
	}
}
