/*
 * Reads the installed apps that have not yet been added, wraps each one in an AppItem and hands
 * the list to the picker fragment. A progress dialog stays open from onPreExecute until
 * showAppList or onCancelled closes it. showAppList builds the adapter, applies the fragment's
 * current sort mode and binds the adapter to the list view before notifying the listener. This
 * task writes the fragment's appInfos, items, adapter and listView fields.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.os.AsyncTask;
import android.widget.ListView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.home.HomeActivity;

import java.util.ArrayList;

class LoadAppsTask extends AsyncTask<Void, Void, ArrayList<AppItem> >
{
    LoadAppsProgressDialog progressDialog;
    
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		if (progressDialog == null && owner.getActivity() != null)
		{
			progressDialog = new LoadAppsProgressDialog(this, owner.getActivity());
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
    
	
	@Override
	protected ArrayList<AppItem> doInBackground(Void... params)
	{
		return loadInstalledApps(params);
	}
	
	@Override
	protected void onPostExecute(ArrayList<AppItem> result)
	{
		showAppList(result);
	}
	
	protected void showAppList(ArrayList<AppItem> result)
	{
		super.onPostExecute(result);
		// A cancelled task leaves closing the dialog to onCancelled and changes no views.
		if(isCancelled())
		{
			return;
		}
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
		
		if (owner.getActivity() == null || owner.getActivity().isFinishing())
        {
            return;
        }
		if(result==null)
		{
			return;
		}
		owner.items = result;
		owner.adapter = new AppAddAdapter(owner.getActivity(),
                owner.listLayoutResId, owner.items);
		owner.adapter.sort(owner.sortMode);
		owner.listView = (ListView) owner.rootView.findViewById(R.id.APPADD_LV);
		owner.listView.setOnItemClickListener(owner.itemClickListener);
		owner.listView.setAdapter(owner.adapter);
		
		if(owner.fragmentCreatedListener != null)
		{
			// Hosts other than HomeActivity receive the loaded list; inside HomeActivity the
			// listener gets code 0 with null.
			ArrayList<AppItem> compatResult = null;
			
			if(!(owner.getActivity() instanceof HomeActivity))
			{
				compatResult = result; 
			}
			owner.fragmentCreatedListener.onCompleted(0, compatResult);
		}
	}

	
	final AppPickerFragment owner;
	LoadAppsTask(final AppPickerFragment owner)
	{
		this.owner = owner;
	}
	
	protected ArrayList<AppItem> loadInstalledApps(Void... params)
	{
		ArrayList<AppItem> result = new ArrayList<AppItem>();
	
		try
		{
			Thread.sleep(10);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// owner.appInfos is replaced before the activity check, so it is set even when null is
		// returned next.
		owner.appInfos = InstalledAppUtils.getInstalledLocalAppInfoListNotAdd(owner.getActivity());

		
		if(owner.getActivity() == null)
		{
			return null;
		}
		int i = 0;
		while(owner.appInfos.size()>i)
		{
			// Cancellation is checked before each item, so a cancel during a long list stops at
			// the next app and returns null.
			if(isCancelled())
			{
				return null;
			}
			AppItem appItem = new AppItem(null);
			appItem.item = owner.appInfos.get(i);
			if (result != null 
					&& owner.getActivity() != null && ! owner.getActivity().isFinishing()) {
				result.add(appItem);
			}
			i++;
		}
		return result;
		
	}
	
	@Override
	protected void onCancelled()
	{
	    // dismiss can throw IllegalArgumentException when the dialog's window is no longer
	    // attached; the exception is ignored so that super.onCancelled still runs.
	    if (progressDialog != null)
	    {
	        try
	        {
	            progressDialog.dismiss();
	        } catch (IllegalArgumentException e)
	        {
    
	        }
	    }
		super.onCancelled();
	}



}
