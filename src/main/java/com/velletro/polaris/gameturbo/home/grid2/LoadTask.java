/*
 * Background task that walks the adapter's pages and, for each page view in the cache, requests a
 * loader in the LOAD_DATA_COMPLETE state. The varargs are converted to Integer[] for loadItems,
 * and the result is always null.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.os.AsyncTask;
import android.view.View;

import java.util.Arrays;

class LoadTask extends AsyncTask {
    final AppGridAdapter owner;

    LoadTask(AppGridAdapter appGridAdapter) {
        owner = appGridAdapter;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return loadItems(Arrays.copyOf(params, params.length, Integer[].class));
    }
    
    protected Void loadItems(Integer... params) {
        for (int i = 0; i < owner.getCount(); i += 1) {
            View pairedView = (View) owner.pageViewCache.get(i);
            if (pairedView != null) {
                owner.obtainLoader(pairedView, owner.getPosition(pairedView), LoadState.LOAD_DATA_COMPLETE);
            }
        }
        return null;
    }
}
