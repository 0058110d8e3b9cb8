/*
 * Reacts to package install and removal broadcasts for packages other than this app. On install it
 * checks for a matching reward and resolves the new app's info. It then starts a PackageCheckTask
 * whose completion, through InstallCompletionListener, launches InstalledAppSaveTask, and it may
 * forward the broadcast for a scan. On removal it hands the package to DelayedAppRemover. The
 * listener and the remover read this class's package-private fields, so context and packageName
 * must be set before the check task runs.
 */
package com.velletro.polaris.gameturbo.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.appinfo.task.PackageCheckTask;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.net2.RewardManager;
import com.velletro.polaris.gameturbo.vguard.PackageAddedReceiver;
import com.velletro.polaris.gameturbo.vguard.VGuardConfig;

import java.util.ArrayList;
import java.util.List;

public class GameAppInstallReceiver extends BroadcastReceiver {

	private PackageCheckTask installTask;
	/**
	 * Shared with InstallCompletionListener, which reads it only when the check completes, so it
	 * holds the most recently added package.
	 */
	String packageName = "";
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action	= intent.getAction();

		if (action == null)
			return;
		
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			Uri uri	= intent.getData();
			// The data URI has the form "package:<name>", so "package:com.example.game" yields
			// "com.example.game".
			packageName = uri.toString().substring("package:".length());

			//
			// Do not execute when a package I work on is added.
			//
			if (packageName.equals(context.getPackageName()))
				return;
			
			// 어플권에 등록된 아이템과 아이디가 일치하면
			// 이벤트 참여하도록 처리함.
			RewardManager rewardManager = new RewardManager(context);
			rewardManager.updateInstallAppIfMatchRewardExist(packageName);
			
			
			// 어플 설치 후 DB 정보 저장하기
			this.context = context;
			// context was stored just above because the completion listener uses it to build the
			// save task.
			installTask = new PackageCheckTask();
			installTask.setOnTaskCompletedListener(taskListener);
			PackageManager pm = context.getPackageManager();
			AppInfo newApp = new AppInfo();
			try {
				PackageInfo pi = pm.getPackageInfo(packageName, 0);
				List<PackageInfo> packages = new ArrayList<PackageInfo>();
				packages.add(pi);
				newApp = InstalledAppUtils.getInstalledLocalAppInfo(pm, packages, context, packageName);
			
			} catch (PackageManager.NameNotFoundException e) {
				// An unknown package ends handling here, which skips both the check task and the
				// scan.
				return;
			}
			// The check result arrives later on taskListener, and nothing is saved until that
			// listener gets true for id 0.
			installTask.execute(new String[]{packageName, newApp.getAppName()});
			
			// 백신 채크 필요한 설정이면 설치 완료된 패키지에 대해 백신 채크 실행
			VGuardConfig vGuardConfig = new VGuardConfig(context);
			if (vGuardConfig.isEnable()) {
				new PackageAddedReceiver().onReceive(context, intent);
			}
		}
		else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			Uri uri	= intent.getData();
			String removedPackage = uri.toString().substring("package:".length());

			//
			// Do not execute when a package I work on is removed.
			//
			if (removedPackage.equals(context.getPackageName()))
				return;
			scheduleRemoval(context, removedPackage);
		}
	}

	private void scheduleRemoval(Context context, String packageName) {
		handler = new Handler();
		DelayedAppRemover remover = new DelayedAppRemover(this);
		handler.postDelayed(remover.prepare(context, packageName), 100);
	}

	Handler handler;
	
	private Callback taskListener = new InstallCompletionListener(this);
	Context context;
	InstalledAppSaveTask saveTask;
}
