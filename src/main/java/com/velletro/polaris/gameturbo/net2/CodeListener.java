/*
 * Callback that CodeRequestTask calls with RESULT_OK or RESULT_ERROR.
 */
package com.velletro.polaris.gameturbo.net2;

public interface CodeListener {

	public void onResponseCode(int code);

}
