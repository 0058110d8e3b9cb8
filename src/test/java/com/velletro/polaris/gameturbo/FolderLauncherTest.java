/*
 * Robolectric tests that drive the launcher activity, the game folder popup, the shortcut manager
 * and the one-touch notification service as a user would, then check the intents started, the
 * stored games, system settings, broadcasts and the records the test server received. Each test
 * stores games through the TestSupport helpers, builds an activity or service from an intent, and
 * waits with await or settle for the main looper and the background work before reading results
 * from the shadows. setUp runs before every test. The helpers page, cellOf, click, drag, press and
 * banner find folder views by id, tag or text and feed them the events a finger or a drag would.
 * windowViews and overlayShown read every window the window manager holds, which is how popups and
 * the boost overlay are detected.
 */
package com.velletro.polaris.gameturbo;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.velletro.polaris.gameturbo.appadd.AppPickerFragment;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.gamefolder.PopupFolderActivity;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.banner.EventInfo;
import com.velletro.polaris.gameturbo.home.banner.EventType;
import com.velletro.polaris.gameturbo.launcher.LauncherActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.GameTurboServer;

/** Game launch, game folder, per-game shortcut and one-touch notification jobs (J08, J26-J31). */
@RunWith(RobolectricTestRunner.class)
public class FolderLauncherTest extends TestSupport.AppTest {

	/**
	 * Package names of the two games most tests store; CANDY is also the game whose shortcut, drag
	 * targets and uninstall are checked.
	 */
	static final String COC = "com.supercell.clashofclans", CANDY = "com.king.candycrushsaga";

	/**
	 * Accepts the user agreement before each test and registers a home-screen activity with the
	 * shadow package manager, so a query for ACTION_MAIN with CATEGORY_HOME resolves to it.
	 */
	@Before
	public void setUp() throws Exception {
		new UserAgreeConfig(app).setUserAgree(true);
		// the device's home launcher, which the boost never kills
		ResolveInfo home = new ResolveInfo();
		// The resolver reads the package and class from activityInfo, so it must be set before the
		// names are filled in.
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.android.launcher3";
		home.activityInfo.name = "com.android.launcher3.Launcher";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
	}

	/**
	 * Builds a running-process entry whose pid is the low 16 bits of the name's hash, so a name
	 * always gets the same pid in 0..65535; for example a hashCode of 0x12345678 gives pid 0x5678.
	 * The package list holds only the name itself.
	 */
	static RunningAppProcessInfo process(String name) {
		return new RunningAppProcessInfo(name, name.hashCode() & 0xffff, new String[] {name});
	}

	/**
	 * Launches a stored game from its home tile with a custom setting that turns rotation off,
	 * then checks the whole launch: the boost overlay appears, auto-rotation drops from 1 to 0,
	 * the notes app is killed in the background, the game's activity starts, and exactly one run
	 * record reaches the server with run_path 1 and use_custom_setting 1.
	 */
	@Test
	public void j08_launchFromTileAppliesSettingBoostsStartsGameAndReportsRun() throws Exception {
		storeGames(app, COC, "Clash of Clans");
		installApp(app, "com.example.notes", "Notes");
		CustomSettingVo quiet = new CustomSettingVo();
		quiet.setTitle("Quiet");
		quiet.setRotation(false);
		AppSettingDao settings = new AppSettingDao(app);
		settings.open();
		// insertSetting returns the new row id, which updateCustomSetting then links to the game.
		long settingId = settings.insertSetting(quiet);
		settings.close();
		AppInfoManager mgr = new AppInfoManager(app);
		mgr.open();
		mgr.updateCustomSetting(COC, settingId);
		mgr.close();
		// Auto-rotation starts at 1 so that reading 0 afterwards proves the setting's
		// rotation(false) was applied at launch.
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the app itself and the notes app run; getBackgroundPackage later returns the
		// package last passed to killBackgroundProcesses, which must be the notes app.
		shadowOf(am).setProcesses(Arrays.asList(process(app.getPackageName()), process("com.example.notes")));

		// The launch source is RUNAPPFROMHOME, which the server record below must show as run_path
		// 1.
		Intent tile = new Intent(app, LauncherActivity.class).putExtra("PACKAGE", COC)
				.putExtra("NAME", "Clash of Clans").putExtra("RUNAPPFROMWHERE", LauncherActivity.RUNAPPFROMHOME);
		Robolectric.buildActivity(LauncherActivity.class, tile).setup();

		// The boost overlay is recognised by a window holding the percent text view.
		await(() -> overlayShown());
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
		// peek is used in the wait so the intent stays queued for getNextStartedActivity on the
		// next line.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(COC, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

		// The run record reaches the test server asynchronously, so the test waits for one before
		// counting.
		await(() -> !server.runRecords().isEmpty());
		List<Map<String, Object>> runs = server.runRecords();
		assertEquals(1, runs.size());
		assertEquals(COC, runs.get(0).get("package_name"));
		// String.valueOf lets the check pass whether the server kept the value as a number or as a
		// string.
		assertEquals("1", String.valueOf(runs.get(0).get("run_path")));
		assertEquals("1", String.valueOf(runs.get(0).get("use_custom_setting")));
	}

	/** Opens the game folder as its home-screen shortcut does (action FolderCreate). */
	PopupFolderActivity openFolder() throws Exception {
		Intent shortcut = new Intent(app, PopupFolderActivity.class).setAction("FolderCreate")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		PopupFolderActivity folder = Robolectric.buildActivity(PopupFolderActivity.class, shortcut).setup().get();
		// The folder shows its update notice as an AlertDialog asynchronously; once it is the
		// latest dialog, callers can answer it.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		return folder;
	}

	/** Opens the game folder and answers its daily update notice with cancel. */
	PopupFolderActivity openFolderPastNotice() throws Exception {
		PopupFolderActivity folder = openFolder();
		// press also settles 500 ms, so the folder is usable when this returns.
		press(R.string.popup_cancel);
		return folder;
	}

	/**
	 * Moves the pager to the page without animation, runs the main looper, and returns the grid
	 * whose left edge lines up with the pager's scroll position, that is the page on screen; for
	 * example with 480-pixel pages, page 1 has left 480 and scrollX 480, giving 0. Throws an
	 * AssertionError when no child lines up.
	 */
	static GridView page(PopupFolderActivity folder, int index) {
		ViewPager pager = (ViewPager) folder.findViewById(R.id.RL_pager_VP);
		pager.setCurrentItem(index, false);
		// Without idling, the pager has not yet laid out or scrolled to the new page.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			if (grid.getLeft() - pager.getScrollX() == 0) {
				return grid;
			}
		}
		throw new AssertionError("page " + index + " not shown");
	}

	/**
	 * Nine stored games fill ten cells, eight on the first page and two on the second, so the grid
	 * holds one cell beyond the games; two navigation dots follow the two pages, and tapping a
	 * game on page two hands its launch to LauncherActivity and closes the folder.
	 */
	@Test
	public void j26_folderShortcutShowsPagesOfGamesAndLaunchesOne() throws Exception {
		// storeGames takes package and label in turn, so nine games need 18 entries.
		String[] games = new String[18];
		for (int i = 0; i < 9; i++) {
			games[2 * i] = "com.example.game.g" + i;
			games[2 * i + 1] = "Game " + i;
		}
		storeGames(app, games);
		PopupFolderActivity folder = openFolderPastNotice();

		LinearLayout dots = (LinearLayout) folder.findViewById(R.id.RL_navi_navigator);
		assertEquals(2, dots.getChildCount());
		GridView first = page(folder, 0);
		assertEquals(8, first.getAdapter().getCount());
		GridView second = page(folder, 1);
		assertEquals(2, second.getAdapter().getCount());
		// Showing page 1 marks its dot with the selected drawable and leaves the first dot normal.
		assertEquals(R.drawable.ico_navi_s, backgroundRes(dots.getChildAt(1)));
		assertEquals(R.drawable.ico_navi_n, backgroundRes(dots.getChildAt(0)));

		// Each cell's tag holds its package name, which the launch intent must carry.
		View cell = second.getChildAt(0);
		String pkg = (String) cell.getTag();
		assertTrue(pkg.startsWith("com.example.game.g"));
		tapItem(second, cell, 0);
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(pkg, launch.getStringExtra("PACKAGE"));
		// RUNAPPFROMGAMEFOLDER tells the launcher where the start came from; 0 is the default read
		// when the extra is absent.
		assertEquals(LauncherActivity.RUNAPPFROMGAMEFOLDER, launch.getIntExtra("RUNAPPFROMWHERE", 0));
		assertTrue(folder.isFinishing());
	}

	/**
	 * Searches only the grid's child views for the tag, so the page must already be shown, as
	 * page() ensures; throws an AssertionError when no cell matches.
	 */
	static View cellOf(GridView grid, String pkg) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (pkg.equals(grid.getChildAt(i).getTag())) {
				return grid.getChildAt(i);
			}
		}
		throw new AssertionError(pkg + " not in the folder");
	}

	/**
	 * Taps the cell, passing its index among the grid's children as the clicked position.
	 */
	static void click(GridView grid, View cell) {
		tapItem(grid, cell, grid.indexOfChild(cell));
	}

	/** The list view of the popup window shown last (a drop-down menu). */
	static ListView lastPopupList() {
		// The last view in the window list is taken as the newest window, and the test fails if it
		// holds no ListView.
		List<View> views = windowViews();
		ListView list = find(views.get(views.size() - 1), ListView.class);
		assertNotNull("popup menu shown", list);
		return list;
	}

	/**
	 * Clicking the add cell swaps the folder content for the app picker, which lists the installed
	 * apps that are not games with Zither first; sorting by name puts Abacus first and shows the
	 * name-order label, and picking Zither then pressing add stores it as a game and brings the
	 * folder back with its cell.
	 */
	@Test
	public void j27_addCellOpensPickerInFolderSortsAndAddsApps() throws Exception {
		storeGames(app, COC, "Clash of Clans");
		installApp(app, "com.example.a", "Zither");
		installApp(app, "com.example.b", "Abacus");
		final PopupFolderActivity folder = openFolderPastNotice();
		GridView grid = page(folder, 0);
		// DUMM_PKG_NAME is the tag of the folder's add cell.
		click(grid, cellOf(grid, AppInfoManager.DUMM_PKG_NAME));
		// The picker fills its list asynchronously, so the wait needs both the list view and at
		// least one row.
		await(() -> folder.findViewById(R.id.APPADD_LV) != null
				&& ((ListView) folder.findViewById(R.id.APPADD_LV)).getChildCount() > 0);
		ListView apps = (ListView) folder.findViewById(R.id.APPADD_LV);

		assertEquals(View.GONE, folder.findViewById(R.id.content_folder).getVisibility());
		View sort = folder.findViewById(R.id.IV_SortBtn);
		assertEquals(View.VISIBLE, sort.getVisibility());
		String shown = texts(apps);
		assertTrue(shown, shown.startsWith("Zither") && shown.contains("Abacus") && !shown.contains("Clash"));

		// Counting windows before the tap lets the wait detect the drop-down menu as a new window.
		int windows = windowViews().size();
		tap(sort);
		await(() -> windowViews().size() > windows);
		ListView menu = lastPopupList();
		// SORT_NAME is used both as the menu row's child index and as the clicked position.
		tapItem(menu, menu.getChildAt(AppPickerFragment.SORT_NAME), AppPickerFragment.SORT_NAME);
		// 300 ms lets the re-sorted rows appear before they are read again.
		settle(300);
		assertTrue(texts(apps).startsWith("Abacus"));
		assertTrue(texts(folder.findViewById(R.id.content_frame)).contains(app.getString(R.string.order_name)));

		// After the name sort Abacus is row 0, so Zither must be row 1.
		assertTrue(texts(apps.getChildAt(1)).contains("Zither"));
		tapItem(apps, apps.getChildAt(1), 1);
		tap(folder.findViewById(R.id.BTN_App_Add));
		await(() -> folder.findViewById(R.id.content_folder).getVisibility() == View.VISIBLE);
		// A non-null stored entry shows the picked app was added as a game.
		assertNotNull(stored(app, "com.example.a"));
		assertEquals(View.VISIBLE, folder.findViewById(R.id.content_folder).getVisibility());
		grid = page(folder, 0);
		// cellOf throws when the new game has no cell, so this call is itself the check.
		cellOf(grid, "com.example.a");
	}

	/** Long-presses the game's cell and drops it on the target, as the drag of the folder does. */
	static void drag(PopupFolderActivity folder, String pkg, int target) {
		GridView grid = page(folder, 0);
		View cell = cellOf(grid, pkg);
		// The long-click listener is called directly with the cell's child index; it must make
		// RL_Control visible before a drop is sent.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell, grid.indexOfChild(cell), 0);
		assertEquals(View.VISIBLE, folder.findViewById(R.id.RL_Control).getVisibility());
		// The package name is both the clip's label and its single plain-text item.
		ClipData clip = new ClipData(pkg, new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(pkg));
		// The drop goes straight to the target view at 0,0 with result true; idling the main
		// looper then runs the target's handling, such as its confirm dialog.
		folder.findViewById(target).dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, null,
				clip.getDescription(), clip, null, null, true));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the popup dialog shown last, found by its text. */
	/** The folder's banner of the type, from the server, shown in its flipper as its turn comes. */
	static View banner(PopupFolderActivity folder, EventType type) throws Exception {
		ViewFlipper banners = (ViewFlipper) folder.findViewById(R.id.RL_ad_VF);
		// Banners are matched by the EventInfo in each child's tag; the match is made the
		// displayed child and given 100 ms so a tap or touch lands on a shown view. Fails when the
		// server sent no banner of the type.
		for (int i = 0; i < banners.getChildCount(); i++) {
			Object tag = banners.getChildAt(i).getTag();
			if (tag instanceof EventInfo && ((EventInfo) tag).getEventType() == type) {
				banners.setDisplayedChild(i);
				settle(100);
				return banners.getChildAt(i);
			}
		}
		throw new AssertionError(type + " banner from the server");
	}

	/**
	 * Finds the button by its visible text anywhere in the latest dialog's view tree, so no button
	 * id is needed; fails when no dialog is showing or no view has the text, then taps it and
	 * waits 500 ms for the result.
	 */
	static void press(int textRes) throws InterruptedException {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("popup shown", dialog != null && dialog.isShowing());
		String text = dialog.getContext().getString(textRes);
		View button = findText(dialog.getWindow().getDecorView(), text);
		assertNotNull(text, button);
		tap(button);
		settle(500);
	}

	/**
	 * Drags games onto the three targets: protect marks COC protected after confirm;
	 * create-shortcut broadcasts INSTALL_SHORTCUT with the game's label and shows the success
	 * toast; delete, after confirm, starts the system uninstall for CANDY for a result and hides
	 * RL_Control again.
	 */
	@Test
	public void j28_dragGameOntoProtectShortcutAndDelete() throws Exception {
		storeGames(app, COC, "Clash of Clans", CANDY, "Candy Crush Saga");
		PopupFolderActivity folder = openFolderPastNotice();

		drag(folder, COC, R.id.RL_Protect);
		press(R.string.popup_confirm);
		assertTrue(stored(app, COC).isProtect());

		drag(folder, CANDY, R.id.RL_CreateShortcut);
		press(R.string.popup_confirm);
		Intent install = lastBroadcast(app, "com.android.launcher.action.INSTALL_SHORTCUT");
		assertNotNull(install);
		assertEquals("Candy Crush Saga", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(app.getString(R.string.gameshortcut_success_toast_message), ShadowToast.getTextOfLatestToast());

		drag(folder, CANDY, R.id.RL_Delete);
		Screen.removeOnSystem(true);
		press(R.string.popup_confirm);
		// The uninstall must be started for a result from the folder, with the package: URI of the
		// game.
		ShadowActivity.IntentForResult uninstall = shadowOf(folder).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
		assertEquals("package:" + CANDY, uninstall.intent.getDataString());
		assertEquals(View.INVISIBLE, folder.findViewById(R.id.RL_Control).getVisibility());
	}

	/**
	 * Checks the folder's update notice and screen report, the notice banner that opens the home
	 * notice menu, the ad banner's link by picture and by title, and the four ways the folder
	 * closes: the title, back, a touch down at 1,1, and the user leaving.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void j29_folderBannerUpdateNoticeAndClosing() throws Exception {
		storeGames(app, COC, "Clash of Clans");
		PopupFolderActivity folder = openFolder();
		String notice = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(notice, notice.contains(app.getString(R.string.alert_title)));
		// &cd is the screen-name field of an analytics hit, so this checks a hit named after the
		// folder was sent.
		assertTrue("folder screen reported", sent(0, "&cd", app.getString(R.string.gamefolder_shortcut_name)));
		press(R.string.popup_cancel);

		// The notice banner opens HomeActivity on the notice side-menu entry, passed as
		// MOVEFROMBANNER, and closes the folder.
		tap(banner(folder, EventType.NOTICE));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(R.integer.sidemenu_notice, home.getIntExtra("MOVEFROMBANNER", 0));
		assertTrue(folder.isFinishing());

		// the ad banner shows its picture: a finger anywhere on it opens the picture's link
		folder = Robolectric.buildActivity(PopupFolderActivity.class).setup().get();
		// settleTasks lets the new folder's background work finish before banner() looks for the
		// ad.
		settleTasks();
		View adBanner = banner(folder, EventType.ADBANNER);
		// The link opened is the image URL from the banner's EventInfo, and the folder then
		// finishes.
		touch(folder.findViewById(R.id.RL_ad_VF), adBanner);
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(((EventInfo) adBanner.getTag()).getEventImage(), link.getDataString());
		assertTrue(folder.isFinishing());
		// without its picture the ad banner shows its title: a finger near its top edge opens the title's link
		Path data = Files.createTempDirectory("data");
		try (java.util.stream.Stream<Path> files = Files.list(GameTurboServer.dataDir())) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Files.copy(file, data.resolve(file.getFileName()));
			}
		}
		GameTurboServer.stop();
		GameTurboServer.start(GameTurboServer.PORT, data);
		folder = Robolectric.buildActivity(PopupFolderActivity.class).setup().get();
		settleTasks();
		adBanner = banner(folder, EventType.ADBANNER);
		assertTrue(adBanner.findViewById(R.id.TV_Banner_Contents).isShown());
		// 4 - height/2, measured from the banner's centre, lies 4 pixels inside its top edge; for
		// a 100-pixel banner it is -46.
		touch(folder.findViewById(R.id.RL_ad_VF), adBanner, 4 - adBanner.getHeight() / 2f);
		assertEquals("market://details?id=com.devsisters.cookierun", shadowOf(app).getNextStartedActivity().getDataString());
		// Unlike the picture's link, the title's link leaves the folder open.
		assertFalse(folder.isFinishing());

		folder = Robolectric.buildActivity(PopupFolderActivity.class).setup().get();
		tap(folder.findViewById(R.id.RL_TitleClick));
		// The title area passes android.R.id.home as MOVEFROMBANNER and closes the folder.
		assertEquals(android.R.id.home, shadowOf(app).getNextStartedActivity().getIntExtra("MOVEFROMBANNER", 0));
		assertTrue(folder.isFinishing());
		folder = Robolectric.buildActivity(PopupFolderActivity.class).setup().get();
		folder.onBackPressed();
		assertTrue(folder.isFinishing());
		folder = Robolectric.buildActivity(PopupFolderActivity.class).setup().get();
		// A touch down dispatched to the activity at 1,1 also finishes the folder.
		folder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(folder.isFinishing());
		// userLeaving delivers onUserLeaveHint to the folder, which must finish it as well.
		ActivityController<PopupFolderActivity> leaving = Robolectric.buildActivity(PopupFolderActivity.class).setup();
		leaving.userLeaving();
		assertTrue(leaving.get().isFinishing());
	}

	/**
	 * Closing the update notice with back instead of cancel must still leave the folder able to
	 * launch a game.
	 */
	@Test
	public void updateNoticeClosedWithBackStillLetsGamesLaunch() throws Exception {
		storeGames(app, COC, "Clash of Clans");
		PopupFolderActivity folder = openFolder();
		ShadowDialog.getLatestDialog().onBackPressed();
		settle(300);

		GridView grid = page(folder, 0);
		click(grid, cellOf(grid, COC));
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertNotNull("game launched", launch);
		assertEquals(COC, launch.getStringExtra("PACKAGE"));
	}

	/** The home-screen shortcut the app makes for a game (INSTALL_SHORTCUT), and the intent it starts. */
	Intent gameShortcut(String pkg) {
		AppInfo game = stored(app, pkg);
		// The shortcut manager is created for the app before getInstance is used; CreateShortcut2
		// takes the stored icon path, label and package.
		com.velletro.polaris.gameturbo.shortcut.ShortcutManager.createInstance(app);
		com.velletro.polaris.gameturbo.shortcut.ShortcutManager.getInstance().CreateShortcut2(game.getIconPath(),
				game.getAppName(), pkg);
		Intent install = lastBroadcast(app, "com.android.launcher.action.INSTALL_SHORTCUT");
		assertNotNull(install);
		// The returned intent is the one the launcher would start when the shortcut is tapped.
		return install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
	}

	/**
	 * The shortcut's intent has action StartApp; started in LauncherActivity it shows the boost,
	 * starts the game and sends one run record with run_path 3.
	 */
	@Test
	public void j30_gameShortcutStartsTheGameFromShortcut() throws Exception {
		storeGames(app, CANDY, "Candy Crush Saga");
		Intent shortcut = gameShortcut(CANDY);
		assertEquals("StartApp", shortcut.getAction());

		Robolectric.buildActivity(LauncherActivity.class, shortcut).setup();
		await(() -> overlayShown());
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(CANDY, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		await(() -> !server.runRecords().isEmpty());
		List<Map<String, Object>> runs = server.runRecords();
		assertEquals(1, runs.size());
		assertEquals(CANDY, runs.get(0).get("package_name"));
		assertEquals("3", String.valueOf(runs.get(0).get("run_path")));
	}

	/**
	 * When the shortcut's game is no longer installed, the launcher asks to delete the shortcut
	 * instead; accepting broadcasts UNINSTALL_SHORTCUT with the game's label, finishes the
	 * launcher and starts nothing.
	 */
	@Test
	public void shortcutOfUninstalledGameOffersDeletion() throws Exception {
		storeGames(app, CANDY, "Candy Crush Saga");
		Intent shortcut = gameShortcut(CANDY);
		// The game is removed from the package manager after its shortcut exists, so the launcher
		// finds it missing.
		shadowOf(app.getPackageManager()).deletePackage(CANDY);

		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, shortcut).setup().get();
		String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(dialog, dialog.contains(app.getString(R.string.shortcut_delete_textbody)));
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		shadowOf(Looper.getMainLooper()).idle();
		Intent uninstall = lastBroadcast(app, "com.android.launcher.action.UNINSTALL_SHORTCUT");
		assertNotNull(uninstall);
		assertEquals("Candy Crush Saga", uninstall.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * With five stored games the foreground notification shows four icons and hides the fifth
	 * slot. Each button sends a service intent that tapped() delivers: an icon starts
	 * LauncherActivity with RUNAPPFROMSTATUSBAR, more opens HomeActivity, and the one-touch button
	 * starts no activity but shows the boost, kills the notes app in the background and reports
	 * the one-touch event.
	 */
	@Test
	public void j31_oneTouchNotificationLaunchesBoostsAndOpensHome() throws Exception {
		storeGames(app, COC, "Clash of Clans", CANDY, "Candy Crush Saga", "com.example.game.a", "A",
				"com.example.game.b", "B", "com.example.game.c", "C");
		ServiceController<OneTouchOptService> service = Robolectric.buildService(OneTouchOptService.class).create()
				.startCommand(0, 1);
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		assertNotNull(notification);
		// the status bar shows the notification's view
		View bar = notification.contentView.apply(app, new FrameLayout(app));
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(bar);
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, bar.findViewById(ICONS[i]).getVisibility());
		}
		assertEquals(View.GONE, bar.findViewById(R.id.RL_App5).getVisibility());

		tap(bar.findViewById(R.id.IV_App1));
		Intent launch = tapped(service);
		assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(LauncherActivity.RUNAPPFROMSTATUSBAR, launch.getIntExtra("RUNAPPFROMWHERE", 0));
		assertNotNull(launch.getStringExtra("PACKAGE"));

		tap(bar.findViewById(R.id.IB_OnetouchMore));
		assertEquals(HomeActivity.class.getName(), tapped(service).getComponent().getClassName());

		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(process(app.getPackageName()), process("com.example.notes")));
		tap(bar.findViewById(R.id.IB_Onetouch));
		assertNull(tapped(service));
		await(() -> overlayShown());
		assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
		assertTrue("boost reported", sent(0, "&ec", EventReporter.CAT_ONE_TOUCH_OPTIMIZING));
	}

	/**
	 * Ids of the first four icon slots, each checked as visible.
	 */
	static final int[] ICONS = {R.id.IV_App1, R.id.IV_App2, R.id.IV_App3, R.id.IV_App4};

	/** Delivers the service intent a notification button sent; returns the activity it started, if any. */
	Intent tapped(ServiceController<OneTouchOptService> service) {
		// Fails when the button sent no service intent; the same start id 2 is used on every call.
		Intent sent = shadowOf(app).getNextStartedService();
		assertNotNull("notification button sends its intent", sent);
		service.withIntent(sent).startCommand(0, 2);
		return shadowOf(app).getNextStartedActivity();
	}

	/** The views of the windows shown (activities, dialogs, popups, overlays). */
	static List<View> windowViews() {
		// The shadow window manager lists every view added to it; lastPopupList takes the last
		// entry as the newest window.
		return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
				RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/**
	 * True when any window contains a TV_percent view; an empty window list gives false.
	 */
	static boolean overlayShown() {
		boolean overlay = false;
		for (View v : windowViews()) {
			overlay |= v.findViewById(R.id.TV_percent) != null;
		}
		return overlay;
	}
}
