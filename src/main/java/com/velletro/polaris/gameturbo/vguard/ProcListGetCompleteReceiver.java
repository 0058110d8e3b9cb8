/*
 * Receives the repeating alarm broadcast set by GTRealtimeScanningService, asks VGuardManager for
 * an app list and sends it back to the service as a BR_RUNAPP_SCAN request.
 */
package com.velletro.polaris.gameturbo.vguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.zenvenix.vguard2.VGuardManager;

//백그라운드 실행 앱 스캔시 사용하는 Listener

public class ProcListGetCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String mRunAppList = "";

        // The alarm can fire while no VGuardManager instance exists, so it is created here before
        // GetAppList is called.
        if (VGuardManager.getInstance() == null)
            VGuardManager.createInstance(context.getApplicationContext());

        //스캔할 앱 리스트 구함.
        mRunAppList = VGuardManager.getInstance().GetAppList(context, 2);
        // The list travels in "APPPATH", which the service copies into the ScanTask request.
        Intent gtrtss_intent = new Intent(context, GTRealtimeScanningService.class);
        gtrtss_intent.putExtra("VGUARD", "BR_RUNAPP_SCAN");
        gtrtss_intent.putExtra("APPPATH", mRunAppList);

        //백그라운드 앱 스캔을 위해 서비스 호출.
        context.startService(gtrtss_intent);
    }
}
