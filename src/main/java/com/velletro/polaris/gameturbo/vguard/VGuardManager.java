/*
 * Wraps the vguard2 library singleton for the app. The constructor creates and configures that
 * singleton. toggleRealtimeScanning compares the library's running state with the requested
 * direction and then stops the scan, starts an update plus a RealtimeScanWaitTask, or only
 * reports. Outcomes go to the one Callback set through setOnTaskCompleteListener as RESULT_ codes.
 * On a start, the callback comes later from the wait task. Processing maps status codes to toasts.
 */
package com.velletro.polaris.gameturbo.vguard;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.callback.Callback;

import java.util.ArrayList;

public class VGuardManager {
    /**
     * Package-private so RealtimeScanWaitTask can report through it. It is null until set, and
     * each report checks for null, so with no listener outcomes go unreported.
     */
    Callback listener;

	/**
	 * Passed as the first argument of onCompleted; the second argument is always null in this
	 * code.
	 */
	public static final int RESULT_START_COMPLETE = 0;
	public static final int RESULT_STOP_COMPLETE = 1;
	public static final int RESULT_ALREADY_RUNNING = 2;
	public static final int RESULT_ALREADY_STOPPED = 3;


	/**
	 * VGuard - Status
	 */
	public static int isupdating = 0;
	public static int isProcessing = 0;

	/**
	 * Given to the library as its ServiceName in init and used again as the argument to
	 * StopRealtimeScan.
	 */
	public static String serviceName = "com.velletro.polaris.gameturbo.vguard.service";
	private Context context;
	public Context getContext() {
		return context;
	}
	private Context currentContext() {
		return this.context;
	}
	public static ProgressDialog mainProgress;
	/**
	 * Static and overwritten by every construction, so it holds the context of the most recently
	 * created manager.
	 */
	public static Context mainContext;


	public VGuardManager(Context context) {
		this.context = context;
		mainContext = context;
        listener = null;
        // Runs before any listener can be registered, because the constructor has just cleared it.
        init();
	}

	public void init()
	{
		// createInstance is tried at most twice; if the instance is still null, the call after the
		// setup assignments fails.
		if ( kr.co.zenvenix.vguard2.VGuardManager.getInstance() == null )
		{
			kr.co.zenvenix.vguard2.VGuardManager.createInstance(this.currentContext());
			if ( kr.co.zenvenix.vguard2.VGuardManager.getInstance() == null )
			{
				kr.co.zenvenix.vguard2.VGuardManager.createInstance(this.currentContext());
			}
		}
		// 서비스명으로 지정한다
		kr.co.zenvenix.vguard2.VGuardManager.ServiceName = serviceName;

		// 초기값을 false 로 한다
		kr.co.zenvenix.vguard2.VGuardManager.isFirstRealscanEnded = false;
		// The result is ignored; only the call on the library is needed here.
		kr.co.zenvenix.vguard2.VGuardManager.getInstance().IsRealtimeScaning();
	}
	public void runTaskUpdate()
	{
		// Runs asynchronously in NONUI mode; the start path does not wait for it to finish.
		VGuardUpdateTask update = (VGuardUpdateTask)new VGuardUpdateTask(getContext(), kr.co.zenvenix.vguard2.UpdateMode.NONUI, 33 ).execute(new ArrayList[0]) ;
	}
	public void toggleRealtimeScanning() {
		// The saved enabled flag is passed unchanged as toStart: true requests a start, false a
		// stop.
		boolean currentEnabled = new VGuardConfig(getContext()).isEnable();

		toggleRealtimeScanning(currentEnabled);
	}

	/**
	 * For example, running with toStart false stops the scan, shows a toast and reports
	 * RESULT_STOP_COMPLETE. Not running with toStart true reports nothing here. The other two
	 * cases only log and report ALREADY_RUNNING or ALREADY_STOPPED.
	 */
	public void toggleRealtimeScanning(boolean toStart) {
		if ( kr.co.zenvenix.vguard2.VGuardManager.getInstance().IsRealtimeScaning() )
		{
			// 이미 서비스가 구동중인 상태이다.
			if ( toStart ) {
				Log.w("GameTurbo", "[VGuard]Realtime Scanning Service is Already Running");

				if ( listener != null ) {
					listener.onCompleted(RESULT_ALREADY_RUNNING, null);
				}
			} else {
				// 이미 서비스가 구동중이다.
				// 그런데 실시간 검사를 중단하려고 한다.
				// 실시간 검사를 중단한다.
				kr.co.zenvenix.vguard2.VGuardManager.getInstance().StopRealtimeScan(serviceName);
				Toast.makeText(getContext(), R.string.vguard_control_toast_realtimescanoffed,
						Toast.LENGTH_SHORT).show();

				if ( listener != null ) {
					listener.onCompleted(RESULT_STOP_COMPLETE, null);
				}
			}
		}
		else {
			// 현재 서비스가 구동중이지 않은 상태이다.
			if (toStart) {
				// 현재 서비스가 실행중이지 않은 상태이다.
				// 그런데 실시간 검사를 시작하려고 한다.
				runTaskUpdate();

				// 실시간 검사 작동 확인할 때 까지 잠시 대기
				RealtimeScanWaitTask realtimeTASK = new RealtimeScanWaitTask(this);
				// Completion is reported only if the wait task sees scanning start within its
				// retries.
				realtimeTASK.execute(new Void[0]);

			}
			else {
				Log.w("GameTurbo", "[VGuard]Realtime Scanning Service is not running");

				if ( listener != null ) {
					listener.onCompleted(RESULT_ALREADY_STOPPED, null);
				}
			}
		}
	}
	/**
	 * Replaces any earlier listener; only one can be registered.
	 */
	public void setOnTaskCompleteListener(Callback listener) {
        this.listener = listener;
    }

	/**
	 * Code 1 also calls Checkup_CurrentStatus(1) before its toast; codes 2 to 6 only show a toast,
	 * and any other value does nothing.
	 */
	public void Processing(int number)
	{
		switch(number)
		{
			case 1:
				kr.co.zenvenix.vguard2.VGuardManager.getInstance().Checkup_CurrentStatus(1);
				Toast.makeText(getContext(), R.string.vguard_control_toast_status_scan_running,
						Toast.LENGTH_SHORT).show();

				break;
			case 2:
				Toast.makeText(getContext(), R.string.vguard_control_toast_status_update_running,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getContext(), R.string.vguard_control_toast_status_versioncheck_running,
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getContext(), R.string.vguard_control_toast_status_versioncheck_curent_running,
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(getContext(), R.string.vguard_control_toast_status_scanprocess,
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// 루팅 체크 중
				Toast.makeText(getContext(), R.string.vguard_control_toast_status_checkrooted,
						Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
