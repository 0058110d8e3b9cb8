package com.velletro.polaris.gameturbo.home;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GTViewFlipper;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.home.fragment.NoticeState;
import com.velletro.polaris.gameturbo.home.grid2.HomeFragment;
import com.velletro.polaris.gameturbo.webview.EventFragment;
import com.velletro.polaris.gameturbo.webview.NoticeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameTurboServer;

/** The banner strip on the home screen (server banner JSON, AdAM, default banner) and the new-notice badge. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest extends TestSupport.AppTest {

	/** The text without the kerning (no-break spaces) and spaces. */
	static String unkerned(View view) {
		return texts(view).replaceAll("[ \u00A0]", "");
	}

	/** Shows the banner in the flipper, as its turn comes, and a finger taps it. */
	static void tapBanner(GTViewFlipper flipper, View banner) throws Exception {
		flipper.setDisplayedChild(flipper.indexOfChild(banner));
		settle(100);
		touch(flipper, banner);
	}

	@Test
	public void j20_serverBannersFillTheFlipperAndTapsOpenNoticeEventOrBrowser() throws Exception {
		HomeActivity a = startHome(app);
		GTViewFlipper flipper = (GTViewFlipper) a.findViewById(R.id.VF_DescFlipper);
		assertFalse(server.requests("/json/banner.json").isEmpty());
		// the running banners of banners.json: description, event, ad banner, notice, AdAM (the ended and the
		// coming events are left out)
		assertEquals(5, flipper.getChildCount());
		assertEquals("TapagameandGameTurbofreesmemorybeforeitstarts.", unkerned(flipper.getChildAt(0)));
		View event = flipper.findViewById(2);
		assertTrue(((ImageView) event.findViewById(R.id.IV_Banner_Image)).getDrawable() instanceof BitmapDrawable);
		View adBanner = flipper.findViewById(3);
		View notice = flipper.findViewById(4);
		assertEquals("Read the new notice", ((TextView) notice.findViewById(R.id.TV_Banner_Contents)).getText().toString());
		// the AdAM stand-in has no ad: its container shows the default banner
		View adam = flipper.getChildAt(4);
		assertEquals(View.VISIBLE, adam.findViewById(R.id.RL_BannerDefault).getVisibility());
		assertTrue(flipper.isFlipping());

		tapBanner(flipper, event);
		assertTrue(a.getCurrentFragment() instanceof EventFragment);
		a.onBackPressed();
		settle(500);
		assertTrue(a.getCurrentFragment() instanceof HomeFragment);
		tapBanner(flipper, notice);
		assertTrue(a.getCurrentFragment() instanceof NoticeFragment);
		a.onBackPressed();
		settle(500);
		shadowOf(app).clearNextStartedActivities();
		// the ad banner shows its picture: a tap anywhere on it follows the link
		tapBanner(flipper, adBanner);
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("market://details?id=com.devsisters.cookierun", browser.getDataString());
	}

	@Test
	public void j20_noBannerJsonShowsTheDefaultBanner() throws Exception {
		GameTurboServer.stop();
		HomeActivity a = startHome(app);
		GTViewFlipper flipper = (GTViewFlipper) a.findViewById(R.id.VF_DescFlipper);
		assertEquals(2, flipper.getChildCount());
		assertEquals(app.getString(R.string.guidetext).replace(" ", ""), unkerned(flipper.getChildAt(0)));
		assertEquals(View.VISIBLE, flipper.getChildAt(1).findViewById(R.id.RL_BannerDefault).getVisibility());
	}

	@Test
	public void j21_newNoticeBadgeStaysUntilTheNoticePageIsOpened() throws Exception {
		HomeActivity a = startHome(app);
		assertFalse(server.requests("/json/notice.json").isEmpty());
		// notices.json's newest idx (3) is above the one read (none)
		assertFalse(new NoticeState(app).isReadNewNotice());
		assertEquals(View.VISIBLE, row(a, 3).findViewById(R.id.IV_Icon_NewNotice).getVisibility());
		assertEquals(View.GONE, row(a, 2).findViewById(R.id.IV_Icon_NewNotice).getVisibility());

		tapMenu(a, 3);
		assertTrue(a.getCurrentFragment() instanceof NoticeFragment);
		assertTrue(new NoticeState(app).isReadNewNotice());
		assertEquals(View.GONE, row(a, 3).findViewById(R.id.IV_Icon_NewNotice).getVisibility());
	}

	@Test
	public void j21_noticeAlreadyReadShowsNoBadge() throws Exception {
		NoticeState read = new NoticeState(app);
		read.isUnreadNewNotice(3);
		read.setRead();
		HomeActivity a = startHome(app);
		assertFalse(server.requests("/json/notice.json").isEmpty());
		assertTrue(new NoticeState(app).isReadNewNotice());
		assertEquals(View.GONE, row(a, 3).findViewById(R.id.IV_Icon_NewNotice).getVisibility());
	}
}
