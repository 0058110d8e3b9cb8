/*
 * Shows a centered popup folder of game apps, split into pages of eight in a ViewPager with one
 * navigation dot per page, plus a rotating banner flipper and an app picker fragment that can be
 * swapped in over the folder. onCreate measures the screen, sizes and places the folder, registers
 * the protect, delete and shortcut buttons as drop targets, then loads the game list and builds
 * the pager. onResume rebuilds the list and pager whenever reloadOnResume is false, and onPause,
 * cancelEditMode and onBackPressed clear that flag or call onResume directly to force the rebuild.
 * A touch outside the folder bounds, leaving through the home button, or another app's task on top
 * finishes the activity. Helper listeners and runnables get this activity and call back into its
 * package-private methods.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GTViewFlipper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.igaworks.IgawCommon;
import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appadd.AppPickerFragment;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager2;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;
import com.velletro.polaris.gameturbo.home.banner.BannerManager;
import com.velletro.polaris.gameturbo.home.fragment.ImageLoader;
import com.velletro.polaris.gameturbo.home.grid.ProtectAppPopupController;
import com.velletro.polaris.gameturbo.home.grid.ScanPopupController;
import com.velletro.polaris.gameturbo.home.grid.ShortcutPopupController;
import com.velletro.polaris.gameturbo.launcher.LauncherActivity;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupFolderActivity extends FragmentActivity {
    /**
     * Same key that launchApp uses to read the app name from a tapped item's view tags.
     */
    public static final int TAG_KEY_APP_NAME = R.id.inFolderName;
    /**
     * onActivityResult uses this code to recompute the package size of selectedApp.
     */
    public static final int REQUEST_CODE_SYSTEMINFO = 23049;
    /**
     * Static, so every instance shares it; paginateApps rewrites it and buildNavigationDots reads
     * it, so pagination must run before the dots are built.
     */
    static int pageCount = 10;
    View selectedView;
    View protectButton;
    View deleteButton;
    View createShortcutButton;
    View controlLayout;
    RelativeLayout folderLayout;
    LinearLayout navigationLayout;
    Context context;
    ViewPager appPager;
    FolderPagerAdapter pagerAdapter;
    FolderGridAdapter folderListAdapter;
    BannerManager homeListAdapter;
    ImageLoader homeDataManager;
    GTViewFlipper adFlipper;
    int folderWidth;
    int folderHeight;
    int folderLeft;
    int folderTop;
    /**
     * Reset to 0 each time buildNavigationDots runs, to match the first dot being drawn as
     * selected.
     */
    int currentPage;
    /**
     * While false, every onResume posts a BannerLoadRunnable to the flipper.
     */
    boolean adShown;
    boolean canRefresh;
    boolean pendingRefresh;
    boolean inEditMode;
    /**
     * Chooses which branch toggleFragment takes; true while the AppPickerFragment is attached.
     */
    boolean showingFragment;
    AppPickerFragment fragment;
    ArrayList<AppInfo> appList;
    ArrayList<ArrayList<AppInfo>> pagedAppList;
    /**
     * Wildcard list; onActivityResult only inspects the elements that are AppInfo instances.
     */
    ArrayList<?> selectedApps;
    MarginLayoutParams folderLayoutParams;
    private AppInfo selectedApp;
    /**
     * Touch bounds set in onCreate from the centered folder position and read by onTouchEvent.
     */
    private int leftBound, rightBound, topBound, bottomBound, screenWidth, screenHeight;
    /**
     * Inverted sense: the list is reloaded in onResume only when this is false. onCreate sets it
     * true so the first resume skips the load onCreate already did.
     */
    private boolean reloadOnResume = true;
    private PopupDialog currentPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with removeActivityQueue in onDestroy.
        GTApp.pushActivityQueue(this);

        fragment = null;
        showingFragment = false;
        adShown = false;
        pendingRefresh = true;
        canRefresh = true;

        PackageManager pm = getPackageManager();
        // get a list of installed apps.
        Intent mainIntent = new Intent("FolderCreate", null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo app : packages) {
            Intent intent = pm.getLaunchIntentForPackage(app.activityInfo.packageName);
            if (intent != null) {
                String currentAppName = app.activityInfo.applicationInfo.loadLabel(pm)
                        .toString();
            }
        }

        // Its cache is cleared in onDestroy.
        homeDataManager = ImageLoader.getInstance(this);
        context = this;

        // Must come before the findViewById calls below, which would otherwise find nothing.
        setContentView(R.layout.popup_gamefolder);

        reloadOnResume = true;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Below 540 px the folder spans the whole screen width, e.g. 480 wide gives folderWidth
        // 480 and folderLeft 0; wider screens get a fixed 350.67 dp folder.
        if (screenWidth < 540) {
            int margin = 0;
            int leftMargin = margin;
            folderWidth = screenWidth + leftMargin;
        } else {
            folderWidth = DeviceUtil.dpToPx(context, 350.67f);
        }
        folderHeight = DeviceUtil.dpToPx(context, 327);
        // Integer centering: on a 1080 px screen with a 1052 px folder, folderLeft = (1080 - 1052)
        // / 2 = 14.
        folderLeft = (screenWidth - folderWidth) / 2;
        folderTop = (screenHeight - folderHeight) / 2;

        folderLayout = (RelativeLayout) findViewById(R.id.RL_Folder);
        RelativeLayout dismissLayout = (RelativeLayout) findViewById(R.id.RL_TitleClick);
        dismissLayout.setOnClickListener(new HomeButtonListener(this));

        folderLayoutParams = (MarginLayoutParams) folderLayout.getLayoutParams();
        folderLayoutParams.width = folderWidth;
        folderLayoutParams.height = folderHeight;
        int correction = DeviceUtil.dpToPx(context, 25);
        // The folder is drawn 25 dp above its centered position, while the touch bounds below
        // still use the uncorrected folderTop.
        folderLayoutParams.setMargins(folderLeft, folderTop - correction, 0, 0);

        // Symmetric bounds: with folderLeft 14 on a 1080 px screen, a touch is inside horizontally
        // from x 14 to x 1066.
        leftBound = folderLeft;
        rightBound = screenWidth - folderLeft;
        topBound = folderTop;
        bottomBound = screenHeight - folderTop;

        controlLayout = findViewById(R.id.RL_Control);
        protectButton = controlLayout.findViewById(R.id.RL_Protect);
        // Each drop target carries its own view id as its tag, so the id can be read back from the
        // tag alone.
        protectButton.setTag(protectButton.getId());
        deleteButton = controlLayout.findViewById(R.id.RL_Delete);
        deleteButton.setTag(deleteButton.getId());
        createShortcutButton = controlLayout.findViewById(R.id.RL_CreateShortcut);
        createShortcutButton.setTag(createShortcutButton.getId());

        // A single listener instance serves all three drop targets.
        DragListener dragListener = new DragListener(this);
        if (deleteButton != null) {
            deleteButton.setOnDragListener(dragListener);
        }
        if (createShortcutButton != null) {
            createShortcutButton.setOnDragListener(dragListener);
        }
        if (protectButton != null) {
            protectButton.setOnDragListener(dragListener);
        }

        // INVISIBLE keeps the control bar's layout space; hideActionMenu fades it out again after
        // edit mode.
        controlLayout.setVisibility(View.INVISIBLE);

        adFlipper = (GTViewFlipper) findViewById(R.id.RL_ad_VF);
        adFlipper.setActivity(this);
        if (adFlipper != null) {
            adFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.in_anim));
            adFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.out_anim));
            // Flips every 5000 ms once startFlipping is called in onResume.
            adFlipper.setFlipInterval(5 * 1000);
        }


        // Removed apps are updated before the game list is read, so the list reflects the current
        // install state.
        AppInfoManager2 m2 = new AppInfoManager2(this);
        m2.updateRemoved();
        AppInfoManager mgr = new AppInfoManager(this);
        // A null list skips pager setup, leaving appPager and navigationLayout unassigned until a
        // later reload succeeds.
        appList = mgr.getGameAppList(true);
        if (appList != null) {
            pagedAppList = paginateApps();
            setupPager();
        }

        // Application start for the IgawCommon SDK; its sessions are started in onResume and ended
        // in onPause.
        IgawCommon.startApplication(this);

    }

    /**
     * method posts a StartupRunnable after a delay of 200 ms
     */
    final void scheduleToggle() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the UI thread.
        Handler h = new Handler();
        h.postDelayed(new StartupRunnable(this), 200);
    }

    /**
     * method shows an alert dialog with confirm and cancel buttons
     */
    final void showConfirmDialog() {
        // Both the cancel path and the negative button go to DialogConfirmListener; only the
        // positive button uses ConfirmClickListener.
        AlertDialog.Builder alert_box = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_DARK);
        // Cancelable: Back cancels the dialog as the cancel button does.
        alert_box.setTitle(getString(R.string.alert_title))
                .setMessage(getString(R.string.alert_body)).setCancelable(true)
                .setOnCancelListener(new DialogConfirmListener(this))
                .setPositiveButton(getString(R.string.popup_confirm), new ConfirmClickListener(this))
                .setNegativeButton(getString(R.string.popup_cancel), new DialogConfirmListener(this));

        AlertDialog d = alert_box.create();

        d.show();
    }


    /**
     * method opens the shortcut popup for the given apps
     * @param selectedApps the apps the popup works on
     */
    final void showAppListPopup(ArrayList<AppInfo> selectedApps) {
        ShortcutPopupController controller = new ShortcutPopupController(this);
        Intent intent = new Intent();
        // The intent only carries the selection size under "count"; the apps themselves go in
        // through setAppInfo.
        intent.putExtra("count", selectedApps.size());
        controller.setAppInfo(selectedApps);
        // currentPopup keeps the most recently opened popup; the completion listener is attached
        // after the popup is already open.
        currentPopup = controller.openPopup(intent);
        controller.setOnTaskCompletedListener(new SuccessToastCallback(this));
    }

    /**
     * method opens the protect popup for the given apps
     */
    final void showDeletePopup(ArrayList<AppInfo> selectedApps) {
        ProtectAppPopupController controller = new ProtectAppPopupController(this);
        controller.setAppInfo(selectedApps);
        currentPopup = controller.openPopup();
        controller.setOnTaskCompletedListener(new FinishCallback(this));

    }

    /**
     * method opens the scan popup for the given apps
     */
    final void showGroupPopup(ArrayList<AppInfo> selectedApps) {
        ScanPopupController controller = new ScanPopupController(this);
        controller.setAppInfo(selectedApps);
        currentPopup = controller.openPopup();
        controller.setOnTaskCompletedListener(new AppListCallback(this));
    }

    /**
     * method resets the view in edit mode to standard (non-edit mode) view
     */
    final void cancelEditMode() {
        // The three drop target buttons lose their activated state and edit mode ends.
        hideActionMenu();
        // Clearing the flag and then calling onResume directly rebuilds the list, pager and dots
        // without going through the lifecycle.
        reloadOnResume = false;
        protectButton.setActivated(false);
        createShortcutButton.setActivated(false);
        deleteButton.setActivated(false);
        inEditMode = false;
        onResume();
    }

    /**
     * method sets up the content viewPager object and its adapter
     * to display the folder apps
     */
    private void setupPager() {
        // Relies on pagedAppList and pageCount having just been computed by paginateApps.
        navigationLayout = (LinearLayout) findViewById(R.id.RL_navi_navigator);
        appPager = (ViewPager) findViewById(R.id.RL_pager_VP);

        pagerAdapter = new FolderPagerAdapter(this, getApplicationContext());
        appPager.setAdapter(pagerAdapter);
        appPager.setOnPageChangeListener(new FolderPageListener(this));
        buildNavigationDots();
    }

    /** method splits the apps into pages of eight apps each
     * @return appList
     */
    private ArrayList<ArrayList<AppInfo>> paginateApps() {
        ArrayList<ArrayList<AppInfo>> appList = new ArrayList<ArrayList<AppInfo>>();
        int size = this.appList.size();
        // Ceiling division by eight: 17 apps give 17 / 8 + 1 = 3 pages holding 8, 8 and 1 apps; 16
        // give exactly 2; 0 apps give 0 pages and no dots.
        int adjustByRows = (size % 8 == 0 ? 0 : 1);
        pageCount = (size / 8) + adjustByRows;
        int count = 0;

        for (int page = 0; page < pageCount; page++) {
            ArrayList<AppInfo> list = new ArrayList<AppInfo>();

            // Starts at the first unplaced index and breaks after every eighth app, storing where
            // the next page begins; the last page runs to the end of the list without a break.
            for (int j = count; j < this.appList.size(); j++) {
                list.add(this.appList.get(j));
                if ((j + 1) % 8 == 0) {
                    count = j + 1;
                    break;
                }
            }

            appList.add(list);
        }

        return appList;

    }

    /**
     * method creates a visual representation of screen elements to indicate
     * to the user there are multiple pages of games for viewing
     */
    private void buildNavigationDots() {

        // Each dot is square, 10 dp or the height of RL_navi if that is smaller, with 1.67 dp on
        // each side.
        for (int i = 0; i < pageCount; i++) {
            ImageView navigation = new ImageView(getApplicationContext());

            ViewGroup.LayoutParams defaultParams = findViewById(
                    R.id.RL_navi).getLayoutParams();

            int newParam = DeviceUtil.dpToPx(context, 10);
            int width;

            if (defaultParams.height < newParam) {
                width = defaultParams.height;
                newParam = defaultParams.height;
            } else {
                width = newParam;
            }

            MarginLayoutParams params = new MarginLayoutParams(
                    width, newParam);
            params.setMargins(DeviceUtil.dpToPx(context, 1.67f), 0,
                    DeviceUtil.dpToPx(context, 1.67f), 0);
            navigation.setLayoutParams(params);

            // The first dot gets the selected drawable, matching currentPage 0 set at the end.
            if (i == 0) {
                navigation.setBackgroundResource(R.drawable.ico_navi_s);
            } else {
                navigation.setBackgroundResource(R.drawable.ico_navi_n);
            }

            navigationLayout.addView(navigation);
        }
        currentPage = 0;
    }

    /**
     * method reloads or exits out of the activity depending on whether
     * the games fragment is shown, or folder is in display
     */
    @Override
    public void onBackPressed() {
        // With the picker shown, Back only hides it and forces a reload; otherwise it closes the
        // folder.
        if (showingFragment) {
            toggleFragment();
            reloadOnResume = false;
            onResume();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * method closes the activity when a touch lands outside the folder bounds
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only touches that no child view consumed reach here; their coordinates are compared
        // against the bounds set in onCreate.
        float x = ev.getX();
        float y = ev.getY();

        // The event is still passed to super after finish is requested.
        if (x < leftBound || x > rightBound || y < topBound || y > bottomBound) {
            finish();
        }

        return super.onTouchEvent(ev);
    }

    /**
     * method creates and launches a new intent to start the LauncherActivity
     * class upon launching apps
     * @param view the View containing the tapped app
     */
    final void launchApp(View view) {

        // The package name is the view's plain tag and the app name sits under the
        // R.id.inFolderName key.
        String packageName = (String) view.getTag();
        String appName = (String) view.getTag(R.id.inFolderName);

        Intent intent = new Intent(this, LauncherActivity.class);
        intent.putExtra("PACKAGE", packageName);
        intent.putExtra("NAME", appName);
        intent.putExtra("RUNAPPFROMWHERE", 2);
        // CLEAR_TOP with SINGLE_TOP reuses an existing LauncherActivity in the task and clears the
        // activities above it instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        // The folder closes as soon as the launcher is started.
        finish();

    }

    /**
     * method hides the UI containing edit mode components
     */
    final void hideActionMenu() {
        // selectedView must be non-null here, since resetItemView calls getTag on it.
        resetItemView(selectedView);
        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.fade_out_anim);
        anim.setAnimationListener(new FadeOutListener(this));
        controlLayout.startAnimation(anim);
    }

    /**
     * method resets the View item that was selected for editing/action by the user
     * @param view the selected grid item view
     */
    private void resetItemView(View view) {
        // The item holder is stored under the grid item layout id as key; views without one are
        // left unchanged.
        Object tag = view.getTag(R.layout.popup_gamefolder_grid_item_layout);
        if (tag instanceof FolderItemHolder) {
            FolderItemHolder holder = (FolderItemHolder) tag;
            ImageView mIcon = holder.mIcon;
            ImageView mScreen = holder.mScreen;
            mIcon.setVisibility(View.VISIBLE);
            mScreen.setVisibility(View.GONE);

            view.setBackgroundColor(46335);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * method posts an IndexGuideRunnable after a delay of 100 ms
     */
    final void scheduleUpdate() {
        // Same pattern as scheduleToggle but with a 100 ms delay and an IndexGuideRunnable.
        Handler h = new Handler();
        h.postDelayed(new IndexGuideRunnable(this), 100);
    }

    /**
     * method reloads the app list when resuming use of this activity
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reload path, taken after a pause, after cancelEditMode, or after Back hides the picker.
        if (!reloadOnResume) {
            AppInfoManager mgr = new AppInfoManager(this);
            mgr.open();
            appList = mgr.getGameAppList(true);

            if (appList != null && appList.size() > 0) {
                for (AppInfo app : appList) {
                }
            }

            if (appList != null) {
                pagedAppList = paginateApps();
                if (navigationLayout != null) {
                    // Removing the old dots first is needed because buildNavigationDots only
                    // appends, so each reload would otherwise add another full row.
                    navigationLayout.removeAllViews();
                }
                setupPager();
            }
            if (adFlipper != null) {
                adFlipper.startFlipping();
            }

        }

        if (!adShown && adFlipper != null) {
            // Posting to the flipper's queue runs the banner load after pending layout work on
            // that view.
            adFlipper.post(new BannerLoadRunnable(this));
        }
        // A picker left shown is hidden on resume, returning to the folder view.
        if (showingFragment) {
            toggleFragment();
        }
        IgawCommon.startSession(this);
    }

    @Override
    protected void onPause() {
        // The picker is hidden before super.onPause so the fragment transaction is committed while
        // the activity is still active.
        if (showingFragment) {
            toggleFragment();
        }
        super.onPause();
        // Makes the next onResume reload the game list.
        reloadOnResume = false;
        if (adFlipper != null) {
            adFlipper.stopFlipping();
        }
        IgawCommon.endSession();
        // The folder does not survive behind another app: if the top task belongs to a different
        // package, it closes.
        if (isOtherAppForeground(this)) {
            finish();
        }

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving through Home or a similar user action closes the folder.
        finish();
    }

    /**
     * method checks whether the top task belongs to another package
     */
    private boolean isOtherAppForeground(Context con) {
        ActivityManager mActivityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested; an empty list counts as no other app in front.
        List<ActivityManager.RunningTaskInfo> RunningTask = mActivityManager.getRunningTasks(1);
        if (!RunningTask.isEmpty()
                && !RunningTask.get(0).topActivity.getPackageName().equals(con.getPackageName())) {
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are routed by request code; any other code only reaches super.
        if (requestCode == InstalledAppUtils.DPM_REQUEST_CODE) {
            InstalledAppUtils.onResultRemoveRequest(this, requestCode, resultCode);
        } else if (requestCode == REQUEST_CODE_SYSTEMINFO) {
            if (selectedApp != null) {
                PackageManager pm = getPackageManager();
                String packageName = selectedApp.getPackageName();
                long packageSize = InstalledAppUtils.returnPackageSize(pm, packageName);
                // The size is written back to the database only when it differs from the stored
                // value.
                if (selectedApp.getStoredMemory() != packageSize) {
                    AppInfoManager mgr = null;
                    if (mgr == null) {
                        mgr = new AppInfoManager(this);
                    }
                    mgr.open();
                    mgr.updateAppSize(packageName, packageSize);
                }
            }
        } else if (requestCode == InstalledAppUtils.REMOVE_REQUEST_CODE) {
            if (selectedApps != null) {
                // show the toast as soon as one selected app is no longer installed
                boolean removed = false;
                for (Object O : selectedApps) {
                    if (O instanceof AppInfo) {
                        AppInfo aInfo = (AppInfo) O;


                        if (!InstalledAppUtils.isInstalled(this, aInfo.getPackageName())) {
                            removed = true;
                            break;
                        }
                    }
                }
                if (removed) {
                    String message = this.getString(R.string.toast_delete_app);
                    ViewUtils.RandomToast(this, message);
                    // The selection is cleared only after the toast, so a result with nothing
                    // removed keeps it for the next check.
                    selectedApps = null;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * method returns a reference to the drop down action bar button
     * @return dropdown button
     */
    public ImageView getDropdownView() {
        ImageView image = (ImageView) findViewById(R.id.IV_SortBtn);
        return image;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flipper's reference to this activity after super.onDestroy.
        adFlipper.setActivity(null);
        homeDataManager.clearCache();
        GTApp.removeActivityQueue(this);

    }

    /**
     * method shows or hides the AppPicker fragment in the folder
     */
    final void toggleFragment() {

        FragmentTransaction transaction;
        // The hide branch detaches the current picker and restores the folder size and margins;
        // the show branch always adds a new picker.
        if (showingFragment) {

            showingFragment = false;
            findViewById(R.id.RL_title_back).setVisibility(View.GONE);
            getDropdownView().setVisibility(View.GONE);

            if (fragment != null) {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.detach(fragment);
                transaction.commit();
                // The fragment's onPause is called directly right after the detach is committed.
                fragment.onPause();
            }

            findViewById(R.id.content_folder).setVisibility(View.VISIBLE);
            // Applies the same width, height and 25 dp raised margins as onCreate.
            folderLayoutParams = (MarginLayoutParams) folderLayout.getLayoutParams();
            folderLayoutParams.width = folderWidth;
            folderLayoutParams.height = folderHeight;
            int correction = DeviceUtil.dpToPx(context, 25);
            folderLayoutParams.setMargins(folderLeft, folderTop - correction, 0, 0);
        } else {

            showingFragment = true;
            findViewById(R.id.RL_title_back).setVisibility(View.VISIBLE);
            // Flipping stops while the picker covers the folder; it restarts in onResume only on
            // the reload path.
            if (adFlipper != null) {
                adFlipper.stopFlipping();
            }

            // A fresh picker is created on every show, replacing the reference to the previously
            // detached one.
            fragment = new AppPickerFragment();
            fragment.setOnFragmentCreated(new FolderAppsListener(this));

            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, fragment);
            // Added to the back stack, so the fragment manager records this add as a back-stack
            // entry.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

}
