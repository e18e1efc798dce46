package com.braritra;

/** The game page's load events, as GameActivity takes them. */
public interface MessageCallback {
	void loadingStart();

	void loadingFinished();

	void loadingError();
}
