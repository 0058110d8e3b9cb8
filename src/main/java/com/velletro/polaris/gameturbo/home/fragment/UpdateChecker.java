/*
 * While the fragment has an activity and is neither detached nor being removed, once per new day
 * as judged by DailyChecker, it starts the update-check task and blocks the calling thread for up
 * to 5000 ms waiting on it. Whether or not that check ran or finished, it then asks UpdateStatus
 * and shows the fragment's confirm dialog when an update is available.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.common.DailyChecker;
import com.velletro.polaris.gameturbo.util.UpdateStatus;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class UpdateChecker implements Runnable {

	final HomeBaseFragment fragment;

	UpdateChecker(HomeBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (this.fragment.getActivity() != null && this.fragment.isDetached() == false && this.fragment.isRemoving() == false) {
			if (DailyChecker.IsNewDay(this.fragment.getActivity().getApplication()) == true) {
				// DO UPDATE CHECK (ASYNC TASK)
				com.velletro.polaris.gameturbo.util.UpdateChecker updateCheckTask = new com.velletro.polaris.gameturbo.util.UpdateChecker(null);
				updateCheckTask.execute(this.fragment.getActivity().getApplication());

				String tmpVer = "";
				try {
					// Timeout, interruption and task failure are all ignored, and the code goes on
					// to read UpdateStatus.
					tmpVer = updateCheckTask.get(5000, TimeUnit.MILLISECONDS);
				} catch (TimeoutException exception) {
				} catch (InterruptedException exception) {
				} catch (ExecutionException exception) {
				}
			}
			// 업데이트가 있으면 안내를 한 번 표시
			UpdateStatus updateStatus = new UpdateStatus(this.fragment.getActivity());
			if (updateStatus.isUpdateAvailable() == true) {
				this.fragment.showConfirmDialog();
				updateStatus.setUpdateNoitceComplete();
			}
		}
	}

}
