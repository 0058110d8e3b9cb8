/*
 * Decides off the UI thread whether the first game scan must run. If the scan config is not
 * complete and HomeActivity has not flagged a scan, it sets the flag, rebuilds the app setting
 * table, and posts a ScanStarter to the main looper after 100 ms. Otherwise it only refreshes the
 * UI.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;

class ScanTask extends AsyncTask<Void, Void, Void> {
    final HomeBaseFragment fragment;
    Callback callback;
    private Handler handler;


    ScanTask(HomeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        HomeActivity homeactivity = null;
        // A host that is not a HomeActivity, or a detached fragment, leaves the task doing
        // nothing.
        if (fragment.getActivity() instanceof HomeActivity) {
            homeactivity = (HomeActivity) fragment.getActivity();
        }
        if (homeactivity != null) {
            boolean scanChecked = homeactivity.isScanChecked();

            GameScanConfig gameScanConfig = new GameScanConfig(fragment.getActivity());
            // 게임 스캔이 완료되지 않았고, 아직 스캔을 시작하지 않은 경우에만 스캔한다.
            if (!gameScanConfig.isScanComplete() && !scanChecked) {
                // The flag is set before posting, so a later run of the task sees scanChecked and
                // skips the scan.
                homeactivity.setScanChecked(true);
                AppSettingDao appSettingdb = new AppSettingDao(fragment.getActivity());
                appSettingdb.open();
                appSettingdb.truncate();
                appSettingdb.createDb();
                appSettingdb.close();
                // The handler is bound to the main looper because doInBackground runs off the UI
                // thread and ScanStarter shows a dialog.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.postDelayed(new ScanStarter(this).setScanConfig(gameScanConfig), 100);
            } else {
                fragment.refreshOnUi();
                // 이미 스캔되어 있으므로 화면만 갱신한다.
            }
        }
        return null;
    }


    /**
     * Chained before execute, so ScanStarter uses this callback instead of the default
     * ScanCallback2; null keeps the default.
     */
    AsyncTask<Void, Void, Void> setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
