package com.braritra;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Passes the game client's messages (the page's load events) to the callback on the main thread. */
public class MessageHandler extends Handler {
	public static final int LOADING_START = 1;
	public static final int LOADING_FINISHED = 2;
	public static final int LOADING_ERROR = 3;
	private MessageCallback callback;

	public MessageHandler(MessageCallback callback) {
		super(Looper.getMainLooper());
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case LOADING_START:
				callback.loadingStart();
				break;
			case LOADING_FINISHED:
				callback.loadingFinished();
				break;
			case LOADING_ERROR:
				callback.loadingError();
				break;
		}
	}
}
