/*
 * Long-press handler that shows a short toast with the banner event's order, title and type name.
 */
package com.velletro.polaris.gameturbo.home.banner;

import android.view.View;
import android.widget.Toast;

class BannerDebugListener implements View.OnLongClickListener {
    final BannerRefresher owner;
    private final EventInfo event;

    BannerDebugListener(BannerRefresher banner, EventInfo info) {
        owner = banner;
        event = info;

    }

    @Override
    public boolean onLongClick(View view) {
        Toast.makeText(owner.owner.getContext(), "[DEBUG] order : " + event.order + ", title : " + event.title
                + ", type : " + event.typeName
                , Toast.LENGTH_SHORT).show();
        // Returning false leaves the long press unconsumed, so the release can still count as a
        // normal click.
        return false;

    }
}
