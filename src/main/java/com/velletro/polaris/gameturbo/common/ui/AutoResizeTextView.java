package com.velletro.polaris.gameturbo.common.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, from the size given in the layout or by setTextSize down to a
 * minimum, until it fits the view's bounds. Each change of size is reported to the
 * OnTextResizeListener.
 */
public class AutoResizeTextView extends TextView {
	/**
	 * Smallest size, in sp, the text is shrunk to.
	 */
	private static final float MIN_TEXT_SIZE_SP = 8;

	private OnTextResizeListener resizeListener;
	/**
	 * Size in px the text starts from before it is shrunk.
	 */
	private float maxTextSize;
	private boolean needsResize;
	private boolean resizing;

	public AutoResizeTextView(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxTextSize = getTextSize();
	}

	public void setOnResizeListener(OnTextResizeListener listener) {
		resizeListener = listener;
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		maxTextSize = getTextSize();
		needsResize = true;
	}

	/**
	 * New text is fitted again at the next layout, except text set by the resize listener itself.
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		if (!resizing) {
			needsResize = true;
			requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed || needsResize) {
			resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
					bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	private void resizeText(int width, int height) {
		needsResize = false;
		CharSequence text = getText();
		if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
			return;
		}
		float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		float oldSize = getTextSize();
		float newSize = maxTextSize;
		while (newSize > minTextSize && !fits(text, newSize, width, height)) {
			newSize = Math.max(newSize - 1, minTextSize);
		}
		if (newSize != oldSize) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
			if (resizeListener != null) {
				resizing = true;
				resizeListener.onTextResize(this, oldSize, newSize);
				resizing = false;
			}
		}
	}

	/**
	 * The text fits when its height at this size is within the bounds and it takes no more lines
	 * than the view allows.
	 */
	private boolean fits(CharSequence text, float size, int width, int height) {
		TextPaint paint = new TextPaint(getPaint());
		paint.setTextSize(size);
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		int maxLines = getMaxLines();
		return layout.getHeight() <= height && (maxLines < 0 || layout.getLineCount() <= maxLines);
	}
}
