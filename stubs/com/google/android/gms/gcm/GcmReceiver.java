// Stand-in for Google Play services' GcmReceiver: the manifest's receiver for GCM deliveries. It hands each
// com.google.android.c2dm.intent.RECEIVE broadcast to the app's service that declares that action.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class GcmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent.getAction()).setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveService(service, 0);
		if (info == null) {
			return;
		}
		service = new Intent(intent);
		service.setComponent(new ComponentName(context.getPackageName(), info.serviceInfo.name));
		context.startService(service);
	}
}
