/*
 * Splash screen that starts the one-touch optimisation service when the status bar setting reports
 * it as shown. It then shows the splash layout and posts SplashToHomeRunnable on the layout's root
 * view after 500 ms.
 */
package com.velletro.polaris.gameturbo.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.StatusBarSetting;

/**
 * The splash screen
 */
public class SplashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarSetting status_bar = new StatusBarSetting(GTApp.getAppContext());
		if(status_bar.isShown())
        {
        	GTApp.startOneTouchOptService();
        }
		
		// hide window title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature is called before setContentView, as Android requires for window
		// features.
		setContentView(R.layout.layout_splash);
		View v = findViewById(R.id.ll_splash);
		
		v.postDelayed(new SplashToHomeRunnable(this), 500);
	}
}
