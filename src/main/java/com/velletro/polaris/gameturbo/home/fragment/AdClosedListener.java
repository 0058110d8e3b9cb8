/*
 * Supplies an ad close callback whose body does nothing when an ad closes.
 */
package com.velletro.polaris.gameturbo.home.fragment;

class AdClosedListener implements net.daum.adam.publisher.AdView.OnAdClosedListener {
    AdClosedListener() {
    }

    public void OnAdClosed() {
    }
}
