package com.velletro.polaris.gameturbo.home.banner;

/**
 * Reports only whether the event file loaded.
 */
public interface EventLoadListener {
	/**
	 * 이벤트파일 로딩 완료
	 */
	void onLoadEventComplete(boolean isSuccess);

}
