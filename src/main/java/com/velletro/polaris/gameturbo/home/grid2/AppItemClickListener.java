/*
 * Handles taps on home grid items. A tag of 1 opens the app picker screen. A zero or missing tag
 * treats the view as an installed app: the code checks that it is still installed, loads its
 * custom setting and starts the launcher activity with those extras. Clicks are ignored while the
 * fragment is finishing, in setting mode, or busy.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.velletro.polaris.gameturbo.appadd.AppPickerFragment;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.launcher.LauncherActivity;

class AppItemClickListener implements ItemClickListener {
    final HomeFragment owner;
    /**
     * Package-visible so ResetBusyCallback can clear it once the picker fragment reports back.
     */
    boolean busy;
    private int intTagKey;
    private int appTagKey;

    AppItemClickListener(HomeFragment homeFragment) {
        owner = homeFragment;
        busy = false;
        intTagKey = -1;
        appTagKey = -1;
    }
    
    /**
     * The tag keys start at -1 and must be set here before clicks arrive, because onItemClick
     * reads both view tags through them.
     */
    public ItemClickListener setTagId(int iTagKey, int appTagKey) {
        intTagKey = iTagKey;
        this.appTagKey = appTagKey;
        return this;
    }

    @Override
    public void onItemClick(View view, int position) {
    	// NOTE 프래그먼트가 종료된 이후 클릭 콜백처리되지 않도록 한다.
    	if (owner.getActivity() == null  
    			|| owner.getActivity().isFinishing() || HomeFragment.mSettingMode || busy) {
    		return;
    	}
        // 코드값을 가져와서 어떤 내용을 클릭했는지 확인한다.
        Object tag = view.getTag(intTagKey);
        // A tag that is not an Integer counts as 0, which takes the app launch branch.
        int iTag = (tag instanceof Integer) ? (Integer) tag : 0;
        // 이벤트 클릭 이벤트 처리
        if (iTag > 0) {
            // Positive tags other than 1 are ignored.
            if (iTag == 1) { // 게임추가하기
                if (owner.getActivity() instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) owner.getActivity();
                    AppPickerFragment  fragment = (AppPickerFragment) homeActivity.addFragmentToStack(AppPickerFragment.class);
                    // busy is set only after the fragment is added, and it stays set until the
                    // picker calls back through ResetBusyCallback.
                    busy = true;
                    fragment.setOnFragmentCreated(new ResetBusyCallback(this));
                }
            }
        }else{
            // The update receiver is unregistered before launching; onResume registers it again.
            if(owner.updateReceiver != null){
                LocalBroadcastManager.getInstance(owner.getActivity()).unregisterReceiver(owner.updateReceiver);
            }
            // The launch path expects an AppInfo stored under appTagKey.
            AppInfo appInfo = (AppInfo) view.getTag(appTagKey);  
            String strPkgName = appInfo.getPackageName();
            String strAppName = appInfo.getAppName();
            String strIconPath = appInfo.getIconPath();
            busy = true;
            View dimmView = ((HomeActivity)owner.getActivity()).getDimmView();
            // Without a dim view the click ends with busy cleared, and the receiver stays
            // unregistered until the next resume.
            if (dimmView == null) {
                busy = false;
                return;
            }
            dimmView.setClickable(true);
            view.setSelected(true);
            owner.dummyView = view;
            // When removeIfUninstalled returns false, the click ends with busy cleared, while the
            // view stays selected and the dim view stays clickable.
            if (!owner.removeIfUninstalled(strPkgName)) {
                busy = false;
                return;
            }
            Intent intent = new Intent(owner.getActivity(), LauncherActivity.class);
            // The package's stored record is read again to get its custom setting id, and that
            // database is closed before the setting lookup.
            AppInfoManager manager = new AppInfoManager(owner.getActivity());
            manager.open();
            AppInfo info = manager.getAppInfoByPackageName(strPkgName);
            manager.close();
            
            AppSettingDao dao = new AppSettingDao(owner.getActivity());
            dao.open();
            CustomSettingVo setting = null;
            // A setting is looked up only when at least one custom setting exists; otherwise the
            // SETTING_INFO extra is null.
            if (dao.getSettingList().size() > 0) {
                setting = dao.getSettingOption(info.getCustomSettingId());
            }
            dao.close();

            intent.putExtra("PACKAGE", strPkgName);
            intent.putExtra("ICONPATH", strIconPath);
            intent.putExtra("SETTING_INFO", setting);
            intent.putExtra("NAME", strAppName);
            intent.putExtra("RUNAPPFROMWHERE", 1);
            // If a LauncherActivity is already in the task, the activities above it are cleared
            // and that instance receives the intent instead of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            owner.startActivity(intent);
            owner.isPaused = true;
            busy = false;
        }
    }

}
