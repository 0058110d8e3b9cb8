/*
 * Shows the message box page, driven by the login states of its base class; loading does not start
 * when the view is created. showLoginPage loads a local error page with a transparent background.
 * showUserPage loads the box for the stored Kakao link id. hideLoginPage reloads the plain page
 * with clicks unblocked.
 */
package com.velletro.polaris.gameturbo.webview;

import android.webkit.WebView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.ui.GTWebView;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.util.KakaoStore;

public class MessageBoxFragment extends BaseWebViewFragment {
	KakaoProperties loader=null;
	
	public static MessageBoxFragment newInstance(){
		MessageBoxFragment fragment = new MessageBoxFragment();
		fragment.setUrl(ServerConfig.URL_PAGE_MESSAGEBOX);
		fragment.setTitleResId(R.string.title_messagebox);
		fragment.setmFragmentLayoutId(R.layout.fragment_frame_webview_kakao);
		fragment.setStartWebViewLoading(false);
		return fragment;
	}
	
	/**
	 * Copy of the address. setUrl updates both this and the base value, while showLoginPage
	 * changes only the base value, so the real address survives the error page.
	 */
	private String url;
	@Override
	public void setUrl(String url) {
		this.url = url;
		super.setUrl(url);
	}
	
	
	@Override
	protected void showLoginPage() {
		// Skips all work once the fragment's UI is gone, since loadWebView needs getView.
		if(isUiGone())
			return;
		
		String hidePageUrl = "file:///android_asset/connect_error.html";
		
		// Only the base url changes here, so this field still holds the real page.
		super.setUrl(hidePageUrl);
		
		loadWebView(getView());
		getContentWebView().setBackgroundColor(getResources().getColor(R.color.transparent));
		
		// Puts the real address back after the error page load, so a later loadWebView uses it
		// again.
		setUrl(url);
	}
	
	
	
	@Override
	protected void showUserPage() {
		if(isUiGone())
			return;
		
		
		KakaoStore store = new KakaoStore(getActivity());
		String kakaoLinkId = store.restoreKakaolinkId();
		
		// Example: with a stored id of "123", the page loaded is URL_PAGE_MESSAGEBOX + "?kid=123".
		setUrl(ServerConfig.URL_PAGE_MESSAGEBOX+"?kid="+kakaoLinkId);
		
		loadWebView(getView());
		
	}
	
	
	@Override
	protected void hideLoginPage() {
		if(isUiGone())
			return;
		
		
		// Clicks are unblocked both before and after the reload, so the new view state also
		// accepts clicks.
		setWebViewClickBlocked(false);
		setUrl(ServerConfig.URL_PAGE_MESSAGEBOX);
		
		loadWebView(getView());

		setWebViewClickBlocked(false);

		// Only a GTWebView has click disabling and its own click listener to clear.
		if (getContentWebView() instanceof GTWebView) {
			((GTWebView) getContentWebView()).setDisableClick(false);
			((GTWebView) getContentWebView()).setOnClickListener(null);
		}
	}
	
	
	@Override
	protected WebView getContentWebView() {
		return getWebView();
	}
	
}
