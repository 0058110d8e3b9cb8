/*
 * Callback given a TextView and its text size before and after resizing.
 */
package com.velletro.polaris.gameturbo.common.ui;

import android.widget.TextView;

public interface OnTextResizeListener {
	public void onTextResize(TextView textView, float oldSize, float newSize);
}
