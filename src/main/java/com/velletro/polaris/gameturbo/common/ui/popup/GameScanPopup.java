/*
 * Shows a non-cancelable popup while InstalledAppScanTask scans installed apps in the background.
 * The constructor builds the body and starts a frame animation in the icon area. It hides the
 * confirm button and then starts the task on the thread pool. The task reports to
 * completionListener, a ScanCompletionListener, which stops the animation, dismisses the popup and
 * passes the outcome on to the callback set by setOnTaskCompletedListener. pauseScan and
 * resumeScan pass through to the running task, and abortScanTask stops it.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.callback.Callback;

public class GameScanPopup extends PopupDialog {
    ImageView iconView;
    AnimationDrawable animation;
    private TextView appName;
    private TextView appName2;
    private TextView appName3;
    private com.velletro.polaris.gameturbo.appinfo.task.InstalledAppScanTask scanTask;
    private boolean cancelled;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * startScan hands it to the task.
     */
    private Callback completionListener = new ScanCompletionListener(GameScanPopup.this);

    Callback callback;

    public GameScanPopup(Context context){
        this(context, null);
    }

    public GameScanPopup(Context context, Intent intent) {
        this(context, R.layout.popup_layout_gamescan, intent);
    }

    public GameScanPopup(Context context, int bodyResId, Intent intent) {
        super(context);
        this.intent = intent;
        setCancelable(false);
        cancelled = false;
        ViewGroup body = addContentLayout(bodyResId);
        setTitle(R.string.popup_title_scangame);

        iconView = new ImageView(context);
        iconView.setLayoutParams(new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        Resources res = context.getResources();
        iconView.setBackgroundResource(R.drawable.popup_ico_bg);

        // Building GameScanConfig also stores its defaults on first use. A non-zero delay gives
        // the task three progress text views. A zero delay gives it only the first, with the other
        // two null.
        long delay = new GameScanConfig(getContext()).getDelayUI();
        iconView.setImageDrawable(res.getDrawable(R.anim.gamescan));
        // Only this second drawable stays set. It is the one cast below, so it must be an
        // AnimationDrawable resource or the cast fails.
        iconView.setImageDrawable(res.getDrawable(R.anim.gamescan2));

        animation = (AnimationDrawable) iconView.getDrawable();
        animation.start();
        getIconGridView().addView(iconView);

        hideConfirmButton();
        appName = (TextView) body.findViewById(R.id.TV_Popup_GameScan_AppName);
        if(delay != 0){
        appName2 = (TextView) body.findViewById(R.id.TV_Popup_GameScan_AppName2);
        appName3 = (TextView) body.findViewById(R.id.TV_Popup_GameScan_AppName3);
        }else{
            appName2 = null;
            appName3 = null;
        }

        startScan();
    }

    private void startScan() {
        if(!cancelled){
            scanTask = new com.velletro.polaris.gameturbo.appinfo.task.InstalledAppScanTask();
            scanTask.setOnTaskCompletedListener(completionListener);
            scanTask.setmAppNameProgress(appName);
            scanTask.setmAppNameProgress2(appName2);
            scanTask.setmAppNameProgress3(appName3);
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getContext());
        }
    }

    public void resumeScan(){
        if(scanTask != null){
            scanTask.wakeUp();
        }
    }

    public void pauseScan(){
        if(scanTask != null){
            scanTask.pauseMyTask();
        }
    }

    /**
     * Assigns listener that responds to the user click event.
     * @param itemClickListener instantiated listener object.
     */
    @Override
    public void setOnPopupItemClickListener(OnPopupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Setting cancelled keeps any later startScan from launching. cancel(true) allows the running
     * task's thread to be interrupted.
     */
    public void abortScanTask() {
        cancelled = true;
        if(scanTask != null){
            scanTask.cancel(true);
        }
    }

    /**
     * The scan starts inside the constructor, so set this right after construction.
     * ScanCompletionListener reads the field only when the task reports.
     */
    public void setOnTaskCompletedListener(Callback callback){
        this.callback = callback;
    }
}
