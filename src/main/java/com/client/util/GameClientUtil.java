package com.client.util;

import android.content.Context;

public class GameClientUtil {

	/** The game's address, "GAME_URL" in "param.cnf"; it carries a query string. */
	public static String GetGameClientPath(Context context) {
		return Utils.getParamCnfValuebyKey(context, "param.cnf", "GAME_URL");
	}
}
