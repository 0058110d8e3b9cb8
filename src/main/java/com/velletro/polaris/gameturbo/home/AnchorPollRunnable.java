/*
 * Delayed task that PopupMenuHelper posts on its menu image. The first run shows the menu when
 * names exist and the image is visible, then fires the animation-end callback. It then either
 * polls again every 100 ms or sets a click listener that rebinds the image.
 */
package com.velletro.polaris.gameturbo.home;

class AnchorPollRunnable implements Runnable {
    final PopupMenuHelper popup;
    private boolean started;
    private int retries;

    AnchorPollRunnable(PopupMenuHelper mpopup) {
        popup = mpopup;
        started = false;
        // Post-decremented in run, so later runs repost at most six times before the polling
        // stops.
        retries = 6;
    }

    @Override
    public void run() {
        // This check stops every run, first or repeated, while the helper is idle.
        if (popup.idle) {
            return;
        }

        if (started) {
            if (popup.idle) {
                if (popup.popupWindow != null) {
                    popup.popupWindow.setAnchorView(popup.tagView);
                }
            }else if (retries-- > 0) {
                popup.menuImage.postDelayed(this, 100);
            }
        }else {

            if (popup.menuNames != null) {
                started = true;

                if (popup.idle) {
                    return;
                }

                // should contain menu names to continue
                if (popup.menuImage.isShown()) {
                    popup.showMenu(popup.menuImage);
                }
            }

            if (popup.animationListener != null) {
                popup.animationListener.onAnimationEnd(null);
            }

            // Without menu names, rebind the actor on the next click instead of polling
            if (popup.menuNames != null) {
                popup.menuImage.postDelayed(this, 100);
            }else {
                popup.menuImage.setOnClickListener(new ImageClickListener(this).setItem(popup.menuImage));
            }
        }
    }
}
