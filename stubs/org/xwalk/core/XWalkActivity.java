// Stand-in for Crosswalk's XWalkActivity (a web runtime no registry serves): the runtime is
// ready at once, so onXWalkReady() runs at the first onResume.
package org.xwalk.core;

import android.app.Activity;

public abstract class XWalkActivity extends Activity {
	private boolean ready;

	protected abstract void onXWalkReady();

	@Override
	protected void onResume() {
		super.onResume();
		if (!ready) {
			ready = true;
			onXWalkReady();
		}
	}
}
