/*
 * Polls until the fragment's banner flipper shows its first child, then builds a new banner
 * manager, loads events into the flipper and checks for new notices. While that child is not yet
 * shown it reposts itself every 10 ms, counting loadFlag down; at zero it resets the count to 10
 * and stops. Either ending installs a back-press listener that calls the fragment's navigateBack.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;

import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.banner.BannerManager;

class BannerPollRunnable implements Runnable {
    final HomeBaseFragment fragment;

    BannerPollRunnable(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void run() {
        // Stops once the activity is gone or finishing, so a late repost does nothing.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            // runDelayed is called on every attempt, before the flipper is checked.
            this.fragment.runDelayed();
            if (this.fragment.descFlipper != null) {
                if (this.fragment.descFlipper.getChildCount() > 0) {
                    View child = this.fragment.descFlipper.getChildAt(0);
                    if (!(child == null || !child.isShown())) {
                        // Once the first child is on screen, marks flipping for resumption and
                        // replaces the fragment's banner manager with a fresh one.
                        this.fragment.shouldResumeFlipping = true;
                        this.fragment.listAdapter = new BannerManager(this.fragment.getActivity());
                        // The listener is set before loading so the event result reaches
                        // AdLoadEventListener.
                        this.fragment.listAdapter.setOnLoadEventListener(new AdLoadEventListener(this));
                        this.fragment.listAdapter.loadEvents(this.fragment.descFlipper);
                        // If the latest notice is marked read, notices are fetched to look for a
                        // new one; otherwise the new-notice icon is shown at once.
                        if (new NoticeState(this.fragment.getActivity()).isReadNewNotice()) {
                            this.fragment.listAdapter.loadNotices(new NoticeLoadListener(this));
                        } else if (this.fragment.getActivity() instanceof HomeActivity) {
                            ((HomeActivity) this.fragment.getActivity()).showNoticeNewIcon();
                        }
                        ((HomeActivity) this.fragment.getActivity()).setOnBackPressedListener(new PollBackListener(this));
                        return;
                    }
                }
                // Banner view not shown yet: retry shortly until the attempts run out
                HomeBaseFragment homeBaseFragment = this.fragment;
                // With loadFlag at 10, attempts one to nine bring it down to 1 and repost; the
                // tenth brings it to 0, so it is reset to 10 and no repost happens.
                homeBaseFragment.loadFlag--;
                if (this.fragment.loadFlag <= 0) {
                    this.fragment.loadFlag = 10;
                    ((HomeActivity) this.fragment.getActivity()).setOnBackPressedListener(new FallbackBackListener(this));
                    return;
                }
                // Reposts this same runnable, so each attempt re-reads the fragment's current
                // state.
                this.fragment.descFlipper.postDelayed(this, 10);
            }
        }
    }
}
