// Stand-in for the Kakao SDK 1.x UnlinkResponseCallback: the outcome of UserManagement.requestUnlink.
package com.kakao;

public abstract class UnlinkResponseCallback {

	protected abstract void onSuccess(long userId);

	protected abstract void onSessionClosedFailure(APIErrorResult errorResult);

	protected abstract void onFailure(APIErrorResult errorResult);
}
