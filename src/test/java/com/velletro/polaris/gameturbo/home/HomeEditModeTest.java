/*
 * Robolectric tests that drive the home screen's edit-mode option bar through the shared Screen
 * helper and TestSupport's tap, check, confirm and choose helpers. Each test checks tiles from
 * s.tiles(0), taps a bar button, and answers the popup that opens. It then asserts on three
 * things: the stored rows read back with stored(app, pkg), the tile badges, and the static
 * HomeBaseFragment.mSettingMode flag. The flag is shared across tests, so each test relies on
 * setUp entering edit mode again. Applying an action leaves edit mode, which is why later steps
 * call s.editMode() before checking more tiles.
 */
package com.velletro.polaris.gameturbo.home;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static com.velletro.polaris.gameturbo.TestSupport.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingEditFragment;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.home.fragment.HomeBaseFragment;
import com.velletro.polaris.gameturbo.launcher.LauncherActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The option bar of the home grid's edit mode: custom setting (J11), shortcuts (J12), protection (J13), removal
 * (J14) and the app-info button (J15). Three games Alpha, Beta, Gamma are stored (newest first) and the home
 * screen is open in edit mode before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class HomeEditModeTest extends TestSupport.AppTest {

	/**
	 * One Screen per test instance. setUp, every test and tearDown share it. Its home field is the
	 * open activity that every view lookup goes through.
	 */
	private final Screen s = new Screen();

	@Before
	public void setUp() throws Exception {
		s.setUp();
		// The third argument sets the tile order: with 1, 2, 3 the grid shows Alpha, Beta and
		// Gamma at tiles 0, 1 and 2, and every index below relies on that.
		s.storeGame("com.example.game.alpha", "Alpha", 1, 1000, false);
		s.storeGame("com.example.game.beta", "Beta", 2, 1000, false);
		s.storeGame("com.example.game.gamma", "Gamma", 3, 1000, false);
		// The home screen must be open before editMode(), which acts on s.home.
		s.openHome();
		s.editMode();
	}

	@After
	public void tearDown() throws Exception {
		// Releases whatever Screen.setUp started, so the next test begins from a fresh home.
		s.tearDown();
	}

	@Test
	public void j11_settingPopupAppliesPresetToCheckedAppsOrOpensNewPreset() throws Exception {
		// Read before any change; the popup lists these presets in this order, so popup row i
		// applies presets.get(i).
		List<CustomSettingVo> presets = presets(app);
		check(s.tiles(0).get(0));
		check(s.tiles(0).get(1));

		tap(s.home.findViewById(R.id.TV_ApplyBtn));
		// The number passed to confirm is the popup row chosen before confirming; row 0 is the
		// first preset.
		confirm(0);

		assertEquals(presets.get(0).getAsiId(), stored(app, "com.example.game.alpha").getCustomSettingId());
		assertEquals(presets.get(0).getAsiId(), stored(app, "com.example.game.beta").getCustomSettingId());
		// Gamma was not checked, so it keeps 0, the value of a game without a preset.
		assertEquals(0, stored(app, "com.example.game.gamma").getCustomSettingId());
		assertFalse(HomeBaseFragment.mSettingMode);
		// The tile's badge must switch to the applied preset's icon without reopening the screen.
		assertEquals(s.presetIcon(presets.get(0)), imageRes(s.tiles(0).get(0).findViewById(R.id.IV_Custom_Setvalue)));

		// the row after the presets is "add setting": the edit screen opens for the checked apps
		s.editMode();
		check(s.tiles(0).get(2));
		tap(s.home.findViewById(R.id.TV_ApplyBtn));
		// With n presets, index n is the first row after them, the add-setting row; for example,
		// with 3 presets row 3 is chosen.
		confirm(presets.size());

		assertTrue(s.home.getCurrentFragment() instanceof CustomSettingEditFragment);
		Bundle args = s.home.getCurrentFragment().getArguments();
		// An ITEM_POSITION of -1 is what the edit screen receives for the add-setting row.
		// APP_LIST carries only the checked tiles, here Gamma alone.
		assertEquals(-1, args.getInt("ITEM_POSITION"));
		List<AppInfo> apps = args.getParcelableArrayList("APP_LIST");
		assertEquals(1, apps.size());
		assertEquals("com.example.game.gamma", apps.get(0).getPackageName());
	}

	@Test
	public void j12_shortcutPopupSendsInstallShortcutForCheckedApps() throws Exception {
		check(s.tiles(0).get(0));
		check(s.tiles(0).get(2));

		tap(s.home.findViewById(R.id.TV_ShortcutBtn));
		confirm(-1);

		Map<String, Intent> shortcuts = new HashMap<>();
		// Only the INSTALL_SHORTCUT broadcasts are kept, keyed by shortcut name. Comparing the key
		// set then proves that exactly the checked apps got one.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcuts.put(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME), sent);
			}
		}
		// Tiles 0 and 2 were checked, so Beta at tile 1 must not appear.
		assertEquals(new HashSet<>(Arrays.asList("Alpha", "Gamma")), shortcuts.keySet());
		Intent launch = shortcuts.get("Gamma").getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("com.example.game.gamma", launch.getStringExtra("PACKAGE"));
		// A launch from a shortcut is marked 3, while a tap on a tile is marked 1 in HomeGridTest.
		// The default of 0 makes a missing extra fail.
		assertEquals(3, launch.getIntExtra("RUNAPPFROMWHERE", 0));
		assertEquals(app.getString(R.string.gameshortcut_success_toast_message), ShadowToast.getTextOfLatestToast());
		assertFalse(HomeBaseFragment.mSettingMode);
	}

	@Test
	public void j13_protectPopupProtectsAndUnprotectsCheckedApps() throws Exception {
		check(s.tiles(0).get(0));
		check(s.tiles(0).get(1));

		tap(s.home.findViewById(R.id.TV_ProtectBtn));
		confirm(0);

		assertTrue(stored(app, "com.example.game.alpha").isProtect());
		assertTrue(stored(app, "com.example.game.beta").isProtect());
		assertFalse(stored(app, "com.example.game.gamma").isProtect());
		assertFalse(HomeBaseFragment.mSettingMode);
		assertEquals(View.VISIBLE, s.tiles(0).get(0).findViewById(R.id.IV_App_Protect).getVisibility());

		// the popup's second row takes the protection away
		s.editMode();
		check(s.tiles(0).get(1));
		tap(s.home.findViewById(R.id.TV_ProtectBtn));
		// Row 1 removes protection. Only Beta is checked, so Alpha must stay protected.
		confirm(1);

		assertTrue(stored(app, "com.example.game.alpha").isProtect());
		assertFalse(stored(app, "com.example.game.beta").isProtect());
		// The badge only has to stop being visible, so GONE and INVISIBLE both pass.
		assertTrue(s.tiles(0).get(1).findViewById(R.id.IV_App_Protect).getVisibility() != View.VISIBLE);
	}

	@Test
	public void cancelledPopupChangesNothingAndStaysInEditMode() throws Exception {
		check(s.tiles(0).get(0));

		tap(s.home.findViewById(R.id.TV_ProtectBtn));
		// BUTTON_2 is the popup's dismissing button here: nothing is applied and edit mode stays
		// on.
		choose(0, PopupDialog.BUTTON_2);
		tap(s.home.findViewById(R.id.TV_DeleteBtn));
		choose(-1, PopupDialog.BUTTON_2);

		assertFalse(stored(app, "com.example.game.alpha").isProtect());
		// All three games still fill the first three tiles, so the delete popup removed nothing.
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), s.firstNames(3));
		assertTrue(HomeBaseFragment.mSettingMode);
		// Alpha is still checked after both cancels, so the option bar stays enabled.
		assertTrue(s.home.findViewById(R.id.TV_ApplyBtn).isEnabled());
	}

	@Test
	public void j14_removePopupRemovesFromListOrOpensUninstall() throws Exception {
		check(s.tiles(0).get(1));

		tap(s.home.findViewById(R.id.TV_DeleteBtn));
		// Leaves the remove-from-the-phone option unchecked, so only the stored row is dropped.
		removeOnSystem(false);
		confirm(-1);

		assertNull(stored(app, "com.example.game.beta"));
		assertTrue("still installed", InstalledAppUtils.isInstalled(app, "com.example.game.beta"));
		// The third tile name is empty because two games remain and the add tile follows them.
		assertEquals(Arrays.asList("Alpha", "Gamma", ""), s.firstNames(3));
		assertFalse(HomeBaseFragment.mSettingMode);

		// with "remove from the phone" checked, the system uninstall screen opens for the app
		s.editMode();
		// After Beta's removal, tile 1 now holds Gamma, which the uninstall intent below names.
		check(s.tiles(0).get(1));
		tap(s.home.findViewById(R.id.TV_DeleteBtn));
		removeOnSystem(true);
		confirm(-1);

		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.game.gamma", uninstall.getDataString());
	}

	@Test
	public void j15_appInfoButtonOpensSystemDetailsAndSyncsRemovalOnReturn() throws Exception {
		// The app-info button answers in edit mode without checking the tile first.
		tap(s.tiles(0).get(0).findViewById(R.id.IB_AppInfo));

		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.game.alpha", details.getDataString());
		// the user uninstalls the game from the details screen and comes back
		shadowOf(app.getPackageManager()).deletePackage("com.example.game.alpha");
		shadowOf(s.home).receiveResult(details, Activity.RESULT_OK, null);
		// Gives the home screen time to compare stored games with installed ones and drop the
		// missing one.
		settle(1000);

		assertNull(stored(app, "com.example.game.alpha"));
		// With Alpha gone, Beta moves up to the first tile.
		assertEquals("Beta", name(s.tiles(0).get(0)));
	}
}
