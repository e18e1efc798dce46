/*
 * Tests UploadUserInfo against the local StubServer after GameActivity's create has filled
 * SDKSettings. A full role is posted, signed and answered with code 0, and the callback gets true
 * with the request tag. An empty role name shows the missing-parameter toast and sends nothing.
 */
package com.dornebex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.braritra.GameActivity;
import com.dornebex.util.ResourceUtil;
import com.sun.net.httpserver.HttpServer;
import com.third.base.SdkCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadUserInfoTest {
	/**
	 * Each callback answer is kept as "success tag", so the test can wait for one and compare it.
	 */
	private final List<String> answers = new ArrayList<>();
	private final SdkCallback callback = new SdkCallback() {
		@Override
		public void onUploadInfoCallback(boolean success, String tag) {
			answers.add(success + " " + tag);
		}
	};
	/** The game screen, whose onCreate runs the SDK's init. */
	private final Activity activity = Robolectric.buildActivity(GameActivity.class).create().get();

	private boolean logged(String part) {
		return ShadowLog.getLogsForTag("SHLog").stream().anyMatch(log -> log.msg.contains(part));
	}

	@Test
	public void aCreatedRoleReachesTheServerSignedAndCallsBack() throws Exception {
		HttpServer server = StubServer.start();
		try {
			// The server name holds a comma, which the server splits the content on, so the round
			// trip shows that each value is URL-encoded before joining.
			UploadUserInfo.uploadUserInfo(101, activity, "r1", "勇者", "10", "s1", "一区,north", "100", "1",
					"1700000000", callback);
			// Waits up to about 5 s of real time for the answer posted from AsyncHttp's worker
			// thread, idling the looper each round.
			for (int i = 0; i < 100 && answers.isEmpty(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
		} finally {
			server.stop(0);
		}
		assertEquals(List.of("true " + UploadUserInfo.REQUESTUPLOADINFO), answers);
		// The log line carries the server's code and msg; gameId and channelId come from
		// param.cnf.
		assertTrue(logged("code=0,msg=createrole: gameId=1001, channelId=1,"));
		assertTrue(logged("roleName=勇者, roleLevel=10, serverId=s1, serverName=一区,north, hasGold=100"));
	}

	@Test
	public void anEmptyFieldShowsTheToastAndSendsNothing() {
		UploadUserInfo.uploadUserInfo(101, activity, "r1", "", "10", "s1", "一区", "100", "1", "1700000000",
				callback);
		assertEquals(activity.getString(ResourceUtil.getStringId(activity, "shsdk_param_miss")),
				ShadowToast.getTextOfLatestToast());
		// No SHLog line names CREATEROLE, so the request was never started.
		assertFalse(logged("CREATEROLE"));
	}
}
