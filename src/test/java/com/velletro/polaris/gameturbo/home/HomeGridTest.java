package com.velletro.polaris.gameturbo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager2;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.appinfo.GameScanTest;
import com.velletro.polaris.gameturbo.appinfo.SortOrder;
import com.velletro.polaris.gameturbo.appinfo.SortingPreference;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.home.fragment.HomeBaseFragment;
import com.velletro.polaris.gameturbo.home.grid2.AppGridAdapter;
import com.velletro.polaris.gameturbo.launcher.LauncherActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.GameTurboServer;

/**
 * The home grid (J07), launching a game from its tile (J08), edit mode (J10), the sort drop-down (J16) and the
 * app-list broadcasts (J22). The option-bar actions of edit mode are in HomeEditModeTest. Each test stores its games
 * as the first scan leaves them (consent given, scan complete, default presets), starts the app from its launcher
 * intent and drives the home screen (320x470 dp: 4 columns and 3 rows of tiles per page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class HomeGridTest {

	private final Screen s = new Screen();

	@Before
	public void setUp() throws Exception {
		s.setUp();
	}

	@After
	public void tearDown() throws Exception {
		s.tearDown();
	}

	@Test
	public void j07_homeGridShowsStoredGamesInPages() throws Exception {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 13; i++) {
			names.add(String.format("Game %02d", i));
			s.storeGame("com.example.game.g" + i, names.get(i), i, 1000, i == 0);
		}
		CustomSettingVo preset = s.presets().get(0);
		AppInfoManager db = new AppInfoManager(s.context);
		db.open();
		db.updateProtect("com.example.game.g1", true);
		db.updateCustomSetting("com.example.game.g2", preset.getAsiId());
		db.close();

		s.openHome();

		List<View> first = s.tiles(0), second = s.tiles(1);
		assertEquals(names.subList(0, 12), tileNames(first));
		View pager = s.home.findViewById(R.id.RL_pager_VP);
		for (View tile : first) {
			assertTrue("tile on the page", tile.getRight() <= pager.getWidth() && tile.getBottom() <= pager.getHeight());
		}
		assertEquals(names.get(12), name(second.get(0)));
		// the add tile follows the last game, guide tiles fill the rest of the page
		assertEquals("", name(second.get(1)));
		assertEquals(R.drawable.btn_app_add_bg, backgroundRes(second.get(1).findViewById(R.id.IV_App_Protect)));
		assertEquals(R.drawable.thumbnail_guide_img, backgroundRes(second.get(11).findViewById(R.id.IV_App_Protect)));
		// badges: new (shown once, then cleared in the store), protect, custom setting
		assertEquals(View.VISIBLE, first.get(0).findViewById(R.id.IV_GameApp_New).getVisibility());
		assertTrue(first.get(1).findViewById(R.id.IV_GameApp_New).getVisibility() != View.VISIBLE);
		assertFalse(s.stored("com.example.game.g0").isNew());
		assertEquals(View.VISIBLE, first.get(1).findViewById(R.id.IV_App_Protect).getVisibility());
		assertEquals(R.drawable.btn_app_protect, backgroundRes(first.get(1).findViewById(R.id.IV_App_Protect)));
		assertTrue(first.get(0).findViewById(R.id.IV_App_Protect).getVisibility() != View.VISIBLE);
		assertEquals(s.presetIcon(preset), imageRes(first.get(2).findViewById(R.id.IV_Custom_Setvalue)));
		// one page mark per page
		ViewGroup marks = (ViewGroup) ((ViewGroup) s.home.findViewById(R.id.gt_full_view_indicator)).getChildAt(0);
		assertEquals(2, marks.getChildCount());
	}

	@Test
	public void j08_tapOnGameTileStartsLauncherWithTheGame() throws Exception {
		s.storeGame("com.king.candycrushsaga", "Candy Crush Saga", 0, 1000, false);
		AppInfo game = s.storeGame("com.supercell.clashofclans", "Clash of Clans", 1, 1000, false);
		CustomSettingVo preset = s.presets().get(1);
		AppInfoManager db = new AppInfoManager(s.context);
		db.open();
		db.updateCustomSetting(game.getPackageName(), preset.getAsiId());
		db.close();
		s.openHome();

		s.tap(s.tiles(0).get(1));

		Intent started = shadowOf(s.context).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("com.supercell.clashofclans", started.getStringExtra("PACKAGE"));
		assertEquals("Clash of Clans", started.getStringExtra("NAME"));
		assertEquals(game.getIconPath(), started.getStringExtra("ICONPATH"));
		assertEquals(1, started.getIntExtra("RUNAPPFROMWHERE", 0));
		assertEquals(preset.getAsiId(), ((CustomSettingVo) started.getParcelableExtra("SETTING_INFO")).getAsiId());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue("run date recorded", s.stored("com.supercell.clashofclans").getRunDateLong() > 0);
	}

	@Test
	public void tapOnUninstalledGameRemovesItInsteadOfLaunching() throws Exception {
		s.storeGame("com.example.game.alpha", "Alpha", 1, 1000, false);
		s.storeGame("com.example.game.beta", "Beta", 2, 1000, false);
		s.openHome();
		shadowOf(s.context.getPackageManager()).deletePackage("com.example.game.alpha");

		s.tap(s.tiles(0).get(0));

		assertNull("no launch", shadowOf(s.context).getNextStartedActivity());
		assertNull("row dropped", s.stored("com.example.game.alpha"));
		assertEquals("com.example.game.beta", s.stored("com.example.game.beta").getPackageName());
	}

	@Test
	public void j10_editModeShowsChecksRunDateAndSizeAndEnablesOptionBar() throws Exception {
		AppInfo alpha = s.storeGame("com.example.game.alpha", "Alpha", 3, 5 * 1024 * 1024, false);
		s.storeGame("com.example.game.beta", "Beta", 5, 1536, false);
		AppInfoManager db = new AppInfoManager(s.context);
		db.open();
		db.updateLaunchTimeWithInstallCheck("com.example.game.beta");
		db.close();
		s.openHome();
		View apply = s.home.findViewById(R.id.TV_ApplyBtn);

		s.editMode();

		List<View> tiles = s.tiles(0);
		assertEquals(Arrays.asList("Beta", "Alpha"), tileNames(tiles.subList(0, 2)));
		View beta = tiles.get(0), alphaTile = tiles.get(1);
		assertEquals(View.VISIBLE, alphaTile.findViewById(R.id.RL_Screen).getVisibility());
		assertEquals(View.VISIBLE, alphaTile.findViewById(R.id.CB_App_Info_Check).getVisibility());
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(alpha.getInDate()), text(alphaTile, R.id.TV_InDate));
		assertEquals("5 MB", text(alphaTile, R.id.TV_Size));
		assertEquals("0" + s.context.getString(R.string.appinfo_rundate_before_min) + " "
				+ s.context.getString(R.string.appinfo_rundate_before_post), text(beta, R.id.TV_InDate));
		assertEquals("1.5 KB", text(beta, R.id.TV_Size));
		assertTrue(tiles.get(2).findViewById(R.id.RL_Screen).getVisibility() != View.VISIBLE);
		assertFalse(apply.isEnabled());
		Screen.check(alphaTile);
		assertTrue(apply.isEnabled() && s.home.findViewById(R.id.TV_ShortcutBtn).isEnabled()
				&& s.home.findViewById(R.id.TV_ProtectBtn).isEnabled() && s.home.findViewById(R.id.TV_DeleteBtn).isEnabled());
		Screen.check(alphaTile);
		assertFalse(apply.isEnabled());
	}

	@Test
	public void j16_sortDropDownOrdersGamesAndTheOrderPersists() throws Exception {
		s.storeGame("com.example.game.mid", "Mid", 2, 3000, false);
		s.storeGame("com.example.game.zeta", "Zeta", 1, 1000, false);
		s.storeGame("com.example.game.alpha", "Alpha", 3, 2000, false);
		AppInfoManager db = new AppInfoManager(s.context);
		db.open();
		db.updateLaunchTimeWithInstallCheck("com.example.game.alpha");
		db.close();
		s.openHome();
		assertEquals(Arrays.asList("Alpha", "Zeta", "Mid"), s.firstNames(3));

		s.sortBy(SortOrder.NAME);
		assertEquals(Arrays.asList("Alpha", "Mid", "Zeta"), s.firstNames(3));
		s.sortBy(SortOrder.SIZE);
		assertEquals(Arrays.asList("Mid", "Alpha", "Zeta"), s.firstNames(3));
		s.sortBy(SortOrder.IN_DATE);
		assertEquals(Arrays.asList("Zeta", "Mid", "Alpha"), s.firstNames(3));

		assertEquals(SortOrder.IN_DATE, new SortingPreference(s.context).getStoredSortingType());
		s.openHome();
		assertEquals(Arrays.asList("Zeta", "Mid", "Alpha"), s.firstNames(3));
	}

	@Test
	public void j22_appListBroadcastsRefreshTheGrid() throws Exception {
		s.storeGame("com.example.game.alpha", "Alpha", 1, 1000, false);
		s.storeGame("com.example.game.beta", "Beta", 2, 1000, false);
		s.openHome();

		// a game stored elsewhere (APPINFO_UPDATE) shows up with its new badge
		s.storeGame("com.example.game.gamma", "Gamma", 0, 1000, true);
		TestSupport.settle(1000);
		assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), s.firstNames(3));
		assertEquals(View.VISIBLE, s.tiles(0).get(0).findViewById(R.id.IV_GameApp_New).getVisibility());

		// a removed game (APPINFO_UPDATE naming the package) leaves the grid and ends edit mode
		s.editMode();
		Screen.check(s.tiles(0).get(1));
		new AppInfoManager2(s.context).removeAppInfo("com.example.game.alpha");
		TestSupport.settle(1000);
		assertFalse(HomeBaseFragment.mSettingMode);
		assertEquals(Arrays.asList("Gamma", "Beta", ""), s.firstNames(3));
	}

	static List<String> tileNames(List<View> tiles) {
		List<String> list = new ArrayList<>();
		for (View tile : tiles) {
			list.add(name(tile));
		}
		return list;
	}

	static String name(View tile) {
		return text(tile, R.id.TV_App_Name);
	}

	static String text(View tile, int id) {
		return ((TextView) tile.findViewById(id)).getText().toString();
	}

	static int backgroundRes(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static int imageRes(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** The app and home screen of one test, with the steps a user takes on it. */
	static final class Screen {

		private static final long DAY = 24L * 60 * 60 * 1000;

		Application context;
		HomeActivity home;
		private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

		/** The state the first run's consent and game scan leave: agreed, scanned, default presets. */
		void setUp() throws Exception {
			GameScanTest.forgetSingletons();
			GameTurboServer.start();
			context = RuntimeEnvironment.getApplication();
			new UserAgreeConfig(context).setUserAgree(true);
			GameScanConfig scan = new GameScanConfig(context);
			scan.setScanComplete();
			scan.setDbInit(true);
			AppInfoManager apps = new AppInfoManager(context);
			apps.open();
			apps.createDb();
			apps.close();
			AppSettingDao settings = new AppSettingDao(context);
			settings.open();
			settings.createDb();
			settings.close();
		}

		void tearDown() throws Exception {
			for (ActivityController<HomeActivity> opened : homes) {
				opened.pause().stop().destroy();
			}
			GameTurboServer.stop();
			GameScanTest.forgetSingletons();
		}

		/** Installs the package and stores it as a game (icon saved as the scan does), installed `age`+1 days ago. */
		AppInfo storeGame(String pkg, String name, int age, int size, boolean isNew) {
			PackageInfo installed = TestSupport.installApp(context, pkg, name);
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

		AppInfo stored(String pkg) {
			AppInfoManager db = new AppInfoManager(context);
			db.openReadOnly();
			AppInfo info = db.getAppInfoByPackageName(pkg);
			db.close();
			return info;
		}

		List<CustomSettingVo> presets() {
			AppSettingDao dao = new AppSettingDao(context);
			dao.open();
			List<CustomSettingVo> list = dao.getSettingList();
			dao.close();
			return list;
		}

		int presetIcon(CustomSettingVo preset) {
			TypedArray icons = context.getResources().obtainTypedArray(R.array.customsetting_small_ico);
			int icon = icons.getResourceId(preset.getIconPosition(), 0);
			icons.recycle();
			return icon;
		}

		/** Starts the app from its launcher intent and follows the splash to the home screen. */
		void openHome() throws Exception {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Robolectric.buildActivity(SplashActivity.class, launch).setup();
			TestSupport.settle(600);
			Intent next = shadowOf(context).getNextStartedActivity();
			assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
			homes.add(Robolectric.buildActivity(HomeActivity.class, next).setup());
			home = homes.get(homes.size() - 1).get();
			TestSupport.settle(1000);
		}

		/** The tiles of the pager page at the given position. */
		List<View> tiles(int page) {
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

		List<String> firstNames(int count) {
			return tileNames(tiles(0).subList(0, count));
		}

		/** A finger tap on the tile, delivered to the pager as the touch screen would. */
		void tap(View tile) throws Exception {
			View pager = home.findViewById(R.id.RL_pager_VP);
			float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
			long now = SystemClock.uptimeMillis();
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
			TestSupport.settle(500);
		}

		/** The edit button of the option bar. */
		void editMode() throws Exception {
			home.findViewById(R.id.RL_ModeChangeBtn).performClick();
			TestSupport.settle(500);
			assertTrue(HomeBaseFragment.mSettingMode);
		}

		static void check(View tile) {
			tile.findViewById(R.id.CB_App_Info_Check).performClick();
		}

		/** The popup the option bar opened. */
		static Dialog popup() throws Exception {
			TestSupport.settle(300);
			Dialog popup = ShadowDialog.getLatestDialog();
			assertTrue(popup instanceof PopupDialog && popup.isShowing());
			return popup;
		}

		/** Picks the row of the popup's list (when row >= 0), then presses the popup's button. */
		static void choose(int row, int button) throws Exception {
			Dialog popup = popup();
			if (row >= 0) {
				((Spinner) popup.findViewById(R.id.SP_Popup_Setting_List)).setSelection(row);
				TestSupport.settle(300);
			}
			popup.findViewById(button).performClick();
			TestSupport.settle(1000);
		}

		static void confirm(int row) throws Exception {
			choose(row, PopupDialog.BUTTON_1);
		}

		/** Sets the removal popup's "remove from the phone" box. */
		static void removeOnSystem(boolean onSystem) throws Exception {
			CheckBox box = (CheckBox) popup().findViewById(R.id.CB_select);
			if (box.isChecked() != onSystem) {
				box.performClick();
			}
		}

		/** Opens the action bar's sort drop-down and picks the order. */
		void sortBy(SortOrder order) throws Exception {
			ImageView sortIcon = findImage(home.getWindow().getDecorView(), R.drawable.menu_ico_sort_selector_133);
			assertNotNull(sortIcon);
			sortIcon.performClick();
			TestSupport.settle(800);
			PopupWindow window = shadowOf(context).getLatestPopupWindow();
			assertTrue(window.isShowing());
			ListView list = findList(window.getContentView());
			int position = order.toPosition();
			View row = list.getAdapter().getView(position, null, list);
			list.performItemClick(row, position, list.getAdapter().getItemId(position));
			TestSupport.settle(800);
		}

		private static ImageView findImage(View view, int drawableRes) {
			if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
					&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawableRes) {
				return (ImageView) view;
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				ImageView found = findImage(((ViewGroup) view).getChildAt(i), drawableRes);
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
}
