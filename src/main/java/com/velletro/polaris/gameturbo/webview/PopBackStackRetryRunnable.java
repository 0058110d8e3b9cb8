/*
 * Posted by BaseWebViewFragment.onResume when a close was deferred because the app was in the
 * background; each run reposts itself until the app is back in front and the pop can happen.
 */
package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.Logger;

/**
 * Pops the back stack once the app is in the foreground again,
 * repeating the check after a short delay while it is not.
 */
class PopBackStackRetryRunnable implements Runnable {

    final BaseWebViewFragment owner;

    PopBackStackRetryRunnable(BaseWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The cast expects the host to be a HomeActivity; a null activity ends the retries.
        HomeActivity activity = (HomeActivity) owner.getActivity();
        if (activity == null)
            return;
        boolean value = HomeActivity.isApplicationSentToBackground(owner.getActivity());
        Logger.w("app not foreground" + value);
        if(value)
        {
            Logger.d(
                    "onPost close" +
                            (owner.getActivity()!= null )
                            + " " + !owner.getActivity().isFinishing()
                            + " " + !owner.isDetached()+
                            " " +(owner.getView() == null ? false : true ));
            // Reposting needs a live, non-finishing activity, an attached fragment and a view; if
            // any is missing the loop ends without popping.
            if(owner.getActivity()!= null && !owner.getActivity().isFinishing() && !owner.isDetached() && owner.getView()!= null)
                owner.getView().postDelayed(this, 100);
        }
        else
            activity.popBackStack();
    }
}
