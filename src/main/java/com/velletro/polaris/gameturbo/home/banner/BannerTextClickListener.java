/*
 * Click handler for an ad banner's text area that opens the event title as a URL with an
 * ACTION_VIEW intent, skipping the transition animation when the context is an activity.
 */
package com.velletro.polaris.gameturbo.home.banner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BannerTextClickListener implements View.OnClickListener {
    final BannerRefresher owner;
    private final EventInfo event;

    BannerTextClickListener(BannerRefresher banner, EventInfo info) {
        owner = banner;
        event = info;

    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(event.title));
        owner.owner.getContext().
        startActivity(intent);
        if (owner.owner.getContext() instanceof Activity) {
            ((Activity) owner.owner.getContext()).overridePendingTransition(0,0);
        }
    }
}
