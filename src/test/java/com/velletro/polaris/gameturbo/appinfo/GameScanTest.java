package com.velletro.polaris.gameturbo.appinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanPopup;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.SplashActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameTurboServer;

/**
 * J17: the first-run game scan, from the launcher through the consent dialog and the scan popup (and its cancel and
 * network-error paths); J19: the update check when home starts.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScanTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		forgetSingletons();
		GameTurboServer.start();
		app = RuntimeEnvironment.getApplication();
		TestSupport.installApp(app, "com.supercell.clashofclans", "Clash of Clans");
		TestSupport.installApp(app, "com.king.candycrushsaga", "Candy Crush Saga");
		TestSupport.installApp(app, "com.devsisters.cookierun", "Cookie Run");
		TestSupport.installApp(app, "com.example.notes", "Notes");
	}

	@After
	public void tearDown() throws Exception {
		GameTurboServer.stop();
		forgetSingletons();
	}

	/**
	 * Robolectric runs every test in one process, where the app's static singletons (bound to the first test's
	 * Application, its databases and shortcut sender) would survive; a device starts each app run afresh.
	 */
	public static void forgetSingletons() throws Exception {
		String[][] statics = {{"appinfo.database.AppInfoDatabase", "instance"}, {"util.db.SettingDbHelper", "instance"},
				{"net2.RewardDbHelper", "instance"}, {"util.AnalyticsTracker", "instance"}, {"common.EventReporter", "sGa"},
				{"gamefolder.ShortcutManager", "instance"}, {"shortcut.ShortcutManager", "instance"},
				{"home.fragment.ImageLoader", "instance"}, {"home.fragment.HomeBaseFragment", "mSettingMode"}};
		for (String[] s : statics) {
			Field field = Class.forName("com.velletro.polaris.gameturbo." + s[0]).getDeclaredField(s[1]);
			field.setAccessible(true);
			field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
		}
	}

	/** Starts the app as the launcher does; returns the home screen once the splash has passed. */
	public static HomeActivity launchHome(Application app) throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		TestSupport.settle(600);
		return Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/** Idles the main looper until the condition holds (at most maxMs). */
	public static boolean waitFor(Callable<Boolean> condition, long maxMs) throws Exception {
		for (long waited = 0; waited < maxMs; waited += 100) {
			if (condition.call()) {
				return true;
			}
			TestSupport.settle(100);
		}
		return condition.call();
	}

	/** The showing dialog whose texts contain the given text, or null. */
	public static Dialog showingDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && TestSupport.texts(dialog.getWindow().getDecorView()).contains(text)
				? dialog : null;
	}

	/** Answers the first use's scan consent dialog with yes or no. */
	public static void answerConsent(Application app, boolean yes) throws Exception {
		String title = app.getString(R.string.popup_title_gamescanagree);
		assertTrue("consent dialog shown", waitFor(() -> showingDialog(title) != null, 3000));
		((AlertDialog) showingDialog(title)).getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	static List<String> storedPackages(Application app) {
		List<String> list = new ArrayList<String>();
		AppInfoManager manager = new AppInfoManager(app);
		manager.open();
		List<AppInfo> games = manager.getGameAppList();
		manager.close();
		if (games != null) {
			for (AppInfo info : games) {
				list.add(info.getPackageName());
			}
		}
		return list;
	}

	@Test
	public void j17_firstRunScanStoresAndShowsTheServersGames() throws Exception {
		launchHome(app);
		answerConsent(app, true);
		StringBuilder popupTexts = new StringBuilder();
		GameScanConfig config = new GameScanConfig(app);
		assertTrue("scan completes", waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof GameScanPopup && dialog.isShowing()) {
				popupTexts.append(TestSupport.texts(dialog.getWindow().getDecorView())).append('\n');
			}
			return config.isScanComplete();
		}, 15000));

		List<String> stored = storedPackages(app);
		assertEquals(3, stored.size());
		assertTrue(stored.contains("com.supercell.clashofclans") && stored.contains("com.king.candycrushsaga")
				&& stored.contains("com.devsisters.cookierun"));
		assertFalse("a package the server does not name is not stored", stored.contains("com.example.notes"));
		String shown = popupTexts.toString();
		assertTrue(shown, shown.contains(app.getString(R.string.popup_title_scangame)));
		int named = 0;
		for (String name : new String[] {"Clash of Clans", "Candy Crush Saga", "Cookie Run"}) {
			named += shown.contains(name) ? 1 : 0;
		}
		assertTrue("the games were named one by one in the popup: " + shown, named >= 2);
		assertTrue(ShadowToast.showedCustomToast("3" + app.getString(R.string.toast_first_scan), R.id.TV_Context));
		Intent shortcut = null;
		for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
				shortcut = broadcast;
			}
		}
		assertNotNull("game folder shortcut", shortcut);
		assertEquals(app.getString(R.string.gamefolder_shortcut_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		List<Map<String, Object>> uploaded = GameTurboServer.get().addedApps();
		assertEquals(3, uploaded.size());
		assertEquals(0, ((Number) uploaded.get(0).get("app_add_type")).intValue());
	}

	@Test
	public void j17_serverUnreachableShowsNetworkErrorAndLeavesScanPending() throws Exception {
		launchHome(app);
		GameTurboServer.stop();
		answerConsent(app, true);
		String error = app.getString(R.string.toast_gamescan_network_error);
		assertTrue("network error toast", waitFor(() -> ShadowToast.showedToast(error), 8000));
		assertEquals(new ArrayList<String>(), storedPackages(app));
		assertFalse("the scan stays pending", new GameScanConfig(app).isScanComplete());
	}

	@Test
	public void j17_cancelStopsTheScanAndMarksItDone() throws Exception {
		launchHome(app);
		answerConsent(app, true);
		String title = app.getString(R.string.popup_title_scangame);
		assertTrue("scan popup", waitFor(() -> showingDialog(title) != null, 3000));
		Dialog popup = showingDialog(title);
		assertTrue(clickText(popup.getWindow().getDecorView(), app.getString(R.string.popup_cancel)));
		assertTrue("popup closed", waitFor(() -> !popup.isShowing(), 3000));
		TestSupport.settle(1000);
		assertTrue("the scan stopped before its upload", GameTurboServer.get().requests("ADDLISTAPPNAMECOLLECT").isEmpty());
		assertTrue("not asked again", new GameScanConfig(app).isScanComplete());
		boolean reported = false;
		for (Map<String, String> hit : GoogleAnalytics.getSentHits()) {
			reported |= "Search_GameApp".equals(hit.get("&ec")) && "canceled".equals(hit.get("&el"));
		}
		assertTrue("cancel reported", reported);
	}

	/** Starts home after the first use (consent given, scan done); returns whether the update dialog came up. */
	boolean homeShowsUpdateDialog() throws Exception {
		new GameScanConfig(app).setScanComplete();
		new UserAgreeConfig(app).setUserAgree(true);
		GameTurboServer server = GameTurboServer.get();
		int checks = server.requests(GameTurboServer.PATH_UPDATE).size();
		launchHome(app);
		String title = app.getString(R.string.alert_title);
		assertTrue("update page read", waitFor(() -> server.requests(GameTurboServer.PATH_UPDATE).size() > checks, 8000));
		TestSupport.settle(500);
		return showingDialog(title) != null;
	}

	@Test
	public void j19_dailyUpdateCheckShowsTheUpdateDialogOnce() throws Exception {
		assertTrue("server version " + GameTurboServer.get().version() + " is newer: update dialog", homeShowsUpdateDialog());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.settle(200);
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse("shown once", homeShowsUpdateDialog());
	}

	/** Clicks the shown view whose text is the given one. */
	static boolean clickText(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
