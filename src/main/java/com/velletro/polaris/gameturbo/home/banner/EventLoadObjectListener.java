package com.velletro.polaris.gameturbo.home.banner;

/**
 * A null argument means failure, so check it before unboxing.
 */
public interface EventLoadObjectListener {
	/**
	 * 이벤트파일 로딩 + 연산(읽지 않은 공지사항)이 완료됨
	 * @param hasUnreadNotice
	 * 	true: 읽지 않은 공지사항 있음
	 * 	false: 읽지 않은 공지사항 없음
	 * 	null: 로딩 실패
	 */
	void onLoadEventComplete(Boolean hasUnreadNotice);

}
