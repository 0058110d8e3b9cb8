/*
 * Reacts to the folder's app list result. Type 1 goes back, and type 0 with no data hides the
 * folder content and rebuilds the fragment's options menu with null arguments. Type 0 with a list
 * grows the folder to fit the rows and clears the list view's margins. Other types and errors
 * change nothing.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

class FolderAppsListener implements Callback {

    private final PopupFolderActivity activity;

    FolderAppsListener(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onCompleted(int type, Object data) {
        if (type == 1) {
            activity.onBackPressed();
        } else if(type == 0){
            if (data == null) {
                activity.findViewById(R.id.content_folder).setVisibility(View.GONE);
                activity.fragment.onCreateOptionsMenu(null,null);
            }else {
                List<AppInfo> result = null;
                if (data instanceof ArrayList<?>)
                    result = (List<AppInfo>) data;

                if (result != null) {
                    int resultSize = result.size();
                    // Each row is taken as 60.67 dp, so five apps give about 303 dp before
                    // conversion to pixels.
                    int newHeight = DeviceUtil.dpToPx(activity, 60.67f) * resultSize;

                    // Grow the folder to fit the list when it is taller than the current folder
                    if (newHeight > (activity.folderHeight)) {
                        // The layout params object is changed in place and kept on the activity;
                        // it is not set back on the view.
                        activity.folderLayoutParams = (ViewGroup.MarginLayoutParams) activity.folderLayout.getLayoutParams();

                        activity.folderLayoutParams.width = activity.folderWidth;
                        activity.folderLayoutParams.height = newHeight;

                        int topShift = DeviceUtil.dpToPx(activity.context, 25);

                        // When it grows, the folder moves up by 25 dp from folderTop, and its
                        // right and bottom margins become 0.
                        activity.folderLayoutParams.setMargins(activity.folderLeft, activity.folderTop - topShift, 0, 0);

                    }
                    // Zeroing the list view's margins runs for any list, grown or not, as long as
                    // the fragment's view and the list view both exist.
                    if (activity.fragment != null) {
                        if (activity.fragment.getView() != null) {
                            ListView listView = (ListView) activity.fragment.getView().findViewById(R.id.APPADD_LV);
                            if (listView != null) {

                                int left = 0;
                                int top = 0;
                                int right = 0;
                                int bottom = 0;
                                ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).setMargins(left, top, right, bottom);
                            }
                        }
                    }
                }
            }
        }
    }

}
