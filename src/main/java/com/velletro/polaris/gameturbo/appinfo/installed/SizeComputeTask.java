package com.velletro.polaris.gameturbo.appinfo.installed;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Computes package sizes off the UI thread. Each queued package is requested in turn, and the
 * worker blocks until the StatsObserver sets done, or for at most STATS_WAIT_MS.
 */
public class SizeComputeTask extends AsyncTask<String, Void, Long> {

	/** A package whose stats do not arrive in this time keeps its stored size. */
	private static final long STATS_WAIT_MS = 10 * 1000;

	SizeComputeListener listener = null;
	Context context;
	AppInfoManager infoStore;


	private LinkedList<String> pendingPackages;

	volatile long totalSize;
	volatile boolean done;

	public SizeComputeTask(Context context) {
		this(context, null);
	}

	public SizeComputeTask(Context context, ArrayList<AppInfo> infos) {
		this.context = context;
		pendingPackages = new LinkedList<String>();
		setAppList(infos);

	}

	public void setAppList(ArrayList<AppInfo> infos) {
		if (infos == null || infos.size() <= 0) {
			return;
		}

		for (AppInfo info : infos) {
			pendingPackages.add(info.getPackageName());
		}
	}

	public SizeComputeListener getSizeComputeCompleteListener() {
		return listener;
	}

	public void setSizeComputeCompleteListener(SizeComputeListener listener) {
		this.listener = listener;
	}

	@Override
	protected Long doInBackground(String... params) {
		return computeSizes(params);
	}

	@Override
	protected void onPostExecute(Long result) {
		onComputeFinished(result);
	}

	/**
	 * Names passed to execute are added after any queued by setAppList, and null or empty names
	 * are skipped. The observer resets totalSize for each package, so the value returned holds the
	 * figure from the last package reported.
	 */
	protected Long computeSizes(String... params) {
		totalSize = 0;
		PackageManager pm = context.getPackageManager();

		if (pendingPackages == null) {
			pendingPackages = new LinkedList<String>();
		}

		for (int i = 0; i < params.length; i++) {
			if (params[i] == null || params[i].length() <= 0) {
				continue;
			}
			pendingPackages.add(params[i]);
		}

		while (!pendingPackages.isEmpty()) {
			String packageName = pendingPackages.pop();
			// Cleared before each request because the observer sets it, possibly from another
			// thread, once stats arrive.
			done = false;
	        
			// Hidden API, called through reflection; the observer sets done when stats arrive
			try {
				Method mGetSize = pm.getClass().getMethod("getPackageSizeInfo",
						String.class, IPackageStatsObserver.class);

				mGetSize.invoke(pm, packageName, new StatsObserver(this));
			} catch (NoSuchMethodException e) {
				done = true;
			} catch (IllegalAccessException e) {
				done = true;
			} catch (IllegalArgumentException e) {
				done = true;
			} catch (InvocationTargetException e) {
				done = true;
			}
			
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}

			// The poll interval starts at 100 ms and grows by 1 ms per round (100, 101, 102...).
			// The loop ends when done is set, when STATS_WAIT_MS have passed or when the thread is
			// interrupted.
			int loops = 100;
			long startTime = System.currentTimeMillis();
			
			// Wait for the observer, sleeping a little longer each round
			while (!done && System.currentTimeMillis() - startTime < STATS_WAIT_MS) {
				try {
					Thread.sleep(loops);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return totalSize;
				}
				loops++;
			}
		}

		return totalSize;
	}

	/**
	 * Dropping the listener stops later observer callbacks from notifying it or updating the
	 * database.
	 */
	protected void onComputeFinished(Long result) {
		listener = null;
		super.onPostExecute(result);
	}

}
