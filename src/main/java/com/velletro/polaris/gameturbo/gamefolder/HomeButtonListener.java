/*
 * Home button handler: while a fragment is shown it acts as Back. Otherwise it brings up
 * HomeActivity with android.R.id.home in the MOVEFROMBANNER extra and then finishes the popup.
 * HomeActivity is started in a new task when none is running, or reached through a SINGLE_TOP
 * PendingIntent when one is.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velletro.polaris.gameturbo.home.HomeActivity;

class HomeButtonListener implements View.OnClickListener {

    private final PopupFolderActivity activity;

    HomeButtonListener(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.showingFragment) {
            activity.onBackPressed();
        } else {
            Context context = HomeActivity.getHomeActivity();
            Intent homeIntent = new Intent(activity.context, HomeActivity.class);
            homeIntent.putExtra("MOVEFROMBANNER", android.R.id.home);
            if (context == null) {
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(homeIntent);
            } else {
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent pIntent = PendingIntent.getActivity(activity, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    // A cancelled PendingIntent is ignored, and the popup still finishes.
                    pIntent.send();
                } catch (PendingIntent.CanceledException e) {
                }
            }
            activity.finish();
        }
    }

}
