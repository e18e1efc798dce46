package com.dornebex.util;

public class RSAUtils {

	/** The values URL-encoded and joined by ",", which encoding keeps out of the values. */
	public static String getURLEncoded(String[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(Utils.toURLEncoded(values[i]));
		}
		return sb.toString();
	}
}
