/*
 * Hosts one web page in a fragment. Setters run before the view exists; then onCreateView inflates
 * the layout and, unless loading is turned off, loadWebView wires up JavaScript, the script
 * bridge, touch focus, the user agent and the page client, and starts the load. The page client is
 * reused across loads. Each load installs a finish listener that hides the progress dialog and
 * first forwards states to the listener installed before it. While resumed, the fragment holds the
 * activity's back-press slot and listens for local network-change broadcasts; onPause releases
 * both.
 */
package com.velletro.polaris.gameturbo.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.ui.BaseFragment;
import com.velletro.polaris.gameturbo.home.HomeActivity;

public class BaseWebViewFragment2 extends BaseFragment {
	

	
	/**
	 * When false, onCreateView only inflates, and a subclass must call loadWebView itself later.
	 */
	private boolean startWebViewLoading;
	/**
	 * A negative value means unset, and getLayoutId then falls back to the default web view
	 * layout.
	 */
	private int layoutId;
	
	private String[] externalBrowserLinks;
	
	private JavaScriptInterface javascriptInterface;
	private String url;

	private WebView webView;
	
	private boolean openLinkExternalBrowser;
	
	private BroadcastReceiver networkReceiver;
	
	/**
	 * Built lazily by getBaseWebViewClient and kept, so every later load reuses the same client.
	 */
	private AppWebViewClient baseWebViewClient;
	
	public static final String S_GAMETURBO = "GAMETURBO";
	
	private PageLoadStateListener pageListener;
	
	/**
	 * Non-null only while a dialog is showing, which also stops a second dialog from opening.
	 */
	LoadingDialog progressDialog;
	
	/**
	 * The finish listener that sat on the client before this fragment's own. PageLoadListener
	 * calls it first on every state change.
	 */
	PageLoadStateListener previousPageListener;
	
	protected void showProgress(){
		// Needs an attached activity. A second call while a dialog is up does nothing.
		if(progressDialog == null && getActivity() != null){
			progressDialog = new LoadingDialog(this, getActivity());
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	protected void hideProgress(){
		if(progressDialog!=null){
			progressDialog.dismiss();
			// Clearing the field lets the next showProgress create a fresh dialog.
			progressDialog = null;
		}
	}
	
	public BaseWebViewFragment2(){
		// A placeholder keeps url non-null. The inline message page is loaded only when url is
		// null.
		setUrl("http://url_required");
		
		javascriptInterface = null;
		openLinkExternalBrowser = false;
		layoutId = -1;
		startWebViewLoading = true;
		
		baseWebViewClient = null;
		
		previousPageListener = null;
	}
	
	public void setStartWebViewLoading(boolean startWebViewLoading) {
		this.startWebViewLoading = startWebViewLoading;
	}

	public void setmFragmentLayoutId(int mFragmentLayoutId) {
		this.layoutId = mFragmentLayoutId;
		
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setOpenLinkExternalBrowserEnabled(boolean enabled){
		openLinkExternalBrowser = enabled;
	}
	
	
	public void setExternalBrowserLinkList(String[] linkList){
		externalBrowserLinks = linkList;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(getLayoutId(), container, false);
			
		if(startWebViewLoading)
			loadWebView(rootView);
		
		return rootView;
	}
	
	
	protected void loadWebView(View rootView){
		if(rootView != null) {
			// Session cookies are cleared on every load, so each page starts without the previous
			// session's cookies.
			CookieManager.getInstance().removeSessionCookie();
			
			webView = (WebView) rootView.findViewById(R.id.webview);
			
			webView.getSettings().setJavaScriptEnabled(true);
			// Pages reach the bridge methods under the script name GameTurboApp.
			webView.addJavascriptInterface(getJavaScriptInterface(), "GameTurboApp");
			webView.setOnTouchListener(new TouchFocusListener(this));
			
			webView.setWebChromeClient(new WebChromeClient());
			WebSettings webSetting = webView.getSettings();
			// Appends ";GAMETURBO" to the default agent. For example, "...Mobile Safari/537.36"
			// becomes "...Mobile Safari/537.36;GAMETURBO", so every request carries the app
			// marker.
			webSetting.setUserAgentString(new StringBuffer(webSetting.getUserAgentString()).append(";"+S_GAMETURBO).toString());
			
			// On the null-url path no page client is set, so no finish listener fires and a shown
			// progress dialog is not hidden by it.
			if(url == null) {
				String page = "<html><body>" + getString(R.string.web_message_page_not_complete) + "</body></html>";
				webView.loadData(page , "text/html; charset=utf-8", "utf-8");
			}
			else {
				webView.setWebViewClient(getBaseWebViewClient());
				webView.loadUrl(url);
			}
		}
	}
	
	
	private int getLayoutId(){
		// Example: with layoutId still -1 from the constructor, the first call stores and returns
		// fragment_frame_webview.
		if(layoutId<0)
			layoutId = R.layout.fragment_frame_webview;
		return layoutId;
	}


	public AppWebViewClient getBaseWebViewClient() {
		// The first call builds the client from the current url. Later calls keep that client, so
		// a url changed afterwards does not reach it.
		if(baseWebViewClient == null)
			baseWebViewClient = new AppWebViewClient(getActivity(),url,false, AboutFragment.sfaqBoardUrlList);
		else{
			// Another listener found on the client is remembered as previous. Skipping our own
			// listener stops PageLoadListener from calling itself.
			if(baseWebViewClient.getOnPageFinishedListener()!=null&&baseWebViewClient.getOnPageFinishedListener()!=pageListener){
				previousPageListener = baseWebViewClient.getOnPageFinishedListener();
			}
		}	
		
		
		if(pageListener == null)
			pageListener = new PageLoadListener(this);
		
		// Reinstalled on every call, replacing whatever finish listener the client held.
		baseWebViewClient.setOnPageFinishedListener(pageListener);
		
		return baseWebViewClient;
	}
	
	protected void setBaseWebViewClient(AppWebViewClient baseWebViewClient){
		this.baseWebViewClient = baseWebViewClient;
	}
	
	
	private JavaScriptInterface getJavaScriptInterface() {
		// Defaults to a Kakao bridge bound to the activity. setJavaScriptInterface must run before
		// loadWebView to take effect.
		if(javascriptInterface == null)
			javascriptInterface = new KakaoJsInterface(getActivity());
		
		return javascriptInterface;
	}
	
	public void setJavaScriptInterface(JavaScriptInterface javaScriptInterface){
		this.javascriptInterface = javaScriptInterface;
	}
	
	public void setOpenOutLinkExternalBrowser(boolean enabled){
		openLinkExternalBrowser = enabled;
	}

	protected String getCurrentUrl() {
		return url;
	}

	
	protected WebView getWebView() {
		return webView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Set on every resume and cleared in onPause, so back presses reach this fragment only
		// while it is in front.
		if(getActivity()!= null&& getActivity() instanceof HomeActivity) {
			((HomeActivity)getActivity()).setOnBackPressedListener(new BackPressListener(this));
		}
		
		// The receiver is created once and reused. Each registration here is matched by the
		// unregister in onPause.
		if(networkReceiver == null)
			networkReceiver = new NetworkReceiver(this);
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());		
		mLocalBroadcastManager.registerReceiver(networkReceiver, new IntentFilter("com.velletro.polaris.gameturbo.NETWORK_CHANGED"));
	}
	@Override
	public void onPause() {
		if(getActivity() != null && getActivity() instanceof HomeActivity)
			((HomeActivity)getActivity()).setOnBackPressedListener(null);
		
		if(networkReceiver!=null){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networkReceiver);
		}
		super.onPause();
	}
	@Override
	protected void navigateBack() {
		super.navigateBack();
	}
	
}
