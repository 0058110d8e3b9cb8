package com.velletro.polaris.gameturbo.vguard;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import kr.co.zenvenix.vguard2.UpdateMode;
import kr.co.zenvenix.vguard2.UpdateResult;

/**
 * Runs the SDK's engine update and then starts the SDK's realtime scan for the given scan option
 * (SCAN_OPT_RUNNING). The SDK gates the update on the licence, not the realtime scan, so the scan
 * is started whatever the update's result. RealtimeScanWaitTask then polls for the running scan.
 * The task's result is the update's UpdateResult.
 */
class VGuardUpdateTask extends AsyncTask<ArrayList, Void, UpdateResult> {
    private final Context context;
    private final UpdateMode mode;
    private final int option;

    VGuardUpdateTask(Context context, UpdateMode mode, int option) {
        this.context = context;
        this.mode = mode;
        this.option = option;
    }

    @Override
    protected UpdateResult doInBackground(ArrayList... params) {
        kr.co.zenvenix.vguard2.VGuardManager vguard = kr.co.zenvenix.vguard2.VGuardManager.getInstance();
        if (vguard == null) {
            vguard = kr.co.zenvenix.vguard2.VGuardManager.createInstance(context);
        }

        UpdateResult result = vguard.Update(context);
        Log.i("GameTurbo", "[VGuard] update (" + mode + ") : " + result);

        if ((option & kr.co.zenvenix.vguard2.VGuardManager.SCAN_OPT_RUNNING)
                == kr.co.zenvenix.vguard2.VGuardManager.SCAN_OPT_RUNNING) {
            vguard.StartRealtimeScan(kr.co.zenvenix.vguard2.VGuardManager.ServiceName);
        }
        return result;
    }
}
