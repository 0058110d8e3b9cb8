/*
 * A Spinner whose entries come from a string-array resource. setList creates and attaches one
 * ArrayAdapter on its first call. Every call, including the first, clears that adapter and refills
 * it from the given array, so switching lists reuses the same adapter.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class CustomSettingOptionSpinner extends Spinner {

	private Context context;
	private ArrayAdapter<String> adapter;
	public CustomSettingOptionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter=null;
	}

	public void setList(int listResourceID) {
		if(adapter == null){
			adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			setAdapter(adapter);
		}
		adapter.clear();
		String[] strList = getResources().getStringArray(listResourceID);        
		adapter.addAll(strList);
	}
}
