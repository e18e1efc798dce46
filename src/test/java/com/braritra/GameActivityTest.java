/*
 * Drives GameActivity under Robolectric against the local StubServer. It covers the splash dialog
 * shown in onCreate and the page load that closes it, whether the load succeeds or fails. It also
 * covers the exit question from the splash and from the game, and a partly refused permission
 * request that shows PermissionDialog with its settings and exit buttons. Each test gets a fresh
 * activity from create, and the main looper is idled by hand, so posted work runs only when a test
 * allows it.
 */
package com.braritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.client.X5client.XWalXWalkView;
import com.dornebex.permission.PermissionDialog;
import com.dornebex.util.ResourceUtil;
import com.mhqy.xiangwan.R;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * The request must carry these two permissions in this order; the results array in
	 * refuseReadPhoneState lines up with it.
	 */
	private static final String[] DANGER = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private GameSplashDialog splash;

	@Before
	public void create() {
		controller = Robolectric.buildActivity(GameActivity.class).create();
		activity = controller.get();
		// The splash must be the first dialog shown, since it is taken by index 0.
		splash = (GameSplashDialog) ShadowDialog.getShownDialogs().get(0);
	}

	/** Resumes the screen, which loads the page, and waits for the splash to close. */
	private void resumeUntilSplashCloses() throws InterruptedException {
		controller.start().resume().visible();
		// Polls up to 100 times, about 5 s of real time, because the page is fetched on a real
		// thread. Each round sleeps, then idles the looper so the posted load events reach the
		// activity.
		for (int i = 0; i < 100 && splash.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void loadsTheGameUrlUnderTheSplashWhichFadesOut() throws Exception {
		assertTrue(splash.isShowing());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(splash.iv_bg.getDrawable());
		// The server must be up before resume, which is when the page load starts.
		HttpServer server = StubServer.start();
		try {
			resumeUntilSplashCloses();
		} finally {
			server.stop(0);
		}
		assertFalse(splash.isShowing());
		ViewGroup parent = activity.findViewById(R.id.gameclientview);
		assertTrue(parent.getChildAt(0) instanceof XWalXWalkView);
		assertTrue(ShadowLog.getLogsForTag("SHLog").stream().anyMatch(log -> log.msg.equals(
				"game-url:http://127.0.0.1:18080/index.html?from=app&package_code=xw001")));
		// The view logs "load url: code text", so a successful fetch ends in "200 OK".
		assertTrue(ShadowLog.getLogsForTag("XWalkView").get(0).msg.endsWith(": 200 OK"));
	}

	@Test
	public void aPageThatFailsToLoadClosesTheSplashToo() throws Exception {
		// No server is started here, so the connection is refused and the error path must close
		// the splash as well.
		resumeUntilSplashCloses();
		assertFalse(splash.isShowing());
		assertTrue(ShadowLog.getLogsForTag("XWalkView").get(0).msg.contains("ConnectException"));
	}

	@Test
	public void backOnTheSplashAndOnTheGameAsksAndCancelKeepsTheGame() {
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		cancelTheExitQuestion();
		assertTrue(splash.isShowing());

		activity.onBackPressed();
		cancelTheExitQuestion();
		assertFalse(activity.isFinishing());
	}

	private void cancelTheExitQuestion() {
		// The newest AlertDialog is the exit question from SDKEntry, and it is identified by its
		// message text.
		AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(question.isShowing());
		assertEquals(activity.getString(ResourceUtil.getStringId(activity, "shsdk_exit_msg")),
				shadowOf(question).getMessage());
		// Cancel is the negative button; idling lets the dismissal and onExit(false) run.
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(question.isShowing());
	}

	@Test
	public void initSucceedsAndARefusalShowsTheDialogWithItsTwoWaysOut() {
		assertTrue(ShadowLog.getLogsForTag("SHLog").stream().anyMatch(log -> log.msg.equals("sh初始化成功")));
		// Init must succeed and request exactly both permissions, in this order.
		assertTrue(Arrays.equals(DANGER, shadowOf(activity).getLastRequestedPermission().requestedPermissions));

		PermissionDialog dialog = refuseReadPhoneState();
		clickOn(dialog, R.id.sh_tv_goon_setting);
		// Going to settings opens this app's details page and must not finish the game.
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.mhqy.xiangwan", settings.getDataString());
		assertFalse(activity.isFinishing());

		// Stop and restart play the return from settings; onRestart asks again, so a second
		// request is expected.
		controller.pause().stop().restart();
		clickOn(refuseReadPhoneState(), R.id.sh_tv_exit_game);
		assertTrue(activity.isFinishing());
	}

	/** Answers the permission request: READ_PHONE_STATE refused, storage granted. */
	private PermissionDialog refuseReadPhoneState() {
		Intent request = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
		// Answers through the activity result, the way the framework's permission request returns,
		// with the first entry of DANGER refused and the second granted.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", DANGER)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
						new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}));
		PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String msg = ((TextView) dialog.findViewById(R.id.sh_tv_msg)).getText().toString();
		// The message must name only the refused permission, not the granted one.
		assertTrue(msg.contains("读取手机状态"));
		assertFalse(msg.contains("读写存储空间"));
		return dialog;
	}

	/**
	 * Clicks a view of the dialog by id, runs the posted work, and expects the click to close the
	 * dialog.
	 */
	private void clickOn(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
