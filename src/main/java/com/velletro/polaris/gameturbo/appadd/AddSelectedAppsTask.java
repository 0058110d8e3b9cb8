/*
 * Background task that turns the apps ticked in the picker's adapter into stored records, starts
 * two follow-up tasks and then updates the screen. onPreExecute shows a progress dialog that
 * cannot be cancelled. doInBackground saves each app locally and builds a ListEntry for it.
 * onPostExecute closes the dialog, then finishes the activity, pops the back stack or notifies the
 * listener. All of this goes through owner.owner, so that object's activity, adapter and listener
 * fields are shared state read on both the UI thread and the worker thread.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.appinfo.task.AddAppListTask;
import com.velletro.polaris.gameturbo.appinfo.task.StoredPackageFilterTask;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.entity.ListEntry;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.DelimiterUtil;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

class AddSelectedAppsTask extends AsyncTask<View, Void, Void>
{
	AddAppProgressDialog progressDialog;
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		// The dialog is created at most once per task, and only while an activity is attached;
		// without one, showResult later skips all result handling.
		if (progressDialog == null && owner.owner.getActivity() != null)
		{
			progressDialog = new AddAppProgressDialog(this, owner.owner.getActivity());
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	
	@Override
	protected Void doInBackground(View... params)
	{
		return addSelectedApps(params);
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		
		showResult(result);
	}
	
	protected void showResult(Void result)
	{
		super.onPostExecute(result);
		
		// Finishing the activity or notifying the listener happens only when a dialog was shown,
		// so a task started without an activity ends silently.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			
			// popupMode takes priority: the activity closes and the listener is not called.
			// Inside HomeActivity the back stack is popped and the listener gets 0; elsewhere it
			// gets 1.
			if(owner.owner.popupMode)
			{
				if (owner.owner.getActivity() != null)
				{
					owner.owner.getActivity().finish();
				}
			}
			else if(owner.owner.getActivity() instanceof HomeActivity)
			{
				((HomeActivity)owner.owner.getActivity()).popBackStack();
				
				if(owner.owner.fragmentCreatedListener != null)
				{
					owner.owner.fragmentCreatedListener.onCompleted(0, null);
				}
			}
			else if(owner.owner.fragmentCreatedListener != null)
			{
				owner.owner.fragmentCreatedListener.onCompleted(1, null);
			}
		}
	}
	
	final AppPickerController owner;
	AddSelectedAppsTask(final AppPickerController owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Returns null early when the activity is gone or finishing, or when the device ID cannot be
	 * read; in those cases neither follow-up task is started.
	 */
	protected Void addSelectedApps(View... params)
	{
		
		Activity activity = owner.owner.getActivity();
		AppInfoManager appInfoManager = new AppInfoManager(activity);
		
		if (activity == null || activity.isFinishing())
        {
            return null;
        }
		List<AppInfo> appList = new ArrayList<AppInfo>();
		if (owner.owner.adapter != null)
		{
			List<AppInfo> selectedAppList = owner.owner.adapter.getSelectPackageInfo();
			List<AppInfo> copyToStore = new ArrayList<AppInfo>();
			List<ListEntry> unsyncedCopies = new ArrayList<ListEntry>();
			// With an empty or null selection the loop is skipped, but both follow-up tasks below
			// still run, each with an empty list.
			if (selectedAppList != null && selectedAppList.size() > 0 )
			{
				
				String deviceId;
				try
				{
					deviceId = DeviceUtil.getDeviceId(activity);
				} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e)
				{
					return null;
				}
				
				for (AppInfo installedAppInfo : selectedAppList)
				{
					copyToStore.add(installedAppInfo);
					
					ListEntry copyEntry = new ListEntry();
					copyEntry.setListAppname(installedAppInfo.getAppName());
					copyEntry.setListPackagename(installedAppInfo.getPackageName());
					copyEntry.setListDeviceId(deviceId);
					copyEntry.setListOsVersion(DeviceUtil
							.getMyOsVersion());
					// Device model and app version name are merged by DelimiterUtil into the
					// single device-model field.
					copyEntry.setListDeviceModel(DelimiterUtil.WrapDelimAdditionalInfoGTServer(DeviceUtil
							.getMyDeviceModel(), DeviceUtil
							.getAppVersionName(activity)));
					copyEntry.setListAddtype(1);
					unsyncedCopies.add(copyEntry);
			
					// The database is opened and closed around each single insert, so a selection
					// of five apps opens it five times.
					appInfoManager.open();
					// 玩家常用列表数据库
					appInfoManager.insertGameApp(installedAppInfo);
					appInfoManager.close();
			        InstalledAppUtils.loadIconNotCompleted(activity, installedAppInfo.getPackageName());
				}
				
			}
			
			// Both follow-up tasks report to the same completionListener.
			owner.owner.pendingLoader = new StoredPackageFilterTask();
			owner.owner.pendingLoader.setOnTaskCompletedListener(owner.owner.completionListener);
		    // The filter task receives the AppInfo list and AddAppListTask receives the ListEntry
		    // list, both built in the same loop, so they hold the same apps in the same order.
		    owner.owner.pendingLoader.execute(copyToStore);

			// 登録処理
			owner.owner.appInfoStore = new AddAppListTask();
			owner.owner.appInfoStore.setOnTaskCompletedListener(owner.owner.completionListener);
			owner.owner.appInfoStore.execute(unsyncedCopies);
			
			if (selectedAppList != null && selectedAppList.size() > 0 )
			{
				// Reports how many apps were selected, for example 3 for three ticked apps; an
				// empty selection sends no event.
				new EventReporter(activity).sendAddAppSuccess(selectedAppList.size());
			}
		}
		
		return null;
	}
}
