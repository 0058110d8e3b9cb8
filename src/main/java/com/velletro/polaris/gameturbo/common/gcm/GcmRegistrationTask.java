/*
 * Registers the device with GCM on a background thread and hands a non-empty registration id to
 * PushRegistrar. It then reports the outcome to an optional Callback on the UI thread. Play
 * services are checked once in the constructor; when they were unavailable, regist and unRegist do
 * nothing and no callback is made.
 */
package com.velletro.polaris.gameturbo.common.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.push.PushRegistrar;

import java.io.IOException;

public class GcmRegistrationTask extends AsyncTask<Object, Void, Object> {

	Context context;
	GoogleCloudMessaging gcm; 
	private Callback completionListener;
	boolean playServicesAvailable = false;
	
	public GcmRegistrationTask(Context context) {
		this.context = context;
		
		if (gcm == null) { 
			gcm = GoogleCloudMessaging.getInstance(this.context); 
			// With an Activity context this check can also show the Play services error dialog.
			playServicesAvailable = PlayServicesChecker.getInstanace().checkPlayServices(this.context);
		}
		
	}
	
	/**
	 * Gcm regist in the background, only when play services are available.
	 */
	public void regist() {
		if (playServicesAvailable) {
			executeOnExecutor(THREAD_POOL_EXECUTOR);
		}
	}

	
	/*
	 * UnRegist with new thread. do not use AsyncTask.
	 */
	@Deprecated
	public void unRegist() {
		if (playServicesAvailable) {
			// The runnable reads this task's gcm field, which is why that field is
			// package-visible.
			new Thread(new UnregisterRunnable(this)).start();
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		String registrationId = null;
		
		try {
			// An IOException leaves registrationId null, which onPostExecute reports as an error.
			registrationId = gcm.register("YOUR_GCM_SENDER_ID");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (registrationId != null && registrationId.length() > 0) {
			PushRegistrar registrar = new PushRegistrar(context);
			registrar.registPush(registrationId);
		}
		
		return registrationId;
	}

	@Override
	protected void onPostExecute(Object result) {
		String registrationId = (String) result;
		if (this.completionListener != null) {
			if (registrationId != null && registrationId.length() > 0) {
				// Success passes 0 and the context; failure calls onError with null.
				completionListener.onCompleted(0, context);
			} else {
				completionListener.onError(null);
			}
		}
		super.onPostExecute(result);
	}
	
	public void setmOnTaskCompletedListener(Callback listener) {
		this.completionListener = listener;
	}
}
