/*
 * Each getter fixes the resource type and asks Resources.getIdentifier for the name in the app's
 * own package. A name with no such resource gives 0, not an exception.
 */
package com.dornebex.util;

import android.content.Context;

/**
 * Looks up the app's resource ids by kind and name.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
