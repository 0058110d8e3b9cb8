/*
 * Callbacks that replace the default logout and withdrawal handling in KakaoJsInterface.
 */
package com.velletro.polaris.gameturbo.webview;

public interface LogoutListener {
	public abstract void onProcessLogout();
	public abstract void onProcessWithdraw();
}
