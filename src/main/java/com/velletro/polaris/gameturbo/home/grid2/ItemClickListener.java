/*
 * Callback for a click on a grid item view, given with its position.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v, int position);
}
