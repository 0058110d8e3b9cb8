/*
 * Robolectric tests for the app's broadcast receivers, each fed the broadcast it listens for and
 * judged by the stored game list, the requests and reward claims the test server received, local
 * broadcasts, started services and shared preferences. Package added and removed broadcasts are
 * handed straight to the receivers the shadow application finds for the intent, while the
 * connectivity and install-referrer broadcasts go through sendBroadcast. rewardUser sets up the
 * Kakao user and synced reward list that the install-reward checks depend on, and claimed reads
 * the outcome from the server.
 */
package com.velletro.polaris.gameturbo;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.common.StatusBarSetting;
import com.velletro.polaris.gameturbo.common.receiver.NetworkChangeReceiver;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;
import com.velletro.polaris.gameturbo.net2.RewardManager;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.KakaoStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameTurboServer;

/** The broadcast receivers: package added/removed (J43), network change or boot (J45), install referrer (J46). */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends TestSupport.AppTest {

	/**
	 * Game package whose install must produce a reward claim on the test server.
	 */
	static final String REWARD_GAME = "com.example.game.reward";

	/**
	 * Accepts the user agreement before each test.
	 */
	@Before
	public void setUp() throws Exception {
		new UserAgreeConfig(app).setUserAgree(true);
	}

	/**
	 * The broadcast the package manager sends, delivered to the app's manifest receiver for it (Robolectric's
	 * sendBroadcast drops the manifest filter's data scheme, so the receivers found for the intent get it directly).
	 */
	void packageBroadcast(String action, String pkg) {
		// The package travels in a package: data URI, as the system's package broadcasts carry it.
		Intent intent = new Intent(action, Uri.parse("package:" + pkg));
		// Each matching receiver runs synchronously on the test thread with the app as its
		// context.
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
			receiver.onReceive(app, intent);
		}
	}

	/**
	 * Scans every reward claim the server recorded for one whose pakage field equals the package;
	 * returns false when there are no claims.
	 */
	static boolean claimed(String pkg) {
		for (Map<String, Object> claim : GameTurboServer.get().rewardClaims()) {
			if (pkg.equals(claim.get("pakage"))) {
				return true;
			}
		}
		return false;
	}

	/** The Kakao user whose install rewards the app has synced from the server. */
	void rewardUser() {
		// The link id is stored first so the reward list sync that follows runs for that user.
		new KakaoStore(app).storeKakaolinkId("1001", true);
		new RewardManager(app).updateRewaredList();
	}

	/**
	 * An ADDED broadcast for an installed game makes the app check the package with the server
	 * exactly once, store it under its label marked new, and report its install reward.
	 */
	@Test
	public void j43_installedGameIsCheckedStoredAsNewAndItsRewardMarked() throws Exception {
		rewardUser();
		installApp(app, REWARD_GAME, "Reward Racer");
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, REWARD_GAME);
		// The check and the store run asynchronously, so the test waits for the stored row.
		await(() -> stored(app, REWARD_GAME) != null);

		assertEquals(1, GameTurboServer.get().requests("PACKAGENAMECHECK.do").size());
		assertTrue(GameTurboServer.get().requests("PACKAGENAMECHECK.do").get(0).body.contains(REWARD_GAME));
		AppInfo game = stored(app, REWARD_GAME);
		assertNotNull(game);
		assertEquals("Reward Racer", game.getAppName());
		assertTrue(game.isNew());
		assertTrue("install reward reported", claimed(REWARD_GAME));
	}

	/**
	 * A package the server check does not return as a game is still checked once but never stored.
	 */
	@Test
	public void installedPackageThatIsNotAGameIsNotStored() throws Exception {
		installApp(app, "com.example.notes", "Notes");
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
		await(() -> !GameTurboServer.get().requests("PACKAGENAMECHECK.do").isEmpty());
		// The extra second gives a late store time to happen, so the null check is not read too
		// early.
		settle(1000);

		assertEquals(1, GameTurboServer.get().requests("PACKAGENAMECHECK.do").size());
		assertNull(stored(app, "com.example.notes"));
	}

	/**
	 * A stored game whose package is removed leaves the list, and the app broadcasts
	 * UNINSTALL_SHORTCUT with the game's label and a shortcut intent carrying its PACKAGE extra.
	 */
	@Test
	public void removedGameLeavesTheListAndLosesItsShortcut() throws Exception {
		String pkg = "com.supercell.clashofclans";
		installApp(app, pkg, "Clash of Clans");
		AppInfoManager mgr = new AppInfoManager(app);
		mgr.open();
		mgr.insertGameApp(InstalledAppUtils.getInstalledLocalAppInfo(app, pkg));
		mgr.close();
		// The package leaves the package manager before the broadcast, as on a real removal.
		shadowOf(app.getPackageManager()).deletePackage(pkg);
		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
		await(() -> stored(app, pkg) == null);

		Intent uninstall = lastBroadcast(app, "com.android.launcher.action.UNINSTALL_SHORTCUT");
		assertNotNull("shortcut removed", uninstall);
		assertEquals("Clash of Clans", uninstall.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(pkg, ((Intent) uninstall.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("PACKAGE"));
	}

	/**
	 * With the server down the install reward cannot be sent and CONF_BOOL_HAS_EVENT_DATA is set;
	 * once the server is back and the status-bar setting is on, a Wi-Fi connectivity broadcast
	 * must be relayed once as the local network-changed broadcast with its network type, resend
	 * the pending claim, and start OneTouchOptService.
	 */
	@Test
	public void j45_networkBackIsAnnouncedPendingRewardsResentOneTouchRestarted() throws Exception {
		rewardUser();
		GameTurboServer.stop();
		installApp(app, REWARD_GAME, "Reward Racer");
		new RewardManager(app).updateInstallAppIfMatchRewardExist(REWARD_GAME);
		assertTrue(ConfigHelper.getConfigBoolean(app, ConfigKey.CONF_BOOL_HAS_EVENT_DATA, false));
		GameTurboServer.start();
		new StatusBarSetting(app).setVisibility(true);
		final List<Intent> announced = new ArrayList<Intent>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announced.add(intent);
			}
		}, new IntentFilter(NetworkChangeReceiver.LOCAL_BROADCAST_FILTER_NETWORK_CHANGED));
		// Drains the services already started, so the one read at the end comes from the
		// connectivity broadcast.
		while (shadowOf(app).getNextStartedService() != null) {
		}

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
		settle(500);

		assertEquals(1, announced.size());
		assertEquals(ConnectivityManager.TYPE_WIFI, announced.get(0).getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1));
		assertTrue("pending install reward resent", claimed(REWARD_GAME));
		assertEquals(OneTouchOptService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * The install-referrer broadcast stores the referrer string under referrer in both SDKs'
	 * preference files, and a later analytics hit carries the campaign source playstore and name
	 * launch taken from the utm parameters.
	 */
	@Test
	public void j46_installReferrerReachesIgawTnkAndGaCampaign() throws Exception {
		String referrer = "utm_source=playstore&utm_campaign=launch";
		int before = GoogleAnalytics.getSentHits().size();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		settle(200);

		assertEquals(referrer, app.getSharedPreferences("com.igaworks.tracking", 0).getString("referrer", null));
		assertEquals(referrer, app.getSharedPreferences("com.tnkfactory.ad", 0).getString("referrer", null));
		new com.velletro.polaris.gameturbo.common.EventReporter(app).sendMenuSelected("home");
		String campaign = null;
		for (Map<String, String> hit : GoogleAnalytics.getSentHits().subList(before, GoogleAnalytics.getSentHits().size())) {
			// Only hits sent after the broadcast are scanned; the last one with &cs wins and is
			// joined with &cn as source/name.
			campaign = hit.containsKey("&cs") ? hit.get("&cs") + "/" + hit.get("&cn") : campaign;
		}
		assertEquals("playstore/launch", campaign);
	}
}
