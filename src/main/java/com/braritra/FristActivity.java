/*
 * Shows a full-screen loading image read from the app assets, then opens GameActivity. It waits
 * one second on a background thread when the image decodes, and goes on at once when the asset is
 * missing or fails to decode. Leaving uses a fade-out transition, and the back key does nothing
 * while this screen shows.
 */
package com.braritra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.dornebex.util.ResourceUtil;
import com.mhqy.xiangwan.R;

import java.io.InputStream;

public class FristActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil.getLayoutId(this,"sh_show_frist_activity"));
		Bitmap bit = null;
		try {
			// Any exception while opening or decoding is swallowed and leaves bit null, so the
			// else branch below moves on straight away.
			InputStream in = FristActivity.this.getAssets().open("sh_loading_page.jpg");
			bit = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e1) {
		}
		if (bit != null) {
			ImageView iv_bg = findViewById(R.id.iv_bg);
			iv_bg.setImageBitmap(bit);
			// to() runs on this worker thread after the sleep; an interrupt skips it.
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						Thread.sleep(1000);
						to();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}.start();
		} else {
			to();
		}
	}

	/** 跳转下一个页面 */
	private void to() {
		this.startActivity(new Intent(FristActivity.this, GameActivity.class));
		this.overridePendingTransition(0, android.R.anim.fade_out);
		this.finish();
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, android.R.anim.fade_out);
	}

	@Override
	public void onBackPressed() {

	}
}
