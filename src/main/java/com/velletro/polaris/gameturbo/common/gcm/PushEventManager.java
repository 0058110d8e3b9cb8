/*
 * Runs the daily push upkeep and reports received push ids. Once per new day, CheckEvent sends the
 * root state, clears and redoes GCM registration, updates rewards and checks for updates; on every
 * call it then runs checkPushListAndSend. savePushId queues received ids as a comma-terminated
 * string in PushStorage, and sendPushIdListToGA later parses and reports them one by one.
 */
package com.velletro.polaris.gameturbo.common.gcm;

import android.app.Application;
import android.content.Context;

import com.velletro.polaris.gameturbo.common.DailyChecker;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.net2.RewardManager;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.UpdateChecker;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class PushEventManager {
	
	public static void CheckEvent(Application app) {
				// go here on daily
				if (DailyChecker.IsNewDay(app)) {
					EventReporter reporter = new EventReporter(app);
					reporter.sendRootState();  
					
					// 1. invalidate push id.
					PushStorage storage = new PushStorage(app);
					// Clearing first means the old registration is gone before the fresh
					// registration starts.
					storage.clearRegistrationId();
					
					// 2. regist again.
					GcmRegistrationTask registrationTask = new GcmRegistrationTask(app);
					// The task has no listener and runs asynchronously, so CheckEvent does not
					// wait for it; without Play services it does nothing.
					registrationTask.regist();
					
					// 3. reward(Push event)
					RewardManager manager = new RewardManager(app);
					manager.updateRewaredList();
					
					new UpdateChecker(null).execute(new Context[]{app});
				}
				
				// Send push id list to GA server  
				checkPushListAndSend(app);
	}
	
	/*
	 * 1. not sended push list exist		- send list
	 * 2. push server has event data	- send server remains
	 */
	public static void checkPushListAndSend(Application context) {		
		boolean execute = false;
		
		// 1. check push id list.
		String notSendedPushIdStr = ConfigHelper.getConfigString(context, ConfigKey.CONF_STRING_PUSH_ID_LIST_TBS, "");
		// This key is the same list PushStorage keeps, so any queued id triggers a report.
		if (notSendedPushIdStr != null && notSendedPushIdStr.length() > 0) {
			execute = true;
		}
		
		if (execute) {				
			PushEventManager eventManager = new PushEventManager();
			eventManager.sendPushIdListToGA(context);
		}
		
		// check push server hasEvent
		boolean hasEvent = ConfigHelper.getConfigBoolean(context, ConfigKey.CONF_BOOL_HAS_EVENT_DATA, false);
		if (hasEvent) {				
			RewardManager rewardManager = new RewardManager(context.getApplicationContext());
			rewardManager.sendServerRemains();				
		}
	}
	
	public void savePushId(Context context, int pushId) {
		PushStorage storage = new PushStorage(context);
		String strBefore = storage.restoreNotSentReceivedPushId();
		// Appends "id,"; for example, "" then 7 gives "7,", and then 9 gives "7,9,".
		strBefore = strBefore + pushId + ",";
		storage.storeNotSentReceivedPushId(strBefore);
	}
	
	public void sendPushIdListToGA(Application context) {
		// 1. get last push list.
		PushStorage storage = new PushStorage(context);
		String strBefore = storage.restoreNotSentReceivedPushId();
		
		// 2. remove old list (for duplication)
		String emptyStr = "";
		// The list is emptied before reporting, so a later call does not report the same ids
		// again.
		storage.storeNotSentReceivedPushId(emptyStr);
		
		// 3. string to arraylist
		ArrayList<Integer> pushIdList = new ArrayList<Integer>();
		parsePushIds(strBefore, pushIdList);
		
		// 4. send ga server.
		EventReporter reporter = new EventReporter(context);
		for (Integer pushId : pushIdList) {
			if (pushId != null) {				
				reporter.sendPushNotificationReceived(pushId);
			}
		}
	}	
	
	private static void parsePushIds(String sourcestr, ArrayList<Integer> pushIdList) {
		if (sourcestr == null) {
			return;
		}
		sourcestr = sourcestr.trim();
		
		if (pushIdList == null) {
			return;
		}
		
        // StringTokenizer skips empty tokens, so "7,9," yields 7 and 9 with no entry for the
        // trailing comma.
        StringTokenizer st = new StringTokenizer(sourcestr, ",") ;		    

        if (st != null && st.countTokens() > 0) {
	        while(st.hasMoreElements()){
	        	String token = st.nextToken();
	        	
	        	int intValue = 0;	        	
	             try {
	            	 intValue = Integer.valueOf(token);
				} catch (NumberFormatException e) {
					System.out.println("error e : [" + token + "]"); 
				}      
	             pushIdList.add(intValue);	        	
	        }
        }
	}			
	
	
}
