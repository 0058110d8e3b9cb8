/*
 * Builds and posts the push notification. The title falls back to the app name, a big-text style
 * is added where available, and tapping starts OneTouchOptService with the push id and move
 * target. showNotification also picks sound or vibration from the ringer mode, raises priority and
 * sets a green LED, while showNotificationtest posts the same content without those alerts. Both
 * post under GCMIntentService.NOTIFICATION_ID, so each new push replaces the one already shown.
 */
package com.velletro.polaris.gameturbo.common.gcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velletro.polaris.gameturbo.OneTouchOptService;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

public final class NotificationHelper {
	/**
	 * ignore push setting.
	 */
	public static void showNotification(Context context, String msg, String title, int pushId, int move) {
		// Callers must check the push setting themselves; this method shows the notification
		// whatever it says.
		String appName = context.getString(R.string.app_name);
		
		// A null or empty title becomes the app name, so the notification always has a title.
		if (title == null || title.length() <= 0) {
			title = appName;
		}
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.cluster_noti);
		
		if (builder == null) {return;}
		
		builder.setContentTitle(title);	
		builder.setContentText(msg);
		
		// Below Jelly Bean only the short content text shows.
		if (DeviceUtil.JELLYBEAN_AVAILABLE) {
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.setBigContentTitle(title);
			style.bigText(msg);
			builder.setStyle(style);
		}		
		
		builder.setAutoCancel(true);
		builder.setContentIntent(createContentIntent(context, pushId, move));
		
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Silent mode adds no sound or vibration. Vibrate mode waits 500 ms and then vibrates 500
		// ms, since the first pattern entry is the delay. Normal mode plays the default
		// notification sound.
		switch (manager.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
            break;

		case AudioManager.RINGER_MODE_VIBRATE:
			long[] pattern = { 500, 500 };
			builder.setVibrate(pattern);            
            break;

		case AudioManager.RINGER_MODE_NORMAL:
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			builder.setSound(uri);
		}
		
		applyHighPriority(builder);
		
		/*
		 *ARGB : AARRGGBB Alpha Red Green Blue
		 MS : Milli Seconds
		 */
		
		Notification noti = builder.build();
		noti.defaults |= Notification.DEFAULT_LIGHTS;
		noti.flags |= Notification.FLAG_SHOW_LIGHTS;
		// The value is AARRGGBB, so 0xff00ff00 is opaque green; the LED blinks 300 ms on and 1000
		// ms off.
		noti.ledARGB = 0xff00ff00;
		noti.ledOnMS = 300;
		noti.ledOffMS = 1000;

		notificationManager.notify(GCMIntentService.NOTIFICATION_ID, noti); 				
	}	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void applyHighPriority(NotificationCompat.Builder builder) {
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);;
	}
	
	
	
	/**
	 * Same content, style, auto-cancel and tap action as showNotification, but without
	 * ringer-based sound or vibration, high priority or LED settings.
	 */
	public static void showNotificationtest(Context context, String msg, String title, int pushId, int move) {
		String appName = context.getString(R.string.app_name);
		
		if (title == null || title.length() <= 0) {
			title = appName;
		}
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.cluster_noti);
		
		if (builder == null) return;
		
		builder.setContentTitle(title);	
		builder.setContentText(msg);
		
		if (DeviceUtil.JELLYBEAN_AVAILABLE) {
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.setBigContentTitle(title);
			style.bigText(msg);
			builder.setStyle(style);
		}		
		
		builder.setAutoCancel(true);
		builder.setContentIntent(createContentIntent(context, pushId, move));
		notificationManager.notify(GCMIntentService.NOTIFICATION_ID, builder.build()); 		
	}
		
	private static PendingIntent createContentIntent(Context context, int pushId, int move) {
		Intent intent = null;
		
			// The service receives the command extra "onetouchMore" and reads the push id and move
			// under the same keys the push uses.
			intent = new Intent(context, OneTouchOptService.class).putExtra("extranCmd", "onetouchMore");
			intent.putExtra(GCMIntentService.PUSH_ID, pushId);
			intent.putExtra(GCMIntentService.PUSH_MOVE, move);
			// A fixed request code of its own with FLAG_UPDATE_CURRENT reuses one PendingIntent and
			// overwrites its extras, apart from the status-bar buttons' ones. The shown
			// notification therefore opens with the latest push id and move.
			return PendingIntent.getService(context, GCMIntentService.NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
