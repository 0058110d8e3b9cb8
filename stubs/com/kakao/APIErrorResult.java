// Stand-in for the Kakao SDK 1.x APIErrorResult: the error code and message of a failed Kakao API request.
package com.kakao;

public class APIErrorResult {

	private final int errorCode;
	private final String errorMessage;

	APIErrorResult(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "APIErrorResult{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
	}
}
