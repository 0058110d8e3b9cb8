/*
 * Handler bound to the given looper that keeps the home fragment; handleMessage passes each
 * message straight to the base Handler.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FlipHandler extends Handler{
    final HomeFragment owner;

    FlipHandler(HomeFragment homeFragment, Looper mainLooper) {
        super(mainLooper);
        owner = homeFragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
