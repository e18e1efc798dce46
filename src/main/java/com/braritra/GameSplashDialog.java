/*
 * Full-screen splash dialog that cycles through each asset in the assets root whose name ends in
 * .jpg and contains sh_loading_page. onCreate collects those names through getPicsAmount and
 * decodes each one into bits. It then starts a timer whose task posts message 1 to the handler
 * every 1600 ms, and the handler swaps the image on the thread that created the dialog. With no
 * decoded image the dialog dismisses itself at once. The back key asks the SDK to exit the game
 * and ends the process when the exit is confirmed.
 */
package com.braritra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameSplashDialog extends Dialog {
	// 当前上下文
	private Context context;
	// 展示图片控件
	public ImageView iv_bg;
	// 轮播显示轮播图图片
	private boolean turnTag = false;
	/**
	 * The timer and its task are cancelled in onStop and cannot be scheduled again after that.
	 */
	private Timer timer = new Timer();
	private AssetManager am = null;
	private String[] images = null;
	private List<String> pics;
	private List<Bitmap> bits;
	private int index = 0;
	private int bitAmount;
	private static Bitmap bit_first;
	private static Bitmap bit_second = null;
	/** 轮播图任务对象 **/
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// With a single image it is set once and the task is cancelled, which ends the
				// ticks.
				if (bits.size() == 1) {
					iv_bg.setImageBitmap(bits.get(index));
					timerTask.cancel();
				} else {
					// With three images the ticks show indexes 0, 1 and 2; the next tick only
					// resets index to 0 without changing the picture, so the last image stays up
					// for two ticks (3200 ms) in each cycle.
					if (index < bits.size()) {
						iv_bg.setImageBitmap(bits.get(index));
						index++;
					} else {
						index=0;
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	public GameSplashDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					// Only the key-up of back opens the exit prompt. The cast requires the
					// dialog's context to be an Activity, and setCancelable(false) already stops
					// back from closing the dialog.
					SDKEntry.getSdkInstance().exitGame((Activity) context,
							new ExitCallback() {
								@Override
								public void onExit(boolean isExit) {
									if (isExit) {
										dismiss();
										System.exit(0);
									}
								}
							});
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(context,
				"sh_show_flash_activity"));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		iv_bg = findViewById(ResourceUtil.getId(context, "iv_show_bg"));
		pics = new ArrayList<String>();
		bits = new ArrayList<Bitmap>();
		bitAmount = getPicsAmount(context);
		// A file that fails to open is skipped, so bits can hold fewer entries than bitAmount
		// counts.
		for (int i = 0; i < pics.size(); i++) {
			try {
				InputStream in = context.getAssets().open(pics.get(i));
				bits.add(BitmapFactory.decodeStream(in));
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bits.size() > 0) {
			// The first tick fires at once (delay 0), then every 1600 ms.
			timer.schedule(timerTask, 0, 1600);
		} else {
			onSplashStop();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops further image ticks and the timer's thread once the dialog stops.
		timerTask.cancel();
		timer.cancel();
	}

	private void onSplashStop() {
		this.dismiss();
	}

	public int getPicsAmount(Context ac) {
		int b = 0;
		try {
			am = ac.getAssets();
			images = am.list("");
			for (int i = 0; i < images.length; i++) {
				if (images[i].endsWith(".jpg")
						&& images[i].contains("sh_loading_page")) {
					pics.add(images[i]);
					b++;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

}
