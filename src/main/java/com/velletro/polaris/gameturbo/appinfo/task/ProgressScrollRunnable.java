/*
 * Runs one frame of the scan's status-line animation and re-posts itself on the status view until
 * the frame count is reached. While status alpha is at most 0.5, each frame shifts countView and
 * statusView right by marginStep and moves alphaStep of opacity from count to status. After that
 * it copies the status text into nameView, resets margins and alphas, and shows the next queued
 * message or sets animating.
 */
package com.velletro.polaris.gameturbo.appinfo.task;

import android.view.ViewGroup;

class ProgressScrollRunnable  implements Runnable {

    final InstalledAppScanTask owner;

    ProgressScrollRunnable(InstalledAppScanTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // After a reset to 0.1 with step 0.03, alpha reaches 0.49 after 13 frames and 0.52 after
        // 14, so the next run takes this branch.
        if ( owner.statusView.getAlpha() > 0.5f ) {

            // 원래의 자리로 돌아오는 형태
            owner.nameView.setText("[ " + owner.statusView.getText().toString().trim() + " ]");
            // Must be emptied before showMessage below, which queues instead of showing whenever
            // the status text is non-empty.
            owner.statusView.setText("");

            owner.marginParams= (ViewGroup.MarginLayoutParams) owner.countView.getLayoutParams();
            owner.marginParams.setMargins(0,0,0,0);
            owner.countView.requestLayout();

            // 원래의 자리로 돌아오는 형태
            owner.marginParams= (ViewGroup.MarginLayoutParams) owner.statusView.getLayoutParams();
            owner.marginParams.setMargins(0,0,0,0);
            owner.statusView.requestLayout();

            // 원래 상태로 복귀
            owner.countView.setAlpha(0.5f);
            owner.statusView.setAlpha(0.1f);

            owner.statusView.removeCallbacks(this);

            if (owner.pendingMessages.size()>0) {
                String nextMessage = owner.pendingMessages.removeFirst();
                owner.showMessage(nextMessage);
            } else
                owner.animating = true;
        } else {

            owner.marginParams= (ViewGroup.MarginLayoutParams) owner.countView.getLayoutParams();
            owner.marginParams.setMargins(owner.marginParams.leftMargin + owner.marginStep,0,0,0);
            owner.countView.requestLayout();

            owner.countView.setAlpha(owner.countView.getAlpha() - owner.alphaStep);

            owner.marginParams= (ViewGroup.MarginLayoutParams) owner.statusView.getLayoutParams();
            owner.marginParams.setMargins(owner.marginParams.leftMargin + owner.marginStep,0,0,0);
            owner.statusView.requestLayout();

            owner.statusView.setAlpha(owner.statusView.getAlpha() + owner.alphaStep);

            owner.statusView.post(this);
        }
    }
}
