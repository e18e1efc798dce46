// Stand-in for Crosswalk's XWalkView (a renderer): it draws nothing. loadUrl fetches the page
// over HTTP on a worker thread and reports the start, then the finish or the error, to the
// resource client on the main thread.
package org.xwalk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XWalkView extends FrameLayout {
	private XWalkResourceClient client = new XWalkResourceClient(this);

	public XWalkView(Context context) {
		super(context);
	}

	public void setResourceClient(XWalkResourceClient client) {
		this.client = client;
	}

	public void loadUrl(final String url) {
		final Handler main = new Handler(Looper.getMainLooper());
		final XWalkResourceClient c = client;
		main.post(() -> c.onLoadStarted(this, url));
		new Thread(() -> {
			int code = -1;
			String description;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				code = conn.getResponseCode();
				description = conn.getResponseMessage();
				try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
					while (in != null && in.read(new byte[4096]) > 0) {
					}
				}
			} catch (Exception e) {
				description = String.valueOf(e);
			}
			Log.i("XWalkView", "load " + url + ": " + code + " " + description);
			if (code >= 200 && code < 400) {
				main.post(() -> c.onLoadFinished(this, url));
			} else {
				final int errorCode = code;
				final String text = description;
				main.post(() -> c.onReceivedLoadError(this, errorCode, text, url));
			}
		}).start();
	}

	/** A renderer's resume and pause: nothing runs here that could be paused. */
	public void onShow() {
	}

	public void onHide() {
	}
}
