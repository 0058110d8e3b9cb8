/*
 * Checks the web pages reached after logging in: the event page's login bar, the profile page
 * reached from About, the message box, and logout or withdrawal asked through the page's
 * JavaScript bridge. Each test starts from homeAfterSplash. loginOnProfilePage is the shared login
 * path: it opens About, picks the first item, confirms the login dialog and returns the kid that
 * KakaoStore then holds. The WebView renders nothing, so results are read from the shadow's last
 * loaded URL, from KakaoStore and from the test server's user records.
 */
package com.velletro.polaris.gameturbo.webview;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.kakao.UserProfile;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.common.ui.BaseFragment;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.KakaoStore;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pages behind the Kakao login (J36-J38): the event page's link bar, the profile and message box, logout/withdraw. */
@RunWith(RobolectricTestRunner.class)
public class KakaoLoginTest extends TestSupport.AppTest {

	HomeActivity activity;

	@Before
	public void setUp() throws Exception {
		// A fresh home after the splash for every test, so no fragment or login state carries
		// over.
		activity = homeAfterSplash(app);
	}

	@Test
	public void j36_eventPageKakaoLinkBarLogsInAndOpensMyPage() throws Exception {
		activity.moveToEventFragment(null, null);
		settle(500);
		EventFragment event = (EventFragment) activity.getCurrentFragment();
		View root = event.getView();
		WebView web = event.getWebView();
		// While logged out, the event page is loaded without the kid; after login it is reloaded
		// with a query carrying kid, which the check after the tap looks for.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(PAGES + "event.html"));
		assertEquals(View.VISIBLE, root.findViewById(R.id.rl_kakaolink).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.B_LayeredLoginBtn).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.B_LayeredMyPage).getVisibility());
		assertEquals(app.getString(R.string.event_kakaolink_apply), text(root, R.id.TV_UserLabel));

		// The bar's login button logs in directly, with no confirmation dialog, unlike the profile
		// route.
		tap(root.findViewById(R.id.B_LayeredLoginBtn));
		settle(500);
		String kid = new KakaoStore(app).restoreKakaolinkId();
		assertTrue(new KakaoStore(app).isLogin());
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(PAGES + "event.html?"));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("kid=" + kid));
		assertEquals(View.GONE, root.findViewById(R.id.B_LayeredLoginBtn).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.B_LayeredMyPage).getVisibility());
		// The label is a leading space, "user", the kid and the event_kakaolink_sir string; for
		// kid 1001 it starts " user1001".
		assertEquals(" user" + kid + app.getString(R.string.event_kakaolink_sir), text(root, R.id.TV_UserName));

		String eventPage = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).pushEntryToHistory(eventPage); // the WebView's history (Robolectric renders no page)
		tap(root.findViewById(R.id.B_LayeredMyPage));
		assertEquals(PAGES + "profile.html?kid=" + kid, shadowOf(web).getLastLoadedUrl());
		// Both pages are pushed, so the history has two entries and goBack has a page to return
		// to.
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		// Back goes to the WebView as one goBack instead of leaving the fragment, so the event
		// fragment stays current and its original URL is the event page again.
		activity.onBackPressed(); // back steps back inside the web view
		settle(200);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(eventPage, web.getOriginalUrl());
		assertTrue(activity.getCurrentFragment() == event);
	}

	@Test
	public void j37_profileLoginDialogThenProfileAndMessageBoxPages() throws Exception {
		String kid = loginOnProfilePage();
		assertTrue(shadowOf(currentWebView(activity)).getLastLoadedUrl().contains("kid=" + kid));
		// Login stores the nickname as "user" plus kid and puts the device id into the cached
		// profile's adid property.
		assertEquals("user" + kid, new KakaoStore(app).restoreKakaotalkNickname());
		assertEquals(DeviceUtil.getDeviceId(app), UserProfile.loadFromCache().getProperty("adid"));

		// The message box page gets the same kid in its query.
		tapMenu(activity, MENU_MESSAGEBOX);
		assertTrue(activity.getCurrentFragment() instanceof MessageBoxFragment);
		String loaded = shadowOf(currentWebView(activity)).getLastLoadedUrl();
		assertTrue(loaded.startsWith(PAGES + "messagebox.html?"));
		assertTrue(loaded.contains("kid=" + kid));
	}

	@Test
	public void j38_pageAsksLogoutAndWithdraw_pushServerTold() throws Exception {
		final String kid = loginOnProfilePage();
		// Calls RequesLogout on the registered bridge object directly, as the page's script would.
		bridge().RequesLogout();
		// Polls until the server holds a record for kid and the stored kid is cleared, since both
		// happen after the call returns.
		await(() -> server.users().containsKey(kid) && new KakaoStore(app).restoreKakaolinkId().isEmpty());
		Map<String, Object> user = server.users().get(kid);
		// The server keeps the user record and marks platform_login false.
		assertEquals(Boolean.FALSE, user.get("platform_login"));
		assertEquals("", new KakaoStore(app).restoreKakaolinkId());

		// A second login returns the same kid, so the withdrawal acts on the user just logged out.
		assertEquals(kid, loginOnProfilePage());
		bridge().RequestWithrow();
		// Waits for kid in the server's deleted list and for the withdraw flag to drop back to
		// false.
		await(() -> server.deletedUsers().contains(kid) && !new KakaoStore(app).isWithdraw());
		assertTrue(server.deletedUsers().contains(kid));
		assertFalse(new KakaoStore(app).isLogin());
		assertFalse(new KakaoStore(app).isWithdraw()); // the server confirmed the withdrawal
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void profileLoginDialogCancelled_closesProfilePage() throws Exception {
		// Cancelling the login dialog keeps About as the current fragment, so no profile page
		// opens and nobody is logged in.
		tapMenu(activity, MENU_ABOUT);
		BaseFragment about = activity.getCurrentFragment();
		clickItem((ListView) about.getView(), 0);
		AlertDialog dialog = loginDialog();
		tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		settle(500);
		assertFalse(dialog.isShowing());
		assertTrue(activity.getCurrentFragment() == about);
		assertFalse(new KakaoStore(app).isLogin());
	}

	@Test
	public void logoutAskedByPageWithoutKakaoBar_pushServerTold() throws Exception {
		// Logs in through the event page bar, then moves to the notice page, which has no login
		// bar, and asks for logout through that page's bridge; the server is still told.
		activity.moveToEventFragment(null, null);
		settle(500);
		tap(activity.getCurrentFragment().getView().findViewById(R.id.B_LayeredLoginBtn));
		settle(500);
		final String kid = new KakaoStore(app).restoreKakaolinkId();
		assertTrue(new KakaoStore(app).isLogin());
		tapMenu(activity, MENU_NOTICE);
		bridge().RequesLogout();
		await(() -> server.users().containsKey(kid) && new KakaoStore(app).restoreKakaolinkId().isEmpty());
		assertEquals(Boolean.FALSE, server.users().get(kid).get("platform_login"));
		assertEquals("", new KakaoStore(app).restoreKakaolinkId());
	}

	// ------------------------------------------------------------------ steps

	/** About → profile while logged out: the login dialog; its confirm logs in and the profile page loads with kid. */
	String loginOnProfilePage() throws Exception {
		tapMenu(activity, MENU_ABOUT);
		clickItem((ListView) activity.getCurrentFragment().getView(), 0);
		AlertDialog dialog = loginDialog();
		assertTrue(dialog.isShowing());
		tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		settle(500);
		assertTrue(activity.getCurrentFragment() instanceof ProfileFragment);
		assertTrue(shadowOf(currentWebView(activity)).getLastLoadedUrl().startsWith(PAGES + "profile.html?"));
		return new KakaoStore(app).restoreKakaolinkId();
	}

	/** The Kakao login dialog last shown (home's daily update notice may show up meanwhile). */
	AlertDialog loginDialog() {
		// Scans the shown dialogs from newest to oldest and returns the first AlertDialog whose
		// message equals the login dialog string. The AssertionError means none was shown.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && app.getString(R.string.event_kakaolink_logindialog)
					.equals(String.valueOf(shadowOf((AlertDialog) shown.get(i)).getMessage()))) {
				return (AlertDialog) shown.get(i);
			}
		}
		throw new AssertionError("no login dialog");
	}

	KakaoJsInterface bridge() {
		// The cast fails if the current WebView's GameTurboApp interface is not a
		// KakaoJsInterface.
		return (KakaoJsInterface) shadowOf(currentWebView(activity)).getJavascriptInterface("GameTurboApp");
	}
}
