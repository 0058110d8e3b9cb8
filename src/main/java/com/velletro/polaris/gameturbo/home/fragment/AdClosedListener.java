package com.velletro.polaris.gameturbo.home.fragment;

class AdClosedListener implements net.daum.adam.publisher.s {
    AdClosedListener() {
    }

    /**
     * Closing the ad triggers no action here.
     */
    public void OnAdClosed() {
    }
}
