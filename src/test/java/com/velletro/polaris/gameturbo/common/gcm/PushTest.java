/*
 * Exercises push handling through the app's Android entry points under Robolectric. A broadcast
 * with the GCM receive action starts GCMIntentService, which the test then builds and runs itself.
 * app.onCreate is called again to act as a later process start. PushStorage shows the stored
 * registration and the comma-terminated list of received push ids not yet reported, while the
 * server's records and GoogleAnalytics hits show what was sent. The daily upkeep test seeds
 * storage, the reward DB and config, resets DailyChecker, and then triggers the upkeep by
 * reporting any event.
 */
package com.velletro.polaris.gameturbo.common.gcm;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.velletro.polaris.gameturbo.OneTouchOptService;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.common.DailyChecker;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.PushNotificationSetting;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.net2.PackageRewardInfo;
import com.velletro.polaris.gameturbo.net2.RewardDao;
import com.velletro.polaris.gameturbo.net2.RewardInfo;
import com.velletro.polaris.gameturbo.net2.RewardType;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.KakaoStore;
import com.velletro.polaris.gameturbo.util.UpdateStatus;
import com.velletro.polaris.gameturbo.webview.MessageBoxFragment;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push: registration (J40), an incoming push and its tap (J41), the daily upkeep (J42), the language filter. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends TestSupport.AppTest {

	/**
	 * The GCM receive action; deliverPush sends it with the app's package as its category.
	 */
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	@Before
	public void setUp() throws Exception {
		forgetSingletons(); // a fresh process: no singleton of an earlier test's app
	}

	@After
	public void tearDown() throws Exception {
		forgetSingletons();
	}

	@Test
	public void j40_pushRegistrationStoredAndSentOnce() throws Exception {
		// the first start's registration is refused: the user has not agreed to data collection yet
		settle(1000);
		PushStorage storage = new PushStorage(app);
		assertFalse(storage.isStored());
		assertTrue(server.devices().isEmpty());

		// Consent is set before the second onCreate, so that start is allowed to register.
		new UserAgreeConfig(app).setUserAgree(true);
		app.onCreate(); // the next start
		await(() -> storage.isStored());
		String pushId = storage.restoreRegistrationIdPushId();
		String deviceId = DeviceUtil.getDeviceId(app);
		// The stored registration joins push id, REGIST_FLAG and device id; for push id P and
		// device D it reads P + REGIST_FLAG + D.
		assertEquals(pushId + PushStorage.REGIST_FLAG + deviceId, storage.restoreRegistrationId());
		assertEquals(deviceId, server.pushRegistrations().get(pushId));
		assertEquals(deviceId, server.devices().get(pushId));

		// Counts every server request so far, so the third start can be shown to send none.
		int sent = server.requests().size();
		app.onCreate(); // registered: a later start asks nothing
		// A real sleep before settle gives any background registration thread time to reach the
		// server before the count is compared.
		Thread.sleep(1000);
		settle(1000);
		assertEquals(sent, server.requests().size());
		// Exactly one device upload across all three starts.
		assertEquals(1, server.requests("ADDDEVICECOLLECT").size());
	}

	@Test
	public void j41_pushShownAndItsTapOpensTheMessageBoxAndReportsIt() throws Exception {
		// Consent given and scan done, so the tap reaches Home without first-run dialogs.
		returningUser(app);
		// Language 1 passes the device's filter (the last test shows language 0 dropped), and move
		// 3 is the target that ends in the message box below.
		Context service = deliverPush("1", "3", "42");
		Notification n = shadowOf(notifications(service)).getNotification(GCMIntentService.NOTIFICATION_ID);
		assertEquals("Weekend event", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Double points today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The id is queued for reporting with a trailing comma as separator.
		assertEquals("42,", new PushStorage(app).restoreNotSentReceivedPushId());

		// the tap: the notification's intent reaches the one-touch service, which opens Home
		int hits = GoogleAnalytics.getSentHits().size();
		// Sending the PendingIntent only records the service start under Robolectric, so the
		// service is built and started by hand below.
		n.contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedService();
		assertEquals(OneTouchOptService.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildService(OneTouchOptService.class, tap).create().startCommand(0, 1);
		HomeActivity home = null;
		for (int i = 0; i < 3 && home == null; i++) { // through the splash, as Android starts them
			// Drains the queue of started activities and keeps the newest, so each round follows
			// the latest hop.
			Intent next = lastStartedActivity();
			Activity a = start(next);
			settle(800);
			home = a instanceof HomeActivity && !a.isFinishing() ? (HomeActivity) a : null;
		}
		// Copied to an unassigned local because the lambda cannot capture home, which the loop
		// reassigns.
		HomeActivity shown = home;
		await(() -> shown.getCurrentFragment() instanceof MessageBoxFragment);
		assertTrue(home.getCurrentFragment() instanceof MessageBoxFragment);
		assertTrue(sent(hits, "&ec", "PushNotification", "&ea", "AppLaunch", "&el", "42"));
		// -1 shows the last received id was cleared once the launch was reported.
		assertEquals(-1, new PushStorage(app).restoreLastReceivedPushId());
	}

	@Test
	public void j42_dailyUpkeepReportsPushesResendsRewardsReRegistersAndChecksUpdate() throws Exception {
		settle(1000); // the start's own registration attempt has ended
		new UserAgreeConfig(app).setUserAgree(true);
		// Links user id 1001; after re-registration the server's record for that user should carry
		// the new push id.
		new KakaoStore(app).storeKakaolinkId("1001", true);
		PushStorage storage = new PushStorage(app);
		// An old registration that the upkeep must replace with a fresh one.
		storage.storeRegistrationId("old-id", "old-device");
		// Two unreported push ids, 5 and 9, in the comma-terminated form the storage keeps.
		storage.storeNotSentReceivedPushId("5,9,");
		// an install reward marked earlier whose report did not reach the server
		RewardInfo unsent = new RewardInfo();
		unsent.setType(RewardType.APP_INSTALL);
		// Data is the package key, DATA_SPLIT and the package name; the resent claim must carry
		// this package.
		unsent.setData(PackageRewardInfo.DATA_PACKAGENAME_KEY + PackageRewardInfo.DATA_SPLIT + "com.example.game.reward");
		// Dated one hour earlier than now.
		unsent.setEventDate(System.currentTimeMillis() - 3600000);
		RewardDao dao = new RewardDao(app);
		dao.open();
		dao.insertItem(unsent);
		dao.close();
		// Marks event data as pending so the upkeep resends it; afterwards the flag is expected to
		// be false.
		ConfigHelper.setConfigBoolean(app, ConfigKey.CONF_BOOL_HAS_EVENT_DATA, true);
		DailyChecker.Reset(app); // the last upkeep was on an earlier day
		// Counting hits from here lets only the upkeep's reports be matched.
		int hits = GoogleAnalytics.getSentHits().size();

		new EventReporter(app).sendMenuSelected("Home"); // any reported event runs the upkeep
		// The wait ends on the re-registered user record and the update flag, and the checks below
		// assume the upkeep's other steps finished by then.
		await(() -> server.users().containsKey("1001") && new UpdateStatus(app).isUpdateAvailable());

		List<Map<String, String>> received = hits(hits, "&ec", "PushNotification", "&ea", "Receive");
		assertEquals(2, received.size());
		assertTrue(sent(hits, "&ec", "PushNotification", "&ea", "Receive", "&el", "5")
				&& sent(hits, "&ec", "PushNotification", "&ea", "Receive", "&el", "9"));
		// Empty after reporting: both queued ids were sent and the list cleared.
		assertEquals("", storage.restoreNotSentReceivedPushId());
		assertTrue(sent(hits, "&ec", "Root_Check"));
		// registered again: the Kakao user's record carries the new push id
		String pushId = storage.restoreRegistrationIdPushId();
		assertFalse("old-id".equals(pushId));
		assertEquals(pushId, server.users().get("1001").get("push_id"));
		// the user's rewards fetched into the reward DB, the unsent report resent; the update page read
		assertEquals(1, server.requests("/reward/list").size());
		assertEquals(4, rewardRows());
		// The server records the claim's package under the key pakage, spelled as the request
		// sends it.
		assertEquals("com.example.game.reward", server.rewardClaims().get(0).get("pakage"));
		// Read with a default of true, so false shows the flag was written false rather than just
		// missing.
		assertFalse(ConfigHelper.getConfigBoolean(app, ConfigKey.CONF_BOOL_HAS_EVENT_DATA, true));
		assertEquals(1, server.requests("/app/UpdateCheck.html").size());
		assertTrue(new UpdateStatus(app).isUpdateAvailable());
		// The upkeep recorded today's run, so another event today would not repeat it.
		assertFalse(DailyChecker.IsNewDay(app));
	}

	@Test
	public void pushInAnotherLanguageIsDroppedAndPushOffOnlyRecords() throws Exception {
		Context service = deliverPush("0", "1", "7"); // Korean, on an English device
		assertNull(shadowOf(notifications(service)).getNotification(GCMIntentService.NOTIFICATION_ID));
		// A dropped push is not even queued for reporting.
		assertEquals("", new PushStorage(app).restoreNotSentReceivedPushId());

		// With push turned off, the notification is not shown but the id is still queued, so it is
		// reported later.
		new PushNotificationSetting(app).setEnable(false);
		service = deliverPush("1", "1", "8");
		assertNull(shadowOf(notifications(service)).getNotification(GCMIntentService.NOTIFICATION_ID));
		assertEquals("8,", new PushStorage(app).restoreNotSentReceivedPushId());
	}

	/** GCM delivers a push: the broadcast reaches the GCM receiver, which starts GCMIntentService. */
	private Context deliverPush(String language, String move, String id) throws Exception {
		// Builds the intent GCM delivers, with the push fields as string extras read by the
		// service.
		Intent push = new Intent(RECEIVE).addCategory(app.getPackageName()).putExtra("push_title", "Weekend event")
				.putExtra("push_msg", "Double points today").putExtra("push_language", language)
				.putExtra("push_move", move).putExtra("push_id", id);
		app.sendBroadcast(push);
		// Lets the receiver run and start the service.
		settle(100);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1; get() returns the service instance to
		// inspect.
		GCMIntentService worker = Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1).get();
		await(() -> shadowOf(worker).isStoppedBySelf()); // it handles the push on its worker thread, then stops itself
		return worker;
	}

	/** The notifications the service posted (Robolectric keeps them per context). */
	private static NotificationManager notifications(Context service) {
		return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Intent lastStartedActivity() {
		Intent last = null;
		// Loops until getNextStartedActivity returns null, so an empty queue yields null.
		for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
			last = i;
		}
		return last;
	}

	private int rewardRows() {
		RewardDao dao = new RewardDao(app);
		dao.openReadOnly();
		// Counts all rows of the cursor returned by getRow, then closes the cursor.
		android.database.Cursor c = dao.getRow();
		int n = c.getCount();
		c.close();
		return n;
	}
}
