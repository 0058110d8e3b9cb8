/*
 * Scans installed apps, asks the server which to keep, stores each kept app locally while
 * animating its name in the supplied views, then uploads the kept list. doInBackground sends the
 * installed package list as PACKAGENAMECHECKLIST, sorts the returned names, builds an AppInfo for
 * each name, inserts it through AppInfoManager and publishes its name. showProgress and
 * showMessage run on the UI thread and, with ProgressScrollRunnable, queue and animate those names
 * through fields they share. After the loop it drains that queue, starts AddAppListTask on the
 * thread pool and polls it; onPostExecute reports the list or the recorded static error. nameView
 * must be set before progress is shown, and countView as well when statusView is set.
 */
package com.velletro.polaris.gameturbo.appinfo.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.model.AppPackageListInfo;
import com.velletro.polaris.gameturbo.model.GameAppInfo;
import com.velletro.polaris.gameturbo.model.PackageAppName;
import com.velletro.polaris.gameturbo.model.PackageAppNameList;
import com.velletro.polaris.gameturbo.entity.ListEntry;
import com.velletro.polaris.gameturbo.entity.PackageRecord;
import com.velletro.polaris.gameturbo.util.DelimiterUtil;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.ServerConnector;
import com.velletro.polaris.gameturbo.util.ViewUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class InstalledAppScanTask extends AsyncTask <Context, String, List<AppInfo>> {
    private Callback listener;
    private Callback internalListener;
    /**
     * Static, so shared with every instance; the constructor resets it and the server-check
     * methods set it without clearing it, so an error from any call since the last construction
     * makes deliverResult report onError.
     */
    private static Exception serverException ;
    private static ServerConnector serverClient = null;
    public  float getProgressCount() {
        // Fraction of kept apps processed, e.g. 3 of 12 gives 0.25; 0 while totalCount is still 0.
        return totalCount != 0 ? (float) completedCount / totalCount : 0f;
    }

    private Context context;

    private Context getContext() {

        return context;
    }

    private ImageView		iconView;
    TextView		nameView;

    private Drawable		iconDrawable;

    /**
     * Written by the background loop and read by getProgressCount from other threads.
     */
    private int 			completedCount, totalCount;

    /**
     * Clears the view at once, so it must be called on the UI thread.
     */
    public  void setmAppNameProgress(TextView nameView) {
        this.nameView = nameView;
        this.nameView.setText("");
    }

    TextView		statusView;
    public  void setmAppNameProgress2(TextView statusView) {
        this.statusView = statusView;
    }

    TextView		countView;

    public  void setmAppNameProgress3(TextView countView) {
        this.countView = countView;
    }


    public  void setmIconProgress(ImageView iconView) {
        this.iconView = iconView;
    }

    public InstalledAppScanTask() {

        serverException = null;
    }

    public void setOnTaskCompletedListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }


    /**
     * Counts messages written straight into nameView when no statusView is set.
     */
    private int  shownCount;


    @Override
    protected List<AppInfo> doInBackground(Context... contexts) {
        return scanInstalledApps(contexts);
    }

    @Override
    protected void onPostExecute(List<AppInfo> result) {
        deliverResult(result);
    }

    @Override
    protected void onProgressUpdate(String... messages) {
        showProgress(messages);
    }
    /**
     * Per-app delay from GameScanConfig; 0 turns off the per-app sleeps and early closes and
     * switches AppInfoManager to manual notification.
     */
    private int delayMs;
    protected List<AppInfo> scanInstalledApps(Context... contexts) {
        context = contexts[0];

        delayMs = (int)new GameScanConfig(getContext()).getDelayUI();

        // Cancelled
        if (isCancelled())
            return null;

        List<AppInfo> applist = new ArrayList<AppInfo>();


        // A null result means the send failed or the reply could not be parsed, which leads to the
        // network-error branch.
        AppPackageListInfo checkResult = getPackageNameCheckList(InstalledAppUtils.getInstalledPackageNameList(contexts[0]));

        if(checkResult != null) {

            animating = false;
            // Animation steps for ProgressScrollRunnable: margins move 7dp per frame and alpha
            // 0.03 per frame, later raised by showMessage as messages queue.
            marginStep  = DeviceUtil.dpToPx(getContext(), 7.0f);
            alphaStep  = 0.03f;

            List<String> apps = checkResult.getPackageNameList();

            apps = InstalledAppUtils.getSortedPackageNameList( getContext(), apps );
            // totalCount is the number of server-kept packages, not the number installed.
            totalCount = apps.size();


            PackageManager pm = contexts[0].getPackageManager();
            // Fetched once and passed to every getInstalledLocalAppInfo call in the loop.
            List<PackageInfo> pkginfos = pm.getInstalledPackages(PackageManager.GET_META_DATA);

            AppInfoManager aim = new AppInfoManager(getContext());
            if (delayMs == 0) {
                aim.setNotifyManually(true);
            }

            int iters = 0;

            for (String pkgstr : apps) {
                // Cancelled
                if (isCancelled()) {
                    return null;
                }
                AppInfo appinfo = InstalledAppUtils.getInstalledLocalAppInfo(pm, pkginfos, contexts[0], pkgstr);
                iters++;
                completedCount = iters;
                // Every name but the last is published; the COMPLETE message after the loop
                // follows the second-to-last.
                if (iters != apps.size()) {
                    publishProgress(appinfo.getAppName());
                }
                applist.add(appinfo);
                // Opened for every app; with a delay set, the manager is closed after each of the
                // first 8 inserts and left open from the ninth until the close after the loop.
                aim.open();
                aim.insertGameApp(appinfo); // DB登録

                if (iters < 9 && delayMs > 0) {
                    aim.close();
                }
                AppInfoManager.NotifyNew(getContext(), appinfo);


                // Each app then waits on lock for up to 100 ms; wakeUp() ends the wait early, and
                // paused is false again afterward.
                paused =true;
                if (paused) {
                    synchronized (lock) {
                        try {
                            lock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        paused = false;
                    }
                }
                // Sleeps delayMs + 1 ms, so a delay of 50 adds 51 ms per app on top of the wait
                // above.
                if (delayMs > 0) {
                    try {
                        Thread.sleep(delayMs + 1);
                    } catch (InterruptedException e) {
                    }
                }
            }

            // Wait until the queued messages have been shown
            while (pendingMessages.size()>0) {
                // Polls every 100 ms until the UI thread has shown each queued name; with no
                // statusView nothing is queued, so this ends at once.
                try { Thread.sleep(100); }
                catch (InterruptedException e) { }
            }

            if (statusView != null && pendingMessages.size() < 1 )
                statusView.post(new ResetProgressRunnable(this));

            // Goes through showProgress like any other message, so it is queued when an animation
            // is still running.
            publishProgress("COMPLETE");

            aim.setNotifyManually(true);

            aim.close();


            List<ListEntry> entries = new ArrayList<ListEntry>();
            ListEntry entry = null;

            String deviceId;
            String myOsVersion;
            String deviceModel;
            try {
                // Without Google Play services the upload is skipped and null is returned, even
                // though the apps were already stored.
                deviceId = DeviceUtil.getDeviceId(getContext());
            } catch(com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                return null;
            }
            myOsVersion = DeviceUtil.getMyOsVersion();
            // Device model and app version name are joined by DelimiterUtil into one field.
            deviceModel = DelimiterUtil.WrapDelimAdditionalInfoGTServer(DeviceUtil.getMyDeviceModel(), DeviceUtil.getAppVersionName(getContext()));
            if (applist != null && applist.size() > 0) {
                for (AppInfo app : applist) {
                    entry = new ListEntry();
                    entry.setListAppname(app.getAppName());
                    entry.setListPackagename(app.getPackageName());

                    entry.setListDeviceId(deviceId);
                    entry.setListOsVersion(myOsVersion);
                    entry.setListDeviceModel(deviceModel);
                    // Every entry from this scan uses add type 0.
                    entry.setListAddtype(0);

                    entries.add(entry);
                }
            }
            AddAppListTask aalTask = new AddAppListTask();
            // The upload's callback does nothing; this task only watches the upload's status, so
            // upload errors never reach listener.
            internalListener = new NoOpCompletionListener( this );
            aalTask.setOnTaskCompletedListener(internalListener);
            aalTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entries);
            int dotCount = 0;
            String dots;
            // Polls every 500 ms and publishes COMPLETE followed by 1, 2, 3, then 0 dots,
            // repeating; since this holds doInBackground, onPostExecute waits for the upload to
            // finish.
            while(aalTask.getStatus() != Status.FINISHED){
                ++dotCount;
                try {
                    if(dotCount%4==0) dotCount=0;
                    dots = "";
                    for(int i = 0; i< dotCount; i++){
                        dots = dots + ".";
                    }
                    Thread.sleep(500);
                    publishProgress("COMPLETE"+dots);
                } catch (InterruptedException ignored) {}
            }

        } else {
            // Shows the network error text, keeps it up for delayMs, and returns null.
            publishProgress( getContext().getResources().getString( R.string.exception_network ) );
            if ( delayMs > 0 )
                try { Thread.sleep( delayMs ); } catch (InterruptedException e) { }

            applist = null;
        }

        return applist;
    }

    boolean  paused = false;
    /**
     * Monitor for the per-app wait in the scan loop and for wakeUp().
     */
    private String lock = "barabulka" ;

    public void pauseMyTask() {
        paused = true;
    }

    /**
     * Wakes the scan thread if it is inside its up-to-100 ms wait on lock.
     */
    public void wakeUp() {
        synchronized (lock) {
            lock.notify();
        }
    }

    public boolean getPause() {
        return paused;
    }

    int  marginStep;
    float  alphaStep;

    /**
     * With a statusView the message goes through the animated queue; otherwise it is written
     * bracketed into nameView, e.g. "abc" becomes "[ abc ]".
     */
    protected void showProgress(String... messages) {

        String message = messages[0];
        if ( statusView != null )
            showMessage(message);
        else {
            ++shownCount;
            nameView.setText("[ " + message + " ]");
        }
        if (iconDrawable != null && iconView != null )
            ViewUtils.setBackground(iconView, iconDrawable);

        super.onProgressUpdate(messages);
    }

    boolean  animating;

    LinkedList<String> pendingMessages = new LinkedList<>();

    ViewGroup.MarginLayoutParams marginParams;

    void showMessage(String message) {

        // Non-empty status text means an animation is running (ProgressScrollRunnable empties it
        // when done), so the message is queued. Each enqueue raises alphaStep by 0.0005 times the
        // queue length, e.g. 0.0005 for the first queued message and 0.001 for the second, so
        // frames finish faster as the backlog grows.
        if (statusView.getText().length()>0) {
            pendingMessages.add(message);
            alphaStep = alphaStep + (pendingMessages.size()*0.0005f);
        } else {
            // Moves the previous name into countView with its brackets stripped, then starts the
            // scroll animation for the new message.
            countView.setText(nameView.getText().toString().replace("[ ","").replace(" ]",""));
            statusView.setText(message);
            statusView.post(new ProgressScrollRunnable(this));
        }
    }


    @SuppressWarnings("deprecation")
    protected void deliverResult(List<AppInfo> infos) {
        super.onPostExecute(infos);

        // A cancelled or failed scan with no recorded error still calls onCompleted, with null.
        if (serverException != null) {
            if(listener!=null)
                listener.onError(serverException);
        } else {
            if (listener != null) {
                listener.onCompleted(0, infos);
            }
        }
    }

    /**
     * Appends a trailing slash if missing before building the shared connector.
     */
    public static void  setServerUri(String uri) throws URISyntaxException {
        if (uri.charAt(uri.length() - 1) != '/')
            uri = "" + uri + "/";
        serverClient = new ServerConnector(uri);
    }

    /**
     * Single-package check with PACKAGENAMECHECK; a null reply or any failure gives false, and
     * failures are stored in serverException.
     */
    public boolean getPackageNameCheck(String currPackageName) {

        PackageAppName entry = new PackageAppName();
        entry.setPackageName(currPackageName);

        if(serverClient == null){
            try{
                setServerUri(GTApp.server_Url);
            }catch(URISyntaxException e){
                serverException = e;
            }
        }

        GameAppInfo loc = null;

        try {
            String ret = serverClient.send("PACKAGENAMECHECK", entry.toString());
            loc = new GameAppInfo(ret);
        } catch (JSONException e) {
            serverException = e;
        } catch (Exception e) {
            serverException = e;
        }

        if(loc == null) return false;
        else {
            return loc.isGameApp();
        }
    }

    /**
     * Unlike getPackageNameCheck, a JSONException here is dropped without being recorded, while
     * other exceptions are recorded; either way the result is null.
     */
    public static AppPackageListInfo getPackageNameCheckList(List<PackageRecord> names){

        PackageAppNameList entries = new PackageAppNameList();

        if(names!=null){
            entries.setPackageNameList(names);
        }
        if(serverClient == null){
            try{
                setServerUri(GTApp.server_Url);
            }catch(URISyntaxException e){
                serverException = e;
            }
        }

        AppPackageListInfo locs = null;

        try {

            String ret = serverClient.send("PACKAGENAMECHECKLIST", entries.toString());

            locs = new AppPackageListInfo(ret);
        } catch (JSONException e) {
        } catch (Exception e){
            serverException = e;
        }
        return locs;
    }
}
