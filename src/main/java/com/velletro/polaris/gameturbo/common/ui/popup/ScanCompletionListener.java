/*
 * Receives the scan task's result for GameScanPopup. Both paths stop the icon animation, clear the
 * image and start dismissing. Errors are passed to the popup's callback before dismissing. A
 * completion is passed on only when reason is 0, after dismissing has begun; other reasons end
 * silently.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.callback.Callback;

class ScanCompletionListener implements Callback {

    final GameScanPopup scanPopup;

    ScanCompletionListener(GameScanPopup scanPopup){
        this.scanPopup = scanPopup;
    }

    @Override
    public void onError(Exception e) {
        scanPopup.animation.stop();
        scanPopup.iconView.setImageResource(R.color.transparent);
        if(scanPopup.callback != null){
            scanPopup.callback.onError(e);
        }
        scanPopup.dismiss();
    }

    @Override
    public void onCompleted(int reason, Object object) {
        scanPopup.animation.stop();
        scanPopup.iconView.setImageResource(R.color.transparent);
        try {
            // Pauses the calling thread for 100 ms before dismissing.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        scanPopup.dismiss();
        if(reason == 0){
            if(scanPopup.callback != null){
                scanPopup.callback.onCompleted(reason, object);
            }
        }
    }
}
