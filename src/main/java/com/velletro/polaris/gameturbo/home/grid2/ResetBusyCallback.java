/*
 * Clears the click listener's busy flag when the app picker fragment reports creation or an error,
 * so grid clicks are accepted again.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import com.velletro.polaris.gameturbo.common.callback.Callback;

class ResetBusyCallback implements Callback {
    final AppItemClickListener owner;

    ResetBusyCallback(AppItemClickListener appItemClickListener) {
        owner = appItemClickListener;
    }

    @Override
    public void onError(Exception e) {
        owner.busy = false;
    }

    @Override
    public void onCompleted(int id, Object result) {
        owner.busy = false;
    }

}
