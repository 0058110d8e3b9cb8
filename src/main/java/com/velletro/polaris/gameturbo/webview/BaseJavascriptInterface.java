/*
 * Bridges calls from web page script to device and account data. Each script-callable method reads
 * from the device utilities, the Kakao login store or the push registration store. It returns a
 * string or a flag, with an empty or sentinel value when data is missing. Logging happens only
 * while the shared static debug flag is on. Logout and RequestWithrow calls from the page go to
 * the two abstract hooks that subclasses implement.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.velletro.polaris.gameturbo.common.gcm.PushStorage;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.KakaoStore;

public abstract class BaseJavascriptInterface extends JavaScriptInterface {
	/**
	 * Sentinel that GetPushId returns when no push id is stored. Pages can fetch it through
	 * NotAvailablePushCompareString and compare against it.
	 */
	public static final String GOOGLE_SERVICE_NOT_AVAILABLE = "google_service_not_available";
	
	abstract void onRequestLogout();
	abstract void onRequestWithrow();
	
	
	/**
	 * Static, so one switch turns logging on or off for every bridge instance at once.
	 */
	protected static boolean debugEnabled = false;
	
	public BaseJavascriptInterface(Context context) {
		super(context);
	}
	
	@JavascriptInterface
	public String GetIMEI(){
		String result = DeviceUtil.getMyIMEI(getContext());
		
		if(debugEnabled)
			Log.i("GameTurbo", "JavascriptInterface GetIMEI ["+result+"]");
		return result;
	}

	@JavascriptInterface
	public String GetAdvertiseId(){
		// Kept as the answer when Google Play services are missing, because the catch leaves
		// result unchanged.
		String result = "not_available";
		try {
			result = DeviceUtil.getDeviceId(getContext());
		} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
			if(debugEnabled)
				Log.e("GameTurbo", e.getMessage());
		}
		
		
		if(debugEnabled)
			Log.i("GameTurbo", "JavascriptInterface GetAdvertiseId ["+result+"]");
		return result;
	}
	
	@JavascriptInterface
	public String GetKakaoId(){
		
		// Stays empty unless the store reports a login, so a logged-out page gets "" instead of an
		// old id.
		String result = "";
		
		KakaoStore store = new KakaoStore(getContext());
		if(store.isLogin())
			result = store.restoreKakaolinkId();
		
		if(debugEnabled)
			Log.i("GameTurbo", "JavascriptInterface GetKakaoId ["+result+"]");
		return result;
	}
	
	@JavascriptInterface
	public String GetPushId(){
		String result;
		
		PushStorage store = new PushStorage(getContext());
		// Only a stored registration counts. Otherwise the page gets the sentinel string, never
		// null.
		if(store.isStored()){
			result = store.restoreRegistrationIdPushId();
			if(debugEnabled)
				Log.i("GameTurbo", "JavascriptInterface GetPushId ["+store.restoreRegistrationIdPushId()+"]");
		}else{
			if(debugEnabled)
				Log.i("GameTurbo", "JavascriptInterface GetPushId [google_service_not_available]");
			result = GOOGLE_SERVICE_NOT_AVAILABLE;
		}
		
		return result;
	}
	
	@JavascriptInterface
	public boolean IsAvailablePush(){
		boolean result;
		PushStorage store = new PushStorage(getContext());
		// Uses the same isStored check as GetPushId, so true here always means GetPushId returns a
		// real id.
		if(store.isStored()){
			if(debugEnabled)
				Log.i("GameTurbo", "JavascriptInterface IsAvailablePush [true]");
			result = true;
		}else{
			if(debugEnabled)
				Log.i("GameTurbo", "JavascriptInterface IsAvailablePush [false]");
			result = false;
		}
		
		return result;
	}
	
	@JavascriptInterface
	public String NotAvailablePushCompareString(){
		// Lets script code learn the sentinel without hard-coding it.
		if(debugEnabled)
			Log.i("GameTurbo", "JavascriptInterface NotAvailablePushCompareString "+GOOGLE_SERVICE_NOT_AVAILABLE);
		return GOOGLE_SERVICE_NOT_AVAILABLE;
	}	
	
	@JavascriptInterface
	public void RequesLogout(){
		if(debugEnabled)
			Log.i("GameTurbo", "JavascriptInterface RequesLogout");
		// Bridge methods run on the web view's bridge thread, not the UI thread, so the hook must
		// switch threads for any UI work.
		onRequestLogout();
	}
	@JavascriptInterface
	public void RequestWithrow(){
		if(debugEnabled)
			Log.i("GameTurbo", "JavascriptInterface RequestWithrow");
		onRequestWithrow();
	}
	
	@JavascriptInterface
	public String GetProfileFullImageUrl(){
		KakaoStore kakao = new KakaoStore(getContext());
		String imageUrl = kakao.restoreKakaotalkImageUrl();
		// A null from the store becomes "" so script always receives a string. This reads the full
		// image URL, while GetProfileImageUrl reads the thumbnail.
		if(imageUrl!=null){
			if(debugEnabled)
				Log.i("GameTurbo", "JavascriptInterface GetProfileImageUrl ["+imageUrl+"]");
		}else{
			if(debugEnabled)
				Log.i("GameTurbo", "JavascriptInterface GetProfileImageUrl []");
			imageUrl = "";
		}
		return imageUrl;
	}
	
	@JavascriptInterface
	public String GetProfileImageUrl(){
		KakaoStore kakao = new KakaoStore(getContext());
		String imageUrl = kakao.restoreKakaotalkThumbnailImageUrl();
		if(imageUrl!=null){
			if(debugEnabled)
				Log.i("GameTurbo", "JavascriptInterface GetProfileImageUrl ["+imageUrl+"]");
		}else{
			if(debugEnabled)
				Log.i("GameTurbo", "JavascriptInterface GetProfileImageUrl []");
			imageUrl = "";
		}
		return imageUrl;
	}
	
	
	
	@JavascriptInterface
	public String GetPrimaryPhoneNumber(){
		String phoneNumber = DeviceUtil.getMyPhoneNumber(getContext());
		// A missing number goes back to the page as "" instead of null.
		if(phoneNumber!=null){
			if(debugEnabled)
				Log.i("GameTurbo", "JavascriptInterface GetPrimaryPhoneNumber ["+phoneNumber+"]");
		}else{
			if(debugEnabled)
				Log.i("GameTurbo", "JavascriptInterface GetPrimaryPhoneNumber []");
			phoneNumber = "";
		}
		return phoneNumber;
	}

}
