/*
 * List row that acts as Checkable by forwarding isChecked, setChecked and toggle to its child with
 * id CB_select, and that toggles that child when the row itself is clicked.
 */
package com.velletro.polaris.gameturbo.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

public class CheckableListItem extends RelativeLayout implements View.OnClickListener, Checkable {

	/**
	 * The child is looked up again on every call, so a child swapped in later is still found. With
	 * no such child, the row reads as unchecked and ignores changes.
	 */
	Checkable checkTarget;
	int checkBoxId = R.id.CB_select;

	/**
	 * Takes the height in dp. The row must already have layout params, as it does after inflation
	 * into a parent.
	 */
	public void setHeight(float height) {
		ViewGroup.LayoutParams params =  getLayoutParams();
		params.height = DeviceUtil.dpToPx(getContext(), height);
		setLayoutParams(params);
	}
	
	public CheckableListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}
	
	@Override
	public boolean isChecked() {
		checkTarget = (Checkable) findViewById(checkBoxId);
		if (checkTarget == null)
			return false;
		else
			return checkTarget.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		checkTarget = (Checkable) findViewById(checkBoxId);
		if (checkTarget != null)
			checkTarget.setChecked(checked);
	}

	@Override
	public void toggle() {
		checkTarget = (Checkable) findViewById(checkBoxId);
		if (checkTarget != null)
			checkTarget.toggle();
	}

	@Override
	public void onClick(View v) {
		toggle();
	}
}
