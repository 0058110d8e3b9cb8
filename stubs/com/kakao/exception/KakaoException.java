// Stand-in for the Kakao SDK 1.x KakaoException: the error a SessionCallback hears with a closed session (null
// when the session was closed on purpose).
package com.kakao.exception;

public class KakaoException extends RuntimeException {

	public KakaoException(String message) {
		super(message);
	}
}
