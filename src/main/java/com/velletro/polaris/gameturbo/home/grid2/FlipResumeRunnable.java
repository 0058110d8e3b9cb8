/*
 * Runnable that resumes banner flipping on the home fragment when it is run.
 */
package com.velletro.polaris.gameturbo.home.grid2;

class FlipResumeRunnable implements Runnable {
    final HomeFragment owner;

    FlipResumeRunnable(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void run() {
    	owner.resumeFlipping();
    }
}
