/*
 * Drives realtime protection end to end under Robolectric. Tapping the side-menu row shows an
 * agreement dialog and turns protection on. serve() hands the scanning service its start intents.
 * Alarm ticks and package installs are checked through the engine replies logged under
 * ENGINE_RESULT, and the toggle turns protection off again. forgetStatics runs before and after
 * each test, so every test starts with empty SDK, service and app statics. Within one test, the
 * service controller and startId carry over between serve() calls, so a single service instance
 * receives every start command in order. A third test stores a licence key that the engine update
 * refuses and checks what that update clears.
 */
package com.velletro.polaris.gameturbo.vguard;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.home.HomeActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** VGuard protection (J44): the side-menu toggle, the realtime scanning service and its scans, the licence refusal. */
@RunWith(RobolectricTestRunner.class)
public class VGuardTest extends TestSupport.AppTest {

	/**
	 * Passed to TestSupport's row() to pick the protection row. The first step checks that row's
	 * label against sidemenu_vguard, so picking the wrong row fails there.
	 */
	static final int MENU_VGUARD = 7;
	static final String ENGINE_RESULT = "실시간검사결과"; // the SDK logs each realtime scan's engine reply under this tag

	/**
	 * JUnit makes a new test instance per test, so this starts null. serve() builds it on the
	 * first matching start intent and then reuses it, and the abnormal-end test builds its own.
	 */
	ServiceController<GTRealtimeScanningService> service;
	/**
	 * serve() pre-increments this, so the first delivered start command gets id 1.
	 */
	int startId;

	@Before
	public void setUp() throws Exception {
		forgetStatics();
	}

	@After
	public void tearDown() throws Exception {
		forgetStatics();
	}

	/** A fresh process: no singleton of an earlier test's app; the SDK's and the service's statics start empty. */
	static void forgetStatics() throws Exception {
		forgetSingletons();
		// Clearing the SDK manager's static instance and resetting realscan_state to 0 matters
		// because the off step asserts realscan_state is 0 again.
		setStatic(kr.co.zenvenix.vguard2.VGuardManager.class, "instance", null);
		kr.co.zenvenix.vguard2.VGuardManager.realscan_state = 0;
		// Clears the service's static AlarmManager so none from an earlier test's app stays
		// referenced.
		setStatic(GTRealtimeScanningService.class, "alarmManager", null);
	}

	@Test
	public void j44_protectionOnScansAppsAndInstallsThenOff() throws Exception {
		// Two packages are installed before protection turns on, so the first alarm tick has
		// installed apps to scan.
		installApp(app, "com.supercell.clashofclans", "Clash of Clans");
		installApp(app, "com.example.notes", "Notes");
		HomeActivity home = startHome();

		// not agreed yet: the row's button asks for agreement first
		View row = row(home, MENU_VGUARD);
		assertEquals(app.getString(R.string.sidemenu_vguard), ((TextView) row.findViewById(R.id.TV_Name)).getText());
		// Before agreement, the row's B_OnOff button opens the agreement dialog instead of
		// switching anything.
		tap(row.findViewById(R.id.B_OnOff));
		AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(agreement.isShowing());
		tap(agreement.getButton(AlertDialog.BUTTON_POSITIVE));
		// Idling the main looper runs the work the positive button posted, so the agreement is
		// stored before isAgreed() is read.
		shadowOf(Looper.getMainLooper()).idle();
		VGuardConfig config = new VGuardConfig(app);
		assertTrue(config.isAgreed());

		// the engine update runs behind the licence check, then the realtime scan is started
		for (long end = System.currentTimeMillis() + 15000; !config.isEnable() && System.currentTimeMillis() < end;) {
			// Polls for up to 15 seconds of wall time, feeding the service the intents the
			// agreement triggered. The loop stops as soon as isEnable() turns true, and the assert
			// after settle reports a timeout.
			serve();
		}
		settle(300);
		assertTrue(config.isEnable());
		assertEquals(app.getString(R.string.vguard_toggle_toast_scanon_success), ShadowToast.getTextOfLatestToast());
		// Protection comes on even though the update logged a licence error.
		assertTrue(logged("GameTurbo", "[VGuard] update (NONUI) : ERROR_LICENSE"));
		assertTrue(kr.co.zenvenix.vguard2.VGuardManager.getInstance().IsRealtimeScaning());

		// the alarm tick scans the installed apps through the engine
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The running service has a repeating alarm scheduled. Its 30000 ms interval is checked,
		// then fireAlarm delivers it at once instead of waiting.
		ShadowAlarmManager.ScheduledAlarm tick = alarms.peekNextScheduledAlarm();
		assertEquals(30000, tick.interval);
		alarms.fireAlarm(tick);
		// Waits until the exact engine reply for this tick is logged.
		serveUntilLogged("2,0");

		// an install is scanned
		installApp(app, "com.example.game.fresh", "Fresh");
		// Sent through sendBroadcast so it reaches the PackageAddedReceiver registered at runtime;
		// the off step later checks that this registration is gone.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game.fresh")));
		serveUntilLogged("1,0");

		// off: the toggle stops the scanning service
		row = row(home, MENU_VGUARD);
		// Once enabled, the row is switched through TB_OnOff, not the B_OnOff button tapped before
		// agreement.
		ToggleButton toggle = (ToggleButton) row.findViewById(R.id.TB_OnOff);
		assertTrue(toggle.isChecked());
		tap(toggle);
		assertEquals(app.getString(R.string.vguard_control_toast_realtimescanoffed), ShadowToast.getTextOfLatestToast());
		// Lets the stop run on the main looper so the state checks below see it.
		serve();
		assertFalse(config.isEnable());
		assertEquals(0, kr.co.zenvenix.vguard2.VGuardManager.realscan_state);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertFalse(registered(PackageAddedReceiver.class));
		assertNotNull(shadowOf(app).getNextStoppedService());
		// Destroying the controller plays the system's end of the service. Since a stop came
		// first, no activity is launched, unlike the abnormal-end test.
		service.destroy();
		assertNull(shadowOf(app).getNextStartedActivity()); // a stop is a normal end
	}

	@Test
	public void j44_abnormalServiceEndOpensTheScanScreen() throws Exception {
		// Built directly with the START_RUNAPP_SCAN extra and destroyed without any stop request.
		service = Robolectric.buildService(GTRealtimeScanningService.class,
				new Intent(VGuardManager.serviceName).putExtra("VGUARD", "START_RUNAPP_SCAN")).create().startCommand(0, 1);
		service.destroy(); // the system ends it while scanning
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.vguard_scan_abnomalexit_body),
				shadowOf(dialog).getMessage().toString());
		// Confirming the abnormal-exit dialog finishes the scan screen.
		tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(scan.isFinishing());
	}

	@Test
	public void licenceRefusalEndsTheEngineUpdateAtStart() throws Exception {
		// protection was on and a licence key is stored, which the engine does not accept
		new VGuardConfig(app).setEnabled(true);
		// Writes licenseKey and lastcheckauth straight into the vgconf preferences, with
		// lastcheckauth set to the current time as a millisecond string.
		app.getSharedPreferences("vgconf", Context.MODE_PRIVATE).edit().putString("licenseKey", "0A1B2C3D")
				.putString("lastcheckauth", "" + System.currentTimeMillis()).commit();
		app.onCreate(); // the next start updates the engine
		await(() -> logged("GameTurbo", "[VGuard] update (NONUI) : ERROR_LICENSE"));
		// Both keys are left as empty strings rather than removed, since a missing key would
		// return the null default. No dexver.zip remains in the data directory.
		assertEquals("", app.getSharedPreferences("vgconf", Context.MODE_PRIVATE).getString("licenseKey", null));
		assertEquals("", app.getSharedPreferences("vgconf", Context.MODE_PRIVATE).getString("lastcheckauth", null));
		assertFalse(new java.io.File(app.getApplicationInfo().dataDir, "dexver.zip").exists());
	}

	// ------------------------------------------------------------------ steps

	private HomeActivity startHome() throws Exception {
		// Sets up a returning user and marks home as started before building HomeActivity. It then
		// lets start-up work settle and opens the side menu that row() needs.
		returningUser(app);
		GTApp.setHomeStarted();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle(1000);
		openMenu(home);
		return home;
	}

	/**
	 * Android's part: hands the started intents of the scanning service to it (one instance, running in the app's
	 * process, as ActivityManager then lists it), and lets the main looper run a little.
	 */
	private void serve() throws Exception {
		// Drains every start intent queued on the application shadow, so one call delivers all
		// pending starts in order.
		for (Intent started = shadowOf(app).getNextStartedService(); started != null;
				started = shadowOf(app).getNextStartedService()) {
			// A start is for the scanning service when its action is VGuardManager.serviceName or
			// its component names GTRealtimeScanningService; any other start is skipped.
			if (!VGuardManager.serviceName.equals(started.getAction()) && (started.getComponent() == null
					|| !GTRealtimeScanningService.class.getName().equals(started.getComponent().getClassName()))) {
				continue;
			}
			// The first matching start creates the service once and lists it as running in the
			// app's own process, so ActivityManager reports it from then on.
			if (service == null) {
				service = Robolectric.buildService(GTRealtimeScanningService.class, started).create();
				ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
				running.service = new ComponentName(app, GTRealtimeScanningService.class);
				running.process = app.getPackageName();
				shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
						.setServices(Collections.singletonList(running));
			}
			// Every matching intent, the first included, goes through startCommand with a fresh
			// id.
			service.withIntent(started).startCommand(0, ++startId);
		}
		// Runs 50 ms of main-looper time for posted work, then sleeps 20 ms of real time so work
		// not on the looper also advances between polls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(20);
	}

	private void serveUntilLogged(String engineReply) throws Exception {
		// Calls serve() until the reply is logged or 15 s of wall time pass; the final assert
		// turns a timeout into a failure.
		for (long end = System.currentTimeMillis() + 15000; !logged(ENGINE_RESULT, engineReply)
				&& System.currentTimeMillis() < end;) {
			serve();
		}
		assertTrue(logged(ENGINE_RESULT, engineReply));
	}

	private static boolean logged(String tag, String msg) {
		// Needs an exact match of the whole message, checked against every entry logged under the
		// tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (msg.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares class names of the receivers registered at runtime on the application shadow; one
	 * match is enough.
	 */
	private boolean registered(Class<?> receiverClass) {
		List<String> names = new ArrayList<String>();
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			names.add(w.getBroadcastReceiver().getClass().getName());
		}
		return names.contains(receiverClass.getName());
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField finds only fields declared on that exact class, private ones included,
		// and setAccessible lets a private static be written.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
