/*
 * Handles incoming GCM push intents on the IntentService worker thread. When a push has a title
 * and its language matches the device locale, it shows a notification and records the push id. The
 * push fields arrive as string extras and are parsed to ints with fallbacks, so a malformed value
 * never aborts handling. onBind hands out a Messenger so other components can talk to
 * PushClientHandler through its message codes.
 */
package com.velletro.polaris.gameturbo.common.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import com.velletro.polaris.gameturbo.common.PushNotificationSetting;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

public class GCMIntentService extends IntentService {
	
	public static final String PUSH_MSG = "push_msg";
	public static final String PUSH_TITLE = "push_title";
	public static final String PUSH_LANG = "push_language";
	public static final String PUSH_MOVE = "push_move";
	public static final String PUSH_ID = "push_id";
	
	public static final int LANG_KO = 0;
	public static final int LANG_EN = 1;
	
	public static final int MOVETO_MAIN = 0;
	public static final int MOVETO_NOTICE = 1;
	public static final int MOVETO_EVENT = 2;
	public static final int MOVETO_MESSAGEBOX = 3;
	
    /** Used to show/hide notification.*/
    public static final int NOTIFICATION_ID = 1;
    
	
	public static final int MSG_REGISTER_CLIENT = 44;
    public static final int MSG_UNREGISTER_CLIENT = 56;
    public static final int MSG_TO_SEND_CLIENT = 57;
    /**
     * Binding returns this messenger's binder, so messages from bound clients go to
     * PushClientHandler with the register, unregister and send codes above.
     */
    final Messenger clientMessenger = new Messenger(new PushClientHandler());;
    
    
	public GCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return clientMessenger.getBinder();
	}
	
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// Only the GCM receive action is handled; any other intent is ignored.
		if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			Bundle push = intent.getExtras();
			String pushMsg = push.getString(PUSH_MSG);
			String pushTitle = push.getString(PUSH_TITLE);
			String lang = push.getString(PUSH_LANG);
			// A missing, empty or non-numeric language falls back to English.
			int langInt = LANG_EN;
			if (lang != null && lang.length() > 0) {				
				try {
					langInt = Integer.parseInt(lang);					
				} catch (NumberFormatException e) {					
				}
			}
			
			// a move value of 0 opens the message box
			String move = push.getString(PUSH_MOVE);
			int moveInt = MOVETO_MAIN;
			if (move != null && move.length() > 0) {				
				try {
					moveInt = Integer.parseInt(move);	
					if(moveInt == 0) moveInt = MOVETO_MESSAGEBOX;
				} catch (NumberFormatException e) {					
				}
			}
			
			String pushIdStr = push.getString(PUSH_ID);
			// Integer.parseInt throws NumberFormatException for a null or non-numeric id, so
			// pushId stays -1.
			int pushId = -1;
			try {
				pushId = Integer.parseInt(pushIdStr);					
			} catch (NumberFormatException e) {					
			}

			// Only LANG_KO on a Korean locale or LANG_EN on any other locale sends; any other
			// language value, such as 2, drops the push.
			boolean send = false;
			if (langInt == LANG_KO) {
				if (DeviceUtil.isLocaleKorean(this)) {
					send = true;
				}
			} else if (langInt == LANG_EN) {
				if (DeviceUtil.isLocaleKorean(this) == false) {
					send = true;
				}
			}
			
			
			// The id is recorded even when the notification setting is off, so the received push
			// is still reported.
			if (send && pushTitle != null) {							
				PushNotificationSetting setting = new PushNotificationSetting(getApplication());
				if (setting.isEnable()) {
					NotificationHelper.showNotification(this, pushMsg, pushTitle, pushId, moveInt);
				}
				
				// Storage에 pushId 확인
				PushStorage storage = new PushStorage(this);					
				int storedPushId = storage.restoreLastReceivedPushId(); 
				// Comparing with the last stored id skips a repeat of the same push. For example,
				// with 7 stored, a new 7 is not queued again, while 8 replaces it and is appended
				// to the list; when both are -1 nothing is saved.
				if (storedPushId != pushId) {
					storage.storeReceivedPushId(pushId);
					// need to report reflected pushid.
					PushEventManager eventManager = new PushEventManager();
					eventManager.savePushId(getApplication(), pushId);
				}
			}
		}
	}
}
