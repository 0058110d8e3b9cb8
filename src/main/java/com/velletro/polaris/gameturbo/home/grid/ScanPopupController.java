/*
 * Opens the app-removal popup for a list of apps and passes the outcome to one registered
 * Callback. AppRemovalClickHandler does the removal with this controller's appList and reports
 * through internalListener, a RemovalCompletionForwarder. The popup is kept so closePopup can
 * dismiss it later. setAppInfo must come before openPopup, because the list enters the intent only
 * at open time.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Context;
import android.content.Intent;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.AppRemovalPopup;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class ScanPopupController {
	ArrayList<AppInfo> appList;
	Callback completionListener;
	Callback internalListener = new RemovalCompletionForwarder(this);
	private Context context;
	/**
	 * Set by openPopup and replaced on each call, so closePopup only sees the latest popup.
	 */
	private AppRemovalPopup popup;

	public ScanPopupController(Context context) {
		this.context = context;
	}

	/** 사용자가 완료 시 발생하는 이벤트를 받아냅니다. */
	public void setOnTaskCompletedListener(Callback l) {
		this.completionListener = l;
	}

	protected Context getContext() {
		return context;
	}

	/** 이 팝업으로 넘겨줄 대상이 되는 데이터를 설정합니다. */
	public void setAppInfo(List<AppInfo> appList) {
		if( appList instanceof ArrayList<?>) {
			this.appList = (ArrayList<AppInfo>)appList;
		}
	}

	public PopupDialog openPopup() {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("APP_LIST", appList);

		popup = new AppRemovalPopup(getContext(), intent);
		popup.setOnPopupItemClickListener(new AppRemovalClickHandler(this).setScanPopup(popup));
		popup.show();

		return popup;
	}

	public void closePopup() {
		if( popup != null && popup.isShowing() ) {
			popup.dismiss();
		}
	}
}
