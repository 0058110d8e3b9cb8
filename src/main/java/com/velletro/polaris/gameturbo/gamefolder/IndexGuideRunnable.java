/*
 * Runnable that, when run, builds a GuideConfirmStore on the activity and queries the game-folder
 * index guide flag, changing no state of the activity.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import com.velletro.polaris.gameturbo.guide.GuideConfirmStore;

class IndexGuideRunnable implements Runnable {

    private final PopupFolderActivity activity;

    IndexGuideRunnable(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GuideConfirmStore confirmStore = new GuideConfirmStore(activity);
        // The stored guide state is read but not used
        confirmStore.getConfirmedIndexGuideGameFolder();
    }

}
