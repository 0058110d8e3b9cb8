/*
 * Base home-screen fragment that runs the option bar, the action-bar menu with its sort drop-down,
 * a flipping description banner and the refresh of app data after the user comes back from system
 * screens. Subclasses supply the list itself through the abstract hooks, which the base calls
 * while switching modes, sorting and resuming. The static mSettingMode flag is shared by every
 * instance; it decides whether navigateBack leaves setting mode and whether onCreateOptionsMenu
 * adds any items. initViews must run on the inflated layout before the option-bar and flipper
 * methods, because they use the views it looks up. onResume registers the local broadcast receiver
 * and onPause unregisters it.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GTViewFlipper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager2;
import com.velletro.polaris.gameturbo.appinfo.SortOrder;
import com.velletro.polaris.gameturbo.appinfo.SortingPreference;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.appinfo.installed.SizeComputeTask;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.AutoResizeTextView;
import com.velletro.polaris.gameturbo.common.ui.BaseFragment;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;
import com.velletro.polaris.gameturbo.home.DropDownMenu;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.banner.BannerManager;
import com.velletro.polaris.gameturbo.home.grid.AppListPopupController;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.Logger;
import com.velletro.polaris.gameturbo.util.ViewUtils;

import java.util.ArrayList;

import net.daum.adam.publisher.AdView;

/**
 * Subclasses own the list and its presentation, while this class decides when applyMode,
 * applySort, reloadAppList, refreshSettingUi and onSettingModeChanged are called.
 */
public abstract class HomeBaseFragment extends BaseFragment {
    /**
     * Request code used by openAppSettings; onActivityResult matches it to re-check
     * selectedAppInfo against the database and the package manager.
     */
    public static final int REQUEST_CODE_SYSTEMINFO = 23049;
    /**
     * Static, so every instance sees the same value; enterSettingMode sets it, while
     * exitSettingMode, onCreate and initViews clear it.
     */
    public static boolean mSettingMode = false;
    /**
     * Set to the stored default in onCreate, before any menu is built; its position preselects the
     * drop-down, and it is re-applied unsaved whenever the bar mode changes or setting mode ends.
     */
    protected SortOrder sortOrder = null;
    /**
     * Created lazily in the REQUEST_CODE_SYSTEMINFO branch of onActivityResult and kept for later
     * results.
     */
    protected AppInfoManager appInfoDb = null;
    /**
     * When true, onResume does nothing beyond calling super; nothing in this class sets it.
     */
    public boolean isPaused;
    protected GTViewFlipper descFlipper = null;
    /**
     * Set by resumeFlipping whenever the app is in the foreground, even if the flipper could not
     * start, and cleared by pauseFlipping; it also stops resumeFlipping from restarting a flipper
     * that is already running.
     */
    protected boolean isFlipping = false;
    protected DropDownMenu dropDownMenu = null;
    protected View.OnClickListener optionBarClickListener;
    public View dummyView;
    /**
     * Untyped list checked after a removal request; only its AppInfo elements are tested, and it
     * is cleared once one of them is found uninstalled.
     */
    protected ArrayList<?> pendingAppList = null;
    protected Callback fragmentCreatedListener;
    protected BannerManager listAdapter;
    public PopupDialog popupDialog;
    /**
     * Reset in onCreate; in onResume, true resumes the flipper and installs the back listener,
     * while false with a flipper present posts BannerPollRunnable instead.
     */
    protected boolean shouldResumeFlipping = false;
    protected AdView adView = null;
    protected int maxDisplayCount = 10;
    /** Attempts left for BannerPollRunnable to wait for the flipper's first child. */
    protected int loadFlag = 10;
    protected SizeComputeTask sizeComputeTask;
    /**
     * Stays false until a qualifying onResume, so any menu build that happens earlier adds no
     * items.
     */
    protected boolean isMenuReady;
    protected RelativeLayout optionBarLayout;
    protected ViewGroup modeChangeBtn;
    protected TextView applyBtn;
    protected TextView shortcutBtn;
    protected TextView protectBtn;
    protected TextView deleteBtn;
    protected ImageView checkButton;
    public ImageView bannerImage;
    /**
     * App whose details screen was opened; the REQUEST_CODE_SYSTEMINFO result re-validates this
     * entry.
     */
    protected AppInfo selectedAppInfo;
    /**
     * Set in onAttach and cleared by the first onResume that gets past the current-fragment check.
     */
    protected boolean isAttached;
    /**
     * A single receiver registered for three filters; onDestroy nulls it, which turns later
     * register and unregister calls into no-ops.
     */
    public BroadcastReceiver updateReceiver = new AppInfoReceiver(this);
    protected AppClickListener activityListener = new AppInfoClickListener(this);

    protected abstract void applyMode(LaunchAction launchAction);

    protected abstract void applySort(SortOrder sortOrder, boolean save);

    protected abstract ArrayList<AppInfo> getAppList();

    protected abstract void onAppInfoChanged(AppInfo appInfo);

    protected abstract void onPostResume();

    protected abstract void onSettingModeChanged(boolean animate);

    protected abstract void onSortChanged(SortOrder sortOrder);

    protected abstract void reloadAppList();

    protected abstract void refreshLayout();

    protected abstract void refreshSettingUi();



    /**
     * Order matters: the bar mode is set and the sort re-applied, the four action buttons are
     * disabled until something is selected, the bar slides down and the icon flips to done.
     * Finally the menu is rebuilt, and with mSettingMode now true onCreateOptionsMenu adds no
     * items.
     */
    void enterSettingMode() {
        mSettingMode = true;
        setOptionBarMode(LaunchAction.OPEN);
        setOptionBarEnabled(false);
        slideDownOptionBar();
        flipCheckIconToDone();
        computeAppSizes();
        refreshSettingUi();
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Queries the apps whose size is not yet complete and hands them to a background task. An
     * AsyncTask can execute only once, so a new one is made only when none exists or the last one
     * finished; a task that is still RUNNING keeps its current list and this call's list is
     * dropped.
     */
    protected void computeAppSizes() {
        AppInfoManager db = new AppInfoManager(getActivity());
        ArrayList<AppInfo> list = db.getGameAppListNotCompleteAppSize();
        if (list != null && list.size() > 0) {
            if (this.sizeComputeTask == null || this.sizeComputeTask.getStatus() == AsyncTask.Status.FINISHED) {
                this.sizeComputeTask = new SizeComputeTask(getActivity());
                this.sizeComputeTask.setSizeComputeCompleteListener(new EmptySizeListener(this));
            }
            for (AppInfo appInfo : list) {
            }
            // A PENDING task, whether new or created earlier but never started, gets the list and
            // runs on the thread pool.
            if (this.sizeComputeTask.getStatus() != AsyncTask.Status.RUNNING) {
                this.sizeComputeTask.setAppList(list);
                this.sizeComputeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
    }

    /**
     * Animated exit from setting mode; navigateBack uses it while mSettingMode is true.
     */
    protected void restoreOptionBar() {
        exitSettingMode(true);
    }

    /**
     * Drops the popup reference, re-applies the current sort without saving it, shows the bar,
     * tells the subclass and rebuilds the menu so the action items come back.
     */
    public void exitSettingMode(boolean animate) {
        this.popupDialog = null;
        mSettingMode = false;
        applySort(this.sortOrder, false);
        showOptionBar(animate);
        onSettingModeChanged(animate);
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * The icon is swapped to the done image before the flip-in animation starts, so the new image
     * is what rotates into view.
     */
    protected void flipCheckIconToDone() {
        this.checkButton.setImageResource(R.drawable.actionbar_ico_done_selector);
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.card_flip_right_in);
        set.setTarget(this.checkButton);
        set.start();
        set.addListener(new DoneFlipAnimatorListener(this));
    }

    /**
     * Only starts down_anim on the bar; the bar's visibility is not changed here.
     */
    protected void slideDownOptionBar() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.down_anim);
        anim.setAnimationListener(new SlideDownAnimationListener(this));
        this.optionBarLayout.startAnimation(anim);
    }

    /**
     * Both paths leave the bar visible and clickable with the setting icon; the animated path
     * plays up_anim and flips the icon, and the plain path sets the icon at once.
     */
    protected void showOptionBar(boolean animate) {
        if (animate) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.up_anim);
            anim.setAnimationListener(new SlideUpAnimationListener(this));
            this.optionBarLayout.setVisibility(View.VISIBLE);
            this.optionBarLayout.setClickable(true);
            this.optionBarLayout.startAnimation(anim);
            flipCheckIconToSetting();
            return;
        }
        this.optionBarLayout.setVisibility(View.VISIBLE);
        this.optionBarLayout.setClickable(true);
        this.checkButton.setImageResource(R.drawable.actionbar_ico_setting_selector);
    }

    protected void flipCheckIconToSetting() {
        AnimatorSet mSet = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.anim.card_flip_left_in);
        mSet.setTarget(this.checkButton);
        this.checkButton.setImageResource(R.drawable.actionbar_ico_setting_selector);
        mSet.start();
        mSet.addListener(new SettingFlipAnimatorListener(this));
    }

    /**
     * Sort is re-applied with save=false so that a mode change does not overwrite the stored sort
     * preference.
     */
    protected void setOptionBarMode(LaunchAction mode) {
        applyMode(mode);
        applySort(this.sortOrder, false);
    }

    /**
     * The back listener is installed only when the host is a HomeActivity, and before
     * super.onAttach runs.
     */
    @Override
    public void onAttach(Activity activity) {
        this.isAttached = true;
        if (activity instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setOnBackPressedListener(new EmptyBackListener(this));
        }
        super.onAttach(activity);
    }

    /**
     * Fields are reset before super.onCreate; because mSettingMode is static, creating any home
     * fragment also takes every other instance out of setting mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.shouldResumeFlipping = false;
        this.descFlipper = null;
        mSettingMode = false;
        this.dropDownMenu = null;
        this.popupDialog = null;
        setTitleResId(R.string.title_home);
        applyMode(LaunchAction.DEFAULT);
        this.sortOrder = SortingPreference._SortingDefaultValue;
        super.onCreate(savedInstanceState);
    }

    /**
     * Expects a parcelable AppInfo list under "APP_LIST"; a null intent or a missing list opens
     * nothing.
     */
    public void setPassIntent(Intent data) {
        if (data != null) {
            ArrayList<AppInfo> appInfoList = data.getParcelableArrayListExtra("APP_LIST");
            if (appInfoList != null) {
                openAppListPopup(appInfoList, data);
            }
        }
    }

    /**
     * In setting mode, back leaves that mode with animation instead of navigating.
     */
    @Override
    public void navigateBack() {
        if (mSettingMode) {
            restoreOptionBar();
        } else {
            super.navigateBack();
        }
    }

    /**
     * UpdateChecker is posted to the UI thread, so this can be called from a background thread.
     */
    protected void refreshOnUi() {
        getActivity().runOnUiThread(new UpdateChecker(this));
    }

    /**
     * Cancellable confirm dialog; ConfirmClickListener and CancelClickListener2 receive the user's
     * choice.
     */
    protected void showConfirmDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), 2);
        dialog.setTitle(getString(R.string.alert_title))
                .setMessage(getString(R.string.alert_body))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.popup_confirm), new ConfirmClickListener(this))
                .setNegativeButton(getString(R.string.popup_cancel), new CancelClickListener2(this));
        dialog.create().show();
    }

    /**
     * When the agreement was already accepted the scan runs straight away; otherwise a dialog that
     * cannot be dismissed without a button appears, and both buttons get the callback so it can be
     * continued or declined.
     */
    protected void checkNoticeAndRun(Callback callback) {
        if (new UserAgreeConfig(getActivity()).isNoticed()) {
            runWithTask(callback);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.popup_title_gamescanagree));
        builder.setMessage(getString(R.string.popup_body_gamescanagree));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.popup_yes), new AgreeClickListener2(this, callback));
        builder.setNegativeButton(getString(R.string.popup_no), new DisagreeClickListener(this, callback));

        builder.create().show();
    }

    /**
     * A new ScanTask is made for each call because an AsyncTask instance can be executed only
     * once.
     */
    void runWithTask(Callback callback) {
        new ScanTask(this).setCallback(callback).execute(new Void[0]);
    }

    /**
     * Looks up the option-bar views and sets their labels with -20 kerning. The "_d" strings are
     * set first and then replaced by the other set when the locale is Korean. Resize listeners are
     * attached only for other locales, and only to labels that are AutoResizeTextView;
     * shortcutBtn's listener sits under the same check as applyBtn's.
     */
    protected void initViews(View v) {
        this.optionBarLayout = (RelativeLayout) v.findViewById(R.id.rl_optionbar_dummy_bottomline);
        this.optionBarLayout.setVisibility(View.VISIBLE);
        this.optionBarLayout = (RelativeLayout) v.findViewById(R.id.RL_Optionbar_Closed);
        this.optionBarLayout.setVisibility(View.VISIBLE);
        this.applyBtn = (TextView) v.findViewById(R.id.TV_ApplyBtn);
        this.shortcutBtn = (TextView) v.findViewById(R.id.TV_ShortcutBtn);
        this.protectBtn = (TextView) v.findViewById(R.id.TV_ProtectBtn);
        this.deleteBtn = (TextView) v.findViewById(R.id.TV_DeleteBtn);
        this.modeChangeBtn = (ViewGroup) v.findViewById(R.id.RL_ModeChangeBtn);
        this.checkButton = (ImageView) v.findViewById(R.id.IV_CheckButton);
        this.applyBtn.setText(ViewUtils.applyKerning(getResources().getString(R.string.optionbar_applysetting_d), -20));
        this.shortcutBtn.setText(ViewUtils.applyKerning(getResources().getString(R.string.optionbar_makeshortcut_d), -20));
        this.protectBtn.setText(ViewUtils.applyKerning(getResources().getString(R.string.optionbar_protect_d), -20));
        this.deleteBtn.setText(ViewUtils.applyKerning(getResources().getString(R.string.optionbar_delete_d), -20));
        if (DeviceUtil.isLocaleKorean(getActivity())) {
            this.applyBtn.setText(ViewUtils.applyKerning(getResources().getString(R.string.optionbar_applysetting), -20));
            this.shortcutBtn.setText(ViewUtils.applyKerning(getResources().getString(R.string.optionbar_makeshortcut), -20));
            this.protectBtn.setText(ViewUtils.applyKerning(getResources().getString(R.string.optionbar_protect), -20));
            this.deleteBtn.setText(ViewUtils.applyKerning(getResources().getString(R.string.optionbar_delete), -20));
        } else {
            if (this.applyBtn instanceof AutoResizeTextView) {
                ((AutoResizeTextView) this.applyBtn).setOnResizeListener(new ApplySettingResizer(this));
                ((AutoResizeTextView) this.shortcutBtn).setOnResizeListener(new ShortcutResizer(this));
            }
            if (this.protectBtn instanceof AutoResizeTextView) {
                ((AutoResizeTextView) this.protectBtn).setOnResizeListener(new ProtectResizer(this));
            }
            if (this.deleteBtn instanceof AutoResizeTextView) {
                ((AutoResizeTextView) this.deleteBtn).setOnResizeListener(new DeleteResizer(this));
            }
        }
        // Starts in default mode outside setting mode, with the four action buttons disabled until
        // setOptionBarEnabled(true) is called.
        applyMode(LaunchAction.DEFAULT);
        mSettingMode = false;
        this.optionBarClickListener = new SettingButtonClickListener(this);
        this.modeChangeBtn.setOnClickListener(this.optionBarClickListener);
        this.applyBtn.setOnClickListener(new RemoveAppsClickListener(this));

        this.shortcutBtn.setOnClickListener(new OpenAppInfoPopupListener(this));

        this.protectBtn.setOnClickListener(new OpenDetailPopupListener(this));
        this.deleteBtn.setOnClickListener(new OpenGroupPopupListener(this));
        setOptionBarEnabled(false);
        // The banner image is optional in the layout and gets a click listener only when found.
        this.bannerImage= (ImageView)v.findViewById(R.id.RL_BannerDefault);
        if (this.bannerImage != null) {
            this.bannerImage.setOnClickListener(new BannerClickListener(this));
        }
        this.descFlipper = (GTViewFlipper) v.findViewById(R.id.VF_DescFlipper);
        // The flip interval comes from an integer resource, so it can vary by resource qualifier.
        int duration = getActivity().getResources().getInteger(R.integer.animation_flipper_duration);
        this.descFlipper.setFlipInterval(duration);
        this.descFlipper.setActivity(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // DPM_REQUEST_CODE is a removal request, REMOVE_REQUEST_CODE re-checks pendingAppList, and
        // REQUEST_CODE_SYSTEMINFO is the return from openAppSettings.
        if (requestCode == InstalledAppUtils.DPM_REQUEST_CODE) {
            InstalledAppUtils.onResultRemoveRequest(this, requestCode, resultCode);
        } else if (requestCode != REQUEST_CODE_SYSTEMINFO) {
            // At most one toast is shown, however many pending apps are gone; pendingAppList is
            // then cleared so a later result does not repeat it.
            if (requestCode == InstalledAppUtils.REMOVE_REQUEST_CODE && this.pendingAppList != null) {
                for (Object appInfo : this.pendingAppList) {
                    if ((appInfo instanceof AppInfo) && !InstalledAppUtils.isInstalled(getActivity(), ((AppInfo) appInfo).getPackageName())) {
                        ViewUtils.RandomToast(getActivity(), getActivity().getString(R.string.toast_delete_app));
                        this.pendingAppList = null;
                        break;
                    }
                }
            }
        } else if (this.selectedAppInfo != null) {
            // The selected app is first checked in the database; if the row is already gone there
            // is nothing to refresh.
            PackageManager manager = getActivity().getPackageManager();
            if (this.appInfoDb == null) {
                this.appInfoDb = new AppInfoManager(getActivity());
            }
            this.appInfoDb.openReadOnly();

            if (this.appInfoDb.getAppInfoByPackageName(this.selectedAppInfo.getPackageName()) == null) {
                Log.w("GameTurbo", "removed at db");
                return;
            }
            // Package manager no longer knows the app: the receivers, unregistered in onPause, are
            // registered again before the database row is removed.
            if (InstalledAppUtils.getInstalledLocalAppInfo(getActivity(), this.selectedAppInfo.getPackageName()) == null) {
                registerUpdateReceivers();
                Log.w("GameTurbo", "removed at pm");
                new AppInfoManager2(getActivity()).removeAppInfo(this.selectedAppInfo.getPackageName());
                return;
            }

            String packageName = this.selectedAppInfo.getPackageName();
            // The size is written back only when it differs from the stored value, for example
            // stored 0 and read 5242880, so the database is touched only on change.
            long size = InstalledAppUtils.returnPackageSize(manager, packageName);
            if (this.selectedAppInfo.getStoredMemory() != size) {
                if (this.appInfoDb == null) {
                    this.appInfoDb = new AppInfoManager(getActivity());
                }

                this.appInfoDb.open();
                if (this.appInfoDb.updateAppSize(packageName, size) != 1) {
                }
            }

            // size could not be read synchronously; compute it in the background
            if (size < 0) {
                // Runs the size computation for just this package, and AppSizeListener receives
                // the result.
                SizeComputeTask task = new SizeComputeTask(getActivity());
                task.setSizeComputeCompleteListener(new AppSizeListener(this));
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.selectedAppInfo.getPackageName()});
            }
        }
        // super runs for every request code, including the branches above that did their own
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nothing happens while the app is in the background. In the foreground, a present, stopped
     * flipper gets fresh in and out animations and starts, and isFlipping becomes true in every
     * foreground case.
     */
    public void resumeFlipping() {
        if (GTApp.isForeground()) {
            if (!(getActivity() == null || this.isFlipping || this.descFlipper == null)) {
                this.descFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_anim));
                this.descFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_anim));
                this.descFlipper.startFlipping();
            }
            this.isFlipping = true;
        }
    }

    /**
     * Clears isFlipping before stopping, so a later resumeFlipping can start the flipper again.
     */
    public void pauseFlipping() {
        this.isFlipping = false;
        if (this.descFlipper != null) {
            this.descFlipper.stopFlipping();
        }
    }

    /**
     * The popup's detail intent carries only the list size under "count"; the returned dialog is
     * kept in popupDialog until exitSettingMode clears it.
     */
    protected void openAppListPopup(ArrayList<AppInfo> appInfoList, Intent data) {
        AppListPopupController mAppListPopupController = new AppListPopupController(getActivity());
        Intent detailIntent = new Intent();
        detailIntent.putExtra("count", appInfoList.size());
        mAppListPopupController.setAppInfo(appInfoList);
        mAppListPopupController.setOnTaskCompletedListener(new CustomSettingResultListener(this));
        this.popupDialog = mAppListPopupController.openPopup(detailIntent);
    }

    /**
     * Each button is null-checked, so this may be called before initViews has looked them up.
     */
    public void setOptionBarEnabled(boolean enable) {
        if (this.applyBtn != null) {
            this.applyBtn.setEnabled(enable);
        }
        if (this.shortcutBtn != null) {
            this.shortcutBtn.setEnabled(enable);
        }
        if (this.protectBtn != null) {
            this.protectBtn.setEnabled(enable);
        }
        if (this.deleteBtn != null) {
            this.deleteBtn.setEnabled(enable);
        }
    }

    /**
     * In setting mode nothing is added and super is not called, so the action bar loses these
     * items. Otherwise items are added only once isMenuReady is true and the drawer is closed.
     * They are, in order, the setting button, the new-folder button and the anchor for the sort
     * drop-down.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!mSettingMode) {
            if (!(getActivity() == null || !(getActivity() instanceof HomeActivity))) {
                ((HomeActivity) getActivity()).hilightMenu(0);
            }
            // Any drop-down from an earlier build is dismissed and dropped so only one exists per
            // menu build.
            if (this.dropDownMenu != null) {
                this.dropDownMenu.setOnDismissListener(new PopupDismissListener(this));
                this.dropDownMenu.dismiss();
                this.dropDownMenu = null;
            }
            if (this.isMenuReady) {
                if (!((HomeActivity) getActivity()).getDrawerStateIsNotClosed()) {
                    MenuItem refreshMenuItem;
                    SubMenu subMenu = menu.addSubMenu(0, 2, 0, null);
                    refreshMenuItem = subMenu.getItem();
                    if (refreshMenuItem.getActionView() == null) {
                        MenuItemCompat.setActionView(refreshMenuItem, R.layout.action_close);
                    }
                    // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the item on the bar rather
                    // than in overflow; the call is made only on API 11 and above.
                    if (Build.VERSION.SDK_INT >= 11) {
                        refreshMenuItem.setShowAsAction(2);
                    }
                    ImageView imageButton = (ImageView) refreshMenuItem.getActionView();
                    imageButton.setImageResource(R.drawable.menu_ico_setting_selector_122);
                    imageButton.setBackgroundResource(R.drawable.menu_bg);
                    // Each action view is set to a fixed 40 dp width, converted for the device's
                    // density.
                    ViewGroup.LayoutParams rlparam = imageButton.getLayoutParams();
                    int px = DeviceUtil.dpToPx(getActivity(), 40);
                    rlparam.width = px;
                    imageButton.setLayoutParams(rlparam);
                    imageButton.setOnClickListener(new CustomSettingClickListener(this));

                    subMenu = menu.addSubMenu(0, 1, 1, null);
                    refreshMenuItem = subMenu.getItem();
                    if (refreshMenuItem.getActionView() == null) {
                        MenuItemCompat.setActionView(refreshMenuItem, R.layout.action_close);
                    }
                    if (Build.VERSION.SDK_INT >= 11) {
                        refreshMenuItem.setShowAsAction(2);
                    }
                    imageButton = (ImageView) refreshMenuItem.getActionView();
                    imageButton.setImageResource(R.drawable.menu_ico_newfolder_selector_122);
                    imageButton.setBackgroundResource(R.drawable.menu_bg);
                    rlparam = imageButton.getLayoutParams();
                    px = DeviceUtil.dpToPx(getActivity(), 40);
                    rlparam.width = px;
                    imageButton.setLayoutParams(rlparam);
                    imageButton.setOnClickListener(new CreateFolderClickListener(this));
                    SubMenu subMenu2 = menu.addSubMenu(0, 0, 2, null);
                    MenuItem subMenuItem = subMenu2.getItem();
                    if (Build.VERSION.SDK_INT >= 11) {
                        subMenuItem.setShowAsAction(2);
                    }
                    if (this.dropDownMenu != null) {
                        this.dropDownMenu.setOnDismissListener(new ListDismissListener(this));
                        this.dropDownMenu.dismiss();
                    }
                    this.dropDownMenu = new DropDownMenu(getActivity());
                    // The preselected position comes from the current sortOrder, so the drop-down
                    // opens showing the active sort.
                    this.dropDownMenu.setSelectedPosition(this.sortOrder.toPosition());
                    if (getActivity() instanceof HomeActivity) {
                        HomeActivity activity = (HomeActivity) getActivity();
                        this.dropDownMenu.setDropDownActor(subMenuItem, activity.getDimmView());
                    } else {
                        this.dropDownMenu.setDropDownActor(subMenuItem);
                    }
                    // Names come from a string array and values from SortOrder.values(); a name
                    // and a value are paired by position, so the array has to list entries in the
                    // enum's order.
                    this.dropDownMenu.setMenuNameList(getResources().getStringArray(R.array.actionbar_dropdown_home));
                    this.dropDownMenu.setMenuValueList(SortOrder.values());
                    this.dropDownMenu.setOnItemClickListener(new SortingItemClickListener(this));
                    super.onCreateOptionsMenu(menu, inflater);
                }
            }
        }
    }

    /**
     * Public entry that just delegates to the subclass's reloadAppList.
     */
    public void reloadGameAppList() {
        reloadAppList();
    }

    /**
     * Casts the host to HomeActivity, so this fragment needs that activity; the dummy cache is
     * prepared before the menu is rebuilt.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DummyCacheLoader.prepareDummyCache(getActivity());
        getActivity().supportInvalidateOptionsMenu();
        ((HomeActivity) getActivity()).setOnDrawerStateListener(new DrawerStateListener(this));
        ((HomeActivity) getActivity()).setUpDrawerToggle(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * IndexGuideRunnable runs 500 ms later on the handler of the calling thread's looper.
     */
    public void runDelayed() {
        new Handler().postDelayed(new IndexGuideRunnable(this), 500);
    }

    /**
     * Calls onResume directly, so all its work runs again; registerUpdateReceivers unregisters
     * first, so this does not stack registrations.
     */
    public void onHomeBackToForeground() {
        super.updateActionBar();
        resumeFlipping();
        onResume();
    }

    /**
     * Only the HomeActivity's current fragment proceeds. Order: menu unlocked and rebuilt,
     * receivers registered, flipper resumed if asked, list reloaded, callback fired with (0,
     * null), back listener or banner poll, then the subclass hook.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!this.isPaused) {
            if (getActivity() instanceof HomeActivity) {
                if (this != ((HomeActivity) getActivity()).getCurrentFragment()) {
                    return;
                }
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).setUpDrawerToggle(false);
                }
            }
            this.isMenuReady = true;
            getActivity().supportInvalidateOptionsMenu();
            registerUpdateReceivers();
            if (this.isAttached) {
                this.isAttached = false;
            }
            if (this.shouldResumeFlipping) {
                resumeFlipping();
            }
            reloadAppList();
            if (this.fragmentCreatedListener != null) {
                this.fragmentCreatedListener.onCompleted(0, null);
            }
            // With no flipper, or flipping resumed, the back listener is set now; otherwise
            // BannerPollRunnable is posted on the flipper and waits for its first child, retrying
            // up to loadFlag times.
            if (this.shouldResumeFlipping || this.descFlipper == null) {
                ((HomeActivity) getActivity()).setOnBackPressedListener(new FragmentBackListener(this));
            } else {
                this.descFlipper.post(new BannerPollRunnable(this));
            }
            onPostResume();
        }
    }

    /**
     * Unregistering first makes repeated calls safe, since one receiver is then registered once
     * for each of the three update filters.
     */
    private void registerUpdateReceivers() {
        if (this.updateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.updateReceiver);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.updateReceiver, new IntentFilter(AppInfoManager.LOCAL_BROADCAST_FILTER_APPINFO_UPDATE));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.updateReceiver, new IntentFilter(AppInfoManager.LOCAL_BROADCAST_FILTER_APPSIZE_UPDATE));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.updateReceiver, new IntentFilter(AppSettingDao.LOCAL_BROADCAST_FILTER_APPSETTINGINFO_UPDATE));
        }
    }

    /**
     * Unregisters so updates are not delivered while paused; onResume registers again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.updateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.updateReceiver);
        }
    }

    /**
     * The activity's adapter is cleared only when the activity stays alive; a finishing activity
     * is left alone.
     */
    @Override
    public void onDestroyView() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((HomeActivity) getActivity()).setAppListAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Nulling the receiver makes later register and unregister calls skip it.
     */
    @Override
    public void onDestroy() {
        this.updateReceiver = null;
        super.onDestroy();
    }

    /**
     * A fragment that is not current returns false, so the menu event goes on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((getActivity() instanceof HomeActivity) && this != ((HomeActivity) getActivity()).getCurrentFragment()) {
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates the launch time with an install check, opening and closing the database around each
     * step. A result of -2 deletes the row and returns false, meaning the app is gone; any other
     * result, such as 1, returns true.
     */
    public boolean removeIfUninstalled(String packageName) {
        boolean ret = true;
        AppInfoManager dbManager = new AppInfoManager(getActivity());
        dbManager.open();
        int updateResult = dbManager.updateLaunchTimeWithInstallCheck(packageName);
        dbManager.close();
        if (updateResult != -1 && updateResult == -2) {
            dbManager.open();
            dbManager.removeAppInfoByPackageName(packageName);
            dbManager.close();
            ret = false;
        }
        return ret;
    }

    /**
     * Opens the app's details screen; if no activity handles that, it falls back to the app list
     * screen. Both use REQUEST_CODE_SYSTEMINFO, whose result handler checks selectedAppInfo rather
     * than this parameter, and the event is reported in either case.
     */
    protected void openAppSettings(AppInfo appInfo) {
        String pkg = appInfo.getPackageName();
        String appName = appInfo.getAppName();
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + pkg));
            startActivityForResult(intent, REQUEST_CODE_SYSTEMINFO);
        } catch (ActivityNotFoundException e) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), REQUEST_CODE_SYSTEMINFO);
        }
        new EventReporter(getActivity()).sendOpenSystemSetting(appName);
    }


    /**
     * Cancels the sort drop-down if one was built; otherwise nothing happens.
     */
    public void ActionMenuControlHomeCancel() {
        if (this.dropDownMenu != null) {
            this.dropDownMenu.cancel();
        }
    }

    /**
     * True only while a drop-down exists and reports itself open.
     */
    public boolean isOptionMenuEnabled() {
        if (this.dropDownMenu != null) {
            return this.dropDownMenu.isOpenning();
        }
        return false;
    }

    /**
     * Static, so it needs no fragment; a null view only logs a warning. The failed and loaded
     * listeners are given the view so they can act on it.
     */
    public static void initAdam(AdView adView) {
        if (adView == null) {
            Logger.w("adView not found");
            return;
        }
        adView.setOnAdClickedListener(new AdClickListener());
        adView.setOnAdFailedListener(new AdFailedListener().setAdView(adView));
        adView.setOnAdLoadedListener(new AdLoadedListener().setAdView(adView));
        adView.setOnAdWillLoadListener(new AdWillLoadListener());
        adView.setOnAdClosedListener(new AdClosedListener());
        adView.setClientId("YOUR_ADAM_CLIENT_ID");
        adView.setRequestInterval(60);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * The callback fires on every qualifying onResume, not only the first one.
     */
    public void setOnFragmentCreated(Callback callback) {
        this.fragmentCreatedListener = callback;
    }


}
