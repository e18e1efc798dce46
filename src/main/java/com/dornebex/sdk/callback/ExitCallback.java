package com.dornebex.sdk.callback;

public interface ExitCallback {
	/** isExit: true when the player confirmed leaving the game. */
	void onExit(boolean isExit);
}
