/*
 * Closes a BaseWebViewFragment on the UI thread after onBackgroundSent. It pops the back stack if
 * the app is in the foreground; otherwise it sets sentToBackground so the next onResume retries
 * through PopBackStackRetryRunnable. It acts only under a HomeActivity while the fragment is
 * neither being removed nor detached.
 */
package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.Logger;

class PopBackStackRunnable implements Runnable {

    final BaseWebViewFragment owner;

    PopBackStackRunnable(BaseWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getActivity() instanceof HomeActivity && !owner.isRemoving() && !owner.isDetached()) {
            HomeActivity activity = (HomeActivity) owner.getActivity();
            boolean value = HomeActivity.isApplicationSentToBackground(activity);
            if (value == true) {
                owner.sentToBackground = true;
                Logger.w("app not foreground");
            } else {
                activity.popBackStack();
            }
        }
    }
}
