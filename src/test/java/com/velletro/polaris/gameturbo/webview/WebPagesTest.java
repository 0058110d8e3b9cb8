/*
 * Opens each plain web page of HomeActivity through its side menu or move methods and checks the
 * URL handed to the WebView, the bridge registered on it and its WebViewClient's routing. Routing
 * is tested by calling shouldOverrideUrlLoading directly and reading the next started activity
 * from the application shadow. mailto links become ACTION_SEND, outside links become ACTION_VIEW,
 * and other pages under PAGES load in place. Errors are tested by calling onReceivedError, which
 * swaps in the fail page until a NETWORK_CHANGED local broadcast reloads the failed page.
 */
package com.velletro.polaris.gameturbo.webview;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.common.gcm.PushStorage;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.KakaoStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plain web pages in HomeActivity (J32-J35), the JS bridge and link routing (J39). Under Robolectric a WebView
 * renders nothing: the tests check what the app asks it to load, the bridge it registers and its WebViewClient's
 * routing. The Kakao pages are in KakaoLoginTest.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends TestSupport.AppTest {

	HomeActivity activity;

	@Before
	public void setUp() throws Exception {
		forgetSingletons(); // a fresh process: the analytics tracker (and its daily push upkeep) on this test's app
		activity = homeAfterSplash(app);
	}

	@Test
	public void j32_sideMenuNoticeLoadsNoticePage() throws Exception {
		tapMenu(activity, MENU_NOTICE);
		assertTrue(activity.getCurrentFragment() instanceof NoticeFragment);
		WebView web = currentWebView(activity);
		assertEquals(PAGES + "notice.html", shadowOf(web).getLastLoadedUrl());
		// The notice page carries the same bridge the login pages use.
		assertTrue(shadowOf(web).getJavascriptInterface("GameTurboApp") instanceof KakaoJsInterface);
	}

	@Test
	public void j33_sideMenuEmailPageSendsMailLink() throws Exception {
		tapMenu(activity, MENU_EMAIL);
		assertTrue(activity.getCurrentFragment() instanceof EmailFragment);
		WebView web = currentWebView(activity);
		assertEquals(PAGES + "email.html", shadowOf(web).getLastLoadedUrl());
		// the page's "Send an e-mail" link
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"mailto:help@gameturbo.example?subject=GameTurbo%20inquiry"));
		// The client starts a send intent with the mailto address as the first EXTRA_EMAIL entry
		// and the subject URL-decoded, so "%20" becomes a space.
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("help@gameturbo.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("GameTurbo inquiry", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void j34_aboutMenuOpensTermsPrivacyEmailAndProfile() throws Exception {
		tapMenu(activity, MENU_ABOUT);
		ListView menu = (ListView) activity.getCurrentFragment().getView();
		// The four About items are 0 profile, 1 e-mail, 2 terms and 3 privacy, as the clicks below
		// show.
		assertEquals(4, menu.getAdapter().getCount());
		clickItem(menu, 2);
		// Terms and privacy leave the app as activities with the page URL as data, while the
		// e-mail item opens a fragment inside home.
		assertEquals(PAGES + "terms.html", shadowOf(app).getNextStartedActivity().getDataString());
		clickItem(menu, 3);
		assertEquals(PAGES + "privacy.html", shadowOf(app).getNextStartedActivity().getDataString());
		clickItem(menu, 1);
		assertTrue(activity.getCurrentFragment() instanceof EmailFragment);
		assertEquals(PAGES + "email.html", shadowOf(currentWebView(activity)).getLastLoadedUrl());
		// Back returns to the About list, so the same ListView can be clicked again.
		activity.onBackPressed();
		settle(300);
		clickItem(menu, 0);
		assertTrue(activity.getCurrentFragment() instanceof ProfileFragment);
	}

	@Test
	public void j35_gameNewsAndItemShopPages() throws Exception {
		// Reached through the activity's move methods rather than the side menu; each loads its
		// own page into the new fragment's WebView.
		activity.moveToGameNewsFragment(null);
		settle(300);
		assertTrue(activity.getCurrentFragment() instanceof GameNewsFragment);
		assertEquals(PAGES + "gamenews.html", shadowOf(currentWebView(activity)).getLastLoadedUrl());
		activity.moveToItemshopFragment(null);
		settle(300);
		assertTrue(activity.getCurrentFragment() instanceof ItemShopFragment);
		assertEquals(PAGES + "itemshop.html", shadowOf(currentWebView(activity)).getLastLoadedUrl());
	}

	@Test
	public void j39_jsBridgeValuesAndLinkRouting() throws Exception {
		// Stored before the notice page opens so the bridge can read them back.
		new KakaoStore(app).storeKakaolinkId("777", true);
		new KakaoStore(app).storeKakaoProfileThumbnailImageUrl("http://img.example/t.png");
		tapMenu(activity, MENU_NOTICE);
		WebView web = currentWebView(activity);
		KakaoJsInterface js = (KakaoJsInterface) shadowOf(web).getJavascriptInterface("GameTurboApp");
		assertEquals("777", js.GetKakaoId());
		// The push id is compared only after the push registration done at start-up is stored, and
		// it must differ from the bridge's not-available string.
		await(() -> new PushStorage(app).isStored()); // the push registration at the start
		assertEquals(new PushStorage(app).restoreRegistrationIdPushId(), js.GetPushId());
		assertFalse(js.GetPushId().equals(js.NotAvailablePushCompareString()));
		assertEquals(DeviceUtil.getDeviceId(app), js.GetAdvertiseId());
		assertEquals("http://img.example/t.png", js.GetProfileImageUrl());
		// No full image URL was stored, so the bridge returns an empty string.
		assertEquals("", js.GetProfileFullImageUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Store links, terms, privacy and other web addresses each leave the WebView as an
		// ACTION_VIEW intent with the URL unchanged, even though terms and privacy sit under
		// PAGES.
		for (String outside : new String[] {"market://details?id=com.example.game.racer", PAGES + "terms.html",
				PAGES + "privacy.html", "http://www.example.com/news"}) {
			assertTrue(client.shouldOverrideUrlLoading(web, outside));
			Intent view = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(outside, view.getDataString());
		}
		// Any other page under PAGES is loaded by the client in the same WebView: it returns true
		// and starts no activity.
		assertTrue(client.shouldOverrideUrlLoading(web, PAGES + "event.html"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(PAGES + "event.html", shadowOf(web).getLastLoadedUrl());

		// A host lookup error replaces the page with the fail asset page.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no network", PAGES + "event.html");
		assertEquals(AppWebViewClient.FILE_ANDROID_ASSET_FAIL_HTML, shadowOf(web).getLastLoadedUrl());
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void kakaoLinksDependOnKakaoTalkBeingInstalled() throws Exception {
		tapMenu(activity, MENU_NOTICE);
		WebView web = currentWebView(activity);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Without the com.kakao.talk package, the link is consumed and starts nothing. Once that
		// package is installed, the same link opens as an intent, and the store link for that
		// package starts nothing.
		String link = "kakaolink://send?msg=GameTurbo";
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertNull(shadowOf(app).getNextStartedActivity());
		installApp(app, "com.kakao.talk", "KakaoTalk");
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.kakao.talk"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void errorPageReloadedWhenNetworkComesBack() throws Exception {
		tapMenu(activity, MENU_NOTICE);
		WebView web = currentWebView(activity);
		// The failed URL is kept, so the NETWORK_CHANGED local broadcast loads the notice page
		// again in place of the fail page.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "offline", PAGES + "notice.html");
		assertEquals(AppWebViewClient.FILE_ANDROID_ASSET_FAIL_HTML, shadowOf(web).getLastLoadedUrl());
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.velletro.polaris.gameturbo.NETWORK_CHANGED"));
		settle(200);
		assertEquals(PAGES + "notice.html", shadowOf(web).getLastLoadedUrl());
	}
}
