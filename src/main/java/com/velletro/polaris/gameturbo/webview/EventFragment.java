/*
 * Shows the event web page in a WebView, with a layered panel that switches between a logged-out
 * state (login button) and a logged-in state (my-page button and a welcome text). The base
 * fragment chooses the state by calling showLoginPage, showUserPage or hideLoginPage. Each of
 * these updates the panel and reloads the WebView. currentUrl follows every URL given to setUrl,
 * except that loadKakaoLinkUrl stores it without the kid query.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.KakaoStore;

public class EventFragment extends BaseWebViewFragment  {
	public static EventFragment newInstance() {
		EventFragment fragment = new EventFragment();
		fragment.setUrl(EVENT_URL);
		fragment.setTitleResId(R.string.title_event);
		fragment.setmFragmentLayoutId(R.layout.fragment_frame_kakaolink);
		return fragment;
	}
	
	final static String EVENT_URL = ServerConfig.URL_PAGE_EVENT;
	private boolean kakaolinkVisible;
	private boolean initialized;
	private boolean loginButtonShown;
	boolean returnToProfile = false;

	
	/**
	 * Example: url "E" and id "7" load "E?kid=7" while currentUrl stays "E". Calling super.setUrl
	 * bypasses the override, which would store the full URL.
	 */
	void loadKakaoLinkUrl(String url, String kakaoId) {
		String fullUrl = url + "?kid=" + kakaoId;
		this.currentUrl = url;
		super.setUrl(fullUrl);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// remembers whether initialization has already been processed
		initialized = false;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (!initialized) {
			// Both flags start opposite to the wanted state because the setters act only on a
			// change, so this forces the panel and login button onto the view.
			kakaolinkVisible = false;
			setKakaolinkVisible(true);
			loginButtonShown = false;
			showLoginButton(true);
			initialized = true;
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected void onUrlChanged(String url) {
		// Returning to the URL from getCurrentUrl() shows the panel, join and profile pages hide
		// it, and any other URL leaves it unchanged.
		if (getCurrentUrl().equals(url)) {
			setKakaolinkVisible(true);
		} else {
			if (isSamePath(url, ServerConfig.URL_PAGE_JOIN) ) {
				setKakaolinkVisible(false);
			}
			
			if (isSamePath(url, ServerConfig.URL_PAGE_PROFILE) ) {
				setKakaolinkVisible(false);
			}
		}
		super.onUrlChanged(url);
	}
	
	void showLoginButton(boolean isLoginPage) {
		// Does nothing when the requested state is already shown. Otherwise it re-attaches both
		// click listeners and makes exactly one of the two buttons visible.
		if (loginButtonShown != isLoginPage) {
			loginButtonShown = isLoginPage;
			Button kakaoLink = (Button) getView().findViewById(R.id.B_LayeredLoginBtn);
			 kakaoLink.setOnClickListener(new LoginButtonClickListener(this));
			Button mypage = (Button) getView().findViewById(R.id.B_LayeredMyPage);
			 mypage.setOnClickListener(new MyPageButtonClickListener(this));

			 if (isLoginPage) {
				 kakaoLink.setVisibility(View.VISIBLE);
				 mypage.setVisibility(View.GONE);
			 } else {
				 kakaoLink.setVisibility(View.GONE);
				 mypage.setVisibility(View.VISIBLE); 
			 }      
		}
	}
	
	void setKakaolinkVisible(boolean visible) {
		// Like showLoginButton, this acts only on a change, so repeated calls skip the view
		// lookup.
		if (this.kakaolinkVisible != visible) {
			this.kakaolinkVisible = visible;

			RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.rl_kakaolink);
			if (visible) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}
	
	final void startKakaoSession() {
		String nickname = getNickname();

		// alternate welcome text
		if (getView() != null) {
			TextView label = (TextView)getView().findViewById(R.id.TV_UserLabel);
			TextView userName = (TextView)getView().findViewById(R.id.TV_UserName);
	
			Resources resources = getResources();
			// A non-empty nickname shows the greeting label and the name with a leading space and
			// a suffix; null or empty shows the apply label and an empty name.
			if (nickname != null && nickname.length() > 0) {
				label.setText(R.string.event_kakaolink_labeltitle);
				userName.setText(" " + nickname + resources.getString(R.string.event_kakaolink_sir));
			} else {
				label.setText(R.string.event_kakaolink_apply);
				userName.setText("");
			}
		}
	}

	@Override
	public void onResume() {
		// When the activity is a HomeActivity but this fragment is not its current one, only the
		// default resume runs, leaving the back listener and drawer state to the visible fragment.
		if (getActivity() instanceof HomeActivity && this != ((HomeActivity) getActivity()).getCurrentFragment()) {
			super.onResume();
			return;
		}
		
		((HomeActivity) this.getActivity()).setOnBackPressedListener(new EventBackPressedListener(this));
		
		if (getActivity() instanceof HomeActivity) {
			if (this == ((HomeActivity) getActivity()).getCurrentFragment())
				((HomeActivity) getActivity()).setUpDrawerToggle(false);
		}

		super.onResume();
	}
	
	@Override
	protected void navigateBack() {
		// After the my-page button has loaded the profile page, one back press returns through
		// WebView history instead of leaving the fragment.
		if (returnToProfile) {
			returnToProfile = false;
			getWebView().goBack();
		} else {
			super.navigateBack();

		}
	}
	
	@Override
	protected void hideLoginPage() {
		if (!isUiGone()) {
			// The URL is stored now, while the panel reset and reload run later on the UI thread
			// through ReloadEventRunnable.
			setUrl(EVENT_URL);
			getActivity().runOnUiThread(new ReloadEventRunnable(this));
		}
	}
	
	@Override
	protected void showUserPage() {
		if (!isUiGone()) {
			// Loads the event page with the stored kakaolink id as kid and switches the panel to
			// the logged-in state.
			String kakaolinkId = new KakaoStore(getActivity()).restoreKakaolinkId();
			loadKakaoLinkUrl(EVENT_URL, kakaolinkId);
			setKakaolinkVisible(true);
			showLoginButton(false);
			startKakaoSession();
			loadWebView(getView());
		}
	}

	@Override
	protected void showLoginPage() {
		if (!isUiGone() ) {
			// The error asset goes to the base class directly, so currentUrl keeps the previous
			// page. After loadWebView, setUrl(currentUrl) sets the stored URL back to that page.
			super.setUrl(AppWebViewClient.FILE_ANDROID_ASSET_FAIL_HTML);
			setKakaolinkVisible(false);
			showLoginButton(true);
			loadWebView(getView());
			getWebView().setBackgroundColor(getResources().getColor(R.color.transparent));
			setUrl(currentUrl);
		}
	}
	
	@Override
	protected WebView getContentWebView() {
		return getWebView();
	}
	
	@Override
	public void setUrl(String url) {
		// Keeps currentUrl equal to the last URL set, which showLoginPage relies on.
		this.currentUrl = url;
		super.setUrl(url);
	}
	
	private String currentUrl;

}
