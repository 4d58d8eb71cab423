package com.torbedex.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.torbedex.main.MainActivity;
import com.torbedex.main.R;

/**
 * 启动页: shows the splash image for about two seconds, then opens MainActivity and closes itself.
 */
public class SplashActivity extends Activity {

	private static final long SPLASH_DELAY = 2000;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		// The image itself (splashIv) is set in the layout.
		setContentView(R.layout.activity_splash);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, SPLASH_DELAY);
	}
}
