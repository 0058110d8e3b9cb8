/*
 * Sends a record of a launched app to the server in the background and reports success to a
 * Callback on the UI thread. saveRunInfo stamps the record with a device id from DeviceUtil.
 * insertRunningAppInfo then copies its fields into a model RunRecord, sends it as
 * RUNNINGAPPNAMECOLLECT and parses the reply as GameAppStatus. The connector and error fields are
 * static, so all instances share one connection built from GTApp.server_Url on first use, and they
 * share one error slot that each run clears at its start.
 */
package com.velletro.polaris.gameturbo.appinfo.task;

import android.content.Context;
import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.entity.RunRecord;
import com.velletro.polaris.gameturbo.model.GameAppStatus;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.ServerConnector;

import java.net.URISyntaxException;

import org.json.JSONException;

public class RunningAppInfoTask extends AsyncTask<RunRecord, Void, Boolean>{
	private Callback listener;
	/**
	 * Static and shared by every task: set when the server URL is missing or invalid, and read in
	 * deliverResult.
	 */
	private static Exception error;
	private static ServerConnector server;
	private RunRecord runInfo;
	private Context context;
	
	/**
	 * The context is used only to obtain the device id.
	 */
	public RunningAppInfoTask (Context context) {
		this.context = context;
	}
	
	@Override
	protected Boolean doInBackground(RunRecord... params) {
		return saveRunInfo(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Call back インターフェースでUIスレッドで返す
		deliverResult(result);
	}
	
    /**
     * コールバックを指定します。
     * 
     * @param listener
     */
    public void setOnTaskCompletedListener(Callback listener) {
		this.listener = listener;
	}	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/**
	 * Only params[0] is used. If getting the device id throws, nothing is sent. The result is
	 * true only when the server returned a status.
	 */
	protected Boolean saveRunInfo(RunRecord... params) {	
		this.runInfo = params[0];
		// Cleared so an error left by an earlier run is not reported for this one.
		error = null;
		
		try {	
			runInfo.setRunDeviceId(DeviceUtil.getDeviceId(context));
		} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
			return false;
		}
		
		GameAppStatus status = insertRunningAppInfo(this.runInfo);
		
		return status != null;
	}

	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		
		// callback
		if (this.error != null) {
			if (listener != null) {
				listener.onError(this.error);
			}
		} else {
			if (listener != null) {
				listener.onCompleted(0, result.booleanValue());
			}
		}
	}
	
	/**
	 * Replaces the connector shared by every instance.
	 */
	public static void setServerUri(String serverUri) throws URISyntaxException {
		// 接続先サーバを指定
		if(serverUri.charAt(serverUri.length() - 1) != '/') {
			serverUri = serverUri + "/";
		}
		server = new ServerConnector(serverUri);
	}
	
	/*
	 * 起動されたアプリの情報をサーバに保存する
	 */
	public static GameAppStatus insertRunningAppInfo(RunRecord runInfo){
		GameAppStatus gameAppStatus = null;
		
		/*転送用Enititiyオブジェクト*/
		com.velletro.polaris.gameturbo.model.RunRecord runningAppName = new com.velletro.polaris.gameturbo.model.RunRecord();
		
		/* 転送データセット */
		runningAppName.setAppName(runInfo.getRunAppname());
		runningAppName.setPackageName(runInfo.getRunPackagename());
		runningAppName.setPath(runInfo.getRunPath());
		runningAppName.setDeviceId(runInfo.getRunDeviceId());
		runningAppName.setOsVersion(runInfo.getRunOsVersion());
		runningAppName.setDeviceModel(runInfo.getRunDeviceModel());
		runningAppName.setUseCustomSetting(runInfo.getRunUseCustomsetting());
		
		/* 
		 * サーバ接続用オブジェクトが生成さを確認する。
		 * 既に生成されたいた場合は再生成しない
		 */
		if (server == null) {
			// With no server URL, error is set and null returned, so saveRunInfo returns false and
			// deliverResult calls onError.
			if (GTApp.server_Url == null) {
				/* Debug用 */
				error = new NullPointerException();
				System.out.println("insertAppAddList :  hasError");
				return gameAppStatus;
			}
			
			try {
				// An invalid URI records the error but continues; server stays null, send throws,
				// and the catch below leaves the status null.
				setServerUri(GTApp.server_Url);
			} catch (URISyntaxException e) {
				error = e;
			}
		}
		
		try {
			/* 処理の実行 */
			String jsonString = server.send("RUNNINGAPPNAMECOLLECT", runningAppName.toString());
			// JSON and connection failures are swallowed without setting error, so the caller
			// reports onCompleted with false.
			gameAppStatus = new GameAppStatus(jsonString);
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		/* Debug用 */
		System.out.println("insertAppAddList : " + gameAppStatus);
		
		return gameAppStatus;
	}
}
