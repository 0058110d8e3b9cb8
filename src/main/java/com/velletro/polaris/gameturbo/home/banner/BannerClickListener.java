/*
 * Click handler for a built banner. A listener set on the banner manager takes over completely.
 * Otherwise notices and events open in HomeActivity by their order, and ad banners open their
 * title as a URL.
 */
package com.velletro.polaris.gameturbo.home.banner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velletro.polaris.gameturbo.home.HomeActivity;

class BannerClickListener implements View.OnClickListener {
    final BannerRefresher owner;
    private final EventInfo event;

    BannerClickListener(BannerRefresher banner, EventInfo info) {
        owner = banner;
        event = info;

    }

    @Override
    public void onClick(View view) {
        if (owner.owner.clickListener != null) {
            owner.owner.clickListener.onClick(view);
            return;
        }
        // Notice and event navigation need the context to be a HomeActivity; other event types do
        // nothing.
        if (event.getEventType() == EventType.NOTICE) {
            if (owner.owner.context instanceof HomeActivity) {
                ((HomeActivity) owner.owner.context).moveToNotice(event.order);
            }
        }else if (event.getEventType() == EventType.ADBANNER) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(event.title));
            owner.owner.getContext().
            startActivity(intent);
            // Passing 0 for both animations shows the opened screen without a transition.
            if (owner.owner.getContext() instanceof Activity) {
                ((Activity) owner.owner.getContext()).overridePendingTransition(0,0);
            }
        }else if (event.getEventType() == EventType.EVENT) {
            if (owner.owner.context instanceof HomeActivity) {
                ((HomeActivity) owner.owner.context).moveToEventFragment(null, event.order);
            }
        }

    }
}
