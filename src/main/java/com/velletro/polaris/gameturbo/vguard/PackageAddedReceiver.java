package com.velletro.polaris.gameturbo.vguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

//앱 설치 스캔시 사용하는 Broadcast Receiver
public class PackageAddedReceiver extends BroadcastReceiver {

    /**
     * Sends the installed package's APK path to the service as a BR_INSTAPP_SCAN request.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        if (!intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) //앱 설치시에만 들어옴
            return;
        // The data URI reads "package:<name>", so substring(8) drops the 8-character prefix;
        // "package:com.example.game" becomes "com.example.game".
        String data = intent.getData().toString().substring(8); //설치된 앱의 패키지명 획득

        String mInstallAppPath = "";

        try //설치된 앱의 풀패스 경로 구함
        {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(data, PackageManager.GET_ACTIVITIES);
            mInstallAppPath = info.sourceDir;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent gtrtss_intent = new Intent(context, GTRealtimeScanningService.class);
        gtrtss_intent.putExtra("VGUARD", "BR_INSTAPP_SCAN");
        gtrtss_intent.putExtra("APPPATH", mInstallAppPath);
        context.startService(gtrtss_intent); //설치 앱 스캔을 위해 서비스 호출

    }
}
