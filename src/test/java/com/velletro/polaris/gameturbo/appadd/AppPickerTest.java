package com.velletro.polaris.gameturbo.appadd;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.GameScanTest;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.grid2.AppGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameTurboServer;

/**
 * J09: the add tile of the home grid opens the app picker; checked apps are stored, checked with the server and
 * uploaded. Each test starts after the first use (consent given, scan done, one game stored) with more apps
 * installed, each with its own install time.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPickerTest {

	Application app;
	HomeActivity home;

	@Before
	public void setUp() throws Exception {
		GameScanTest.forgetSingletons();
		GameTurboServer.start();
		app = RuntimeEnvironment.getApplication();
		new UserAgreeConfig(app).setUserAgree(true);
		GameScanConfig scan = new GameScanConfig(app);
		scan.setScanComplete();
		scan.setDbInit(true);
		AppInfoManager db = new AppInfoManager(app);
		db.open();
		db.createDb();
		install("com.supercell.clashofclans", "Clash of Clans", 4);
		db.insertGameApp(InstalledAppUtils.getInstalledLocalAppInfo(app, "com.supercell.clashofclans"));
		db.close();
		// a lower-case label: the name order ignores case
		install("com.example.notes", "notes", 3);
		install("com.gameloft.asphalt", "Asphalt", 1);
		install("com.example.weather", "Weather", 2);
	}

	@After
	public void tearDown() throws Exception {
		GameTurboServer.stop();
		GameScanTest.forgetSingletons();
	}

	/** Installs a package whose APK was written the given number of hours ago. */
	private void install(String pkg, String label, int hoursAgo) throws Exception {
		PackageInfo info = TestSupport.installApp(app, pkg, label);
		File apk = File.createTempFile(pkg, ".apk");
		apk.deleteOnExit();
		apk.setLastModified(System.currentTimeMillis() - hoursAgo * 3600000L);
		info.applicationInfo.sourceDir = apk.getPath();
	}

	/** Starts the app, taps the add tile of the home grid and returns the picker once its list is shown. */
	private AppPickerFragment openPicker() throws Exception {
		home = GameScanTest.launchHome(app);
		TestSupport.settle(1500);
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.RL_pager_VP);
		View addTile = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridLayout grid = (GridLayout) pager.getChildAt(i).findViewById(R.id.GL_GridLayout);
			for (int j = 0; grid != null && j < grid.getChildCount(); j++) {
				if (Integer.valueOf(1).equals(grid.getChildAt(j).getTag(AppGridAdapter.TAG_TYPE))) {
					addTile = grid.getChildAt(j);
				}
			}
		}
		assertNotNull("add tile", addTile);
		float x = addTile.getLeft() + addTile.getWidth() / 2f, y = addTile.getTop() + addTile.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertTrue("picker shown", GameScanTest.waitFor(() -> home.getCurrentFragment() instanceof AppPickerFragment
				&& ((AppPickerFragment) home.getCurrentFragment()).adapter != null, 5000));
		TestSupport.settle(300);
		return (AppPickerFragment) home.getCurrentFragment();
	}

	private static List<String> rows(AppPickerFragment picker) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < picker.listView.getChildCount(); i++) {
			names.add(((TextView) picker.listView.getChildAt(i).findViewById(R.id.TV_AppAdd_List_Name)).getText().toString());
		}
		return names;
	}

	private static void tapRow(AppPickerFragment picker, String name) {
		ListView list = picker.listView;
		int position = rows(picker).indexOf(name);
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	private List<String> stored() {
		List<String> list = new ArrayList<String>();
		AppInfoManager db = new AppInfoManager(app);
		db.open();
		for (AppInfo info : db.getGameAppList()) {
			list.add(info.getPackageName());
		}
		db.close();
		return list;
	}

	private static boolean sentAddAppEvent(String action, int value) {
		for (Map<String, String> hit : GoogleAnalytics.getSentHits()) {
			if ("AddApp".equals(hit.get("&ec")) && action.equals(hit.get("&ea")) && String.valueOf(value).equals(hit.get("&ev"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void j09_addTileOpensPickerAndAddsTheCheckedApps() throws Exception {
		AppPickerFragment picker = openPicker();
		assertEquals(app.getString(R.string.title_appadd), home.getSupportActionBar().getTitle());
		assertEquals(3, rows(picker).size());
		assertFalse("a game already added is not offered", rows(picker).contains("Clash of Clans"));
		assertFalse(picker.addButton.isEnabled());
		tapRow(picker, "Asphalt");
		tapRow(picker, "notes");
		assertTrue(picker.addButton.isEnabled());

		picker.addButton.performClick();
		GameTurboServer server = GameTurboServer.get();
		assertTrue("uploaded", GameScanTest.waitFor(() -> server.addedApps().size() == 2, 5000));
		TestSupport.settle(500);

		List<String> stored = stored();
		assertTrue(stored.toString(), stored.contains("com.gameloft.asphalt") && stored.contains("com.example.notes"));
		assertFalse(stored.contains("com.example.weather"));
		String check = server.requests("PACKAGENAMECHECKLISTSTORE.do").get(0).body.replace("\\/", "/");
		assertTrue(check, check.contains("com.gameloft.asphalt/Asphalt/") && check.contains("com.example.notes/notes/"));
		for (Map<String, Object> added : server.addedApps()) {
			assertEquals(1, ((Number) added.get("app_add_type")).intValue());
		}
		assertTrue(sentAddAppEvent("Finish", 2));
		assertFalse("the picker closed", home.getCurrentFragment() instanceof AppPickerFragment);
	}

	@Test
	public void j09_backCancelsThePicker() throws Exception {
		AppPickerFragment picker = openPicker();
		tapRow(picker, "Weather");
		home.onBackPressed();
		TestSupport.settle(500);
		assertFalse("the picker closed", home.getCurrentFragment() instanceof AppPickerFragment);
		assertEquals(1, stored().size());
		assertTrue(GameTurboServer.get().requests("ADDLISTAPPNAMECOLLECT").isEmpty());
		assertTrue(sentAddAppEvent("Cancel", 0));
	}

	@Test
	public void j09_pickerListsNewestInstallFirstOrByName() throws Exception {
		AppPickerFragment picker = openPicker();
		assertEquals(app.getString(R.string.order_lastinstall), picker.orderLabel.getText().toString());
		assertEquals(List.of("Asphalt", "Weather", "notes"), rows(picker));

		View sortIcon = find(home.getWindow().getDecorView(), R.drawable.menu_ico_sort_selector_133);
		assertNotNull("sort button", sortIcon);
		sortIcon.performClick();
		TestSupport.settle(1000);
		PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
		assertTrue("sort drop-down", popup != null && popup.isShowing());
		ListView menu = findList(popup.getContentView());
		assertEquals(app.getString(R.string.order_name), TestSupport.texts(menu.getChildAt(1)).replace("\u00A0", ""));
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		TestSupport.settle(500);
		assertEquals(app.getString(R.string.order_name), picker.orderLabel.getText().toString());
		assertEquals(List.of("Asphalt", "notes", "Weather"), rows(picker));
	}

	private static View find(View view, int drawableRes) {
		if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
				&& org.robolectric.Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawableRes) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), drawableRes);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = findList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
