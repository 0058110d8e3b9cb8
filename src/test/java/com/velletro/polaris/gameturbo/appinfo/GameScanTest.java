/*
 * Drives the first-run game scan end to end under Robolectric. Each test launches home through the
 * shared TestSupport helpers and answers the consent dialog. It then polls with waitFor until the
 * scan's stored flag, toasts, broadcasts or the server's recorded requests show the outcome. setUp
 * installs four apps, and only three of them are expected to be stored, so the notes package is
 * the negative case for the server's filter. homeShowsUpdateDialog is called twice in one test to
 * check that the update dialog appears on one start and not on the next.
 */
package com.velletro.polaris.gameturbo.appinfo;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameTurboServer;

/**
 * J17: the first-run game scan, from the launcher through the consent dialog and the scan popup (and its cancel and
 * network-error paths); J19: the update check when home starts.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScanTest extends TestSupport.AppTest {

	@Before
	public void setUp() throws Exception {
		// Clears singletons left by an earlier test's app, so each test starts from a fresh
		// process state.
		forgetSingletons();
		// The three games should survive the scan, while the notes app installed last should be
		// left out.
		installApp(app, "com.supercell.clashofclans", "Clash of Clans");
		installApp(app, "com.king.candycrushsaga", "Candy Crush Saga");
		installApp(app, "com.devsisters.cookierun", "Cookie Run");
		installApp(app, "com.example.notes", "Notes");
	}

	@After
	public void tearDown() throws Exception {
		// Runs again after the test so the next test does not inherit this one's singletons.
		forgetSingletons();
	}

	@Test
	public void j17_firstRunScanStoresAndShowsTheServersGames() throws Exception {
		launchHome(app);
		answerConsent(app, true);
		// Gathers the popup text on every poll, because the popup names the games in turn and one
		// snapshot would catch at most one name.
		StringBuilder popupTexts = new StringBuilder();
		GameScanConfig config = new GameScanConfig(app);
		// Polls for up to 15 seconds because the scan runs in the background, and the persisted
		// isScanComplete flag is what ends the wait.
		assertTrue("scan completes", waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Reads only a showing scan popup and skips other dialogs, such as the consent dialog,
			// that may be the latest one.
			if (dialog instanceof GameScanPopup && dialog.isShowing()) {
				popupTexts.append(texts(dialog.getWindow().getDecorView())).append('\n');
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
		// Two of three names are enough, since a name shown only briefly between two polls can be
		// missed.
		int named = 0;
		for (String name : new String[] {"Clash of Clans", "Candy Crush Saga", "Cookie Run"}) {
			named += shown.contains(name) ? 1 : 0;
		}
		assertTrue("the games were named one by one in the popup: " + shown, named >= 2);
		// The toast text is the stored count written before the first-scan message, for example
		// "3" followed by that string resource.
		assertTrue(ShadowToast.showedCustomToast("3" + app.getString(R.string.toast_first_scan), R.id.TV_Context));
		Intent shortcut = lastBroadcast(app, "com.android.launcher.action.INSTALL_SHORTCUT");
		assertNotNull("game folder shortcut", shortcut);
		assertEquals(app.getString(R.string.gamefolder_shortcut_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		List<Map<String, Object>> uploaded = server.addedApps();
		assertEquals(3, uploaded.size());
		// Only the first entry's app_add_type is checked, and reading it through Number accepts
		// any numeric type the upload was decoded into.
		assertEquals(0, ((Number) uploaded.get(0).get("app_add_type")).intValue());
	}

	@Test
	public void j17_serverUnreachableShowsNetworkErrorAndLeavesScanPending() throws Exception {
		launchHome(app);
		// Stops the server after home is up but before consent, so only the scan's request fails,
		// not the launch.
		GameTurboServer.stop();
		answerConsent(app, true);
		String error = app.getString(R.string.toast_gamescan_network_error);
		assertTrue("network error toast", waitFor(() -> ShadowToast.showedToast(error), 8000));
		// With nothing stored and the flag still false, a later start asks for the scan again.
		assertEquals(new ArrayList<String>(), storedPackages(app));
		assertFalse("the scan stays pending", new GameScanConfig(app).isScanComplete());
	}

	@Test
	public void j17_cancelStopsTheScanAndMarksItDone() throws Exception {
		launchHome(app);
		answerConsent(app, true);
		String title = app.getString(R.string.popup_title_scangame);
		// The scan opens its popup asynchronously, so the test waits up to 3 seconds for it by
		// title before reading it.
		assertTrue("scan popup", waitFor(() -> showingDialog(title) != null, 3000));
		Dialog popup = showingDialog(title);
		assertTrue(findText(popup.getWindow().getDecorView(), app.getString(R.string.popup_cancel)).performClick());
		assertTrue("popup closed", waitFor(() -> !popup.isShowing(), 3000));
		// Gives a scan that was not stopped a second to reach its upload; without this wait, an
		// empty request list would prove nothing.
		settle(1000);
		assertTrue("the scan stopped before its upload", server.requests("ADDLISTAPPNAMECOLLECT").isEmpty());
		assertTrue("not asked again", new GameScanConfig(app).isScanComplete());
		// Matches an analytics hit, counted from the first hit, with category Search_GameApp and
		// label canceled.
		assertTrue("cancel reported", sent(0, "&ec", "Search_GameApp", "&el", "canceled"));
	}

	/** Starts home after the first use (consent given, scan done); returns whether the update dialog came up. */
	boolean homeShowsUpdateDialog() throws Exception {
		returningUser(app);
		// Counts the update checks made before this launch so the wait reacts only to a new one,
		// which matters on the second call.
		int checks = server.requests(GameTurboServer.PATH_UPDATE).size();
		launchHome(app);
		String title = app.getString(R.string.alert_title);
		assertTrue("update page read", waitFor(() -> server.requests(GameTurboServer.PATH_UPDATE).size() > checks, 8000));
		// Lets the update response be handled and any dialog open before looking for it.
		settle(500);
		return showingDialog(title) != null;
	}

	@Test
	public void j19_dailyUpdateCheckShowsTheUpdateDialogOnce() throws Exception {
		assertTrue("server version " + server.version() + " is newer: update dialog", homeShowsUpdateDialog());
		// The positive button should open the store page for this app's own package.
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		settle(200);
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
		// The second start still reads the update page but shows no dialog, so the first showing
		// has been remembered.
		assertFalse("shown once", homeShowsUpdateDialog());
	}
}
