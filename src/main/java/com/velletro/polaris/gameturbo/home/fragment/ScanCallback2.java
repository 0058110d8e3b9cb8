/*
 * Default completion callback for the game scan that ScanStarter starts. When the result list is
 * non-empty it creates the game folder shortcut and shows a success toast, then marks the shared
 * GameScanConfig complete. Both onCompleted and onError end in finishScan, which refreshes the
 * menu, resume state and UI.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.widget.Toast;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.gamefolder.ShortcutManager;
import com.velletro.polaris.gameturbo.util.ViewUtils;

import java.util.List;

class ScanCallback2 implements Callback {
    final ScanStarter starter;

    ScanCallback2(ScanStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onError(Exception e) {
        finishScan();
    }

    @Override
    public void onCompleted(int msg, Object object) {
        // If the activity is gone or finishing, the result is dropped and the scan is not marked
        // complete.
        if (starter.task.fragment.getActivity() != null && !starter.task.fragment.getActivity().isFinishing()) {
            int cnt = 0;
            // Only a List result counts, by its size, so null or any other object means zero
            // games; for example, an empty list skips the shortcut but still marks the scan
            // complete.
            if (object != null && object instanceof List) {
                List<?> packageInfoList = (List<?>) object;
                cnt = packageInfoList.size();
            }

            if (cnt > 0) {
                ShortcutManager shortcutManager = ShortcutManager.createInstance(starter.task.fragment.getActivity());
                if (null == shortcutManager)
                    return;
                shortcutManager.CreateGameFolderShortCut();

                Toast.makeText(starter.task.fragment.getActivity(), starter.task.fragment.getString(R.string.gamefolder_success_toast_message), Toast.LENGTH_SHORT).show();
            }
            starter.scanConfig.setScanComplete();
            finishScan();
        }
    }

    private void finishScan() {
        // Activity work runs only while the fragment is attached; refreshOnUi runs either way.
        if (starter.task.fragment.getActivity() != null) {
            ViewUtils.RandomTimeToast(starter.task.fragment.getActivity());
            starter.task.fragment.getActivity().supportInvalidateOptionsMenu();
            starter.task.fragment.onResume();
        }
        starter.task.fragment.refreshOnUi();
    }
}
