package com.dornebex.util;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	/** True when the text is null or empty. */
	public static boolean judgeStrNull(String str) {
		return str == null || str.length() == 0;
	}

	/** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text's UTF-8 bytes in Base64, on one line. */
	public static String getBase64(String str) {
		try {
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text URL-encoded as UTF-8; null gives "". */
	public static String toURLEncoded(String str) {
		if (judgeStrNull(str)) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads a "KEY=value" asset file and returns the value of the key, or null when the key or
	 * the file is not there.
	 */
	public static String getParamCnfValuebyKey(Context context, String fileName, String key) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(fileName), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int i = line.indexOf('=');
				if (i > 0 && line.substring(0, i).trim().equals(key)) {
					return line.substring(i + 1).trim();
				}
			}
		} catch (IOException e) {
			SHLog.e(fileName + ": " + e);
		}
		return null;
	}
}
