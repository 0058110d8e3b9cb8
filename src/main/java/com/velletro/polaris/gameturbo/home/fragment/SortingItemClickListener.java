/*
 * Applies a sort order picked from a list: returns to the default launch mode, saves the order as
 * a preference, marks the configuration as changed, re-sorts the fragment and reports the change.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velletro.polaris.gameturbo.appinfo.ConfigChangeTracker;
import com.velletro.polaris.gameturbo.appinfo.SortOrder;
import com.velletro.polaris.gameturbo.appinfo.SortingPreference;
import com.velletro.polaris.gameturbo.common.EventReporter;

class SortingItemClickListener implements AdapterView.OnItemClickListener {
    final HomeBaseFragment fragment;

    SortingItemClickListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.applyMode(LaunchAction.DEFAULT);
        // Each item view's tag must hold its SortOrder, since the clicked view rather than the
        // position selects the order.
        this.fragment.sortOrder = (SortOrder) view.getTag();
        new SortingPreference(this.fragment.getActivity()).setCurrentSortingType(this.fragment.sortOrder);
        // The same SortOrder is saved, flagged as a change, applied to the fragment and reported,
        // in that order.
        new ConfigChangeTracker(this.fragment.getActivity()).setChanged();
        this.fragment.onSortChanged(this.fragment.sortOrder);
        new EventReporter(this.fragment.getActivity()).sendSortingChanged(this.fragment.sortOrder);
    }
}
