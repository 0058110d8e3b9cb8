/*
 * Background service driven by the command in the "VGUARD" extra. START and STOP commands switch a
 * 30-second repeating alarm aimed at ProcListGetCompleteReceiver, or a PackageAddedReceiver, on or
 * off. Those receivers start this service again with BR_RUNAPP_SCAN or BR_INSTAPP_SCAN and an
 * "APPPATH" extra, which goes to a new ScanTask. VGuardManager.realscan_state holds bit 0x01 for
 * the install watch and bit 0x02 for the alarm.
 */
package com.velletro.polaris.gameturbo.vguard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

import kr.co.zenvenix.vguard2.VGuardManager;

public class GTRealtimeScanningService extends Service {

    /**
     * Static, so it is shared across service instances. Non-null means the alarm is scheduled, and
     * START_RUNAPP_SCAN is ignored until stopRunAppScan nulls it.
     */
    private static AlarmManager alarmManager = null; //실행 앱 주기 스캔용 타이머
    private PackageAddedReceiver packageReceiver; //앱 설치 이벤트를 받기 위한 BroadcastReceiver
    private Intent scanIntent = null;
    private PendingIntent scanPendingIntent = null;
    /**
     * Holds the last command read in onStartCommand, and is null when the extra is missing.
     * onDestroy uses it to decide whether to reopen ScanActivity.
     */
    private String scanType = "";

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        Log.d("service", "create");
        // Makes sure the VGuardManager singleton exists, calling createInstance a second time if
        // the first call still leaves it null.
        if (VGuardManager.getInstance() == null) {
            VGuardManager.createInstance(getApplicationContext());
            if (VGuardManager.getInstance() == null) {
                VGuardManager.createInstance(getApplicationContext());
            }
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStart(intent, startId);

        Log.e("GameTurbo", "Service Excuted!");
        if (VGuardManager.getInstance() == null) {
            VGuardManager.createInstance(getApplicationContext());
            if (VGuardManager.getInstance() == null) {
                VGuardManager.createInstance(getApplicationContext());
            }
        }

        // A null intent comes from a sticky restart. Both that case and any request arriving while
        // a scan runs are skipped without updating scanType.
        if (VGuardManager.getInstance().getScanStatus() || intent == null) {
            return START_STICKY;
        }

        scanType = intent.getStringExtra("VGUARD");
        // Lifecycle commands are handled first and scan requests in the separate chain below. Each
        // command string matches at most one branch.
        if (scanType != null) {
            if (scanType.equals("START_RUNAPP_SCAN")) {
                if (alarmManager == null) {
                    startRunAppScan();//앱 실행 실시간 스캔 AlarmManager 설정
                }
            } else if (scanType.equals("START_INSTAPP_SCAN")) {
                registerPackageReceiver();//앱 설치 실시간 스캔을 위한 broadcastreceiver 설정
            } else if (scanType.equals("STOP_RUNAPP_SCAN")) {
                stopRunAppScan();
            } else if (scanType.equals("STOP_INSTAPP_SCAN")) {
                unregisterPackageReceiver();
            }

            if (scanType.equals("ROOT_CHECK")) {
                // ScanTask gets an untyped list: this service and a mode string, then the path
                // list for scan requests, then the option for NONUI_SCAN. The mode drops any BR_
                // prefix.
                ArrayList requestData = new ArrayList();
                requestData.add(this);
                requestData.add("ROOT_CHECK");
                new ScanTask().execute(requestData);
            } else if (scanType.equals("BR_RUNAPP_SCAN")) {
                String installedAppsPathList = intent.getStringExtra("APPPATH");
                ArrayList requestData = new ArrayList();
                requestData.add(this);
                requestData.add("RUNAPP_SCAN");
                requestData.add(installedAppsPathList);
                new ScanTask().execute(requestData);  //백그라운드 앱 스캔 요청 (ProcListGetCompleteReceiver에서 주기적으로 호출)
            } else if (scanType.equals("BR_INSTAPP_SCAN")) {
                Log.d("GameTurbo", "[VGuard] BR_INSTAPP_SCAN ");
                String installedAppsPathList = intent.getStringExtra("APPPATH");
                ArrayList requestData = new ArrayList();
                requestData.add(this);
                requestData.add("INSTAPP_SCAN");
                requestData.add(installedAppsPathList);
                new ScanTask().execute(requestData);  //앱 설치 스캔 요청 (PackageAddedReceiver에서 호출)
            } else if (scanType.equals("NONUI_SCAN")) {
                String installedAppsPathList = intent.getStringExtra("APPPATH");
                // OPTION defaults to 0x05 when the extra is absent.
                int option = intent.getIntExtra("OPTION", 0x05);
                ArrayList requestData = new ArrayList();
                requestData.add(this);
                requestData.add("NONUI_SCAN");
                requestData.add(installedAppsPathList);
                requestData.add(option);
                new ScanTask().execute(requestData);  //UI 없는 스캔 요청
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (packageReceiver != null) {
            unregisterPackageReceiver();
        }
        if (alarmManager != null) {
            stopRunAppScan();
        }

        // Reopens ScanActivity unless the last command was a STOP. For example, after
        // BR_RUNAPP_SCAN it starts with "AbnomalExit", but after STOP_INSTAPP_SCAN it does not.
        if (scanType == null || scanType.equals("") || ((!scanType.equals("STOP_RUNAPP_SCAN")) &&
                (!scanType.equals("STOP_INSTAPP_SCAN")))) {
            scanIntent = new Intent(getApplicationContext(), ScanActivity.class);
            // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            scanIntent.putExtra("AbnomalExit", "AbnomalExit");
            getApplicationContext().startActivity(scanIntent);
        }

        Log.e("GameTurbo", "Service Ended!");
        super.onDestroy();
    }

    private void registerPackageReceiver() //앱 설치시 스캔을 위한 PackageAdded Receiver 설정
    {
        if (packageReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry package: URIs, so without this scheme the filter would not
            // match them.
            filter.addDataScheme("package");
            packageReceiver = new PackageAddedReceiver();
            registerReceiver(packageReceiver, filter);
            VGuardManager.realscan_state |= 0x01;
        }
    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        packageReceiver = null;
        // Clears only the install bit and keeps the alarm bit, so 0x03 becomes 0x02.
        VGuardManager.realscan_state &= 0x02;
    }

    private void startRunAppScan()//백그라운드 실행 앱 스캔을 수행하기 위한 Timer호출 생성 (30s마다)
    {
        Log.d("GameTurbo", "[VGuard] SetRunAppReceiver ");

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        scanIntent = new Intent(this, ProcListGetCompleteReceiver.class);
        scanPendingIntent = PendingIntent.getBroadcast(this, 0, scanIntent, 0);
        // The first broadcast fires at once, then every 30000 ms of elapsed time. ELAPSED_REALTIME
        // does not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 30000, scanPendingIntent);
        VGuardManager.realscan_state |= 0x02;
    }

    private void stopRunAppScan() //백그라운드 앱 스캔을 수행하는 Timer 호출 종료
    {
        if (alarmManager != null) {
            alarmManager.cancel(scanPendingIntent);
        }
        alarmManager = null;
        scanIntent = null;
        scanPendingIntent = null;
        // Clears only the alarm bit, so 0x03 becomes 0x01.
        VGuardManager.realscan_state &= 0x01;
    }
}
