/*
 * Hosts the game in a web view that is created once the web runtime reports ready, while a splash
 * dialog covers the screen until loading finishes or fails. onCreate sets up a full-screen window,
 * shows GameSplashDialog, initializes the client SDK and builds the game URL by appending the
 * package code read from param.cnf. onXWalkReady then creates the view, attaches the shared
 * MessageHandler and loads that URL. Activity lifecycle callbacks are forwarded to the SDK and
 * also show or hide the view. The MessageCallback methods loadingFinished and loadingError fade
 * the splash out, at most once, guarded by isShowPage.
 */
package com.braritra;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.client.X5client.XWalXWalkView;
import com.client.sdk.GameClientSDK;
import com.client.util.GameClientUtil;
import com.client.util.Utils;
import com.dornebex.sdk.callback.InitCallback;
import com.dornebex.util.ResourceUtil;
import com.mhqy.xiangwan.R;

import org.xwalk.core.XWalkActivity;

public class GameActivity extends XWalkActivity implements MessageCallback {
	// 加入游戏客户端视图
	private ViewGroup mViewParent;
	// 游戏客户端对象
	private XWalXWalkView web;
	// 游戏URL
	private String url;
	/** 游戏客户端SDK对象 **/
	private GameClientSDK sdk = null;
	// 引导页
	private GameSplashDialog dialog;
	/** 首次加载 **/
	private boolean firstRun = true;
	/** 包的渠道码 **/
	private String packageCode;
	/** 游戏客户端消息交互对象 **/
	private MessageHandler messageHandler = null;
	private boolean isShowPage = true;
	private static String TAG = "SHLog";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 引用父类的onCreate方法
		super.onCreate(savedInstanceState);
		// 是否有动画
		overridePendingTransition(0, 0);

		// Built here so it is ready when onXWalkReady hands it to the new view.
		messageHandler = new MessageHandler(this);

		// 设置窗口背景
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// 保持屏幕常亮，并全屏显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView below; requesting a feature after
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// API 11 及以上开启硬件加速
		try {
			// Build.VERSION.SDK is the API level as a string, so the parse is wrapped; a value
			// that fails to parse only skips the hardware-acceleration flag.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 加载游戏布局
		setContentView(ResourceUtil.getLayoutId(this, "sh_show_game_activity"));
		// 显示引导页
		dialog = new GameSplashDialog(GameActivity.this, ResourceUtil.getStyleId(this,"welcome_dialog"));
		// The splash stays up until dismissDialog fades it out after the page reports it finished
		// or failed.
		dialog.show();
		// 初始化游戏客户端SDK对象
		sdk = GameClientSDK.getInstance();
		sdk.init(this, new InitCallback() {
			@Override
			public void onInitFailed(int code, String message) {
			}

			@Override
			public void onInitError(String message) {
			}

			@Override
			public void onInitSuccess(int code, String message) {
				Log.i("SHLog", "sh初始化成功");
			}
		});
		// With PACKAGE_CODE read as 1001, url becomes the client path followed by
		// "&package_code=1001".
		packageCode = Utils.getParamCnfValuebyKey(this, "param.cnf",
				"PACKAGE_CODE");
		// 获取当前地址路径
		url = GameClientUtil.GetGameClientPath(this) + "&package_code=" + packageCode;
	}

	/**
	 * Builds the view, attaches messageHandler and loads url the same way as onXWalkReady whenever
	 * a message arrives; the message contents are not read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("SHLog", "开始初始化" );
			Log.d(TAG, "game-url:" + GameActivity.this.url);
			Log.i("SHLog", "浏览器准备好了");
			// 初始化游戏客户端视图
			GameActivity.this.web = new XWalXWalkView(GameActivity.this);
			// 找到加载布局
			GameActivity.this.mViewParent = GameActivity.this.findViewById(R.id.gameclientview);
			// 添加消息事件
			GameActivity.this.web.setMessageHandler(messageHandler);
			// 将游戏客户端添加到布局
			GameActivity.this.mViewParent
					.addView(GameActivity.this.web, new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
			GameActivity.this.web.loadUrl(url);

		}

	};

	/**
	 * Uses url and messageHandler, which onCreate has already set; the view is added to fill the
	 * gameclientview container.
	 */
	@Override
	protected void onXWalkReady() {
		Log.d(TAG, "game-url:" + this.url);
		Log.i("SHLog", "浏览器准备好了");
		// 初始化游戏客户端视图
		this.web = new XWalXWalkView(this);
		// 找到加载布局
		this.mViewParent = this.findViewById(R.id.gameclientview);
		// 添加消息事件
		this.web.setMessageHandler(messageHandler);
		// 将游戏客户端添加到布局
		mViewParent.addView(this.web, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.web.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume(this);
		// web stays null until onXWalkReady runs, so resumes before that skip onShow.
		if (web != null) {
			web.onShow();
		}
		// The first onResume only clears firstRun and returns before the reload check below.
		if (firstRun) {
			firstRun = false;
			return;
		}
		// 如果页面处于隐藏状态，则在返回时刷新游戏页面
		if (web.getVisibility() == View.INVISIBLE) {
			web.loadUrl(GameClientUtil.GetGameClientPath(this));
			web.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdk.onRestart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStop(this);
		// Pairs with onShow in onStart and onResume, so the view is hidden and shown along with
		// the activity's visibility.
		if (web != null) {
			web.onHide();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(this, intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdk.onStart(this);
		if (web != null) {
			web.onShow();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk.onDestroy(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		sdk.onRequestPermissionsResult(this, requestCode, permissions,
				grantResults);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdk.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	/**
	 * Back is handed entirely to sdk.exit(); super is not called, so the activity does not finish
	 * here by itself.
	 */
	@Override
	public void onBackPressed() {
		sdk.exit();
	}

	/** 开始加载 **/
	@Override
	public void loadingStart() {
	}

	/** 加载完成，淡出引导页 */
	@Override
	public void loadingFinished() {
		// Once isShowPage is cleared, a later finished or error report no longer starts another
		// fade.
		if (isShowPage) {
			dismissDialog(dialog);
		}
	}

	/** 加载失败，淡出引导页 */
	@Override
	public void loadingError() {
		// 加载动画
		if (isShowPage) {
			dismissDialog(dialog);
		}
	}

	/**
	 * Clears isShowPage first, then fades the splash image from opaque to transparent over 4000
	 * ms. setFillAfter keeps the image transparent, and the dialog itself is dismissed only when
	 * the animation ends.
	 */
	void dismissDialog(final GameSplashDialog dialog) {
		isShowPage = false;
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setDuration(4000);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dialog.dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		dialog.iv_bg.startAnimation(alphaAnimation);
	}
}
