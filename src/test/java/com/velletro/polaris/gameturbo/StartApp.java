package com.velletro.polaris.gameturbo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.GameTurboServer;

/**
 * The start: Robolectric hosts the app as the launcher would start it. Run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the server stand-in, installs a few packages the server knows as games, starts the MAIN/LAUNCHER
 * activity, lets the splash pass, answers the first use's consent (game scan), then prints the screen on top and
 * writes a PNG of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Each row is a package name and then its label, read as app[0] and app[1] in run; installApp
	 * also gives each one a launcher entry.
	 */
	static final String[][] INSTALLED = {
		{"com.supercell.clashofclans", "Clash of Clans"}, {"com.king.candycrushsaga", "Candy Crush Saga"},
		{"com.devsisters.cookierun", "Cookie Run"}, {"com.example.notes", "Notes"}};

	@Test
	public void start() throws Exception {
		GameTurboServer.start();
		try {
			run();
		} finally {
			GameTurboServer.stop();
		}
	}

	private void run() throws Exception {
		// Sends the app's Log output to standard output, so it appears among the lines this run
		// prints.
		org.robolectric.shadows.ShadowLog.stream = System.out;
		android.content.Context context = RuntimeEnvironment.getApplication();
		for (String[] app : INSTALLED) {
			TestSupport.installApp(context, app[0], app[1]);
		}
		// Resolves to the app's own MAIN/LAUNCHER activity, which is the first activity started.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = TestSupport.start(launch);
		// 600 ms of looper time lets the first activity start its successor;
		// getNextStartedActivity takes that intent, and when it is null the first activity stays
		// on top.
		TestSupport.settle(600);
		Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
		if (next != null) {
			activity = TestSupport.start(next);
		}
		// getLatestDialog returns only the newest dialog, so three 1500 ms rounds each answer at
		// most one showing AlertDialog with its positive button.
		for (int i = 0; i < 3; i++) {
			TestSupport.settle(1500);
			android.app.Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				System.out.println("Dialog answered: " + TestSupport.texts(dialog.getWindow().getDecorView()));
				TestSupport.tap(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
			}
		}
		// Leaves 8000 ms of looper time for the work the answered dialogs start before the screen
		// is read.
		TestSupport.settle(8000);
		System.out.println("Activity on top: " + activity.getClass().getName());
		// Prefers the support action bar's title when there is one; otherwise it falls back to the
		// activity's own title.
		CharSequence title = activity instanceof ActionBarActivity
				&& ((ActionBarActivity) activity).getSupportActionBar() != null
				? ((ActionBarActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
		System.out.println("Action bar title: " + title);
		View decor = activity.getWindow().getDecorView();
		System.out.println("Texts on screen: " + TestSupport.texts(decor));
		File png = new File("target/start/home.png");
		png.getParentFile().mkdirs();
		// A decor view that was never laid out reports 0 × 0, so a zero width becomes 320 px and a
		// zero height becomes 470 px.
		int width = decor.getWidth() > 0 ? decor.getWidth() : 320, height = decor.getHeight() > 0 ? decor.getHeight() : 470;
		// Measuring with EXACTLY and then laying out gives every child a size before draw; without
		// this, views would paint nothing into the bitmap.
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Try-with-resources closes the stream even if compress throws; PNG is lossless, so the
		// quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window picture: " + png.getAbsolutePath());
	}

}
