/*
 * Watchdog for a pending profile or logout request, posted on the fragment's view by
 * schedulePollProfile. While owner.profileLoaded is false, each run reposts itself with a delay
 * 100 ms shorter than the last. If nothing has loaded by the final step, it closes the Kakao
 * session with the fragment's session callback. It stops without rescheduling once the fragment
 * has no view or is leaving.
 */
package com.velletro.polaris.gameturbo.webview;

import com.kakao.Session;

class SessionPollRunnable implements Runnable {
    final BaseWebViewFragment owner;
    /**
     * Starts at 1000 and is reposted as 900, 800 … 100 ms. The final check comes 1000 + 4500 =
     * 5500 ms after schedulePollProfile posted it.
     */
    private long delayMs;
    
    SessionPollRunnable(BaseWebViewFragment owner) {
        this.owner = owner;
        delayMs = 1000;
    }
    
    @Override
    public void run() {
        if (owner.getView() == null || owner.isRemoving() || owner.isDetached()) {
            return;
        }
        
        if (delayMs > 100) {
            // A loaded profile ends the polling and clears the fragment's reference to this
            // poller.
            if (owner.profileLoaded) {
                owner.profilePoller = null;
            } else {
                delayMs -= 100;
                owner.getView().postDelayed(this, delayMs);
            }
        } else {
            // At the last step the session is closed unless the profile has loaded by now.
            Session session = Session.getCurrentSession();
            // The session callback is created if missing, or has ignoreEvents cleared, before
            // being passed to close; a session that is already closed is left alone.
            if (!owner.profileLoaded && !session.isClosed()) {
                if (owner.sessionCallback == null) {
                    owner.sessionCallback = new SessionStatusCallback(owner);
                } else {
                    owner.sessionCallback.ignoreEvents = false;
                }
                session.close(owner.sessionCallback);
            }
            owner.profilePoller = null;
        }
    }
}
