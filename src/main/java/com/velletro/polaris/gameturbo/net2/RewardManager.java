/*
 * Keeps a local table of app-install rewards in step with a server list and reports installs of
 * listed packages back to the server. syncServerRewards fetches the list for the stored link id,
 * and parseRewardArray turns it into rewards whose data is "[package]=name". mergeServerRewards
 * reconciles these with the stored rows, after which applyInstalledApps marks packages that are
 * already installed. markRewardEvent stamps the install time and calls sendRewardToServer, and a
 * null or error response sets CONF_BOOL_HAS_EVENT_DATA so sendServerRemains can retry. Every
 * database step except the insert in mergeServerRewards uses the lazily created store field,
 * opening and closing it around each read or write.
 */
package com.velletro.polaris.gameturbo.net2;

import android.content.Context;
import android.database.Cursor;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.KakaoStore;
import com.velletro.polaris.gameturbo.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardManager {

	private RewardDao store;
	private Context context;

	public Context getContext() {
		return this.context;
	}

	public RewardManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Runs a full sync with no type filter; the list that syncServerRewards returns, which is
	 * always null, is discarded.
	 */
	public void updateRewaredList(){
		this.syncServerRewards(null);
	}
	
	public void updateInstallAppIfMatchRewardExist(String packageName){
		if(packageName == null)
			return;
		// On an empty table this call only starts a server sync and gets null, so the package is
		// not matched here, though the sync's own installed-app scan may still mark it.
		ArrayList<PackageRewardInfo> rewards = this.loadAppInstallRewards();
		if(rewards == null)
			return;
		
		for (PackageRewardInfo reward : rewards) {
			// Every stored reward for the package is stamped and sent, including ones already sent
			// before.
			if(packageName.equals(reward.getPackageName())){
				markRewardEvent(reward);
			}
		}
	}
	/**
	 * Resends the installs that were marked but not yet reported, and drops the ones the server
	 * accepts. CONF_BOOL_HAS_EVENT_DATA ends true only when some reward is still unsent. With
	 * nothing stored, the flag is left unchanged.
	 */
	public void sendServerRemains() {
		ArrayList<PackageRewardInfo> rewards = this.loadAppInstallRewards();
		if(rewards == null)
			return;
		if(rewards.size() > 0){
			Iterator<PackageRewardInfo> iterator = rewards.iterator();
			while (iterator.hasNext()) {
				PackageRewardInfo reward = iterator.next();
				// An eventDate of 0 means no install was marked, so there is nothing to report;
				// removed and already-sent rewards are dropped as well.
				if(reward.isServerRemoved() || reward.getEventDateLong() == 0 || reward.isServerSend()){
					iterator.remove();
				}else if(sendRewardToServer(reward)){
					iterator.remove();
					
				}
			}
		}

		if(rewards.size() > 0)
			ConfigHelper.setConfigBoolean(this.getContext(), ConfigKey.CONF_BOOL_HAS_EVENT_DATA, true);
		else
			ConfigHelper.setConfigBoolean(this.getContext(), ConfigKey.CONF_BOOL_HAS_EVENT_DATA, false);
	}
	public void onUserChanged() {
		this.clearRewards();
	}
	private ArrayList<RewardInfo> syncServerRewards(RewardType filterType) {
		ApiClient serverLink = new ApiClient();
		final KakaoStore store = new KakaoStore(this.getContext());
	    String uId = store.restoreKakaolinkId();
	    // With no stored link id (an empty string), the server is not asked and the table stays as
	    // it is.
	    if ("".equals(uId)) {
	        return null;
	    }
	    JSONArray jsonArr = serverLink.getData(ServerConfig.URL_PAGE_REWARD_LIST, new String[]{ "uId="+uId },false);
	    
	    // A null response or a null parse leaves the stored rewards untouched, but a non-null list
	    // with no rewards still reaches the merge and flags every stored reward as removed.
	    if(jsonArr != null){
	    	ArrayList<RewardInfo> rewards = this.parseRewardArray(jsonArr);
	    	if(rewards != null){
	    		if(this.mergeServerRewards(rewards)){
	    			this.applyInstalledApps();
	    		}
	    		
	    	}
	    }
	    
	    if(filterType != null){
	    	this.queryRewards(filterType);
	    }
	    return null;
	    
	}
	private void applyInstalledApps() {
		ArrayList<PackageRewardInfo> rewards = this.loadAppInstallRewards();
		final List<AppInfo> apps = InstalledAppUtils.getInstalledLocalAppInfoList(getContext());
		
		// Runs only after the merge inserted rows, so loadAppInstallRewards finds rows and returns
		// a list. It marks every stored, not-removed install reward whose package is installed,
		// not just the new ones, so earlier matches get a new event time and are sent again.
		for(AppInfo app : apps){
			for(PackageRewardInfo reward : rewards){
				if(app.getPackageName().equals(reward.getPackageName()))
					markRewardEvent(reward);
			}
		}
		
		
	}

	/**
	 * Parses the server's reward list; stops at the first malformed entry.
	 * 
	 * @param array
	 * @return rewards whose data is [package]=package_name
	 */
	private ArrayList<RewardInfo> parseRewardArray(JSONArray array) {
		if(array == null)
			return null;
		
		ArrayList<RewardInfo> rewards = null;
		final int size = array.length();
		JSONObject obj;
		if(array != null){
			JSONObject[] gifticons = new JSONObject[size];
			for(int index = 0; index < size;index++){
				try {
					// A missing "error" or "pakage" key throws, which ends parsing and returns the
					// rewards built from the earlier entries.
					obj = gifticons[index] = array.getJSONObject(index);
					String error = obj.getString("error");
					String pkg = obj.getString("pakage");
					if(pkg != null){
						if(rewards == null)
							rewards = new ArrayList<RewardInfo>();
				        	// Example: ["com.a", "com.b"] loses its brackets, quotes and spaces to
				        	// become "com.a,com.b", which gives two rewards with data
				        	// "[package]=com.a" and "[package]=com.b".
				        	pkg = pkg.replace("[", "")
				        			.replace("]", "")
				        			.replace("\"", "")
				        			.replace(" ", "");
				        	// An entry whose package list is blank adds nothing, but the list was
				        	// already created, so the result is empty rather than null.
				        	if(pkg.length() > 0){
					        	final String packages[] = pkg.split(",");
					        	for(int i = 0; i < packages.length; i++){
					        		pkg = packages[i];
					        		RewardInfo reward = new RewardInfo();
					        		reward.setData(PackageRewardInfo.DATA_PACKAGENAME_KEY+PackageRewardInfo.DATA_SPLIT+pkg);
					        		reward.setType(RewardType.APP_INSTALL);
					        		rewards.add(reward);
					        	}
				        	}
					}
					
				} catch (JSONException e) {
					Logger.e(e);
					return rewards;
				}
			}
		}
		
		return rewards;
	}

	private boolean mergeServerRewards( ArrayList<RewardInfo> serverRewards) {
		boolean result = false;
		ArrayList<RewardInfo> appRewards = this.loadAllRewards();
		if(appRewards != null)
		for(RewardInfo reward : appRewards){
			boolean found = false;
			
			for(RewardInfo sreward : serverRewards){
				if(reward.getData().equals(sreward.getData())){
					found = true;
					// remove update list to insert
					// Removing inside the for-each works only because break follows at once.
					removeSameInstance(serverRewards, sreward);
					
					if(reward.isServerRemoved())
						this.updateRewardRemoval(reward, false);
					break;
				}
			}
			// A stored reward that is missing from the server list is flagged as removed, not
			// deleted, and is made active again if the server lists it later.
			if(!found && !reward.isServerRemoved()){
				this.markServerRemoved(reward);
			}
		}
		// server에서 전달된 pacakage 중 현재 디비에 없는 것들을 insert
		if(serverRewards.size() > 0){
			// True only when new rows were inserted, and that alone makes syncServerRewards scan
			// the installed apps.
			result = true;
			final RewardDao store = new RewardDao(getContext());
			store.open();
			for(RewardInfo reward : serverRewards){
				store.insertItem(reward);
			}
			store.close();
		}
		return result;


	}
	private ArrayList<RewardInfo> loadAllRewards() {
		return this.loadRewards();
	}

	/**
	 * Removes by identity instead of with List.remove(Object), which would use RewardInfo.equals:
	 * parsed server rewards all keep keyid -1 and so equal each other, and remove would take the
	 * first one in the list rather than the matched one. Each match takes out a single copy, so a
	 * package that the server lists twice but the table holds once is inserted again.
	 */
	private static void removeSameInstance(List<RewardInfo> list, RewardInfo item) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == item) {
				list.remove(i);
				return;
			}
		}
	}
	
	private ArrayList<PackageRewardInfo> loadAppInstallRewards(){
		ArrayList<PackageRewardInfo> rewards = null;
		ArrayList<RewardInfo> _reward = this.queryRewards(RewardType.APP_INSTALL);
		if(_reward != null){
			rewards = new ArrayList<PackageRewardInfo>();
			for(RewardInfo reward : _reward){
				
				if(reward.getType() == RewardType.APP_INSTALL){
					if(((PackageRewardInfo)reward).getPackageName() != null && !reward.isServerRemoved())
						rewards.add(((PackageRewardInfo)reward));
				}
			}
			
			return rewards;
		}else{
			this.syncServerRewards(RewardType.APP_INSTALL);  // nothing stored yet: sync from the server
		}
		return null;
	}

	private void markRewardEvent(PackageRewardInfo reward) {
		if (this.store == null) {
			this.store = new RewardDao(this.getContext());
		}
		
		// The time is set on the object before saving, so it stays set in memory even if the
		// update fails, though nothing is sent in that case.
		reward.setEventDate(System.currentTimeMillis());
		
		this.store.open();
		final boolean result = this.store.updateItem(reward);
		this.store.close();
		if(result){
			this.sendRewardToServer(reward);
		}
	}
	private boolean sendRewardToServer(PackageRewardInfo reward) {
		ApiClient serverLink = new ApiClient();
		final KakaoStore store = new KakaoStore(this.getContext());
		String uId = store.restoreKakaolinkId();
		if ("".equals(uId)) {
			
		}
		// Stays empty when Google Play services are unavailable, and the request then goes out
		// with an empty dId.
		String dId = "";
		try {
			dId = DeviceUtil.getDeviceId(getContext());
		} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
		}

		String packages[] = { 
				"uId="+uId,
				"pakage="+reward.getPackageName(),
				"dId="+dId};
		JSONArray result = serverLink.getData(ServerConfig.URL_PAGE_REWARD_REQUEST, packages, false);
		// A null response keeps the reward unsent and sets the flag, so sendServerRemains tries
		// again.
		if(result == null){
			ConfigHelper.setConfigBoolean(this.getContext(), ConfigKey.CONF_BOOL_HAS_EVENT_DATA, true);
			return false;
		}
		final int size = result.length();
		JSONObject obj;
		if(result != null){
			JSONObject[] gifticons = new JSONObject[size];
			// only the first entry of the response is checked
			if(size > 0){
				String error = null;
				try {
					obj = gifticons[0] = result.getJSONObject(0);
					// If "error" is absent, the exception leaves error null and the response
					// counts as success; if "error" is present but "result" is missing, the error
					// value is kept.
					error = obj.getString("error");
					obj.getString("result");
					
				} catch (JSONException e) {
				}
				if(error != null && error.length() > 0){
					ConfigHelper.setConfigBoolean(this.getContext(), ConfigKey.CONF_BOOL_HAS_EVENT_DATA, true);
					return false;
				}
				reward.setServerSend(true);

				if (this.store == null) {
					this.store = new RewardDao(this.getContext());
				}
				
				reward.setServerSend(true);
				
				this.store.open();
				// Returns whether the sent flag was saved, and sendServerRemains drops the reward
				// from its pending list only on true.
				final boolean r = this.store.updateItem(reward);
				this.store.close();
				Logger.d("setEventDate : "+r);
				return r;
			}
		}
		return false;
	}

	private void markServerRemoved(RewardInfo reward){
		this.updateRewardRemoval(reward, true);
	}

	private void updateRewardRemoval(RewardInfo reward, boolean removed){
		if (this.store == null) {
			this.store = new RewardDao(this.getContext());
		}
		
		reward.setServerRemoved(removed);
		
		this.store.open();
		this.store.updateItem(reward);
		this.store.close();
	}

	private void clearRewards() {
		if (this.store == null) {
			this.store = new RewardDao(this.getContext());
		}
		
		this.store.open();
		this.store.truncate();
		this.store.close();
	}

	
	private ArrayList<RewardInfo> loadRewards() {
		return this.queryRewards(null);
	}
	
	/**
	* 
	* @param filterType
	*            없을때는 전부 불러옴
	*/
	private ArrayList<RewardInfo> queryRewards(RewardType filterType) {
		if (this.store == null) {
			this.store = new RewardDao(this.getContext());
		}
	
		this.store.openReadOnly();
		Cursor cursor = this.store.getRow();
		ArrayList<RewardInfo> rewards = null;
		// Null for a missing cursor or zero rows; otherwise a list, which can be empty once the
		// filter drops every row.
		if (cursor != null && cursor.getCount() > 0) {
			rewards = new ArrayList<RewardInfo>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				RewardInfo reward = this.store.getRewardInfo(cursor);
				// Advancing before the filter check lets continue skip a row without looping on it
				// forever.
				cursor.moveToNext();
				if (filterType != null && !(reward.getType().equals(filterType))) {
					continue;
				}
				rewards.add(reward);
			}
	
		}
	
		if (cursor != null) {
			cursor.close();
		}
	
		this.store.close();
		return rewards;
	}
}
