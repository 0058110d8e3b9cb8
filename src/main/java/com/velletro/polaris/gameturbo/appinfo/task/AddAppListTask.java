/*
 * Uploads a list of app entries to the server in the background. doInBackground copies six fields
 * of each entry in the first list argument into new ListEntry objects and sends them with the
 * ADDLISTAPPNAMECOLLECT command through a static ServerConnector. That connector is built lazily
 * from GTApp.server_Url. onPostExecute then reports through the Callback. The parsed reply is not
 * passed on, and the only error recorded is a URI syntax failure while building the connector.
 */
package com.velletro.polaris.gameturbo.appinfo.task;

import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.model.AppAddList;
import com.velletro.polaris.gameturbo.model.AppPackageList;
import com.velletro.polaris.gameturbo.entity.ListEntry;
import com.velletro.polaris.gameturbo.util.ServerConnector;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AddAppListTask extends AsyncTask <List<ListEntry>, Void, List<ListEntry>> {
	private Callback listener;
	/**
	 * Static, so shared by every instance. Cleared at the start of each upload and set again
	 * when that upload cannot build the connector.
	 */
	private static Exception serverException = null;
	private static ServerConnector serverClient = null;
	
	@Override
	protected List<ListEntry> doInBackground(List<ListEntry>... entries) {
		return insertCopies(entries);
	}
	
	@Override
	protected void onPostExecute(List<ListEntry> entries) {
		deliverResult(entries);
	}
	
	public void setOnTaskCompletedListener(Callback listener) {
		this.listener= listener;
	}
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		
		return;
	}
	
	/**
	 * Only entryLists[0] is read; an empty list still sends a request with an empty add list.
	 */
	protected List<ListEntry> insertCopies(List<ListEntry>... entryLists) {
		List<ListEntry> entries = entryLists[0];
		
		ArrayList<ListEntry> copies = new ArrayList<ListEntry>();
		ListEntry copy = null;
		
		for(int i=0; entries.size()>i ; i++){
			copy = new ListEntry();

			copy.setListAppname(entries.get(i).getListAppname());
			copy.setListPackagename(entries.get(i).getListPackagename());
			copy.setListDeviceId(entries.get(i).getListDeviceId());
			copy.setListOsVersion(entries.get(i).getListOsVersion());
			copy.setListDeviceModel(entries.get(i).getListDeviceModel());
			copy.setListAddtype(entries.get(i).getListAddtype());

			copies.add(copy);
		}
		
		insertAppAddList(copies);
		// The result is null whatever the server replies, so listeners receive null in
		// onCompleted.
		return null;
	}
	
	@SuppressWarnings("deprecation")
	protected void deliverResult(List<ListEntry> entries){
		super.onPostExecute(entries);
		
		if(serverException != null){
			if(listener!=null)
				listener.onError(serverException);
		} else {
			if(listener!=null){
				listener.onCompleted(0, entries);
			}
		}
	}
    
    public static void  setServerUri(String uri) throws URISyntaxException{
    	// Appends a trailing slash if missing, e.g. "base" becomes "base/"; an empty string throws
    	// StringIndexOutOfBoundsException from charAt(-1).
    	if(uri.charAt(uri.length()-1)!='/'){
    		uri=""+uri+"/";
    	}
    	serverClient = new ServerConnector(uri);
    }

	public static AppPackageList insertAppAddList(ArrayList<ListEntry> entries){
		AppAddList pears = new AppAddList();

		if(entries!=null){
			pears.setAddList(entries);
		}
		serverException = null;
		// serverClient is shared by all instances and built once, so later calls reuse it even if
		// GTApp.server_Url changes.
		if(serverClient == null){
			try{
				setServerUri(GTApp.server_Url);
			}catch(URISyntaxException e){
				serverException = e;
			}
		}

		AppPackageList locs = null;


		// Send and parse failures are caught and dropped, leaving locs null without setting
		// serverException.
		try {
			String ret = serverClient.send("ADDLISTAPPNAMECOLLECT", pears.toString());
			locs = new AppPackageList(ret);


		} catch (JSONException e) {
		} catch (Exception e){
		}
		System.out.println("insertAppAddList : "+locs);
		return locs;
	}
}
