/*
 * Background task that reads the newest version number from a web page and records an available
 * update when that number beats the installed one. initContext sets the context and installed
 * version, called either from the constructor or with the context passed to execute.
 * fetchLatestVersion then loads the page with Jsoup and takes the own text of the first
 * softwareVersion div; if its integer is higher, it passes that number to UpdateStatus. The task
 * returns that text trimmed, or an empty string when nothing was read.
 */
package com.velletro.polaris.gameturbo.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;

import java.io.IOException;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class UpdateChecker extends AsyncTask<Context, Void, String>{
    private Context context=null;
    private int currentVersion;
    
    private void initContext(Context context) {
        this.context=context;
        this.currentVersion=18;

        // The version from DeviceUtil wins; a negative result falls back to the package manager's
        // versionCode, and if that lookup fails the value stays negative, so no update is ever
        // recorded.
        this.currentVersion=DeviceUtil.getAppVersion(context);
        if(this.currentVersion<0){
        	try {
    			PackageInfo pInfo=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    			this.currentVersion=pInfo.versionCode;
    		} catch (PackageManager.NameNotFoundException e) {
    		}
        }
    }
    
    /**
     * With a null activity the installed version stays 0 until execute supplies a context.
     */
    public UpdateChecker(Activity act){
        if(act!=null){
            initContext(act);
        }
    }
    
    protected String doInBackground(Context... cont) {
        return fetchLatestVersion(cont);
    }
    
    protected String fetchLatestVersion(Context... cont) {
    	if(cont.length>0){
        	if(cont[0] instanceof Activity){
        		Activity act=(Activity)cont[0];
        		if (act != null){
        			initContext(act);
        		}
        	}
        	if(cont[0] instanceof Application){
        		Application act=(Application)cont[0];
        		if (act != null){
        			initContext(act);
        		}
        	}
    	}
    	
        String newVersion = "";
        long currentMillis = System.currentTimeMillis();

        try {
            Document doc = Jsoup.connect(GTApp.getAppContext().getString(R.string.url_update_check))
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();
            
            Element versionElement = doc.select("div[itemprop=softwareVersion]").first();
            if (versionElement != null) {
                newVersion = versionElement.ownText();
            }
        } catch (HttpStatusException e) {
            if (e.getStatusCode() == 404) {
                // application doesn't exist
                return "";
            }
        } catch (IOException e) {
          
        }
        
        // If parsing fails newVer stays equal to currentVersion, so nothing is recorded: with
        // current 20, page text 21 records 21, while text 1.2 records nothing but is still
        // returned.
        int newVer=currentVersion;
        try{
        	newVer=Integer.parseInt(newVersion);
        }catch(NumberFormatException fe){
        	
        }
        if(currentVersion > 0 && newVer > 0){
        	if (newVer > currentVersion){
	            UpdateStatus status = null;
	            if(context!=null){
	            	status=new UpdateStatus(context);
	            }else{
	            	status=new UpdateStatus(GTApp.getAppContext());
	            }
	            status.setUpdateAvailable(newVer);
	        }
        }
        
        return newVersion.trim();
    }


}
