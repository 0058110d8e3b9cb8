/*
 * Entry activity for a game launch from one of the RUNAPPFROM sources, with the target's package,
 * name and source passed as intent extras. If the game-start flag is already set, it only clears
 * the flag and closes. Otherwise it updates the app's launch time, then either offers to delete a
 * shortcut whose app is gone, or reports the launch, fills a RunRecord and hands it to
 * OptimizeTask. OptimizingToastTask later sets the flag, starts the game and calls finish and
 * Resetting on this activity, so this activity must be the context those tasks receive.
 */
package com.velletro.polaris.gameturbo.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.entity.RunRecord;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.DelimiterUtil;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LauncherActivity extends Activity{

	Context context;
	/**
	 * Values of the CONF_INT_ISGAMESTART config flag; OptimizingToastTask writes START before it
	 * starts the game.
	 */
	public static final int GAMESTATE_RESET = 0;
	public static final int GAMESTATE_START = 1;
	private int runFrom;
	/**
	 * Launch sources read from the RUNAPPFROMWHERE extra; they pick the event that notifyRunApp
	 * sends and end up as the RunRecord's run path.
	 */
	public static final int RUNAPPFROMHOME = 1;
	public static final int RUNAPPFROMGAMEFOLDER = 2;
	public static final int RUNAPPFROMSHORTCUT = 3;
	public static final int RUNAPPFROMSTATUSBAR = 4;
	String packageName = "";
	String gameName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		handleIntent();
	}

	private void handleIntent(){
		Intent intent = getIntent();
		if (intent != null) {
			try {
				//指定のアプリが起動中に再度起動時処理はなし、初期化のみ 
				if(ConfigHelper.getConfigInteger(this, ConfigKey.CONF_INT_ISGAMESTART) == GAMESTATE_START){
					Resetting();
				} else {
					//データ定義
					packageName = intent.getStringExtra("PACKAGE");
					runFrom = intent.getIntExtra("RUNAPPFROMWHERE", 0);
					gameName  = intent.getStringExtra("NAME");

					AppInfoManager dao = new AppInfoManager(this);
					dao.open();
					// Only -2 and results up to 1 are handled below; a larger result takes neither
					// branch, so nothing is launched.
					int valid = dao.updateLaunchTimeWithInstallCheck(packageName);
					dao.close();
					// -2: the app behind the shortcut is no longer installed
					if (valid == -2) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
				        alertDialog.setTitle(R.string.shortcut_delete);
				        alertDialog.setMessage(R.string.shortcut_delete_textbody);
		
				        alertDialog.setPositiveButton(R.string.shortcut_delete_confirm,
				                new DeleteShortcutListener(this));
		
				        AlertDialog alert = alertDialog.create();
				        alert.setCanceledOnTouchOutside(false);
				        alert.show();
					} else if (valid <= 1 ) {
						notifyRunApp(runFrom, gameName);
						RunRecord runInfo = new RunRecord();
						runInfo.setRunAppname(gameName);
						runInfo.setRunPackagename(packageName);
						runInfo.setRunPath(runFrom);
						runInfo.setRunOsVersion(DeviceUtil.getMyOsVersion());
						runInfo.setRunDeviceModel(DelimiterUtil.WrapDelimAdditionalInfoGTServer(
								DeviceUtil.getMyDeviceModel(), DeviceUtil.getAppVersionName(this)));
						// Custom-setting usage stays 0 unless the stored app has a non-zero custom
						// setting id; an id of 5, for example, turns it into 1.
						runInfo.setRunUseCustomsetting(0);
						AppInfoManager mgr = new AppInfoManager(this);
						mgr.open();
						AppInfo appInfo = mgr.getAppInfoByPackageName(packageName);
						mgr.close();
						
						if (appInfo != null) {
							int settingId = (int)appInfo.getCustomSettingId();
							
							if(settingId == 0){
								runInfo.setRunUseCustomsetting(0);
							}else{
								runInfo.setRunUseCustomsetting(1);
							}
						}
						
						
						
						// OptimizeTask runs in the background and, when it is done, shows the
						// overlay that starts the game and finishes this activity.
						OptimizeTask optTask = new OptimizeTask(this);
						optTask.execute(runInfo);
					}
				}
			} catch (Exception err) {
				// Any exception above ends handling here and finishes the activity.
				StringWriter sw = new StringWriter();
				err.printStackTrace(new PrintWriter(sw));
				String stacktrace = sw.toString();
				finish();
			}
		}
	}

	public void onBackPressed() {
		// back key is ignored while launching
	}

	/**
	 * Sends the launch event with the previously launched game, then saves this game as the new
	 * last one. An unknown source, such as the default 0, sends no event but still saves the name.
	 */
	private void notifyRunApp(int from, String gameName) {
		String lastGame = null;
		LastExecStore store = new LastExecStore(context);
		if (store.isStored()) {
			lastGame = store.restoreLastExecGameName();
		}

		switch (from) {
		case RUNAPPFROMHOME:
			new EventReporter(getApplication()).sendRunAppAtHome(gameName, lastGame);
			break;
		case RUNAPPFROMGAMEFOLDER:
			new EventReporter(getApplication()).sendRunAppAtGameFolder(gameName, lastGame);
			break;
		case RUNAPPFROMSHORTCUT:
			new EventReporter(getApplication()).sendRunAppAtShortCut(gameName, lastGame);
			break;
		case RUNAPPFROMSTATUSBAR:
			new EventReporter(getApplication()).sendRunAppAtNotificationBar(gameName, lastGame);
			break;
		}
		store.storeLastExecGameName(gameName);
	}

	/**
	 * Only a shortcut launch clears the game-start flag when the activity is destroyed; for other
	 * sources the flag stays as it is until Resetting runs.
	 */
	protected void onDestroy(){
		System.out.println("launcher is terminated");
		if(runFrom == RUNAPPFROMSHORTCUT){
			System.out.println("LA Destroy by C_toast/shortcut");
			ConfigHelper.setConfigInteger(context, ConfigKey.CONF_INT_ISGAMESTART, GAMESTATE_RESET);
		}
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Clears the game-start flag and closes this activity. It runs on re-entry while the flag is
	 * set, and OptimizingToastTask calls it after its overlay ends.
	 */
	public void Resetting(){
		ConfigHelper.setConfigInteger(context, ConfigKey.CONF_INT_ISGAMESTART, GAMESTATE_RESET);
		System.out.println("terminate state to initial");
		((LauncherActivity)context).finish();
	}
}
