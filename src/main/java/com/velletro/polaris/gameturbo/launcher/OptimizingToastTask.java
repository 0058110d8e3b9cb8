/*
 * Shows a result overlay near the bottom of the screen for about three seconds around a game
 * launch. onPreExecute builds and adds the overlay on the UI thread. In mode 0, runOptimizeTask
 * sets the game-start flag, starts the target app and finishes the LauncherActivity, then every
 * mode waits 3000 ms. onPostExecute removes the overlay, resets the launcher in the mode 0 case,
 * closes any open HomeActivity and starts RunningAppInfoTask for apps other than this one. In mode
 * 0 with a target other than this app, the context must be a LauncherActivity, because both steps
 * cast it.
 */
package com.velletro.polaris.gameturbo.launcher;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.task.RunningAppInfoTask;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.entity.RunRecord;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

import java.util.List;

public class OptimizingToastTask extends AsyncTask<Void, Void, Integer> {
	private Context context;
	private String countText  = "";
	private String label = null;
	private int mode = 0;
	private String packageName = "";
	/**
	 * True when the run record's package is this app, that is, a boost of the app itself with no
	 * game to start.
	 */
	private boolean selfLaunch = false;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private ViewGroup rootView;
	private TextView percentText;
	private TextView optText;
	private TextView contextText;
	private ImageView iconView;
	private RunningAppInfoTask hostTask;
	private RunRecord runInfo;

	public OptimizingToastTask(Context context, String countText, int mode, RunRecord runInfo) {
		this(context, countText, null, mode, runInfo);
	}
	
	/**
	 * runInfo must not be null, because its package is read first.
	 */
	public OptimizingToastTask(Context context, String countText, String label, int mode, RunRecord runInfo) {
		this.runInfo = runInfo;
		this.packageName = runInfo.getRunPackagename();
		
		this.context = context;
		this.countText = countText;
		this.label = label;
		this.mode = mode;
		this.packageName = packageName;
		if (this.context != null && this.packageName != null 
				&& this.packageName.equals(this.context.getPackageName())) {
			this.selfLaunch = true;
		}
	}

	private Context getContext() {
		return context;
	}

	@Override
	protected void onPreExecute() {
		rootView = (ViewGroup) ((LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_optimization, null);
		percentText = (TextView) rootView.findViewById(R.id.TV_percent);
		optText = (TextView) rootView.findViewById(R.id.TV_Opttext);
		contextText = (TextView) rootView.findViewById(R.id.TV_Context);
		iconView = (ImageView) rootView.findViewById(R.id.IV_toast);
		
		// In the self and mode 0 branches, countText must be a whole number: the process count
		// taken before the kill loop. Subtracting the current count gives the processes ended, so
		// 42 - 35 shows 7. The label, which OptimizeTask sets to freed megabytes, goes in the
		// second text.
		if (selfLaunch){
			percentText.setVisibility(View.VISIBLE);
			contextText.setVisibility(View.VISIBLE);
			contextText.setVisibility(View.GONE);

			ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> pids = am.getRunningAppProcesses();
			
			String pc = String.valueOf(Integer.parseInt(countText) - pids.size());
			percentText.setText(pc + " ");
			optText.setText(label + " ");
			
		}else if(mode != 0){
			percentText.setVisibility(View.GONE);
			optText.setVisibility(View.GONE);
			contextText.setVisibility(View.VISIBLE);
			contextText.setText(countText);
			
		}else {
			percentText.setVisibility(View.VISIBLE);
			optText.setVisibility(View.VISIBLE);
			contextText.setVisibility(View.GONE);
			
			iconView.setImageResource(R.drawable.optim_bi);

			ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> pids = am.getRunningAppProcesses();
			
			String pc = String.valueOf(Integer.parseInt(countText) - pids.size());
			percentText.setText(pc + " ");
			optText.setText(label + " ");
		}

		// A system overlay that never takes key focus, so input keeps reaching the app underneath.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.BOTTOM;
		// Raised 33.34 dp from the bottom edge, converted to pixels for this screen.
		layoutParams.y = DeviceUtil.dpToPx(context.getApplicationContext(), 33.34f);
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(rootView, layoutParams);

		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return runOptimizeTask(params);
	}

	protected Integer runOptimizeTask(Void... params) {
		// Only mode 0 starts an app; every mode then sleeps 3000 ms, so the overlay stays up about
		// three seconds before onPostExecute removes it.
		if(mode == 0){
			// Set before the game starts, so that re-entering LauncherActivity while the flag is
			// set resets it instead of optimizing again. A boost of this app itself starts no game
			// and has no launcher to reset the flag, so it leaves the flag alone.
			if(!selfLaunch)
				ConfigHelper.setConfigInteger(context,ConfigKey.CONF_INT_ISGAMESTART, LauncherActivity.GAMESTATE_START);
			try{
				Thread.sleep(50);
			} catch (InterruptedException e) {}
				if(!selfLaunch){
					try {
						PackageManager pm = context.getPackageManager();
						Intent intent = pm.getLaunchIntentForPackage(packageName);
						if(intent != null) {
							// REORDER_TO_FRONT brings an existing activity of the game forward
							// instead of stacking a new copy.
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							context.startActivity(intent);
						}
					} catch (NullPointerException e) {
					}
					if(context != null){
						((LauncherActivity)context).finish();
					}
				}
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
		return Integer.valueOf(1);
	}

	@Override
	protected void onPostExecute(Integer result) {

		if (windowManager != null && rootView != null) {
			windowManager.removeView(rootView);
		}
		// Clears the game-start flag set in runOptimizeTask, about three seconds after it was set,
		// and closes the launcher.
		if(context != null && !selfLaunch && mode == 0){
			((LauncherActivity)context).Resetting();
		}
		// A HomeActivity still open behind the launch is closed once the overlay ends.
		HomeActivity activity = (HomeActivity)HomeActivity.getHomeActivity();
		if(activity != null && !activity.isFinishing()){
			activity.finish();
		}
		
		startHostTask();
		
		super.onPostExecute(result);
	}

	/**
	 * Runs only for launches of other apps. When DeviceUtil.HONEYCOME_AVAILABLE is set, the task
	 * goes to the thread pool executor, so it does not wait behind other AsyncTasks on the default
	 * serial executor.
	 */
	private void startHostTask() {
		if (getContext() != null && !context.getPackageName().equals(runInfo.getRunPackagename())){
			hostTask = new RunningAppInfoTask(getContext());
			if (DeviceUtil.HONEYCOME_AVAILABLE) {
				hostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RunRecord[]{runInfo});
			} else {
				hostTask.execute(new RunRecord[]{runInfo});
			}
		} 
	}
}
