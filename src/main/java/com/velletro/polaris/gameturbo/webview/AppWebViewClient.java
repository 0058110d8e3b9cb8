/*
 * Routes every link a WebView tries to open. Mail, chat-app, market, terms and privacy links go to
 * other apps through intents, and links to hosts other than the configured server host go to an
 * external browser. All other links are loaded into the WebView by this client itself. Page start,
 * finish and error callbacks store a PageLoadStateListener constant in currentState and report it
 * to the registered listener. Page starts and in-app link loads also report the URL to the
 * UrlChangeListener2. A load error swaps the page for a bundled error asset.
 */
package com.velletro.polaris.gameturbo.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.config.ServerConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class AppWebViewClient extends WebViewClient {
	public static final String FILE_ANDROID_ASSET_SAMPLE_HTML = "file:///android_asset/ItemShop.html";
	public static final String FILE_ANDROID_ASSET_FAIL_HTML = "file:///android_asset/connect_error.html";
	/**
	 * Last reported load state: -1 from the two-argument constructor until the first callback,
	 * then ON_PAGE_LOADING, ON_PAGE_FINISH or ON_PAGE_ERROR.
	 */
	private int currentState;
	
	public int getCurrentState() {
		return currentState;
	}

	/**
	 * Returns the value just stored, so each callback can set the state and report it in one step.
	 */
	public int setCurrentState(int currentState) {
		this.currentState = currentState;
		return this.currentState;
	}
	
	public boolean ismIsOpenLinkExternalBrowser() {
		return openLinkExternalBrowser;
	}

	public void setOpenLinkExternalBrowser(boolean openLinkExternalBrowser) {
		this.openLinkExternalBrowser = openLinkExternalBrowser;
	}

	/**
	 * When true, in-app links whose text does not start with baseUrl go to an external browser;
	 * when false, allowedUrls decides instead.
	 */
	private boolean openLinkExternalBrowser = false;
	
	private UrlChangeListener2 urlChangeListener;
	private Context context;
	private PageLoadStateListener pageLoadStateListener;
	private String baseUrl;
	/**
	 * URLs that must open in an external browser when openLinkExternalBrowser is false; null means
	 * no link matches. An entry matches by exact string or by equal host and path.
	 */
	private String []allowedUrls = null;
	
	public AppWebViewClient(Context context, String baseUrl) {
		this.context = context;
		this.baseUrl = baseUrl;
		this.urlChangeListener = null;
		this.pageLoadStateListener = null;
		this.currentState = -1;
	}
	
	public AppWebViewClient(Context context, String baseUrl, boolean openLinkExternalBrowser, String []allowedUrls) {
		this.allowedUrls = allowedUrls;
		this.openLinkExternalBrowser = openLinkExternalBrowser; 
		this.context = context;
		this.baseUrl = baseUrl;
		this.urlChangeListener = null;
	}
	
	public Context getContext() {
		return context;
	}

	
	@Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
    	// A transparent background lets whatever lies behind the WebView show around the error
    	// page.
    	view.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    	// Loading the asset starts a new page load, so onPageStarted and onPageFinished follow the
    	// ERROR report for this page.
    	view.loadUrl(FILE_ANDROID_ASSET_FAIL_HTML);
    	if (pageLoadStateListener != null) {
    		int state = -1;
    		state = setCurrentState(PageLoadStateListener.ON_PAGE_ERROR);
    		pageLoadStateListener.onPageLoadStateChanged(state);
    	}
    	super.onReceivedError(view, errorCode, description, failingUrl);
    }
	
	@Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any SSL error cancels the load, so the page is not shown.
      if ( handler != null ){
        handler.cancel();
      }
    }
	
	public void setOnPageFinishedListener(PageLoadStateListener listener) {
		pageLoadStateListener = listener;
	}
	
	public PageLoadStateListener getOnPageFinishedListener() {
		return pageLoadStateListener;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (pageLoadStateListener != null) {
			int state = -1;
			state = setCurrentState(PageLoadStateListener.ON_PAGE_FINISH);
			pageLoadStateListener.onPageLoadStateChanged(state);
		}
	}
	
	
	@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// LOADING is reported before the URL listener hears of the new URL.
				if (pageLoadStateListener != null) {
					int state = -1;
					state = setCurrentState(PageLoadStateListener.ON_PAGE_LOADING);
					pageLoadStateListener.onPageLoadStateChanged(state);
				}
		 
				// This runs for every page start, including loads begun in
				// shouldOverrideUrlLoading, which also calls the listener itself.
				if (urlChangeListener != null)
					urlChangeListener.onLoadUrlChanged(url);				    
			super.onPageStarted(view, url, favicon);
	    }

		// Called when a link inside the web view is clicked.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			//메일 링크 처리			
			if (url.startsWith("mailto:"))
		     {
				 // With no Context this branch ends without returning, and the mailto URL falls
				 // through to the generic handling below.
				 if(getContext() != null){
		            MailTo mt = MailTo.parse(url);
		            Intent i = createEmailIntent(getContext(), mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
		            getContext().startActivity(i);
		            return true;
				 } 
	         }			
			
			//카카오링크 처리			
			 else if(url.contains("kakaolink:"))
		     {
				 
				 //카카오톡이 설치되어 있는지 확인
				 if(InstalledAppUtils.getInstalledLocalAppInfo(getContext(), "com.kakao.talk") == null) {
					 // If the com.kakao.talk package is not installed, the link is consumed and
					 // nothing happens.
					 return true;
				 }
				 
				 if(getContext() != null){
					 String fullUrl = url;
					 if(url.contains("intent")){
						 fullUrl = url.replaceAll("intent:", "");
					 }
				 
					 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl));  				 
		            getContext().startActivity(intent);		            
		            return true;
				 }
		     }
			
			//마켓 링크 처리			
			 else if(url.contains("market:"))
		     {
				 //카카오톡 마켓 페이지이고 카카오톡이 이미 설치된 경우 다음 행동 없음
				 if(url.contains("com.kakao.talk") && InstalledAppUtils.getInstalledLocalAppInfo(getContext(), "com.kakao.talk") != null) {					 
					 // A market link for com.kakao.talk is consumed when that package is already
					 // installed; any other market link opens through ACTION_VIEW.
					 return true;
				 }
				 
				 if(getContext() != null){ 		            
		            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            getContext().startActivity(i);		            
		            return true;
				 }
		     }			
			
			//외부 이용약관 링크 처리			
			 else if(url.contains(ServerConfig.URL_PAGE_TERMS))
		     {
				 // Terms and privacy pages open outside the WebView.
				 if(getContext() != null){ 		            
					 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            getContext().startActivity(i);		            
		            return true;
				 }
		     }
						
			//외부 개인정보 링크 처리			
			 else if(url.contains(ServerConfig.URL_PAGE_PRIVACY))
		     {
				 if(getContext() != null){ 		            
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            getContext().startActivity(i);		            
		            return true;
				 }
		     }
			
			 else if(url.contains(ServerConfig.URL_PAGE_PRIVACY))
		     {
				 if(getContext() != null){ 		            
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		            getContext().startActivity(i);		            
		            return true;
				 }
		     }
					
			
			// The two bundled asset pages skip every check and are loaded directly in the else
			// branch, without notifying the URL listener.
			if (!url.startsWith(FILE_ANDROID_ASSET_SAMPLE_HTML) && !url.startsWith(FILE_ANDROID_ASSET_FAIL_HTML) ) {
				
				// 외부 링크 설정: 서버 호스트가 아니면 외부 브라우저로 연다
				try {
					// If java.net.URL cannot parse the link, for example because of an unknown
					// scheme, the MalformedURLException is ignored and the link goes on to the
					// checks below.
					URL checkMal = new URL(url);
					// The server host comes from a string resource whose id
					// ServerConfig.GetServerHost() returns. Only host parts are compared, so
					// scheme, port and path do not matter.
					String hostUrl = getContext().getString(ServerConfig.GetServerHost());
					URL hostLink = new URL(hostUrl);
									
					if(!checkMal.getHost().equals(hostLink.getHost())) {
						 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						 getContext().startActivity(i);		            
						 return true;
					}
				} catch (MalformedURLException e1) {
				}
				
				// Only links on the server host, or links URL could not parse, reach this point.
				if (openLinkExternalBrowser) {
					if (!url.startsWith(baseUrl)) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						getContext().startActivity(i);
						// overridePendingTransition(0, 0) removes the transition animation when
						// the Context is an Activity.
						if (getContext() instanceof Activity)
							((Activity)getContext()).overridePendingTransition(0, 0);		            
						return true;
					} else {
						view.loadUrl(url);
					}
				} else { // 외부 링크 배열로 받기
					if (this.allowedUrls != null) {
						for (int i = 0; i < allowedUrls.length; i++) {
							String eachUrl = this.allowedUrls[i];
							// Each entry is checked first by exact string and then by host and
							// path, so query strings are ignored; an entry and the same page with
							// "?a=1" appended both match.
							if (url.equals(eachUrl)) {
								openInExternalBrowser(url);
								return true;
							}
							else {
								URL currentUrl;
								URL allowedUrl;
								
								try {
									currentUrl = new URL(url);
									allowedUrl = new URL(eachUrl);
									boolean isSameHost = currentUrl.getHost().equals(allowedUrl.getHost());	
									boolean isSamePath = currentUrl.getPath().equals(allowedUrl.getPath());
									
									// 있는 url일 경우
									if (isSameHost && isSamePath) {
										openInExternalBrowser(url);
										return true;
									}

								} catch (MalformedURLException e) {
								} catch (Exception e) {}									
							}
						}
					}
					// No allowed entry matched, so the link stays inside the WebView.
					view.loadUrl(url);
				}
				
				// Links sent to an external browser have already returned, so the listener hears
				// only of URLs loaded here.
				if (urlChangeListener != null)
					urlChangeListener.onLoadUrlChanged(url);	
			} else {
				view.loadUrl(url);	
			}
			
			// Returning true tells the WebView never to load the URL on its own; each in-app load
			// above goes through view.loadUrl.
			return true;
		}
		
		/**
		 * Same launch as the baseUrl branch: an ACTION_VIEW intent, then no transition animation
		 * when the Context is an Activity.
		 */
		private void openInExternalBrowser(String url) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			getContext().startActivity(i);
			if (getContext() instanceof Activity)
				((Activity)getContext()).overridePendingTransition(0, 0);		            			
		}
		
		public void setOnLoadUrlChangeListener(UrlChangeListener2 listener) {
			this.urlChangeListener = listener;
		}
		
	    /**
	     * to and cc each become a one-element array, as EXTRA_EMAIL and EXTRA_CC expect, and a
	     * null cc puts a null extra. The message/rfc822 type targets apps that handle email.
	     */
	    private Intent createEmailIntent(Context context, String to, String subject, String body, String cc) {		 
	        final Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
	        intent.putExtra(Intent.EXTRA_TEXT, body);
	        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[] { cc });
	        intent.setType("message/rfc822");
	        return intent;
	    }

}
