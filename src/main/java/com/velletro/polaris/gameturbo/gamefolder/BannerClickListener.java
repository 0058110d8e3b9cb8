/*
 * Click handler for banner views: the clicked view's tag carries an EventInfo whose type picks the
 * destination. Notice and event types open a page of HomeActivity, and ad banners open an external
 * link. The popup activity finishes after any tagged click, and a view without a tag does nothing.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.banner.EventInfo;
import com.velletro.polaris.gameturbo.home.banner.EventType;

class BannerClickListener implements View.OnClickListener {

    private final EventLoadListener parent;

    BannerClickListener(EventLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        EventInfo info = (EventInfo) v.getTag();

        if (info != null) {
            // Whether a HomeActivity is already running decides how the notice and event intents
            // below are delivered.
            Context context = HomeActivity.getHomeActivity();

            if (info.getEventType() == EventType.NOTICE) {
                Intent homeIntent = new Intent(parent.bannerRunnable.activity.context, HomeActivity.class);
                // The extra carries the resource id of the side-menu entry itself, not the integer
                // value that resource names.
                homeIntent.putExtra("MOVEFROMBANNER", R.integer.sidemenu_notice);

                // With no HomeActivity running, it is started fresh in a new task; otherwise the
                // SINGLE_TOP flag lets an instance already on top receive the intent instead of a
                // second copy being created.
                if (context == null) {
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    parent.bannerRunnable.activity.startActivity(homeIntent);
                } else {
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pIntent = PendingIntent.getActivity(parent.bannerRunnable.activity, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    try {
                        // A cancelled PendingIntent is ignored, and the popup still finishes.
                        pIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                    }
                }
            } else if (info.getEventType() == EventType.ADBANNER) {
                // For ad banners the event image string is parsed as a URI and opened with
                // ACTION_VIEW, so whichever app handles that URI receives it.
                Intent homeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getEventImage()));
                parent.bannerRunnable.activity.startActivity(homeIntent);
            } else if (info.getEventType() == EventType.EVENT) {
                Intent homeIntent = new Intent(parent.bannerRunnable.activity.context, HomeActivity.class);
                homeIntent.putExtra("MOVEFROMBANNER", R.integer.sidemenu_event);

                if (context == null) {
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    parent.bannerRunnable.activity.startActivity(homeIntent);
                } else {
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pIntent = PendingIntent.getActivity(parent.bannerRunnable.activity, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    try {
                        pIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                    }
                }
            }

            // Runs for every tagged click, including an event type that matched none of the
            // branches and opened nothing.
            parent.bannerRunnable.activity.finish();
        }
    }

}
