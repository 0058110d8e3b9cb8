/*
 * Holds the context, target container, loaded events and client listeners shared by the banner
 * task and runnable classes. loadEvents remembers the container and starts a background load. The
 * results come back through refreshBanners, which posts a BannerRefresher onto the container so
 * the views are rebuilt on its thread. loadNotices fetches the notice feed with its own task, and
 * addDefault appends a description banner and an ad container without server data.
 */
package com.velletro.polaris.gameturbo.home.banner;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.util.ViewUtils;

import java.util.ArrayList;

import net.daum.adam.publisher.AdView;

import org.json.JSONArray;

public class BannerManager {
    private AdView adView;

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public EventLoadListener getOnLoadEventListener() {
        return loadListener;
    }

    public void setOnLoadEventListener(EventLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public View.OnClickListener getOnClickListener() {
        return this.clickListener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    Context context;
    LayoutInflater inflater;
    ViewGroup container;
    ArrayList<EventInfo> events; 
    Callback taskListener;
    private String description;
    View.OnClickListener clickListener;
    EventLoadListener loadListener;
    public BannerManager(Context context) {
        this.context = context;
        // Starts with the guide text; BannerRefresher replaces it with the text of each
        // description event.
        this.description = getContext().getResources().getString(R.string.guidetext);
    }

    public JSONArray loadEvents(ViewGroup container) {
        this.container = container;

        BannerLoadTask task = new BannerLoadTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Always returns null; loaded data reaches the views only through refreshBanners.
        return null;
    }

    final void refreshBanners() {
        // Before loadEvents has stored a container there is nothing to refresh.
        if (container != null) {
            container.post(new BannerRefresher(this));
        }
    }

    public void loadNotices(EventLoadObjectListener listener) {
        EventLoadTask task = new EventLoadTask(this);
        task.setOnLoadEventListener(listener);
        // The listener goes to the task itself, and the notice URL comes from the server config.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ServerConfig.URL_JSON_NOTICE);
    }

    public Context getContext() {
        return this.context;
    }

    public void setOnTaskCompletedListener(Callback listener) {
        taskListener = listener;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }
    public String getDescription() {
        return this.description; 
    }

    public void addDefault(ViewGroup viewgroup) {
        ViewGroup vg = viewgroup;
        // A null argument falls back to the stored container; with neither, nothing is added.
        if (vg == null) {
            if (container == null) {
                return;
            }
            vg = container;
        }
        

        // The inflater is created once and shared with BannerRefresher.
        if (inflater == null) {
            inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
        View descLayout = inflater.inflate(R.layout.banner_type_text, null);
        if (descLayout != null) {
            TextView titleView = (TextView) descLayout.findViewById(R.id.TV_Description);
            if (titleView != null) { 
                titleView.setText(ViewUtils.applyKerning(getDescription(), 5));
            }
        }

        // The keyed tags use the same keys that BannerRefresher fills from an event's display time
        // and order; here they get fixed values instead.
        descLayout.setTag(R.string.order_name, 5);
        descLayout.setTag(R.string.order_invalid, 1);
        vg.addView(descLayout);


        View adView = inflater.inflate(R.layout.layout_adcontainer, null);
        adView.setTag(null);

        // The default image may carry either of two ids, so both are looked up before a click
        // listener is attached.
        ImageView bannerRL = (ImageView) adView.findViewById(R.id.RL_BannerDefault);
        if (bannerRL == null) {
            bannerRL = (ImageView) adView.findViewById(R.id.RL_BannerDefault2);
        }
        if (bannerRL != null) {
            bannerRL.setOnClickListener(new DefaultBannerClickListener(this));
        }

        adView.setTag(R.string.order_name, 5);
        adView.setTag(R.string.order_invalid, 2);

        vg.addView(adView);
    }

}
