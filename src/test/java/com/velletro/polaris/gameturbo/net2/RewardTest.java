package com.velletro.polaris.gameturbo.net2;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.common.receiver.GameAppInstallReceiver;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.KakaoStore;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameTurboServer;

/** Install rewards (J47): the Kakao user's reward list, an install marked and reported, unsent reports resent. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest extends TestSupport.AppTest {

	@Before
	public void setUp() throws Exception {
		forgetSingletons(); // a fresh process: no singleton of an earlier test's app
		returningUser(app);
		new KakaoStore(app).storeKakaolinkId("1001", true);
	}

	@After
	public void tearDown() throws Exception {
		forgetSingletons();
	}

	@Test
	public void j47_rewardListSyncedInstallReportedAndUnsentResent() throws Exception {
		// Home's start fetches the user's reward list into the reward DB; a row stored by an earlier fetch stays one row
		storeReward("com.sundaytoz.kakao.anipang");
		GTApp.setHomeStarted();
		Robolectric.buildActivity(HomeActivity.class).setup();
		settle(1000);
		Map<String, Boolean> rows = rewardRows();
		assertEquals(4, rows.size());
		assertTrue(rows.containsKey("com.netmarble.monster2")); // offered to this user only
		assertFalse(rows.get("com.sundaytoz.kakao.anipang"));

		// an install of a listed package is marked and reported
		install("com.sundaytoz.kakao.anipang", "Anipang");
		Map<String, Object> claim = server.rewardClaims().get(0);
		assertEquals("1001", claim.get("uId"));
		assertEquals("com.sundaytoz.kakao.anipang", claim.get("pakage"));
		assertEquals(DeviceUtil.getDeviceId(app), claim.get("dId"));
		assertTrue(rewardRows().get("com.sundaytoz.kakao.anipang"));

		// reported while the server is away: kept, and resent when the network comes back
		GameTurboServer.stop();
		install("com.example.game.reward", "Reward Game");
		assertFalse(rewardRows().get("com.example.game.reward"));
		assertTrue(ConfigHelper.getConfigBoolean(app, ConfigKey.CONF_BOOL_HAS_EVENT_DATA, false));
		server = GameTurboServer.start();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle(1000);
		assertEquals("com.example.game.reward", server.rewardClaims().get(0).get("pakage"));
		assertTrue(rewardRows().get("com.example.game.reward"));
		assertFalse(ConfigHelper.getConfigBoolean(app, ConfigKey.CONF_BOOL_HAS_EVENT_DATA, false));
	}

	@Test
	public void rewardForAPackageTheServerDoesNotOfferIsRefusedAndKept() throws Exception {
		// a stored reward whose campaign the server no longer runs
		storeReward("com.example.ended");

		install("com.example.ended", "Ended");
		assertEquals(1, server.requests("/reward/request").size());
		assertTrue(server.rewardClaims().isEmpty());
		assertFalse(rewardRows().get("com.example.ended"));
		assertTrue(ConfigHelper.getConfigBoolean(app, ConfigKey.CONF_BOOL_HAS_EVENT_DATA, false));
	}

	/**
	 * The package is installed and Android tells the app's manifest receiver (PACKAGE_ADDED). Robolectric registers
	 * manifest receivers without their data scheme, so it would not match this broadcast: it is handed over directly.
	 */
	private void install(String pkg, String label) throws Exception {
		installApp(app, pkg, label);
		new GameAppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		settle(1000);
	}

	private void storeReward(String pkg) {
		RewardInfo reward = new RewardInfo();
		reward.setType(RewardType.APP_INSTALL);
		reward.setData(PackageRewardInfo.DATA_PACKAGENAME_KEY + PackageRewardInfo.DATA_SPLIT + pkg);
		RewardDao dao = new RewardDao(app);
		dao.open();
		dao.insertItem(reward);
		dao.close();
	}

	/** package -> reported to the server, for the marked-or-not rows of the reward DB. */
	private Map<String, Boolean> rewardRows() {
		Map<String, Boolean> rows = new HashMap<String, Boolean>();
		RewardDao dao = new RewardDao(app);
		dao.openReadOnly();
		Cursor c = dao.getRow();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			PackageRewardInfo reward = (PackageRewardInfo) dao.getRewardInfo(c);
			assertNotNull(reward.getPackageName());
			assertNull("one row a package", rows.put(reward.getPackageName(), reward.isServerSend()));
		}
		c.close();
		return rows;
	}
}
