/*
 * A ListView whose constructors and measuring only delegate to ListView, so it behaves exactly
 * like a plain list while giving one place to change how it measures.
 */
package com.velletro.polaris.gameturbo.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BaseListView extends ListView {
	public BaseListView(Context context) {
		super(context);
	}
	
	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
