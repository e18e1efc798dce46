/*
 * Turns the web view's load callbacks into MessageHandler messages; the handler's main-looper
 * binding moves each event onto the main thread.
 */
package com.client.X5client;

import android.content.Context;

import com.braritra.MessageHandler;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

/** The game client's web view: sends the page's load events to the message handler. */
public class XWalXWalkView extends XWalkView {

	public XWalXWalkView(Context context) {
		super(context);
	}

	public void setMessageHandler(final MessageHandler handler) {
		// Each call installs a new client, and the messages carry only a what code, so the URL and
		// error details never reach the handler.
		setResourceClient(new XWalkResourceClient(this) {
			@Override
			public void onLoadStarted(XWalkView view, String url) {
				handler.sendEmptyMessage(MessageHandler.LOADING_START);
			}

			@Override
			public void onLoadFinished(XWalkView view, String url) {
				handler.sendEmptyMessage(MessageHandler.LOADING_FINISHED);
			}

			@Override
			public void onReceivedLoadError(XWalkView view, int errorCode, String description,
					String failingUrl) {
				handler.sendEmptyMessage(MessageHandler.LOADING_ERROR);
			}
		});
	}
}
