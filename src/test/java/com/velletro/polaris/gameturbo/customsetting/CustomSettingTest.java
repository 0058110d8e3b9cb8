/*
 * Tests custom-setting presets by driving HomeActivity's fragments as a user would. openList
 * launches home, declines the scan consent and taps the first action bar icon. The tests then tap
 * list rows, icons, spinners and buttons, and a back press on the edit screen saves. Results are
 * checked through the list's text, presets and options read back through AppSettingDao, analytics
 * hits and local broadcasts. The list is expected to start with presets that include Save data and
 * Quiet play. The last test calls DeviceSettings directly and reads each system service or setting
 * back.
 */
package com.velletro.polaris.gameturbo.customsetting;

import static com.velletro.polaris.gameturbo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.ActionMenuView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.TestSupport;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingDetailFragment;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingEditFragment;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingFragment;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.DeviceSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Custom settings (J23-J25) driven from the home screen as a user does, and the device settings a preset applies at a
 * game launch.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSettingTest extends TestSupport.AppTest {

	/**
	 * Set by openList and used by the UI helpers; the test that does not call openList never
	 * touches it.
	 */
	private HomeActivity home;

	@Test
	public void j23_listShowsPresetsWithIconsAndDeletesChecked() throws Exception {
		openList();
		ListView list = (ListView) home.findViewById(R.id.Setting_List_LV);
		String shown = texts(list);
		assertTrue(shown, shown.contains("Save data") && shown.contains("Quiet play"));
		// Checks only the rows laid out on screen, since a ListView's children are its visible
		// rows.
		for (int i = 0; i < list.getChildCount(); i++) {
			assertNotNull(((android.widget.ImageView) list.getChildAt(i).findViewById(R.id.IV_Custom_Icon)).getDrawable());
		}
		// Hits are counted before the delete so that only its report is matched.
		int hits = GoogleAnalytics.getSentHits().size();

		tapActionBarIcon(0); // the delete-mode icon of the list screen
		settle(800);
		// Finds the row by title rather than assuming an order, and the row index also forms the
		// event label.
		int row = rowOf(list, "Quiet play");
		View check = list.getChildAt(row).findViewById(R.id.CB_Custom_Title_Check);
		assertEquals(View.VISIBLE, check.getVisibility());
		// In delete mode, tapping the row checks it, which enables the delete button.
		tapItem(list, list.getChildAt(row), row);
		View delete = home.findViewById(R.id.Setting_List_BTN_Delete);
		assertTrue(delete.isEnabled());
		tap(delete);
		settle(500);

		assertEquals(-1, indexOf(presets(app), "Quiet play"));
		assertTrue(indexOf(presets(app), "Save data") >= 0);
		shown = texts(list);
		assertFalse(shown, shown.contains("Quiet play"));
		// The label is 1-based: row 0 reports Delete_1.
		assertTrue(sent(hits, "&ec", "Modify_CustomSetting", "&ea", "Delete_" + (row + 1)));
	}

	@Test
	public void j24_newPresetIsStoredWithIconOptionsAndListNotified() throws Exception {
		openList();
		tap(home.findViewById(R.id.Setting_List_BTN_Add));
		settle(500);
		assertTrue(home.getCurrentFragment() instanceof CustomSettingEditFragment);
		((EditText) home.findViewById(R.id.Edit_ET)).setText("Raid night");
		AdapterView<?> icons = (AdapterView<?>) home.findViewById(R.id.Edit_GV);
		// Picks the third icon, which is stored as icon position 2.
		tapItem(icons, icons.getChildAt(2), 2);
		// rows: mobile data, Bluetooth, auto-brightness, auto-rotate, sync (unchanged/off/on); sound mode
		// (unchanged/vibrate/silent/normal)
		int[] choices = {2, 1, 0, 2, 1, 1};
		// In the row order above, the choices are data on, Bluetooth off, brightness unchanged,
		// rotate on, sync off and sound vibrate, and choice 0 is stored as null.
		ListView options = (ListView) home.findViewById(R.id.Edit_LV);
		for (int i = 0; i < choices.length; i++) {
			// The child index subtracts the first visible position because only on-screen rows are
			// children.
			options.setSelection(i); // scrolls the row into view
			settle(100);
			View row = options.getChildAt(i - options.getFirstVisiblePosition());
			pick((Spinner) row.findViewById(R.id.SP_CustomSetting), choices[i]);
		}
		options.setSelection(0);
		settle(300);
		// Registered just before the save, so only the save's broadcast is counted.
		List<Intent> notified = listenForSettingUpdates();
		int hits = GoogleAnalytics.getSentHits().size();

		home.onBackPressed(); // saves and returns to the list
		settle(500);

		assertTrue(home.getCurrentFragment() instanceof CustomSettingFragment);
		assertTrue(texts(home.findViewById(R.id.Setting_List_LV)).contains("Raid night"));
		assertEquals(1, notified.size());
		List<CustomSettingVo> presets = presets(app);
		// The label is Add_ plus the preset count after the new one is added.
		assertTrue(sent(hits, "&ec", "Modify_CustomSetting", "&ea", "Add_" + presets.size()));
		// Reads the full stored option row by the preset's asi id.
		CustomSettingVo stored = option(presets.get(indexOf(presets, "Raid night")).getAsiId());
		assertEquals(2, stored.getIconPosition());
		assertEquals(Boolean.TRUE, stored.isCellular());
		assertEquals(Boolean.FALSE, stored.isBluetooth());
		// An unchanged option is stored as null rather than false.
		assertNull(stored.isIllumination());
		assertEquals(Boolean.TRUE, stored.isRotation());
		assertEquals(Boolean.FALSE, stored.isSynchronization());
		assertEquals(1, stored.getMode());

		// renamed, the preset keeps the sound mode that its edit screen did not show
		ListView list = (ListView) home.findViewById(R.id.Setting_List_LV);
		int row = rowOf(list, "Raid night");
		tapItem(list, list.getChildAt(row), row);
		settle(500);
		// No row past index 4 is visible, so the sixth row, sound mode, is not on this screen.
		assertTrue(((ListView) home.findViewById(R.id.Edit_LV)).getLastVisiblePosition() < 5);
		((EditText) home.findViewById(R.id.Edit_ET)).setText("Raid night 2");
		home.onBackPressed();
		settle(500);
		stored = option(stored.getAsiId());
		assertEquals("Raid night 2", stored.getTitle());
		// Mode 1 survives the rename even though this screen could not edit it.
		assertEquals(1, stored.getMode());
	}

	@Test
	public void j25_detailScreenEditsCommentOfPresetBeingEdited() throws Exception {
		openList();
		ListView list = (ListView) home.findViewById(R.id.Setting_List_LV);
		int row = rowOf(list, "Save data");
		tapItem(list, list.getChildAt(row), row);
		settle(500);
		assertEquals("Save data", ((EditText) home.findViewById(R.id.Edit_ET)).getText().toString());
		// Edit_RL2 opens the detail screen where the comment is edited.
		tap(home.findViewById(R.id.Edit_RL2));
		settle(500);
		assertTrue(home.getCurrentFragment() instanceof CustomSettingDetailFragment);
		EditText detail = (EditText) home.getCurrentFragment().getView().findViewById(R.id.Detail_ET);
		detail.setText("Mobile data off while the game runs");

		home.onBackPressed(); // back to the edit screen
		settle(500);
		assertTrue(home.getCurrentFragment() instanceof CustomSettingEditFragment);
		((EditText) home.findViewById(R.id.Edit_ET)).setText(""); // an emptied title keeps the stored one
		home.onBackPressed(); // saves
		settle(500);

		List<CustomSettingVo> presets = presets(app);
		CustomSettingVo stored = option(presets.get(indexOf(presets, "Save data")).getAsiId());
		assertEquals("Mobile data off while the game runs", stored.getDetailContent());
		// The preset's mobile data option stays false through the comment edit.
		assertEquals(Boolean.FALSE, stored.isCellular());
	}

	@Test
	public void titleRules_emptyTakesSuggestedFreeTitle_duplicateRefused() throws Exception {
		openList();
		tap(home.findViewById(R.id.Setting_List_BTN_Add));
		settle(500);
		// The hint suggests the first free "Setting N" title.
		assertEquals("Setting 1", ((EditText) home.findViewById(R.id.Edit_ET)).getHint().toString());
		home.onBackPressed(); // empty title: saved under the suggested one
		settle(500);
		assertTrue(indexOf(presets(app), "Setting 1") >= 0);

		tap(home.findViewById(R.id.Setting_List_BTN_Add));
		settle(500);
		EditText title = (EditText) home.findViewById(R.id.Edit_ET);
		// "Setting 1" is now taken, so the hint moves on to "Setting 2".
		assertEquals("Setting 2", title.getHint().toString());
		int count = presets(app).size();
		title.setText("Save data");
		home.onBackPressed();
		settle(500);
		// A duplicate title shows the toast, keeps the editor open and adds no preset.
		assertEquals(app.getString(R.string.toast_customsetting_save_duplicate_name), ShadowToast.getTextOfLatestToast());
		assertTrue(home.getCurrentFragment() instanceof CustomSettingEditFragment);
		assertEquals(count, presets(app).size());
	}

	@Test
	public void deviceSettingsApplyEachOptionThroughItsService() throws Exception {
		ContentResolver resolver = app.getContentResolver();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		DeviceSettings settings = new DeviceSettings();

		// Each setter is checked below by reading back its own service or system setting.
		settings.setNetworkData(app, false);
		settings.setBluetooth(app, true);
		settings.setIllumination(app, true);
		settings.setAutoRotation(app, true);
		settings.setSync(false);
		// Mode 2 gives silent, 1 vibrate and 3 normal, while 0 leaves the ringer as it was.
		settings.setMode(app, 2);

		assertFalse(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
		assertTrue(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled());
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		settings.setMode(app, 1);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		settings.setMode(app, 0); // unchanged
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		settings.setMode(app, 3);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	/** Launcher start to Home (the first-run scan consent answered "No"), then the action bar's setting icon. */
	private void openList() throws Exception {
		home = launchHome(app);
		// Waits for home's start work, including the consent dialog, before answering it.
		settle(1500);
		// Declining consent keeps the game scan out of these tests.
		answerConsent(app, false);
		settle(500);
		tapActionBarIcon(0); // the custom-setting icon of the home action bar
		settle(500);
		assertTrue(home.getCurrentFragment() instanceof CustomSettingFragment);
	}

	private void tapActionBarIcon(int index) {
		// Taps a child of the first ActionMenuView in the window; what index 0 does depends on the
		// screen shown.
		ActionMenuView bar = find(home.getWindow().getDecorView(), ActionMenuView.class);
		tap(bar.getChildAt(index));
	}

	/**
	 * Returns the index of the first visible child whose text contains the title; otherwise fails
	 * the test and shows the list's text.
	 */
	private static int rowOf(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(title)) {
				return i;
			}
		}
		throw new AssertionError(title + " not in " + texts(list));
	}

	/**
	 * Exact title match, or -1 when no preset has it.
	 */
	private static int indexOf(List<CustomSettingVo> presets, String title) {
		for (int i = 0; i < presets.size(); i++) {
			if (title.equals(presets.get(i).getTitle())) {
				return i;
			}
		}
		return -1;
	}

	private CustomSettingVo option(int asiId) {
		AppSettingDao dao = new AppSettingDao(app);
		dao.open();
		// The finally block closes the dao even if the read throws.
		try {
			return dao.getSettingOption(asiId);
		} finally {
			dao.close();
		}
	}

	private List<Intent> listenForSettingUpdates() {
		final List<Intent> received = new ArrayList<Intent>();
		// Listens on the app's LocalBroadcastManager for the setting-update filter; the list fills
		// as broadcasts arrive, so callers read it after acting.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter(AppSettingDao.LOCAL_BROADCAST_FILTER_APPSETTINGINFO_UPDATE));
		return received;
	}
}
