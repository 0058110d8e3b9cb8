/*
 * Asks a server in the background whether a package, with an optional app name, is a known game,
 * and reports the boolean to a Callback on the UI thread. execute needs two strings, the package
 * name then the app name. getPackageNameCheck creates the connection from GTApp.server_Url on
 * first use, sends a PACKAGENAMECHECK request and parses the reply as GameAppInfo. A recorded URI
 * or JSON error makes deliverResult call onError instead of onCompleted.
 */
package com.velletro.polaris.gameturbo.appinfo.task;

import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.model.GameAppInfo;
import com.velletro.polaris.gameturbo.model.PackageAppName;
import com.velletro.polaris.gameturbo.util.ServerConnector;

import java.net.URISyntaxException;

import org.json.JSONException;

public class PackageCheckTask extends AsyncTask<String, Void, Boolean>{
	private Callback listener;
	private Exception error;
	private ServerConnector server;
	
	@Override
	protected Boolean doInBackground(String... params) {
		return runCheck(params);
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

	protected Boolean runCheck(String... params) {
		
		// Reads params[0] and params[1], so fewer than two arguments throw
		// ArrayIndexOutOfBoundsException.
		if(getPackageNameCheck(params[0], params[1])) {
			return Boolean.valueOf(true);
		} else {
			return Boolean.valueOf(false);
		}
	}
	
	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		
		// callback
		if (this.error != null) {
			if (listener != null) {
				listener.onError(error);
			}
		} else {
			if (listener != null) {
				listener.onCompleted(0, result.booleanValue());
			}
		}
	}
	
	/**
	 * Appends a missing trailing slash, so "base" becomes "base/"; an empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	public void setServerUri(String serverUri) throws URISyntaxException {
		// 接続先サーバを指定
		if(serverUri.charAt(serverUri.length() - 1) != '/') {
			serverUri = serverUri + "/";
		}
		this.server = new ServerConnector(serverUri);
	}
	
	/**
	 * @param pkgname 
	 * @deprecated メソッドをより適切な代替メソッドに置き換える
	 * @return true:登録されていたときTrue
	 */
	@Deprecated
	public boolean getPackageNameCheck(String pkgname){
		return getPackageNameCheck(pkgname, null);
	}	
	
	/*
	 * パッケージ名の一致をサーバで確認する
	 */
	public boolean getPackageNameCheck(String pkgname, String appname){
		GameAppInfo gameAppInfo = null;
		PackageAppName packageAppName = new PackageAppName();
		
		packageAppName.setPackageName(pkgname);
		if(appname != null) {
			packageAppName.setAppName(appname);
		}
		
		// The connector is built once per task. If the URI is invalid the error is recorded,
		// server stays null, and the send below throws into the general catch.
		if (this.server == null) {
			try {
				setServerUri(GTApp.server_Url);
			} catch (URISyntaxException e) {
				this.error = e;
			}
		}
			
		try {
			String jsonString = this.server.send("PACKAGENAMECHECK", packageAppName.toString());
			gameAppInfo = new GameAppInfo(jsonString);
		} catch (JSONException e) {
			gameAppInfo = null;
			this.error = e;
		} catch (Exception e) {
			// Connection and other failures set no error, so the listener gets onCompleted with
			// false.
			gameAppInfo = null;
			/* サーバに接続できない場合 */
		}
		
		System.out.println("getPackageNameCheck : " + gameAppInfo);
		
		return (gameAppInfo == null) ? false : gameAppInfo.isGameApp();
	}	
}
