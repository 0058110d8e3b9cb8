/*
 * Decides whether to run the first game scan and wires up its popup. If the scan is already
 * complete, checkScanGame only flags an update. Otherwise it prepares the database, and if the
 * user has agreed it shows a GameScanPopup whose cancel, result and dismiss listeners all call
 * back into this helper. Without agreement the outer listener gets a completion with id 0 and a
 * null result. The updateNeeded flag is set here and by those listeners, and it is read when the
 * popup is dismissed.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Context;

import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanPopup;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;

public class ScanHelper {
    private Context context;
    boolean updateNeeded;

    protected Context getContext() {
        return context;
    }

    public ScanHelper(Context context) {
        this.context = context;
        updateNeeded = false;
    }

    /**
     * Returns the shown popup, or null when the scan was already complete or the user has not
     * agreed.
     */
    public PopupDialog checkScanGame(GameScanConfig scanQuery) {
        PopupDialog popup = null;
        if (scanQuery.isScanComplete()) {
            setUpdateNeeded();
        } else {
            int appCount = 0;
            initDatabase(appCount);
            UserAgreeConfig param = new UserAgreeConfig(getContext());
            if (param.isUserAgree()) {
                GameScanPopup gameScanTask = new GameScanPopup(getContext());
                gameScanTask
                .setOnPopupItemClickListener(new CancelScanListener(this).setParams(gameScanTask, scanQuery));
                gameScanTask.setOnTaskCompletedListener(new ScanResultCallback(this).setScanConfig(scanQuery));
                gameScanTask.setOnDismissListener(new ScanDismissListener(this));
                popup = gameScanTask;
                gameScanTask.show();
            } else if (listener != null) {
                listener.onCompleted(0, null);
            }
        }
        return popup;
    }

    final void setUpdateNeeded() {
        updateNeeded = true;
    }

    /**
     * Creates the app database only on the first call. The init flag is stored before the database
     * is created, so later calls from the cancel and error paths return at once.
     */
    final void initDatabase(int count) {
        GameScanConfig param = new GameScanConfig(getContext());
        if (!param.isDbInitialized()) {
            param.setDbInit(true);
            AppInfoManager manager = new AppInfoManager(getContext());
            manager.open();
            if (count < manager.getAppListCount()) {
            }
            // 데이터베이스를 초기화한다.
            manager.createDb();
            manager.close();
        }
    }

    Callback listener;

    public void setOnTaskCompletedListener(Callback taskResultCallback) {
        listener = taskResultCallback;
    }

}
