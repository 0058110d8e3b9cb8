package com.velletro.polaris.gameturbo.appadd;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.*;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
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

/**
 * J09: the add tile of the home grid opens the app picker; checked apps are stored, checked with the server and
 * uploaded. Each test starts after the first use (consent given, scan done, one game stored) with more apps
 * installed, each with its own install time.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPickerTest extends TestSupport.AppTest {

	/**
	 * Set by openPicker; the tests read the action bar and the current fragment from it.
	 */
	HomeActivity home;

	@Before
	public void setUp() throws Exception {
		// Clears statics left by the previous test, so the databases and helpers bind to this
		// test's Application.
		forgetSingletons();
		returningUser(app);
		new GameScanConfig(app).setDbInit(true);
		AppInfoManager db = new AppInfoManager(app);
		db.open();
		db.createDb();
		// Installs before inserting: getInstalledLocalAppInfo reads the package entry that
		// installApp creates.
		install("com.supercell.clashofclans", "Clash of Clans", 4);
		db.insertGameApp(InstalledAppUtils.getInstalledLocalAppInfo(app, "com.supercell.clashofclans"));
		db.close();
		// a lower-case label: the name order ignores case
		install("com.example.notes", "notes", 3);
		// The ages are notes 3 h, Asphalt 1 h and Weather 2 h, so newest first gives Asphalt,
		// Weather, notes, which is the default order the sort test expects.
		install("com.gameloft.asphalt", "Asphalt", 1);
		install("com.example.weather", "Weather", 2);
	}

	@After
	public void tearDown() throws Exception {
		forgetSingletons();
	}

	/** Installs a package whose APK was written the given number of hours ago. */
	private void install(String pkg, String label, int hoursAgo) throws Exception {
		PackageInfo info = installApp(app, pkg, label);
		// The temp file exists so setLastModified has a real file to stamp. For hoursAgo 3 it is
		// set 10800000 ms before now, and the L keeps the product a long.
		File apk = File.createTempFile(pkg, ".apk");
		apk.deleteOnExit();
		apk.setLastModified(System.currentTimeMillis() - hoursAgo * 3600000L);
		info.applicationInfo.sourceDir = apk.getPath();
	}

	/** Starts the app, taps the add tile of the home grid and returns the picker once its list is shown. */
	private AppPickerFragment openPicker() throws Exception {
		home = launchHome(app);
		settle(1500);
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.RL_pager_VP);
		View addTile = null;
		// Scans every page the pager holds and keeps the last child tagged TAG_TYPE 1. The grid
		// null check skips children that contain no GL_GridLayout.
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridLayout grid = (GridLayout) pager.getChildAt(i).findViewById(R.id.GL_GridLayout);
			for (int j = 0; grid != null && j < grid.getChildCount(); j++) {
				if (Integer.valueOf(1).equals(grid.getChildAt(j).getTag(AppGridAdapter.TAG_TYPE))) {
					addTile = grid.getChildAt(j);
				}
			}
		}
		assertNotNull("add tile", addTile);
		tapTile(home, addTile);
		// The list is filled after the fragment appears, so the wait also needs the adapter; it
		// gives up after 5000 ms.
		assertTrue("picker shown", waitFor(() -> home.getCurrentFragment() instanceof AppPickerFragment
				&& ((AppPickerFragment) home.getCurrentFragment()).adapter != null, 5000));
		settle(300);
		return (AppPickerFragment) home.getCurrentFragment();
	}

	private static List<String> rows(AppPickerFragment picker) {
		List<String> names = new ArrayList<String>();
		// Reads only the laid-out child rows; with three apps, all of them are children.
		for (int i = 0; i < picker.listView.getChildCount(); i++) {
			names.add(((TextView) picker.listView.getChildAt(i).findViewById(R.id.TV_AppAdd_List_Name)).getText().toString());
		}
		return names;
	}

	private static void tapRow(AppPickerFragment picker, String name) {
		ListView list = picker.listView;
		// The name must be a shown row: -1 would make getChildAt return null.
		int position = rows(picker).indexOf(name);
		tapItem(list, list.getChildAt(position), position);
	}

	@Test
	public void j09_addTileOpensPickerAndAddsTheCheckedApps() throws Exception {
		AppPickerFragment picker = openPicker();
		assertEquals(app.getString(R.string.title_appadd), home.getSupportActionBar().getTitle());
		// notes, Asphalt and Weather are offered; Clash of Clans is already stored.
		assertEquals(3, rows(picker).size());
		assertFalse("a game already added is not offered", rows(picker).contains("Clash of Clans"));
		assertFalse(picker.addButton.isEnabled());
		// a finger on a row's check box counts the row
		View box = picker.listView.getChildAt(rows(picker).indexOf("notes")).findViewById(R.id.CB_AppAdd_List_Check);
		// touch dispatches a down/up pair through the list as a finger would, rather than calling
		// performClick on the box.
		touch(picker.listView, box);
		assertTrue(((CheckBox) box).isChecked());
		assertTrue(picker.addButton.isEnabled());
		tapRow(picker, "Asphalt");

		tap(picker.addButton);
		assertTrue("uploaded", waitFor(() -> server.addedApps().size() == 2, 5000));
		settle(500);

		List<String> stored = storedPackages(app);
		assertTrue(stored.toString(), stored.contains("com.gameloft.asphalt") && stored.contains("com.example.notes"));
		assertFalse(stored.contains("com.example.weather"));
		// Undoes JSON's escaped slashes so the pkg/label/ fragments can be matched.
		String check = server.requests("PACKAGENAMECHECKLISTSTORE.do").get(0).body.replace("\\/", "/");
		assertTrue(check, check.contains("com.gameloft.asphalt/Asphalt/") && check.contains("com.example.notes/notes/"));
		for (Map<String, Object> added : server.addedApps()) {
			assertEquals(1, ((Number) added.get("app_add_type")).intValue());
		}
		// The "&ev" value 2 is the number of apps added.
		assertTrue(sent(0, "&ec", "AddApp", "&ea", "Finish", "&ev", "2"));
		assertFalse("the picker closed", home.getCurrentFragment() instanceof AppPickerFragment);
	}

	@Test
	public void j09_backCancelsThePicker() throws Exception {
		AppPickerFragment picker = openPicker();
		tapRow(picker, "Weather");
		home.onBackPressed();
		settle(500);
		assertFalse("the picker closed", home.getCurrentFragment() instanceof AppPickerFragment);
		// Only the game from setUp remains, because Back adds nothing.
		assertEquals(1, storedPackages(app).size());
		assertTrue(server.requests("ADDLISTAPPNAMECOLLECT").isEmpty());
		assertTrue(sent(0, "&ec", "AddApp", "&ea", "Cancel", "&ev", "0"));
	}

	@Test
	public void j09_pickerListsNewestInstallFirstOrByName() throws Exception {
		AppPickerFragment picker = openPicker();
		assertEquals(app.getString(R.string.order_lastinstall), picker.orderLabel.getText().toString());
		assertEquals(List.of("Asphalt", "Weather", "notes"), rows(picker));

		ListView menu = openSortMenu(home);
		// Non-breaking spaces are removed from the row text before it is compared with the plain
		// string.
		assertEquals(app.getString(R.string.order_name), texts(menu.getChildAt(1)).replace("\u00A0", ""));
		tapItem(menu, menu.getChildAt(1), 1);
		settle(500);
		assertEquals(app.getString(R.string.order_name), picker.orderLabel.getText().toString());
		// A case-sensitive order would put "notes" after "Weather", because lower-case letters
		// sort after upper-case ones.
		assertEquals(List.of("Asphalt", "notes", "Weather"), rows(picker));
	}
}
