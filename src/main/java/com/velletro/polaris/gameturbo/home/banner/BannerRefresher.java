/*
 * Rebuilds the banner container from the manager's event list on the container's thread, inflating
 * one layout per event type. Every banner is added hidden and tagged with its event, display time
 * and order. Description and ad-network banners are always added and get no banner click handlers.
 * The other types are added only with a positive order, which also becomes their view id, and they
 * get click and long-press handlers.
 */
package com.velletro.polaris.gameturbo.home.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.ViewUtils;

import net.daum.adam.publisher.AdView;

class BannerRefresher implements Runnable {
    final BannerManager owner;

    BannerRefresher(BannerManager banner) {
        owner = banner;
    }

    @Override
    public void run() {
        if (owner.inflater == null) {
            owner.inflater = (LayoutInflater) owner.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
        // The container is cleared first, so a null or empty event list leaves it empty and
        // returns without calling the load listener.
        owner.container.removeAllViews();

        if (owner.events == null || owner.events.size() < 1) {
            return;
        }
        int itemCount = 0;

        for (EventInfo event : owner.events) {
            View banner;
            if (event.getEventType() == EventType.DESCRIPTION) {
                banner = owner.inflater.inflate(R.layout.banner_type_text, null);
                // The text is first filled with the previous description, then replaced by this
                // event's title, which also becomes the manager's new description.
                TextView titleView = null;
                if (banner != null) {
                    titleView = (TextView) banner.findViewById(R.id.TV_Description);
                    if (titleView != null) { 
                        titleView.setText(ViewUtils.applyKerning(owner.getDescription(), 5));
                    }
                }

                if (titleView != null) {
                    owner.setDescription(event.title);
                    titleView.setText(ViewUtils.applyKerning(event.title, 5));
                    banner.setTag(event);
                    banner.setTag(R.string.order_name, event.getDisplayTime());
                    banner.setTag(R.string.order_invalid, event.getOrder());
                }
                banner.setVisibility(View.GONE);//init
                owner.container.addView(banner);
                itemCount++;
                // Description and ad-network banners skip the shared tail below, so they get no id
                // or banner click listeners.
                continue; 
            }else if (event.getEventType() == EventType.ADAM) {
                banner = owner.inflater.inflate(R.layout.layout_adcontainer, null);
                banner.setTag(null);
                // Placeholder tag values, overwritten below with the event's own display time and
                // order.
                banner.setTag(R.string.order_name, 5);
                banner.setTag(R.string.order_invalid, 2);

                ImageView bannerRL = (ImageView) banner.findViewById(R.id.RL_BannerDefault);
                if (bannerRL == null) {
                    bannerRL = (ImageView) banner.findViewById(R.id.RL_BannerDefault2);
                }
                if (bannerRL != null) {
                    bannerRL.setOnClickListener(new AdBannerClickListener(this));
                }

                // The ad view keeps a reference to the default image under a keyed tag, starts
                // hidden and becomes the manager's ad view; with several ad events the last one
                // wins.
                AdView adView = (AdView) banner.findViewById(R.id.adview);
                if (adView != null) {
                    adView.setTag(R.id.RL_BannerDefault, bannerRL);
                    adView.setVisibility(View.GONE);
                }
                owner.setAdView(adView);
                banner.setTag(event);
                banner.setTag(R.string.order_name, event.getDisplayTime());
                banner.setTag(R.string.order_invalid, event.getOrder());
                banner.setVisibility(View.GONE);//init
                bannerRL.setVisibility(View.GONE);//init
                owner.container.addView(banner);
                itemCount++;
                continue;
            }else if (event.getEventType() == EventType.EVENT) {
                banner = owner.inflater.inflate(R.layout.banner_type_image, null);
                ImageView img = (ImageView) banner.findViewById(R.id.IV_Banner_Image); 
                TextView desc = (TextView) banner.findViewById(R.id.TV_Banner_Contents);
                // A loaded bitmap shows the image alone; without one, the title is shown as text
                // instead.
                if (event.imgBitmap != null) {
                    img.setImageBitmap(event.imgBitmap);
                    desc.setVisibility(View.GONE);
                }else {
                    desc.setText(event.title);
                    img.setVisibility(View.GONE);
                }
            }else if (event.getEventType() == EventType.ADBANNER) {
                banner = owner.inflater.inflate(R.layout.banner_type_adbanner, null);
                ImageView img = (ImageView) banner.findViewById(R.id.IV_Banner_Image); 
                TextView desc = (TextView) banner.findViewById(R.id.TV_Banner_Contents);
                if (event.imgBitmap != null) {
                    desc.setVisibility(View.GONE);
                    img.setImageBitmap(event.imgBitmap);
                }else {
                    img.setVisibility(View.GONE);
                    desc.setText(event.title);
                }
                // Only the click area opens the title as a URL; the whole banner also gets the
                // common click handler when its order is positive.
                RelativeLayout textLayout = (RelativeLayout) banner.findViewById(R.id.RL_ClickArea);
                textLayout.setOnClickListener(new BannerTextClickListener(this, event));
            }else {
                // Any other type gets a plain text layout filling its parent.
                banner = owner.inflater.inflate(R.layout.banner_type3, null);
                banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                TextView desc = (TextView) banner.findViewById(R.id.TV_Banner_Contents);
                desc.setText(event.title);
            }

            // Counted even when the banner is not added below.
            itemCount++;
            banner.setVisibility(View.GONE);//init
            int order = event.getOrder();
            // Banners with order 0 or less are built and tagged but never added to the container.
            if (order > 0) {
                banner.setId(order);
                owner.container.addView(banner);
                banner.setOnClickListener(new BannerClickListener(this, event));
                banner.setOnLongClickListener(new BannerDebugListener(this, event));
            }

            banner.setTag(event);
            banner.setTag(R.string.order_name, event.getDisplayTime());
            banner.setTag(R.string.order_invalid, event.getOrder());
        }

        // Example: events DESCRIPTION, EVENT with order 3 and NOTICE with order 0 add the
        // description and the event banner with id 3. That counts three items and reports true.
        if (itemCount <= 0) {
            if (owner.loadListener != null) {
                owner.loadListener.onLoadEventComplete(false);
            }
        }else if (owner.loadListener != null) {
            owner.loadListener.onLoadEventComplete(true);
        }
    }
}
