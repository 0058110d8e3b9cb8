/*
 * Filters a list of apps down to those the server returns for the PACKAGENAMECHECKLISTSTORE
 * request. doInBackground wraps each app's package name with its app name into a PackageRecord and
 * sends the list through a static ServerConnector built lazily from GTApp.server_Url. It then
 * keeps the original AppInfo objects whose package name appears in the reply. onPostExecute hands
 * the filtered list, or the stored error, to the listener. A failed send or unparsable reply makes
 * the result null.
 */
package com.velletro.polaris.gameturbo.appinfo.task;

import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.model.AppPackageListInfo;
import com.velletro.polaris.gameturbo.model.PackageAppNameList;
import com.velletro.polaris.gameturbo.entity.PackageRecord;
import com.velletro.polaris.gameturbo.util.DelimiterUtil;
import com.velletro.polaris.gameturbo.util.ServerConnector;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StoredPackageFilterTask extends AsyncTask <List<AppInfo>, Void, List<AppInfo>>  {
	private Callback listener;
	
	private static Exception serverException = null;
	private static ServerConnector serverClient = null;
	
	@Override
	protected List<AppInfo> doInBackground(List<AppInfo>... cutApps) {
		return filterStoredApps(cutApps);
	}
	
	@Override
	protected void onPostExecute(List<AppInfo> cutApps) {
		deliverResult(cutApps);
	}

	public void setOnTaskCompletedListener(Callback listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected List<AppInfo> filterStoredApps(List<AppInfo>... cutApps) {
		List<AppInfo> orig = cutApps[0];
		ArrayList<AppInfo> filtered = new ArrayList<AppInfo>();
		ArrayList<PackageRecord> records = new ArrayList<PackageRecord>();
		PackageRecord record;
		
		for(int i=0 ; orig.size()> i ; i++){
			record = new PackageRecord();
			String name = orig.get(i).getAppName();
			// The server receives the package name joined with the app name by DelimiterUtil,
			// while the reply is matched on the bare package name below.
			record.setPackagename(
					DelimiterUtil.WrapDelimAdditionalInfoGTServer(
							orig.get(i).getPackageName(), name
					)
			);
			records.add(record);
		}
		AppPackageListInfo checkResult = getPackageNameCheckListStore(records);
		if (checkResult != null) {
			List<String> reduced = checkResult.getPackageNameList();
			for (AppInfo app : orig) {
				// Keeps input order and duplicates; contains scans the reply list, so cost grows
				// with input size times reply size.
				if (reduced.contains(app.getPackageName())) {
					filtered.add(app);
				}
			}
		} else return null;
		
		return filtered;
	}
	
	/**
	 * The static error is cleared at the start of each lookup and set again when that lookup
	 * cannot build the connector; while set, the run reports onError instead of the list.
	 */
	@SuppressWarnings("deprecation")
	protected void deliverResult(List<AppInfo> filteredApps) {
		super.onPostExecute(filteredApps);
		
		if(serverException != null){
			if(listener!=null)
				listener.onError(serverException);
		} else {
			if (listener != null) {
				listener.onCompleted(0, filteredApps);
			}
		}	
	}
	
    /**
     * Appends a trailing slash if missing; an empty string throws StringIndexOutOfBoundsException
     * from charAt(-1).
     */
    public static void  setServerUri(String uri) throws URISyntaxException{
    	if(uri.charAt(uri.length()-1)!='/'){
    		uri=""+uri+"/";
    	}
    	serverClient = new ServerConnector(uri);
    }
	
	public static AppPackageListInfo getPackageNameCheckListStore(List<PackageRecord> names){
		PackageAppNameList request = new PackageAppNameList();
		if(names!=null){
			request.setPackageNameList(names);
		}
		serverException = null;
		if(serverClient == null){
			try{
				setServerUri(GTApp.server_Url);
			}catch(URISyntaxException e){
				serverException = e;
			}
		}
		AppPackageListInfo checkResult = null;
		// Send and parse errors are dropped without setting serverException, so they reach the
		// listener only as a null list in onCompleted.
		try {
			String ret = serverClient.send("PACKAGENAMECHECKLISTSTORE", request.toString());
			checkResult = new AppPackageListInfo(ret);
		} catch (JSONException e) {
		} catch (Exception e){
		}
		return checkResult;
	}

}
