package com.velletro.polaris.gameturbo.vguard;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import kr.co.zenvenix.vguard2.VGuardManager;
import kr.co.zenvenix.vguard2.VirusScanResult;

/**
 * Runs one scan request of GTRealtimeScanningService through the SDK. The request list holds the
 * service, the scan kind ("ROOT_CHECK", "RUNAPP_SCAN", "INSTAPP_SCAN" or "NONUI_SCAN"), and then
 * the comma-joined APK paths and, for NONUI_SCAN, the scan option. A root check only records its
 * state in the SDK. A scan that detects something opens ScanActivity with the engine's result.
 */
class ScanTask extends AsyncTask<ArrayList, Void, String> {
    private Context context;

    ScanTask() {
    }

    @Override
    protected String doInBackground(ArrayList... params) {
        ArrayList requestData = params[0];
        context = (Context) requestData.get(0);
        String kind = (String) requestData.get(1);

        if (VGuardManager.getInstance() == null) {
            VGuardManager.createInstance(context.getApplicationContext());
        }
        VGuardManager vguard = VGuardManager.getInstance();

        if (kind.equals("ROOT_CHECK")) {
            boolean rooted = vguard.RootedCheck(0);
            Log.d("GameTurbo", "[VGuard] ROOT_CHECK rooted=" + rooted);
            return null;
        }

        String paths = (String) requestData.get(2);
        int option;
        if (kind.equals("RUNAPP_SCAN")) {
            option = VGuardManager.SCAN_OPT_RUNNING;
        } else if (kind.equals("INSTAPP_SCAN")) {
            option = VGuardManager.SCAN_OPT_USER;
        } else {
            option = (Integer) requestData.get(3);
        }
        // null while the engine is busy with another scan, an update or a root check
        return vguard.RealAsync_ScanThread(option, paths);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            return;
        }
        ArrayList<VirusScanResult> detected = VGuardManager.getInstance().Checkup_ResultToList(result);
        Log.d("GameTurbo", "[VGuard] scan detected " + detected.size());
        if (!detected.isEmpty()) {
            Intent intent = new Intent(context.getApplicationContext(), ScanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ScanActivity.EXTRA_SCAN_RESULT, result);
            context.getApplicationContext().startActivity(intent);
        }
    }
}
