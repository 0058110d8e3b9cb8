/*
 * Passes the JavaScript interface's logout events to the fragment: withdraw runs
 * logoutOrWithdraw(true), which unlinks the account, and logout runs logoutOrWithdraw(false).
 */
package com.velletro.polaris.gameturbo.webview;

class KakaoLogoutListener implements LogoutListener {
    final BaseWebViewFragment owner;
    
    KakaoLogoutListener(BaseWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProcessWithdraw() {
        owner.logoutOrWithdraw(true);
    }

    @Override
    public void onProcessLogout() {
        owner.logoutOrWithdraw(false);
    }
}
