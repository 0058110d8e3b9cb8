package com.velletro.polaris.gameturbo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.fragment.HomeBaseFragment;
import com.velletro.polaris.gameturbo.home.grid2.AppGridAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.GameTurboServer;

/**
 * Shared steps of the start and the tests: installed packages, the main looper with background tasks, screen texts,
 * the app's start, its stored games, the side menu, the web pages and the home grid.
 */
public final class TestSupport {

	/** The server stand-in's pages; the side-menu rows of the web pages. */
	public static final String PAGES = "http://localhost:18080/page/";
	public static final int MENU_NOTICE = 3, MENU_MESSAGEBOX = 4, MENU_EMAIL = 5, MENU_ABOUT = 6;

	private TestSupport() {
	}

	/** The frame of a test class: the app, and the server stand-in started before each test and stopped after it. */
	public abstract static class AppTest {

		protected final Application app = RuntimeEnvironment.getApplication();
		protected GameTurboServer server;

		@Before
		public void startServer() throws Exception {
			server = GameTurboServer.start();
		}

		@After
		public void stopServer() {
			GameTurboServer.stop();
		}
	}

	/**
	 * Robolectric runs every test of a class in one process, where the app's static singletons (bound to the first
	 * test's Application, its databases and shortcut sender) would survive; a device starts each app run afresh.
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

	/** Installs a package with a launcher activity, as the package manager of a device holds it. */
	public static PackageInfo installApp(Context context, String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.firstInstallTime = System.currentTimeMillis();
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.name = label;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
		info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
		shadowOf(context.getPackageManager()).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".MainActivity";
		launcher.activityInfo.applicationInfo = info.applicationInfo;
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(main, launcher);
		return info;
	}

	/** Installs the games and stores them in the app's game list, as a scan leaves it (with the "+" cell). */
	public static void storeGames(Context context, String... pkgAndName) {
		AppInfoManager mgr = new AppInfoManager(context);
		mgr.open();
		mgr.createDb();
		for (int i = 0; i < pkgAndName.length; i += 2) {
			installApp(context, pkgAndName[i], pkgAndName[i + 1]);
			mgr.insertGameApp(InstalledAppUtils.getInstalledLocalAppInfo(context, pkgAndName[i]));
		}
		mgr.close();
	}

	/** The stored row of the package, or null. */
	public static AppInfo stored(Context context, String pkg) {
		AppInfoManager mgr = new AppInfoManager(context);
		mgr.open();
		AppInfo info = mgr.getAppInfoByPackageName(pkg);
		mgr.close();
		return info;
	}

	/** The packages of the stored game list. */
	public static List<String> storedPackages(Context context) {
		List<String> list = new ArrayList<String>();
		AppInfoManager manager = new AppInfoManager(context);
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

	/** The stored custom-setting presets. */
	public static List<CustomSettingVo> presets(Context context) {
		AppSettingDao dao = new AppSettingDao(context);
		dao.open();
		List<CustomSettingVo> list = dao.getSettingList();
		dao.close();
		return list;
	}

	/** A returning user: the first-run consent and game scan are behind. */
	public static void returningUser(Context context) {
		new GameScanConfig(context).setScanComplete();
		new UserAgreeConfig(context).setUserAgree(true);
	}

	/** Runs the main looper for the given time, letting background tasks finish meanwhile. */
	public static void settle(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Idles the main looper until the condition holds (at most maxMs of its time); returns whether it holds. */
	public static boolean waitFor(BooleanSupplier condition, long maxMs) throws InterruptedException {
		for (long waited = 0; waited < maxMs && !condition.getAsBoolean(); waited += 100) {
			settle(100);
		}
		return condition.getAsBoolean();
	}

	/** Idles the main looper until the condition holds (at most ~10 s); fails the test if it does not. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		assertTrue("condition reached", waitFor(condition, 50000));
	}

	/** Lets the main looper run until the background tasks (banner, notice, ...) are done and delivered. */
	public static void settleTasks() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 40; i++) {
			settle(500);
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
				break;
			}
		}
		settle(500);
	}

	/** The controller of the activity start() started last, to deliver new intents to it. */
	public static ActivityController<? extends Activity> controller;

	/** Starts the activity the intent names, as Android would. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** Starts the activity the intent names, as Android would, and follows splash → home. */
	public static HomeActivity toHome(Application app, Intent intent) throws Exception {
		Activity activity = start(intent);
		for (int i = 0; i < 3 && !(activity instanceof HomeActivity && !activity.isFinishing()); i++) {
			settle(600);
			activity = start(shadowOf(app).getNextStartedActivity());
		}
		return (HomeActivity) activity;
	}

	/** Starts the app as the launcher does; returns the home screen once the splash has passed. */
	public static HomeActivity launchHome(Application app) throws Exception {
		return toHome(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** A returning user's home screen, started from the launcher, its background tasks done. */
	public static HomeActivity startHome(Application app) throws Exception {
		returningUser(app);
		HomeActivity home = launchHome(app);
		settleTasks();
		return home;
	}

	/** Home as the splash starts it, the user having agreed to the data collection (the server calls need it). */
	public static HomeActivity homeAfterSplash(Application app) throws Exception {
		new UserAgreeConfig(app).setUserAgree(true);
		GTApp.setHomeStarted();
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle(300);
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		return activity;
	}

	/** The showing dialog whose texts contain the given text, or null. */
	public static Dialog showingDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text) ? dialog : null;
	}

	/** Answers the first use's scan consent dialog with yes or no. */
	public static void answerConsent(Application app, boolean yes) throws Exception {
		String title = app.getString(R.string.popup_title_gamescanagree);
		assertTrue("consent dialog shown", waitFor(() -> showingDialog(title) != null, 3000));
		tap(((AlertDialog) showingDialog(title)).getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE));
	}

	/** Lets time pass as frames would: drawing runs the drawer's computeScroll. */
	public static void frames(HomeActivity a, long ms) throws Exception {
		for (long t = 0; t < ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			a.findViewById(R.id.drawer_layout).computeScroll();
		}
		settle(300);
	}

	/** The user swipes the drawer open and taps a side-menu row. */
	public static void tapMenu(HomeActivity a, int position) throws Exception {
		openMenu(a);
		tapItem((ListView) a.findViewById(R.id.LV_SideMenu), row(a, position), position);
		frames(a, 800);
	}

	/** The user swipes the drawer open. */
	public static void openMenu(HomeActivity a) throws Exception {
		((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
		frames(a, 800);
	}

	/** The side-menu row shown at the position, scrolled into view. */
	public static View row(HomeActivity a, int position) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.LV_SideMenu);
		for (int i = 0; i < 20 && (position > list.getLastVisiblePosition() || position < list.getFirstVisiblePosition()); i++) {
			list.scrollListBy(position > list.getLastVisiblePosition() ? 48 : -48);
			settle(100);
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static void clickItem(ListView list, int position) throws Exception {
		tapItem(list, list.getChildAt(position), position);
		settle(300);
	}

	/** The web view of the page shown in Home. */
	public static WebView currentWebView(HomeActivity activity) {
		return (WebView) activity.getCurrentFragment().getView().findViewById(R.id.webview);
	}

	/** A finger tap on the tile of the home grid, delivered to its pager as the touch screen would. */
	public static void tapTile(HomeActivity home, View tile) throws Exception {
		touch(home.findViewById(R.id.RL_pager_VP), tile);
	}

	/** A finger tap on the middle of the shown target, delivered to the receiver (an ancestor) as the touch screen would. */
	public static void touch(View receiver, View target) throws Exception {
		touch(receiver, target, 0);
	}

	/** A finger tap dy px below (negative: above) the target's center. */
	public static void touch(View receiver, View target, float dy) throws Exception {
		assertTrue("shown: " + target, target.isShown());
		Rect at = bounds(target), origin = bounds(receiver);
		float x = at.exactCenterX() - origin.left, y = at.exactCenterY() + dy - origin.top;
		long now = SystemClock.uptimeMillis();
		receiver.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		receiver.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle(500);
	}

	/** Where the view is drawn on the screen. */
	public static Rect bounds(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/** Taps the action bar's sort icon; returns the list of the drop-down it opens. */
	public static ListView openSortMenu(Activity activity) throws Exception {
		View sortIcon = find(activity.getWindow().getDecorView(), v -> v instanceof ImageView && v.isShown()
				&& ((ImageView) v).getDrawable() != null && imageRes(v) == R.drawable.menu_ico_sort_selector_133);
		assertNotNull("sort button", sortIcon);
		tap(sortIcon);
		settle(1000);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue("sort drop-down", popup != null && popup.isShowing());
		return find(popup.getContentView(), ListView.class);
	}

	/** The last broadcast the app sent with the action, or null. */
	public static Intent lastBroadcast(Application app, String action) {
		Intent last = null;
		for (Intent b : shadowOf(app).getBroadcastIntents()) {
			last = action.equals(b.getAction()) ? b : last;
		}
		return last;
	}

	/** The GA hits sent since the given count that carry all the given key/value pairs ("&ec", "Menu", ...). */
	public static List<Map<String, String>> hits(int from, String... pairs) {
		List<Map<String, String>> all = GoogleAnalytics.getSentHits(), found = new ArrayList<Map<String, String>>();
		for (Map<String, String> hit : all.subList(from, all.size())) {
			boolean match = true;
			for (int i = 0; i < pairs.length; i += 2) {
				match &= pairs[i + 1].equals(hit.get(pairs[i]));
			}
			if (match) {
				found.add(hit);
			}
		}
		return found;
	}

	public static boolean sent(int from, String... pairs) {
		return !hits(from, pairs).isEmpty();
	}

	/** The texts of the visible text views under the view, joined by " | ". */
	public static String texts(View view) {
		return texts(view, new StringBuilder()).toString();
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** The text of the text view with the id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A user's tap on a control: only one that is shown can be tapped. */
	public static void tap(View control) {
		assertTrue("shown: " + control, control.isShown());
		control.performClick();
	}

	/** A user's pick from a drop-down that is shown. */
	public static void pick(Spinner dropDown, int position) {
		assertTrue("shown: " + dropDown, dropDown.isShown());
		dropDown.setSelection(position);
	}

	/** A user's tap on the row of a list or grid, which must be shown. */
	public static void tapItem(AdapterView<?> list, View row, int position) {
		assertTrue("shown: row " + position, row.isShown());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The first view under root (depth first) that the test accepts, or null. */
	public static View find(View root, Predicate<View> test) {
		if (test.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static <T extends View> T find(View root, Class<T> type) {
		return type.cast(find(root, type::isInstance));
	}

	/** The shown text view (or button) with the text, or null. */
	public static View findText(View root, String text) {
		return find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
	}

	public static int backgroundRes(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	public static int imageRes(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The home grid of one test (320x470 dp: 4 columns and 3 rows of tiles per page), with the steps a user takes on
	 * it. setUp leaves the state the first run's consent and game scan leave: agreed, scanned, default presets.
	 */
	public static final class Screen {

		private static final long DAY = 24L * 60 * 60 * 1000;

		public final Application context = RuntimeEnvironment.getApplication();
		public HomeActivity home;
		private final List<ActivityController<? extends Activity>> homes = new ArrayList<>();

		public void setUp() throws Exception {
			forgetSingletons();
			returningUser(context);
			new GameScanConfig(context).setDbInit(true);
			AppInfoManager apps = new AppInfoManager(context);
			apps.open();
			apps.createDb();
			apps.close();
			AppSettingDao settings = new AppSettingDao(context);
			settings.open();
			settings.createDb();
			settings.close();
		}

		public void tearDown() throws Exception {
			for (ActivityController<? extends Activity> opened : homes) {
				opened.pause().stop().destroy();
			}
			forgetSingletons();
		}

		/** Installs the package and stores it as a game (icon saved as the scan does), installed `age`+1 days ago. */
		public AppInfo storeGame(String pkg, String name, int age, int size, boolean isNew) {
			PackageInfo installed = installApp(context, pkg, name);
			AppInfo info = new AppInfo();
			info.setPackageName(pkg);
			info.setAppName(name);
			info.setVersionName("1.0");
			info.setIconPath(info.setIconDrawable(context, installed.applicationInfo.loadIcon(context.getPackageManager())));
			info.setInDate(System.currentTimeMillis() - (age + 1) * DAY);
			info.setStoredMemory(size);
			AppInfoManager db = new AppInfoManager(context);
			db.open();
			db.insertGameApp(info, isNew);
			db.close();
			return info;
		}

		public int presetIcon(CustomSettingVo preset) {
			TypedArray icons = context.getResources().obtainTypedArray(R.array.customsetting_small_ico);
			int icon = icons.getResourceId(preset.getIconPosition(), 0);
			icons.recycle();
			return icon;
		}

		/** Starts the app from its launcher intent and follows the splash to the home screen. */
		public void openHome() throws Exception {
			home = launchHome(context);
			homes.add(controller);
			settle(1000);
		}

		/** The tiles of the pager page at the given position. */
		public List<View> tiles(int page) {
			ViewGroup pager = (ViewGroup) home.findViewById(R.id.RL_pager_VP);
			for (int i = 0; i < pager.getChildCount(); i++) {
				View pageView = pager.getChildAt(i);
				if (Integer.valueOf(page).equals(pageView.getTag(AppGridAdapter.TAG_VIEWADAPTER_POSITION))) {
					GridLayout grid = (GridLayout) pageView.findViewById(R.id.GL_GridLayout);
					List<View> list = new ArrayList<>();
					for (int j = 0; j < grid.getChildCount(); j++) {
						list.add(grid.getChildAt(j));
					}
					return list;
				}
			}
			throw new AssertionError("no page " + page);
		}

		public List<String> firstNames(int count) {
			return tileNames(tiles(0).subList(0, count));
		}

		public static List<String> tileNames(List<View> tiles) {
			List<String> list = new ArrayList<>();
			for (View tile : tiles) {
				list.add(name(tile));
			}
			return list;
		}

		public static String name(View tile) {
			return text(tile, R.id.TV_App_Name);
		}

		/** The edit button of the option bar. */
		public void editMode() throws Exception {
			tap(home.findViewById(R.id.RL_ModeChangeBtn));
			settle(500);
			assertTrue(HomeBaseFragment.mSettingMode);
		}

		public static void check(View tile) {
			tap(tile.findViewById(R.id.CB_App_Info_Check));
		}

		/** The popup the option bar opened. */
		static Dialog popup() throws Exception {
			settle(300);
			Dialog popup = ShadowDialog.getLatestDialog();
			assertTrue(popup instanceof PopupDialog && popup.isShowing());
			return popup;
		}

		/** Picks the row of the popup's list (when row >= 0), then presses the popup's button. */
		public static void choose(int row, int button) throws Exception {
			Dialog popup = popup();
			if (row >= 0) {
				pick((Spinner) popup.findViewById(R.id.SP_Popup_Setting_List), row);
				settle(300);
			}
			tap(popup.findViewById(button));
			settle(1000);
		}

		public static void confirm(int row) throws Exception {
			choose(row, PopupDialog.BUTTON_1);
		}

		/** Sets the removal popup's "remove from the phone" box. */
		public static void removeOnSystem(boolean onSystem) throws Exception {
			CheckBox box = (CheckBox) popup().findViewById(R.id.CB_select);
			if (box.isChecked() != onSystem) {
				tap(box);
			}
		}
	}
}
