/*
 * Checks the first screen under Robolectric. It shows its background image and ignores back. After
 * about one second, it starts GameActivity and finishes itself.
 */
package com.braritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.mhqy.xiangwan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FristActivityTest {

	@Test
	public void showsTheImageThenOpensTheGameAfterOneSecond() throws Exception {
		FristActivity activity = Robolectric.setupActivity(FristActivity.class);
		assertNotNull(((ImageView) activity.findViewById(R.id.iv_bg)).getDrawable());
		// Back must neither finish the screen nor start the game early.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Sleeps past the one-second delay before idling the main looper, so the posted start of
		// GameActivity runs within this idle.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
