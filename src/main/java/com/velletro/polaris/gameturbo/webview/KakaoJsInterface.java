/*
 * Handles logout and withdrawal requests from the web page. A registered LogoutListener takes them
 * over; otherwise the SDK logout or unlink call runs, and on success its handler calls
 * handleAccountRemoval. That method starts a background task that updates the push registration
 * and the stored id.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.Context;
import android.util.Log;

import com.kakao.UserManagement;

public class KakaoJsInterface extends BaseJavascriptInterface {
	public LogoutListener getOnKakaoLogoutProcessListener() {
		return logoutListener;
	}

	public void setOnKakaoLogoutProcessListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	private LogoutListener logoutListener;
	
	public KakaoJsInterface(Context context) {
		super(context);
		this.logoutListener = null;		
	}

	@Override
	public void onRequestLogout() {
		if(debugEnabled)
			Log.i("GameTurbo", "JavascriptInterface RequesLogout");
		
		// With no listener the SDK call runs; a set listener fully replaces it.
		if (logoutListener == null) {
			this.unlinkOrLogout(false);
		} else {
			logoutListener.onProcessLogout();
		}
	}

	@Override
	public void onRequestWithrow() {
		if(debugEnabled)
			Log.i("GameTurbo", "JavascriptInterface RequestWithrow");
		
		if (logoutListener == null) {
			this.unlinkOrLogout(true);
		} else {
			logoutListener.onProcessWithdraw();
		}
	}
	
	protected void unlinkOrLogout(boolean unlink) {
		if (unlink) {
			UserManagement.requestUnlink(new UnlinkResponseHandler(this));
		} else {
			UserManagement.requestLogout(new LogoutResponseHandler(this));
		}	
	}
	
	/**
	 * The user id reaches the task as a decimal string; for example, 12345L becomes "12345".
	 */
	final void handleAccountRemoval(long userId, boolean isUnlink) {
		if (isUnlink) {
			new WithdrawTask2(this).execute(new String[] { Long.toString(userId) });
		} else {
			new LogoutTask2(this).execute(new String[] { Long.toString(userId) });
		}
	}
}
