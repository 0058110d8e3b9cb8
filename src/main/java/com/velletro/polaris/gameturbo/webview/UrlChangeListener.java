/*
 * Forwards each URL change reported by the web view client to the fragment, which updates the
 * title or restarts the session on the finish page.
 */
package com.velletro.polaris.gameturbo.webview;

class UrlChangeListener implements UrlChangeListener2 {
    final BaseWebViewFragment owner;

    UrlChangeListener(BaseWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadUrlChanged(String url) {
        owner.onUrlChanged(url);
    }
}
