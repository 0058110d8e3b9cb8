// Stand-in for the Kakao SDK 1.x KakaoTalkHttpResponseHandler: receives the outcome of a KakaoTalk API request.
package com.kakao;

public abstract class KakaoTalkHttpResponseHandler<T> {

	protected abstract void onHttpSuccess(T result);

	protected abstract void onHttpSessionClosedFailure(APIErrorResult errorResult);

	protected abstract void onNotKakaoTalkUser();

	protected abstract void onFailure(APIErrorResult errorResult);
}
