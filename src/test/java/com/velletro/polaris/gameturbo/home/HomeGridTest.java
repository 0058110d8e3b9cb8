/*
 * Robolectric tests of the home grid. Each test writes game rows with Screen.storeGame or
 * AppInfoManager before s.openHome() builds the home activity, so the grid reads the finished
 * rows. Pages of tiles are read with s.tiles(page), and the store is read back through stored(app,
 * pkg) to check what taps and displays wrote. Native graphics mode gives real text measurements,
 * which the label-fit and overlap checks in edit mode rely on. One test builds the home activity
 * twice itself to check the shared icon cache and root tracking in GTApp.
 */
package com.velletro.polaris.gameturbo.home;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static com.velletro.polaris.gameturbo.TestSupport.Screen.tileNames;
import static com.velletro.polaris.gameturbo.TestSupport.Screen.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager2;
import com.velletro.polaris.gameturbo.appinfo.SortOrder;
import com.velletro.polaris.gameturbo.appinfo.SortingPreference;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.home.fragment.HomeBaseFragment;
import com.velletro.polaris.gameturbo.home.fragment.ImageLoader;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home grid (J07), launching a game from its tile (J08), edit mode and its button and labels (J10), the sort drop-down (J16) and the
 * app-list broadcasts (J22). The option-bar actions of edit mode are in HomeEditModeTest. Each test stores its games
 * as the first scan leaves them (consent given, scan complete, default presets), starts the app from its launcher
 * intent and drives the home screen (320x470 dp: 4 columns and 3 rows of tiles per page), its texts drawn with real
 * font metrics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeGridTest extends TestSupport.AppTest {

	/**
	 * Shared by setUp, tearDown and every test; s.home is valid only after openHome().
	 */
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
		// Thirteen games: twelve fill the first page's 4x3 tiles and the thirteenth starts page
		// two. Only g0 is stored with the new flag set.
		for (int i = 0; i < 13; i++) {
			names.add(String.format("Game %02d", i));
			s.storeGame("com.example.game.g" + i, names.get(i), i, 1000, i == 0);
		}
		// g1 gets protection and g2 gets the first preset, so tiles 1 and 2 each carry one badge.
		// The store is opened and closed around the updates.
		CustomSettingVo preset = presets(app).get(0);
		AppInfoManager db = new AppInfoManager(app);
		db.open();
		db.updateProtect("com.example.game.g1", true);
		db.updateCustomSetting("com.example.game.g2", preset.getAsiId());
		db.close();

		// Opened only after all updates, so the first load already sees the badges.
		s.openHome();

		List<View> first = s.tiles(0), second = s.tiles(1);
		// Ascending third arguments show the games in storage order, Game 00 to Game 11.
		assertEquals(names.subList(0, 12), tileNames(first));
		View pager = s.home.findViewById(R.id.RL_pager_VP);
		for (View tile : first) {
			// Each tile must end inside the pager, so none is clipped at 320x470 dp.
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
		// Showing the new badge clears g0's new flag in the store, so it shows only once.
		assertFalse(stored(app, "com.example.game.g0").isNew());
		assertEquals(View.VISIBLE, first.get(1).findViewById(R.id.IV_App_Protect).getVisibility());
		assertEquals(R.drawable.btn_app_protect, backgroundRes(first.get(1).findViewById(R.id.IV_App_Protect)));
		assertTrue(first.get(0).findViewById(R.id.IV_App_Protect).getVisibility() != View.VISIBLE);
		assertEquals(s.presetIcon(preset), imageRes(first.get(2).findViewById(R.id.IV_Custom_Setvalue)));
		// one page mark per page
		ViewGroup marks = (ViewGroup) ((ViewGroup) s.home.findViewById(R.id.gt_full_view_indicator)).getChildAt(0);
		assertEquals(2, marks.getChildCount());
	}

	@Test
	public void homeReopenedAfterAStartWithoutGamesPreloadsIconsAndIsTheRoot() throws Exception {
		// A full home lifecycle with no stored games comes first; the game is stored only after
		// that home is destroyed.
		GTApp.setHomeStarted();
		Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
		AppInfo game = s.storeGame("com.example.game.alpha", "Alpha", 1, 1000, false);
		GTApp.setHomeStarted();

		// Only create and start, not resume: the icon must already be cached before the grid
		// draws.
		ActivityController<HomeActivity> reopened = Robolectric.buildActivity(HomeActivity.class).create().start();

		assertNotNull("icon preloaded before the grid asks", ImageLoader.getInstance(app).getImage(game.getIconPath()));
		// The destroyed first home must not count as an open activity, or the new one would not be
		// the root.
		assertTrue("the closed home left the activity queue", GTApp.isRootActivity(reopened.get()));
		reopened.stop().destroy();
	}

	@Test
	public void j08_tapOnGameTileStartsLauncherWithTheGame() throws Exception {
		// Candy Crush (0) comes before Clash of Clans (1), so Clash sits at tile 1.
		s.storeGame("com.king.candycrushsaga", "Candy Crush Saga", 0, 1000, false);
		AppInfo game = s.storeGame("com.supercell.clashofclans", "Clash of Clans", 1, 1000, false);
		// The second preset is used so the launch extra can be told apart from the first one.
		CustomSettingVo preset = presets(app).get(1);
		AppInfoManager db = new AppInfoManager(app);
		db.open();
		db.updateCustomSetting(game.getPackageName(), preset.getAsiId());
		db.close();
		s.openHome();

		tapTile(s.home, s.tiles(0).get(1));

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("com.supercell.clashofclans", started.getStringExtra("PACKAGE"));
		assertEquals("Clash of Clans", started.getStringExtra("NAME"));
		assertEquals(game.getIconPath(), started.getStringExtra("ICONPATH"));
		// A tile launch is marked 1; a shortcut launch is marked 3 in HomeEditModeTest.
		assertEquals(1, started.getIntExtra("RUNAPPFROMWHERE", 0));
		assertEquals(preset.getAsiId(), ((CustomSettingVo) started.getParcelableExtra("SETTING_INFO")).getAsiId());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The tap writes a run date into the store before or while the launcher starts.
		assertTrue("run date recorded", stored(app, "com.supercell.clashofclans").getRunDateLong() > 0);
	}

	@Test
	public void tapOnUninstalledGameRemovesItInsteadOfLaunching() throws Exception {
		s.storeGame("com.example.game.alpha", "Alpha", 1, 1000, false);
		s.storeGame("com.example.game.beta", "Beta", 2, 1000, false);
		s.openHome();
		// The package is removed after the grid is built, so the tile still shows and the tap must
		// find the game gone.
		shadowOf(app.getPackageManager()).deletePackage("com.example.game.alpha");

		tapTile(s.home, s.tiles(0).get(0));

		assertNull("no launch", shadowOf(app).getNextStartedActivity());
		assertNull("row dropped", stored(app, "com.example.game.alpha"));
		assertEquals("com.example.game.beta", stored(app, "com.example.game.beta").getPackageName());
	}

	@Test
	public void j10_editModeShowsChecksRunDateAndSizeAndEnablesOptionBar() throws Exception {
		// Sizes in bytes: 5*1024*1024 shows as "5 MB", and 1536 = 1.5*1024 shows as "1.5 KB".
		AppInfo alpha = s.storeGame("com.example.game.alpha", "Alpha", 3, 5 * 1024 * 1024, false);
		s.storeGame("com.example.game.beta", "Beta", 5, 1536, false);
		AppInfoManager db = new AppInfoManager(app);
		db.open();
		// A launch time puts Beta first despite its larger third argument, as j16 also shows. It
		// also makes Beta's date line show minutes since the launch instead of the install date.
		db.updateLaunchTimeWithInstallCheck("com.example.game.beta");
		db.close();
		s.openHome();
		// Taken before edit mode so the same button is checked when checks are toggled.
		View apply = s.home.findViewById(R.id.TV_ApplyBtn);

		s.editMode();

		// the edit button turned to its done icon and faces the user again
		ImageView edit = (ImageView) s.home.findViewById(R.id.IV_CheckButton);
		// Rotation back at 0 means the flip animation has finished and the icon faces forward.
		assertTrue(edit.isShown() && edit.getRotationY() == 0);
		assertEquals(R.drawable.actionbar_ico_done_selector, imageRes(edit));
		// the option bar's labels fit, or take their short form
		TextView shortcut = (TextView) s.home.findViewById(R.id.TV_ShortcutBtn);
		Layout label = shortcut.getLayout();
		// The first line must be neither ellipsized nor wider than the view's width minus its
		// total left and right padding.
		assertTrue(shortcut.getText() + " whole", label.getEllipsisCount(0) == 0 && label.getLineWidth(0)
				<= shortcut.getWidth() - shortcut.getTotalPaddingLeft() - shortcut.getTotalPaddingRight());
		List<View> tiles = s.tiles(0);
		assertEquals(Arrays.asList("Beta", "Alpha"), tileNames(tiles.subList(0, 2)));
		View beta = tiles.get(0), alphaTile = tiles.get(1);
		assertEquals(View.VISIBLE, alphaTile.findViewById(R.id.RL_Screen).getVisibility());
		assertEquals(View.VISIBLE, alphaTile.findViewById(R.id.CB_App_Info_Check).getVisibility());
		// Alpha was never launched, so it shows its install date. Beta, launched moments ago,
		// shows "0" followed by the minutes-ago strings.
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(alpha.getInDate()), text(alphaTile, R.id.TV_InDate));
		assertEquals("5 MB", text(alphaTile, R.id.TV_Size));
		assertEquals("0" + app.getString(R.string.appinfo_rundate_before_min) + " "
				+ app.getString(R.string.appinfo_rundate_before_post), text(beta, R.id.TV_InDate));
		assertEquals("1.5 KB", text(beta, R.id.TV_Size));
		// The name's on-screen bounds must not overlap the date or the size line.
		Rect name = bounds(alphaTile.findViewById(R.id.TV_App_Name));
		assertFalse(Rect.intersects(name, bounds(alphaTile.findViewById(R.id.TV_InDate))));
		assertFalse(Rect.intersects(name, bounds(alphaTile.findViewById(R.id.TV_Size))));
		// Tile 2 is the add tile after two games, so it gets no edit overlay.
		assertTrue(tiles.get(2).findViewById(R.id.RL_Screen).getVisibility() != View.VISIBLE);
		// With nothing checked the bar is disabled. The first check enables all four buttons and
		// the second check on the same tile turns them off again.
		assertFalse(apply.isEnabled());
		Screen.check(alphaTile);
		assertTrue(apply.isEnabled() && s.home.findViewById(R.id.TV_ShortcutBtn).isEnabled()
				&& s.home.findViewById(R.id.TV_ProtectBtn).isEnabled() && s.home.findViewById(R.id.TV_DeleteBtn).isEnabled());
		Screen.check(alphaTile);
		assertFalse(apply.isEnabled());

		// Tapping the mode button again leaves edit mode, and the icon flips back to the settings
		// icon.
		tap(s.home.findViewById(R.id.RL_ModeChangeBtn));
		settle(500);
		assertFalse(HomeBaseFragment.mSettingMode);
		assertTrue(edit.isShown() && edit.getRotationY() == 0);
		assertEquals(R.drawable.actionbar_ico_setting_selector, imageRes(edit));
	}

	@Test
	public void j16_sortDropDownOrdersGamesAndTheOrderPersists() throws Exception {
		// Values chosen so each order differs. By size, Mid 3000, Alpha 2000, Zeta 1000. By third
		// argument, Zeta 1, Mid 2, Alpha 3. Alpha alone gets a launch time.
		s.storeGame("com.example.game.mid", "Mid", 2, 3000, false);
		s.storeGame("com.example.game.zeta", "Zeta", 1, 1000, false);
		s.storeGame("com.example.game.alpha", "Alpha", 3, 2000, false);
		AppInfoManager db = new AppInfoManager(app);
		db.open();
		db.updateLaunchTimeWithInstallCheck("com.example.game.alpha");
		db.close();
		s.openHome();
		// The default order puts the launched Alpha first, then Zeta and Mid by third argument.
		assertEquals(Arrays.asList("Alpha", "Zeta", "Mid"), s.firstNames(3));

		sortBy(SortOrder.NAME);
		assertEquals(Arrays.asList("Alpha", "Mid", "Zeta"), s.firstNames(3));
		sortBy(SortOrder.SIZE);
		assertEquals(Arrays.asList("Mid", "Alpha", "Zeta"), s.firstNames(3));
		sortBy(SortOrder.IN_DATE);
		assertEquals(Arrays.asList("Zeta", "Mid", "Alpha"), s.firstNames(3));

		// The last choice is stored, and a freshly opened home uses it.
		assertEquals(SortOrder.IN_DATE, new SortingPreference(app).getStoredSortingType());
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
		settle(1000);
		assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), s.firstNames(3));
		assertEquals(View.VISIBLE, s.tiles(0).get(0).findViewById(R.id.IV_GameApp_New).getVisibility());

		// a removed game (APPINFO_UPDATE naming the package) leaves the grid and ends edit mode
		s.editMode();
		// Tile 1 is Alpha; it is checked so the removal has to end edit mode, not just drop a
		// tile.
		Screen.check(s.tiles(0).get(1));
		new AppInfoManager2(app).removeAppInfo("com.example.game.alpha");
		settle(1000);
		assertFalse(HomeBaseFragment.mSettingMode);
		// Two games remain, so the third tile is the empty-named add tile.
		assertEquals(Arrays.asList("Gamma", "Beta", ""), s.firstNames(3));
	}

	/** Opens the action bar's sort drop-down and picks the order. */
	void sortBy(SortOrder order) throws Exception {
		// The enum's position picks the drop-down row; the tap goes through the list's item click
		// path.
		ListView list = openSortMenu(s.home);
		int position = order.toPosition();
		tapItem(list, list.getChildAt(position), position);
		// Gives the grid time to reload in the new order before the caller reads names.
		settle(800);
	}
}
