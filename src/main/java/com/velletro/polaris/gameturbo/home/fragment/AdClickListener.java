/*
 * Supplies an ad click callback whose body does nothing when an ad is clicked.
 */
package com.velletro.polaris.gameturbo.home.fragment;

class AdClickListener implements net.daum.adam.publisher.AdView.OnAdClickedListener {
    AdClickListener() {
    }

    public void OnAdClicked() {
    }
}
