/*
 * doPostAsync calls onStart on the caller's thread, then starts a new thread that builds a
 * URL-encoded form, posts it through post and parses the body as JSON. The result goes to
 * onSuccess or onError, posted to the main looper. Network errors and non-200 answers are retried;
 * a body that is not JSON is not.
 */
package com.dornebex.util;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts forms to the SDK server (SDKSettings.serverUrl + path) on a worker thread and hands the
 * JSON answer {"code": …, "msg": …} to the response on the main thread.
 */
public class AsyncHttp {

	/** Tries the post up to tries times while the network fails. */
	public static void doPostAsync(final int tries, final String path,
			final HashMap<String, String> params, final ShHttpResponse response) {
		response.onStart();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String failure = null;
				// With tries 3 and a server that is down, three attempts are made, each bounded by
				// the 10 s timeouts, and only the last error's text reaches onError. With tries 0
				// or less, no attempt is made and onError gets null text.
				for (int i = 0; i < tries; i++) {
					try {
						final JSONObject json = new JSONObject(post(SDKSettings.serverUrl + path, params));
						main.post(new Runnable() {
							@Override
							public void run() {
								// A missing "code" gives -1 and a missing "msg" gives "", so a
								// JSON answer without them still counts as success.
								response.onSuccess(json.optInt("code", -1), json.optString("msg"));
							}
						});
						return;
					} catch (IOException e) {
						failure = String.valueOf(e);
					} catch (JSONException e) {
						failure = String.valueOf(e);
						// A body that is not JSON would not change on a retry, so the loop stops.
						break;
					}
				}
				final String msg = failure;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Code -1 marks a local failure; msg is the text of the last exception.
						response.onError(-1, msg);
					}
				});
			}
		}.start();
	}

	private static String post(String url, HashMap<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Pairs are joined by '&' in the HashMap's iteration order, which is unspecified; a
			// null key or value is sent as empty text.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(Utils.toURLEncoded(entry.getKey())).append('=')
					.append(Utils.toURLEncoded(entry.getValue()));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			// Any status other than 200 becomes an IOException, so it is retried like a network
			// failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// The loop ends when read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
				return body.toString("UTF-8");
			}
		} finally {
			// Disconnecting in finally releases the connection whether the method returns or
			// throws.
			conn.disconnect();
		}
	}
}
