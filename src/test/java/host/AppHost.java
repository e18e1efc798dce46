/*
 * Runs until the deadline. Each round destroys an activity that is finishing, then turns the
 * latest started intent into a new activity when it resolves to this app. It then reports dialog
 * changes, idles the main looper for 100 ms and sleeps 100 ms of real time. Only one activity is
 * current: starting another pauses and stops the old one without destroying it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.Log;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: Robolectric as the app's host. It starts the manifest's launcher
 * activity, then each activity that the app asks for, runs the main looper for -Dseconds (12)
 * and prints the app's log and its
 * dialogs showing and closing. Run: mvn test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/**
	 * Holds the last seen showing state of each dialog, so reportDialogs logs only changes.
	 */
	private final Map<Dialog, Boolean> shown = new HashMap<>();

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> current = null;
		// -Dseconds=30 runs for 30 s; without the property the run lasts 12 s.
		long end = System.currentTimeMillis() + Long.getLong("seconds", 12) * 1000;
		while (System.currentTimeMillis() < end) {
			if (current != null && current.get().isFinishing()) {
				Log.i("AppHost", "finish " + current.get().getClass().getName());
				current.pause().stop().destroy();
				current = null;
			}
			// Intents that resolve to nothing or to another package, such as a settings page, are
			// only logged.
			ResolveInfo info = intent == null ? null : app.getPackageManager().resolveActivity(intent, 0);
			if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
				if (current != null) {
					current.pause().stop();
				}
				Log.i("AppHost", "start " + info.activityInfo.name);
				current = Robolectric.buildActivity(
						Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).create();
				// Reports once right after create, so a dialog shown in onCreate is logged before
				// start and resume run.
				reportDialogs();
				current.start().postCreate(null).resume().visible();
			} else if (intent != null) {
				Log.i("AppHost", "no activity of the app for " + intent);
			}
			reportDialogs();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			// Null when nothing new was started, which skips both branches above until the app
			// starts something.
			intent = shadowOf(app).getNextStartedActivity();
		}
	}

	private void reportDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// put returns the previous state, or null on first sight. A new showing dialog
			// compares TRUE with null and is logged as "shows", and any later flip is logged too.
			if (!Boolean.valueOf(dialog.isShowing()).equals(shown.put(dialog, dialog.isShowing()))) {
				Log.i("AppHost", dialog.getClass().getName() + (dialog.isShowing() ? " shows" : " closed"));
			}
		}
	}
}
