/*
 * Robolectric tests of the home activity's shell: starting through SplashActivity, side-menu
 * navigation with its analytics events and toggles, back and up handling, intent-driven
 * navigation, crash reporting and the game-folder shortcut. Each test builds its own state with
 * TestSupport helpers such as startHome, toHome and returningUser; there is no per-class setUp.
 * Tests that check analytics note the size of GoogleAnalytics.getSentHits() before acting and read
 * only the hits sent after it. Intents for the running home go through the shared controller, so
 * the activity sees them as it would on a device.
 */
package com.velletro.polaris.gameturbo.home;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.OneTouchOptService;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.appadd.AppPickerFragment;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.common.PushNotificationSetting;
import com.velletro.polaris.gameturbo.common.StatusBarSetting;
import com.velletro.polaris.gameturbo.common.ui.popup.SettingPopup;
import com.velletro.polaris.gameturbo.common.ui.popup.TextPopup;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingFragment;
import com.velletro.polaris.gameturbo.home.fragment.HomeBaseFragment;
import com.velletro.polaris.gameturbo.home.fragment.MenuItem2;
import com.velletro.polaris.gameturbo.home.grid2.HomeFragment;
import com.velletro.polaris.gameturbo.util.db.SettingDao;
import com.velletro.polaris.gameturbo.webview.AboutFragment;
import com.velletro.polaris.gameturbo.webview.EmailFragment;
import com.velletro.polaris.gameturbo.webview.EventFragment;
import com.velletro.polaris.gameturbo.webview.MessageBoxFragment;
import com.velletro.polaris.gameturbo.webview.NoticeFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shell around the home grid: start, side menu, its toggles, back/up, deep links, crash report, game folder. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest extends TestSupport.AppTest {

	/**
	 * Matches a view by the simple class name of its click listener. This reaches the folder
	 * button, which is looked up without an id.
	 */
	static View withListener(View root, String listenerClass) {
		return find(root, v -> shadowOf(v).getOnClickListener() != null
				&& shadowOf(v).getOnClickListener().getClass().getSimpleName().equals(listenerClass));
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void j01_startCreatesSettingsAndGoesThroughSplashToHomeWithActionBarAndDrawer() throws Exception {
		// GTApp.onCreate ran on a fresh install: the setting table was seeded with DBORDER
		SettingDao dao = new SettingDao(app);
		// The setting table is read straight from the store to prove the application seeded it at
		// creation.
		dao.open();
		assertNotNull(dao.getValue(SettingDao.KEY_DBORDER));
		dao.close();
		assertFalse(GTApp.getHomeStarted());
		// Set before the launch, after which the start is expected to start OneTouchOptService.
		new StatusBarSetting(app).setVisibility(true);
		returningUser(app);

		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(splash instanceof SplashActivity);
		assertNotNull(splash.findViewById(R.id.ll_splash));
		assertEquals(OneTouchOptService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Nothing is started at first; the splash starts home only after its delay.
		assertNull(shadowOf(app).getNextStartedActivity());
		// 600 ms passes the splash delay. By then the splash is finishing, the home intent is
		// queued and the home-started flag is set.
		settle(600);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(GTApp.getHomeStarted());

		HomeActivity home = (HomeActivity) start(next);
		settle(1000);
		assertFalse(home.isFinishing());
		assertTrue(home.getSupportActionBar().isShowing());
		assertTrue(home.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
		// The side menu has ten rows; the later tests index them from 0 to 9.
		assertEquals(10, home.sideMenuList.getAdapter().getCount());
		assertTrue(home.getCurrentFragment() instanceof HomeFragment);
		assertTrue(home.getCurrentFragment().isVisible());
	}

	@Test
	public void j02_sideMenuRowsOpenTheirScreensReportTheMenuAndHighlight() throws Exception {
		HomeActivity a = startHome(app);
		String[] names = app.getResources().getStringArray(R.array.side_menu_name);
		for (int i = 0; i < names.length; i++) {
			MenuItem2 item = (MenuItem2) a.sideMenuList.getAdapter().getItem(i);
			assertEquals(names[i], item.name);
			// Every row must have its own icon, not the launcher icon.
			assertTrue(item.iconResId != R.drawable.ic_launcher);
		}
		assertEquals("Custom settings", ((TextView) row(a, 2).findViewById(R.id.TV_Name)).getText().toString());

		// a finger on a row brings the highlight behind it
		a.drawerLayout.openDrawer(GravityCompat.START);
		frames(a, 800);
		View row = row(a, 2);
		long now = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		// Presses at x 20 and at the vertical center of row 2, so the touch lands inside that row.
		a.sideMenuList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
		settle(600);
		assertEquals(1, a.highlightLayout.getChildCount());
		assertTrue(a.highlightView.getAlpha() > 0.9f);
		// The highlight's child must line up with the row's top to within one pixel.
		assertEquals(bounds(row).top, bounds(((ViewGroup) a.highlightView).getChildAt(0)).top, 1);
		// The finger is lifted here; the tap that follows is sent separately through tapItem.
		a.sideMenuList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, y, 0));

		// Baseline count: only the Menu hits sent after this point are read below.
		int hits = GoogleAnalytics.getSentHits().size();
		tapItem(a.sideMenuList, row, 2);
		frames(a, 800);
		assertTrue(a.getCurrentFragment() instanceof CustomSettingFragment);
		assertEquals(2, a.sideMenuList.getCheckedItemPosition());
		tapMenu(a, 5);
		assertTrue(a.getCurrentFragment() instanceof EmailFragment);
		tapMenu(a, 6);
		assertTrue(a.getCurrentFragment() instanceof AboutFragment);
		tapMenu(a, 3);
		assertTrue(a.getCurrentFragment() instanceof NoticeFragment);
		assertEquals(3, a.sideMenuList.getCheckedItemPosition());
		tapMenu(a, 4);
		assertTrue(a.getCurrentFragment() instanceof MessageBoxFragment);
		tapMenu(a, 0);
		assertTrue(a.getCurrentFragment() instanceof HomeFragment);
		assertTrue(a.getCurrentFragment().isVisible());
		// Row 1, the game folder, opens a popup instead of a screen.
		tapMenu(a, 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TextPopup);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		List<String> events = new ArrayList<String>();
		for (Map<String, String> hit : hits(hits, "&ec", "Menu")) {
			events.add(hit.get("&ea"));
		}
		// The event actions must match the tap order, one hit per row tapped.
		assertEquals(java.util.Arrays.asList("CustomSetting", "Email", "About", "Notice", "MessageBox", "Home", "GameFolder"),
				events);
		// the rows not tapped above are the toggles
		for (int i = 7; i < names.length; i++) {
			assertEquals(View.VISIBLE, row(a, i).findViewById(R.id.TB_OnOff).getVisibility());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void j03_sideMenuTogglesSwitchTheStatusBarServiceAndPush() throws Exception {
		HomeActivity a = startHome(app);
		// Cleared so the next started service can only come from the toggle.
		shadowOf(app).clearStartedServices();
		a.drawerLayout.openDrawer(GravityCompat.START);
		frames(a, 800);
		// the names, in real font metrics, stand whole in their rows, left of their switches
		for (int i = 8; i <= 9; i++) {
			Rect name = bounds(row(a, i).findViewById(R.id.TV_Name));
			assertTrue(bounds(row(a, i)).contains(name) && name.right <= bounds(row(a, i).findViewById(R.id.TB_OnOff)).left);
		}

		ToggleButton statusBar = (ToggleButton) row(a, 9).findViewById(R.id.TB_OnOff);
		assertFalse(statusBar.isChecked());
		// Turning the status bar on stores the setting and starts the service; turning it off
		// stops it again.
		tap(statusBar);
		assertTrue(new StatusBarSetting(app).isShown());
		assertEquals(OneTouchOptService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		settle(200);
		// Looked up again after settling instead of reusing the earlier reference.
		statusBar = (ToggleButton) row(a, 9).findViewById(R.id.TB_OnOff);
		assertTrue(statusBar.isChecked());
		tap(statusBar);
		assertFalse(new StatusBarSetting(app).isShown());
		assertEquals(OneTouchOptService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A posted notification lets the test see that switching push off clears the ones already
		// shown.
		nm.notify(7, new Notification.Builder(app, "push").setSmallIcon(R.drawable.ic_launcher).build());
		ToggleButton push = (ToggleButton) row(a, 8).findViewById(R.id.TB_OnOff);
		assertTrue(push.isChecked());
		tap(push);
		assertFalse(new PushNotificationSetting(app).isEnable());
		assertEquals(0, shadowOf(nm).size());
		settle(200);
		push = (ToggleButton) row(a, 8).findViewById(R.id.TB_OnOff);
		tap(push);
		assertTrue(new PushNotificationSetting(app).isEnable());
	}

	@Test
	public void j04_backClosesDrawerLeavesEditModePopsScreenAndFinishesAtRoot() throws Exception {
		HomeActivity a = startHome(app);
		// up on the home screen opens the drawer, back closes it
		shadowOf(a).clickMenuItem(android.R.id.home);
		frames(a, 800);
		assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));
		a.onBackPressed();
		frames(a, 800);
		assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));

		// a screen is popped by back and by up
		tapMenu(a, 2);
		assertTrue(a.getCurrentFragment() instanceof CustomSettingFragment);
		a.onBackPressed();
		settle(500);
		assertTrue(a.getCurrentFragment() instanceof HomeFragment);
		tapMenu(a, 2);
		shadowOf(a).clickMenuItem(android.R.id.home);
		settle(500);
		assertTrue(a.getCurrentFragment() instanceof HomeFragment);
		assertTrue(a.getCurrentFragment().isVisible());

		// edit mode is left by back
		tap(a.findViewById(R.id.RL_ModeChangeBtn));
		settle(500);
		assertTrue(HomeBaseFragment.mSettingMode);
		a.onBackPressed();
		settle(500);
		assertFalse(HomeBaseFragment.mSettingMode);
		assertFalse(a.isFinishing());

		// at the root back finishes
		a.onBackPressed();
		settle(500);
		assertTrue(a.isFinishing());
	}

	@Test
	public void j05_deepLinksOpenNoticeEventMessageBoxAndAppPicker() throws Exception {
		returningUser(app);
		int hits = GoogleAnalytics.getSentHits().size();
		// a push notification tap: Home goes through the splash with the extras and confirms the push
		Intent push = new Intent(app, HomeActivity.class).putExtra("push_move", 3).putExtra("push_id", 77);
		HomeActivity a = toHome(app, push);
		// Runs queued background work so the push confirmation hit is sent before the check.
		settleTasks();
		assertTrue(a.getCurrentFragment() instanceof MessageBoxFragment);
		assertTrue(sent(hits, "&ec", "PushNotification", "&el", "77"));

		// game-folder banners reach the running Home (single top): notice, then back to the home grid
		deliver(new Intent(app, HomeActivity.class).putExtra(HomeActivity.INTENT_FILTER_MOVEINITIAL, R.integer.sidemenu_notice));
		assertTrue(a.getCurrentFragment() instanceof NoticeFragment);
		a.onBackPressed();
		settle(500);
		assertTrue(a.getCurrentFragment() instanceof HomeFragment);
		assertTrue(a.getCurrentFragment().isVisible());
		deliver(new Intent(app, HomeActivity.class).putExtra(HomeActivity.INTENT_FILTER_MOVEINITIAL, R.integer.sidemenu_event));
		assertTrue(a.getCurrentFragment() instanceof EventFragment);
		// the first-run app picker, shown as a popup without the side menu
		deliver(new Intent(app, HomeActivity.class).putExtra(HomeActivity.INTENT_FILTER_MOVEINITIAL, HomeActivity.MOVEINITIAL_APPADD));
		assertTrue(a.getCurrentFragment() instanceof AppPickerFragment);
		// The app picker hides the side menu by giving it zero width.
		assertEquals(0, a.sideMenuList.getLayoutParams().width);
		// back from "add setting" with the apps (APP_LIST): the apply-setting popup opens over the home grid
		installApp(app, "com.supercell.clashofclans", "Clash of Clans");
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		apps.add(InstalledAppUtils.getInstalledLocalAppInfo(app, "com.supercell.clashofclans"));
		// An APP_LIST coming back to the main screen opens the apply-setting popup over the grid.
		a.putArgumentToMain(new Intent().putParcelableArrayListExtra("APP_LIST", apps));
		assertTrue(ShadowDialog.getLatestDialog() instanceof SettingPopup);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// a push tap while Home runs starts a fresh Home with its extras
		controller.newIntent(new Intent(app, HomeActivity.class).putExtra("push_move", 1).putExtra("push_id", 78));
		assertTrue(a.isFinishing());
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals(1, restart.getIntExtra("push_move", -1));
	}

	/** A new intent reaches the running Home as Android delivers it: pause, onNewIntent, resume. */
	static void deliver(Intent intent) throws Exception {
		// Pausing before and resuming after newIntent keeps the lifecycle order a device would
		// use; 1500 ms lets the fragment switch finish.
		controller.pause().newIntent(intent).resume();
		settle(1500);
	}

	@Test
	public void j06_crashReportSendsFatalExceptionAndCrashEvent() throws Exception {
		int hits = GoogleAnalytics.getSentHits().size();
		IllegalStateException crash = new IllegalStateException("boom");
		// what CrashHandler.uncaughtException reports before it ends the process
		Method report = GTApp.class.getDeclaredMethod("sendFatalException", Throwable.class);
		report.setAccessible(true);
		report.invoke(app, crash);
		List<Map<String, String>> sent = hits(hits);
		// Two hits are expected: the exception hit first, then the crash event.
		assertEquals(2, sent.size());
		assertEquals("exception", sent.get(0).get("&t"));
		// The exception hit is flagged fatal with "1".
		assertEquals("1", sent.get(0).get("&exf"));
		assertTrue(sent.get(0).get("&exd").contains("IllegalStateException"));
		assertEquals("event", sent.get(1).get("&t"));
		assertEquals("Crashes & Exceptions", sent.get(1).get("&ec"));
		// The action text starts with the exception's string form and contains a stack frame from
		// this test method.
		assertTrue(sent.get(1).get("&ea").startsWith("java.lang.IllegalStateException: boom(){"));
		assertTrue(sent.get(1).get("&ea").contains("HomeShellTest.j06"));
		assertEquals(GTApp.getDeviceInfo(), sent.get(1).get("&el"));
	}

	@Test
	public void j18_createGameFolderFromTheActionBar() throws Exception {
		// Five games given as package and name pairs.
		storeGames(app, "com.supercell.clashofclans", "Clash of Clans", "com.king.candycrushsaga", "Candy Crush Saga",
				"com.devsisters.cookierun", "Cookie Run", "com.gameloft.asphalt8", "Asphalt 8", "com.nexon.maple",
				"MapleStory");
		HomeActivity a = startHome(app);
		// The action-bar folder button is found by its listener's class name.
		View folder = withListener(a.getWindow().getDecorView(), "CreateFolderClickListener");
		assertNotNull(folder);
		tap(folder);
		settle(300);

		TextPopup popup = (TextPopup) ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		View icons = popup.getIconGridView();
		// The popup previews four icon slots.
		for (int id : new int[] {R.id.IV_App_Icon1, R.id.IV_App_Icon2, R.id.IV_App_Icon3, R.id.IV_App_Icon4}) {
			assertNotNull(icons.findViewById(id));
		}
		settle(300);
		// After layout settles, the icon grid must not overlap the popup title.
		assertFalse(Rect.intersects(bounds(icons), bounds(popup.findViewById(R.id.TV_Popup_Title))));
		// Cleared so the first broadcast after confirming is the folder shortcut.
		shadowOf(app).clearBroadcastIntents();
		String confirm = app.getString(R.string.popup_confirm);
		tap(findText(popup.getWindow().getDecorView(), confirm));
		settle(300);

		Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// The shortcut's target carries the FolderCreate action instead of a game package.
		assertEquals("FolderCreate", target.getAction());
		assertEquals(app.getString(R.string.gamefolder_success_toast_message), ShadowToast.getTextOfLatestToast());
		// Confirming shows the success toast and dismisses the popup.
		assertFalse(popup.isShowing());
	}
}
