/*
 * Base for web view screens that depend on a Kakao login: it opens the Kakao session on resume,
 * requests the profile, and blocks web view clicks behind a login dialog until the login flow has
 * finished. onResume drives the flow. startKakaoSession either calls requestProfile or shows the
 * logged-out state. requestProfile hands a ProfileResponseHandler to the SDK while
 * SessionPollRunnable watches profileLoaded on the view's message queue. The callbacks in this
 * package read and write sessionReady, profileLoaded and profilePoller directly, so these fields
 * are shared package state. URLs given to setUrl are rewritten to carry an update parameter
 * holding the app version, and the action bar title is chosen from the page path.
 */
package com.velletro.polaris.gameturbo.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.ui.GTWebView;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.KakaoStore;
import com.velletro.polaris.gameturbo.util.Logger;
import com.kakao.KakaoTalkService;
import com.kakao.Session;
import com.kakao.UserManagement;
import com.kakao.widget.LoginButton;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebViewFragment extends BaseWebViewFragment2 {
    /** Session callback for this webview implementation. */  
    SessionStatusCallback sessionCallback = null;
    /** Set once the kakao profile has been loaded and updated successfully. */
    boolean sessionReady = false;
    /** Nickname of logged in user. */
    private String nickname;
    /** Kakao's login button. */
    private LoginButton kakaoLoginButton;
    /** Polls the state of the asynchronous profile request. */
    Runnable profilePoller;
    /** state of profile api request. */
    boolean profileLoaded;
    /**
     * True until the first AppWebViewClient has been given a UrlChangeListener;
     * setBaseWebViewClient clears it, so the listener is attached once and loadWebView stops
     * creating new clients.
     */
    private boolean needsInitialLoad = true;
    /**
     * Set by the first setJavaScriptInterface call, so loadWebView adds the KakaoJsInterface and
     * its logout listener only once.
     */
    private boolean jsInterfaceAdded = false;
    
    /**
     * Set by onBackgroundSent; it makes isUiGone report true, so later callbacks stop touching the
     * UI while the fragment is being popped.
     */
    private boolean finishRequested = false;
    /**
     * Set when logout or withdraw starts; from then on onSessionReset neither clears sessionReady
     * nor shows the login page. It is never reset in this class.
     */
    private boolean unlinking = false;

    /** Set when the app was in the background while the fragment was being closed. */
    protected boolean sentToBackground = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadWebView(View view) {
        // Installs the URL-tracking web view client and the Kakao JavaScript bridge on the first
        // call only. It then lets the base class load the page and sets the title from the URL now
        // in the web view.
        if (needsInitialLoad) {
            setBaseWebViewClient(new AppWebViewClient(getActivity(), getCurrentUrl(), false, AboutFragment.sfaqBoardUrlList));
        } 
        
        if (!jsInterfaceAdded) {
            setJavaScriptInterface(new KakaoJsInterface(getActivity()));
        }
        
        super.loadWebView(view);
        updateTitleForUrl(getWebView().getUrl());
    }
    
    /**
     * Blocks or restores clicks on the web view.
     * @param show If true clicks are blocked and open the login dialog instead
     */
    protected void setWebViewClickBlocked(boolean show) {
        // A MessageBoxFragment stays clickable and is only logged; other fragments are changed
        // only while their view exists and the content view is a GTWebView.
        if (this instanceof MessageBoxFragment) {
            Log.v("GameTurbo", "messageBox");
        } else if (getView() != null && getContentWebView() instanceof GTWebView) {
            GTWebView lWebview = (GTWebView) getContentWebView();
            if (show) {
                // Clicks are disabled first, then every click opens the login dialog through
                // LoginDialogClickListener; unblocking removes the listener before enabling clicks
                // again.
                lWebview.setDisableClick(true);
                lWebview.setOnClickListener(new LoginDialogClickListener(this));
            } else {
                lWebview.setOnClickListener(null);
                lWebview.setDisableClick(false);
            }
        }
    }
    
        
    /**
     * Update the view with login state.
     */
    void onLoginStateChanged(boolean loggedin) {
        // Logged in shows the user page and unblocks clicks. Logged out hides the login page,
        // clears sessionReady so the next onResume restarts the session, and blocks clicks. UI
        // steps are skipped once isUiGone is true, but the sessionReady reset still happens.
        boolean blocked = false;
        
        if (loggedin) {
            if (!isUiGone()) {
                showUserPage();
            }
        } else {
            if (!isUiGone()) {
                hideLoginPage();
            }
            sessionReady = false;
            blocked = true;
        }
        
        if (!isUiGone()) {
            setWebViewClickBlocked(blocked);
        }
    }
    
    /**
     * Called when the profile request or the profile update fails.
     */
    void onSessionReset() {
        // Does nothing once logoutOrWithdraw has set unlinking, so failures arriving during a
        // logout or withdraw leave the state to that path.
        if (!unlinking) {
            sessionReady = false;
            if (!isUiGone()) {
                showLoginPage();
            }
        }
    }
    
    protected abstract void showLoginPage();
    
    protected abstract void showUserPage();
    
    protected abstract void hideLoginPage();
    
    protected abstract WebView getContentWebView();
    
    protected boolean isUiGone() {
        // True once onBackgroundSent has run or the fragment is being removed or detached;
        // callbacks check it before touching views.
        return finishRequested || isRemoving() || isDetached();
    }
    
    /** Creates a dialog to show with a button to initialize a login request. */
    protected AlertDialog.Builder createLoginDialog() {
        // Returned as a builder so callers can add buttons, as LoginDialogClickListener does with
        // a cancel button; confirming clicks the login button through performLoginClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.event_kakaolink_logindialog))
               .setCancelable(true)
               .setPositiveButton(getString(R.string.popup_confirm), new LoginRetryClickListener(this));
        return builder;
    }
    
    /**
     * Performs an emulated click on the login button.
     */
    protected void performLoginClick() {
        // Does nothing if the layout has no login button.
        if (getLoginButton() != null) {
            getLoginButton().performClick();
        }
    }
    
    /** Returns the kakao login button configured for the given view. */
    protected LoginButton getLoginButton() {
        // Looked up once from the fragment's view and cached; getView() must not be null on the
        // first call.
        if (kakaoLoginButton == null) {
            kakaoLoginButton = (LoginButton) getView().findViewById(R.id.B_kakaolink_login);
        }
        return kakaoLoginButton;
    }
    
    /**
     * Initializes the kakao session. If the session is open the profile is requested,
     * otherwise the logged-out state is shown.
     */
    private void startKakaoSession() {
        // Progress is shown before the session check. An existing session callback gets
        // ignoreEvents cleared, because logoutOrWithdraw and onDestroy raise it.
        showProgress();
        
        KakaoStore kakaoStore = new KakaoStore(getActivity());
        
        if (sessionCallback == null) {
            sessionCallback = new SessionStatusCallback(this);
        } else {
            sessionCallback.ignoreEvents = false;
        }
        
        if (Session.initializeSession(getActivity(), sessionCallback)) {
        }
        
        Session.getCurrentSession();
        // An open session goes straight to the profile request; otherwise the logged-out state is
        // shown unless the fragment is leaving.
        if (Session.getCurrentSession().isOpened()) {
            requestProfile();
        } else {
            if (!isRemoving() && !isDetached()) {
                onLoginStateChanged(false);
            }
        }
    }
    
    @Override
    public void onResume() {
        // Two paths. If a close was deferred by PopBackStackRunnable because the app was in the
        // background, the fragment retries closing instead of loading. Otherwise it restarts the
        // session if needed, or reloads the page from a local fallback page.
        if (sentToBackground == true) {
            super.onResume();
            boolean result = HomeActivity.isApplicationSentToBackground(getActivity());
            Logger.w("app not foreground" + result);
            // Still in the background: PopBackStackRetryRunnable is posted and rechecks every 100
            // ms until it can pop. Back in the foreground: onBackgroundSent pops through the UI
            // thread.
            if(result)
            {
                Logger.d(
                        "onPost close" +
                                (getActivity()!= null )
                                + " " + !getActivity().isFinishing()
                                + " " + !isDetached()+
                                    " " + (getView()!= null)
                    );

                if(getActivity()!= null && !getActivity().isFinishing() && !isDetached() && getView()!= null)
                    getView().postDelayed(new PopBackStackRetryRunnable(this), 100);
            }
            else
                onBackgroundSent();
            
        } else {
            // A session that was never ready, or was reset by logout or by the finish page, is
            // started again.
            if (!sessionReady) {

                startKakaoSession();
            } else {
                if (getContentWebView() != null) {
                    String url = getContentWebView().getUrl();
                    if (url != null) {
                        // When the web view still shows one of the local asset pages, the
                        // fragment's real URL is loaded again.
                        if (url.equals("file:///android_asset/ItemShop.html")
                                || url.equals("file:///android_asset/connect_error.html")) {
                            getContentWebView().loadUrl(getCurrentUrl());
                        }
                    }
                }
            }
            super.onResume();
        }
    }
    
    /** Sends the request for profile info to the kakao API and starts polling for the result. */
    void requestProfile() {
        // The result arrives in ProfileResponseHandler, which sets profileLoaded. The flag is
        // reset here, and SessionPollRunnable starts checking it after 1000 ms.
        KakaoTalkService.requestProfile(new ProfileResponseHandler(this), Boolean.valueOf(true));
        
        profileLoaded = false;
        schedulePollProfile();
    }
    
    private void schedulePollProfile() {
        // No poller is scheduled without a view, since the view's handler runs it.
        if (getView() != null) {
            profilePoller = new SessionPollRunnable(this);
            getView().postDelayed(profilePoller, 1000);
        }
    }
    

    protected void setNickname(String nickName) {
        this.nickname = nickName;
    }

    protected String getNickname() {
        return nickname;
    }

    @Override
    protected void setBaseWebViewClient(AppWebViewClient baseWebViewClient) {
        // Only the first client gets the UrlChangeListener; clients set later pass through
        // unchanged.
        if (needsInitialLoad) {
            baseWebViewClient.setOnLoadUrlChangeListener(new UrlChangeListener(this));
            needsInitialLoad = false;
        }
        super.setBaseWebViewClient(baseWebViewClient);
    }

    @Override
    public void setJavaScriptInterface(JavaScriptInterface interface1) {
        // The logout listener is attached only to the first interface, and only if it is a
        // KakaoJsInterface; every interface is still passed to the base class.
        if (!jsInterfaceAdded) {
            jsInterfaceAdded = true;
            if (interface1 instanceof KakaoJsInterface) {
                KakaoJsInterface jsInterface = (KakaoJsInterface) interface1;
                jsInterface.setOnKakaoLogoutProcessListener(new KakaoLogoutListener(this));
            }
        }
        super.setJavaScriptInterface(interface1);
    }
    
    /**
     * Performs the kakao logout or unlink process.
     * @param withdraw If true calls requestUnlink. If false calls requestLogout. 
     */
    protected void logoutOrWithdraw(boolean withdraw) {
        // unlinking and ignoreEvents are raised before the request so resets triggered during it
        // do not reopen the login page; sessionCallback must already exist, as it does after
        // startKakaoSession. The poller started here closes the session if profileLoaded is still
        // false at its last step.
        unlinking = true;
        sessionCallback.ignoreEvents = true;
        if (withdraw) {
            UserManagement.requestUnlink(new UnlinkCallback(this));
        } else {
            UserManagement.requestLogout(new KakaoLogoutCallback(this));
        }
        profileLoaded = false;
        schedulePollProfile();
    }
    
    void clearKakaoLink(String kakaoId, boolean doUnlink) {
        // Runs the registrar cleanup off the UI thread: WithdrawTask for an unlink, LogoutTask
        // otherwise. Each gets the application context, or null without an activity, and the Kakao
        // ID as its only parameter.
        Context context = null;
        if (getActivity() != null) {
            context = getActivity().getApplication().getApplicationContext();
        }
        
        if (doUnlink) {
            new WithdrawTask(this).setContext(context).execute(new String[] {kakaoId});
        } else {
            new LogoutTask(this).setContext(context).execute(new String[] {kakaoId});
        }
    }
    
    protected void onUrlChanged(String url) {
        // Called by UrlChangeListener each time the web view client reports a new URL.
        updateTitleForUrl(url);
    }
    
    /**
     * Updates the action bar title for the loaded page.
     */
    protected void updateTitleForUrl(String url) {
        isSamePath(url, ServerConfig.URL_PAGE_WAIT);
        // The fragment's own URL shows its title, and known paths show the join or profile titles.
        // The finish path restores the title, clears sessionReady and reruns onResume so the
        // session and profile are fetched again.
        if (getCurrentUrl().equals(url)) {
            setActionBarTitle(getTitleResId());
        } else if (isSamePath(url, ServerConfig.URL_PAGE_JOIN)) {
            setActionBarTitle(R.string.title_join);
        } else if (isSamePath(url, ServerConfig.URL_PAGE_PROFILE)) {
            setActionBarTitle(R.string.title_profile);
        } else if (isSamePath(url, ServerConfig.URL_PAGE_FINISH)) {
            setActionBarTitle(getTitleResId());
            sessionReady = false;
            onResume();
        }
    }

    protected boolean isSamePath(String url, String referenceUrl) {
        boolean result = false;
        try {
            URL url1 = new URL(url);
            URL referenceUrl1 = new URL(referenceUrl);
            result = url1.getPath().equalsIgnoreCase(referenceUrl1.getPath());
        } catch (MalformedURLException e) {
        }
        return result;
    }
    
    protected void onBackgroundSent() {
        // finishRequested is set first so isUiGone is true while the pop is pending.
        // PopBackStackRunnable then either pops or sets sentToBackground so the next onResume
        // retries.
        finishRequested = true;
        hideProgress();
        
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new PopBackStackRunnable(BaseWebViewFragment.this));
        }
    }

    
    @Override
    public void setUrl(String url) {
        // A null URL and the two local asset pages all resolve to the connect error page. Any
        // other URL gets the version parameter, and stays unchanged if there is no activity or it
        // cannot be parsed.
        if (url == null) {
            url = "file:///android_asset/connect_error.html";
            super.setUrl(url);
        } else if(url.contains("file:///android_asset/ItemShop.html")) {
            super.setUrl("file:///android_asset/connect_error.html");
        } else if(url.contains("file:///android_asset/connect_error.html")) {
            super.setUrl("file:///android_asset/connect_error.html");
        }else {
            String newurl = null;
            if(getActivity() != null) {
                newurl = addVersionParam(getActivity(), url);
            } else {
                newurl = url;
            }
                
            if (newurl == null) {
                super.setUrl(url);
            } else {
                super.setUrl(newurl);
            }
        }
    }
    
    protected static String addVersionParam(Context context, String url) {
        String newurl = null;
        HashMap<String, String> requestParamsMap = new HashMap<String, String>();
        URL uurl = null;
        try {
            uurl = new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
        String protocol = uurl.getProtocol();
        String host = uurl.getHost();
        String path = uurl.getPath();
        String port = "";
        // getPort() is -1 when the URL names no port, so only an explicit port is appended.
        if (uurl.getPort() > 0) {
            port = ":" + uurl.getPort();
        }
        String query = uurl.getQuery();
        if (query != null) {
            String[] query_list = query.split("&");
            for (int i = 0; i < query_list.length; i++) {
                if (query_list[i].length() == 0) {
                    continue;
                }
                // The -1 limit keeps "a=" as an empty value, and a pair without '=' also maps to
                // an empty value.
                String[] pair = query_list[i].split("=", -1);
                requestParamsMap.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        requestParamsMap.put("update", getAppVersion(context));

        newurl = protocol + "://" + host + port + path + "?";
        ArrayList<String> keys = new ArrayList<String>();
        boolean first = true;
        for (Map.Entry<String, String> entry : requestParamsMap.entrySet()) {
            if (!keys.contains(entry.getKey())) {
                String urls = newurl;
                // The first parameter follows the '?' directly; each later one is prefixed with
                // '&'.
                if (first == true) {
                    first = false;
                } else {
                    urls += "&";
                }
                keys.add(entry.getKey());
                newurl = urls + entry.getKey() + "=" + entry.getValue();
            }
        }
        return newurl;
    }
    
    private static String getAppVersion(Context context) {
        // Reads the package versionName, keeping the default when the lookup fails. It strips
        // every character other than digits and dots and drops one trailing dot: "2.1.0-beta."
        // becomes "2.1.0." and then "2.1.0".
        String GTVersionName = "1.0.1";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            GTVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        String filteredGTVersionName = GTVersionName.replaceAll("[^0-9.]", "");
        if (filteredGTVersionName.charAt(filteredGTVersionName.length() - 1) == '.') {
            StringBuilder sb = new StringBuilder(filteredGTVersionName);
            sb.deleteCharAt(sb.length() - 1);
            filteredGTVersionName = sb.toString();
        }
        return filteredGTVersionName;
    }
    
    @Override
    public void onDestroy() {
        // Raises ignoreEvents on the shared session callback before the base class destroys the
        // fragment.
        if (sessionCallback != null) {
            sessionCallback.ignoreEvents = true;
        }
        super.onDestroy();
    }
}
