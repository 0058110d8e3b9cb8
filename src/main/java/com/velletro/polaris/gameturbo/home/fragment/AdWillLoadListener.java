/*
 * Supplies an ad will-load callback that ignores the value it receives.
 */
package com.velletro.polaris.gameturbo.home.fragment;

class AdWillLoadListener implements net.daum.adam.publisher.AdView.OnAdWillLoadListener {
    AdWillLoadListener() {
    }

    public void OnAdWillLoad(String value) {
    }
}
