/*
 * Back-button handler for the picker fragment: it cancels the fragment's click task if that task
 * is still running, then always navigates back.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class BackPressListener implements BackPressedListener
{
	final AppPickerFragment owner;
	
	BackPressListener(final AppPickerFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onBackPressed()
	{
	    if((owner.clickTask != null))
	    {
	        
	    }
		if(owner.clickTask != null
				&& owner.clickTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			// cancel(true) may also interrupt the worker thread running the task.
			owner.clickTask.cancel(true);
		}
		
		owner.navigateBack();
	}
	
}
