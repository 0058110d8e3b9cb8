package com.velletro.polaris.gameturbo.home.fragment;

import android.content.Context;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;

import java.util.ArrayList;

public class DummyCacheLoader {
	public static void prepareDummyCache(Context context) {

		ImageLoader imageLoader = ImageLoader.getInstance(context);

		// hasInitialized doubles as a busy flag: it is cleared while preloading so overlapping
		// calls return at once.
		if (imageLoader.getHasInitialized() == false) {return;}
		imageLoader.setHasInitialized(false);

		// 게임 앱 목록의 아이콘을 캐쉬에 미리 로딩
		ArrayList<AppInfo> intargetList = null;

		if (intargetList == null) {
			AppInfoManager appMan = new AppInfoManager(context);
			appMan.open();
			intargetList = appMan.getGameAppList();
			appMan.close();
		}

		if (intargetList != null && intargetList.size() > 0) {
			for (AppInfo app : intargetList) {
				boolean hasloaded = false;

				// 더이상 ImageLoader 의 메모리 사용을 허가하면 안되니까..
				if (imageLoader.hasCacheEnough() == true) {
					// Stops early once the cache reports enough, restoring the flag.
					imageLoader.setHasInitialized(true);
					return;
				}

				hasloaded = imageLoader.dummyLoadImage(app.getIconPath());

				if (hasloaded == false) {
					// An icon that could not be preloaded is reported for its package.
					InstalledAppUtils.loadIconNotCompleted(context, app.getPackageName());
				}
			}
		}
		// Restored also when there is no game yet, so a later call preloads the icons.
		imageLoader.setHasInitialized(true);
	}
}
