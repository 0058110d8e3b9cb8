/*
 * Shows the profile page, driven by the login states of its base class. When login is needed, it
 * either leaves through onBackgroundSent or loads a local error page. In the hidden-login state it
 * asks on the UI thread whether to log in. The dialog's buttons and dismiss listener coordinate
 * through popupPending and popupConfirmed.
 */
package com.velletro.polaris.gameturbo.webview;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.util.KakaoStore;

public class ProfileFragment extends BaseWebViewFragment {
	public static ProfileFragment newInstance(){
		ProfileFragment fragment = new ProfileFragment();
		fragment.setUrl(ServerConfig.URL_PAGE_PROFILE);
		fragment.setTitleResId(R.string.title_profile);
		fragment.setmFragmentLayoutId(R.layout.fragment_frame_webview_kakao);
		fragment.setStartWebViewLoading(false);
		return fragment;
	}
	
	/**
	 * Holds the real address, while showLoginPage points only the base url at the error page.
	 */
	private String url2;
	/**
	 * Set once showLoginPage or showUserPage has loaded a page. onSessionReset then leaves instead
	 * of asking again.
	 */
	private boolean errorShown = false;
	/**
	 * While true, the next dialog dismiss leaves the screen. A confirm click clears it so that
	 * dismiss does not.
	 */
	protected boolean popupPending = true;
	/**
	 * Set by a confirm click. A following showLoginPage then leaves at once instead of loading the
	 * error page. showUserPage and hideLoginPage clear it.
	 */
	protected boolean popupConfirmed = false;
	@Override
	public void setUrl(String url) {
		url2 = url;
		super.setUrl(url);
	}
	
	
	@Override
	protected void showLoginPage() {
		if(popupConfirmed){
			onBackgroundSent();
			return;
		}
		if(isUiGone())
			return;
		
		String hidePageUrl = "file:///android_asset/connect_error.html";
		
		super.setUrl(hidePageUrl);
		errorShown = true;
		loadWebView(getView());
		getContentWebView().setBackgroundColor(getResources().getColor(R.color.transparent));
		
		// Puts the real address back after the error page load.
		setUrl(url2);
	}
	
	
	
	@Override
	protected void showUserPage() {
		popupConfirmed = false;
		if(isUiGone())
			return;
		
		
		KakaoStore store = new KakaoStore(getActivity());
		String kakaoLinkId = store.restoreKakaolinkId();
		
		// Example: a stored id of "abc" loads URL_PAGE_PROFILE + "?kid=abc".
		setUrl(ServerConfig.URL_PAGE_PROFILE+"?kid="+kakaoLinkId);
		errorShown = true;
		loadWebView(getView());
		
	}
	
	
	@Override
	protected void hideLoginPage() {
		popupConfirmed = false;
		if(isUiGone())
			return;
		
		
		
		setUrl(ServerConfig.URL_PAGE_PROFILE);
		if (getActivity() != null) {
			// The dialog must be built on the UI thread and only while the fragment is attached.
			// ProfileDialogRunnable checks attachment before calling onSessionReset.
			getActivity().runOnUiThread(new ProfileDialogRunnable(this));
		}
	}
	
	
	protected void onSessionReset() {
		if(errorShown){
			onBackgroundSent();
		}else{
			// The progress dialog is closed first, so it does not sit over the login question.
			hideProgress();
			AlertDialog.Builder builder = createLoginDialog()
					.setNegativeButton(getString(R.string.popup_cancel), new CancelClickListener(this))
					.setPositiveButton(getString(R.string.popup_confirm), new ConfirmClickListener(this));
			
			AlertDialog dialog = builder.create();
			dialog.setOnDismissListener(new PopupDismissListener(this));
			dialog.show();
		}
	}
	
	
	@Override
	protected WebView getContentWebView() {
		return getWebView();
	}
	
}
