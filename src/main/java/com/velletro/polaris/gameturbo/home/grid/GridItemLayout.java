/*
 * RelativeLayout that keeps a link to the adapter and measures exactly as its parent class does.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Context;
import android.widget.RelativeLayout;

class GridItemLayout extends RelativeLayout {

    final AppInfoGridAdapter owner;

    GridItemLayout(AppInfoGridAdapter owner, Context context)
    {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
