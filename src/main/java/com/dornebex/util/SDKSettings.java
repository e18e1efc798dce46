package com.dornebex.util;

/**
 * The SDK's settings, filled by GameClientSDK.init: the ids from "param.cnf", the device's
 * values from the system. uid stays empty, as the app has no login of its own.
 */
public class SDKSettings {
	public static final String SDK_VERSION = "1.0";
	/** The SDK server's address, "SDK_URL" in "param.cnf". */
	public static String serverUrl;
	public static String gameId;
	public static String channelId;
	public static String imei;
	public static String system;
	public static String version;
	public static String uid = "";
	public static String model;
	public static boolean isThirdLogin = false;
}
