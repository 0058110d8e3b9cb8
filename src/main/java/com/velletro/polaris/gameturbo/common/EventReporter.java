/*
 * Sends app usage events to the analytics tracker through the static AnalyticsTracker.sendEvent,
 * each as a fixed category with an action, an optional label and sometimes a count. Constructing
 * any instance first makes sure the shared tracker sGa exists: it is created from the Application
 * on first use and reused by every later instance. Most methods are one-line wrappers. The option
 * and sorting events turn codes or enum values into label strings, and sendRootState uses
 * DailyChecker so the root state goes out at most once a day.
 */
package com.velletro.polaris.gameturbo.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.appinfo.SortOrder;
import com.velletro.polaris.gameturbo.util.AnalyticsTracker;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

public final class EventReporter {

    /**
     * Category names sent as the first argument of each event.
     */
    public static final String CAT_RUN_APP_IN_MAIN_SCREEN = "RunAppInMainScreen";
    public static final String CAT_RUN_APP_IN_SHORTCUT = "RunAppInShortcut";
    public static final String CAT_RUN_APP_IN_GAME_FOLDER = "RunAppInGameFolder";
    public static final String CAT_RUN_APP_IN_NOTIFICATION_BAR = "RunAppInNotificationBar";
    public static final String CAT_APP_SYSTEM_SETTING = "AppSystemSetting";
    public static final String CAT_OPTION = "Option";
    public static final String CAT_MENU = "Menu";
    public static final String CAT_ROOT_CHECK = "Root_Check";
    public static final String CAT_SORTING = "Sorting";
    public static final String CAT_ADD_APP = "AddApp";
    public static final String CAT_SEARCH_GAME_APP = "Search_GameApp";
    public static final String CAT_CLICK_BANNER = "ClickBanner";
    public static final String CAT_SELECT_CUSTOM_SETTING = "Select_CustomSetting";
    public static final String CAT_MODIFY_CUSTOM_SETTING = "Modify_CustomSetting";
    public static final String CAT_ONE_TOUCH_OPTIMIZING = "OneTouchOptimizing";
    public static final String CAT_PUSH_NOTIFICATION = "PushNotification";
    public static final String CAT_VGUARD = "VGuard";

    /**
     * Shared across instances and assigned only while still null, so the first constructed
     * reporter's Application backs the tracker.
     */
    public static AnalyticsTracker sGa;

    public Application mApplication;

    /**
     * The context must be an Activity, since it is cast to one to reach the Application; any other
     * Context throws ClassCastException.
     */
    public EventReporter(Context context) {
        this(((Activity) context).getApplication());
    }

    public EventReporter(Activity activity) {
        this(activity.getApplication());
    }

    public EventReporter(Application application) {
        super();

        if (sGa == null) {
            sGa = AnalyticsTracker.newInstance(application);
        }

        this.mApplication = application;
    }

    private Application getApplication() {
        return mApplication;
    }

    public void sendRootState() {

        DailyChecker checker = new DailyChecker(this.getApplication());

        // Every DailyChecker uses the same config key, so any other caller marking the day checked
        // also suppresses this report until the next day.
        if (checker.isNewDay()) {

            final String state;
            if (DeviceUtil.rootedCheck(this.getApplication())) {
                state = "Rooted";
            } else {
                state = "Not"; // Not Rooted
            }
            // The day is marked before sending, so the report counts as done for today even if
            // sendEvent throws.
            checker.setTodayChecked();

            AnalyticsTracker.sendEvent(CAT_ROOT_CHECK, state);
        }
    }

    public void sendMenuSelected(String menu) {
        AnalyticsTracker.sendEvent(CAT_MENU, menu);
    }

    /**
     * Action is "Finish" on success and "Fail" otherwise; the time string and count are passed as
     * the third and fourth arguments.
     */
    public void sendScanResult(boolean isSuccess, String time, int count) {
        AnalyticsTracker.sendEvent(CAT_SEARCH_GAME_APP, isSuccess ? "Finish" : "Fail", time, count);
    }

    public void sendRunAppAtHome(String category, String label) {
        AnalyticsTracker.sendEvent(CAT_RUN_APP_IN_MAIN_SCREEN, category, label);
    }

    public void sendRunAppAtShortCut(String category, String label) {
        AnalyticsTracker.sendEvent(CAT_RUN_APP_IN_SHORTCUT, category, label);
    }

    public void sendRunAppAtGameFolder(String category, String label) {
        AnalyticsTracker.sendEvent(CAT_RUN_APP_IN_GAME_FOLDER, category, label);
    }

    public void sendRunAppAtNotificationBar(String category, String label) {
        AnalyticsTracker.sendEvent(CAT_RUN_APP_IN_NOTIFICATION_BAR, category, label);
    }

    /**
     * Each of these five wrappers passes a fixed id that sendOptionEvent maps to its label, e.g.
     * sendDeleteAppUninstall uses 4, giving "DeleteAppOnSystem".
     */
    public void sendApplySetting(int count) {
        sendOptionEvent(1, count);
    }

    public void sendCreateShortcut(int count) {
        sendOptionEvent(2, count);
    }

    public void sendDeleteApp(int count) {
        sendOptionEvent(3, count);
    }

    public void sendDeleteAppUninstall(int count) {
        sendOptionEvent(4, count);
    }

    public void sendProtectApp(int count) {
        sendOptionEvent(5, count);
    }

    private void sendOptionEvent(int id, int count) {
        String label = null;
        // Ids outside 1 to 5 match no case and leave label null, which is still sent.
        switch (id) {
            case 1:
                label = "CustomSetting";
                break;
            case 2:
                label = "CreateShortcut";
                break;
            case 3:
                label = "DeleteApp";
                break;
            case 4:
                label = "DeleteAppOnSystem";
                break;
            case 5:
                label = "ProtectApp";
                break;
        }

        AnalyticsTracker.sendEvent(CAT_OPTION, label, null, count);
    }

    public void sendSortingChanged(SortOrder order) {
        String label = null;
        // Any order other than these four, including null, leaves the label null.
        if (SortOrder.RUN_DATE == order) {
            label = "RecentRunning";
        } else if (SortOrder.IN_DATE == order) {
            label = "RecentInstall";
        } else if (SortOrder.NAME == order) {
            label = "Name";
        } else if (SortOrder.SIZE == order) {
            label = "AppSize";
        }

        AnalyticsTracker.sendEvent(CAT_SORTING, label);
    }

    public void sendOpenSystemSetting(String category) {
        AnalyticsTracker.sendEvent(CAT_APP_SYSTEM_SETTING, category);
    }

    public void sendAddAppSuccess(int count) {
        sendAddAppEvent(true, count);
    }

    /**
     * A cancel always reports count 0 with the "Cancel" action.
     */
    public void sendAddAppCancel() {
        sendAddAppEvent(false, 0);
    }

    private void sendAddAppEvent(boolean isFinish, int count) {
        AnalyticsTracker.sendEvent(CAT_ADD_APP, isFinish ? "Finish" : "Cancel", null, count);
    }

    public void sendClickBanner() {
        // Sends only the category, with null action and label.
        AnalyticsTracker.sendEvent(CAT_CLICK_BANNER, null, null);
    }

    /**
     * @deprecated
     * @param id
     * @param isSelectedMode
     */
    @Deprecated
    public void sendSelectSetting(int id, boolean isSelectedMode) {
    }

    /**
     * @deprecated
     * @param id
     */
    @Deprecated
    public void sendSelectSettingMode(int id) {
    }

    public void sendAddCustomSetting(int count) {
        String category = CAT_MODIFY_CUSTOM_SETTING;
        // The count is folded into the action text, so 3 gives "Add_3" and every distinct count
        // becomes its own action.
        String action = "Add_" + count;
        AnalyticsTracker.sendEvent(category, action);
    }

    public void sendDeleteCustomSetting(int count) {
        String category = CAT_MODIFY_CUSTOM_SETTING;
        String action = "Delete_" + count;
        AnalyticsTracker.sendEvent(category, action);
    }

    public void sendOneTouchOptimizing(int size) {
        String category = CAT_ONE_TOUCH_OPTIMIZING;
        // For size 120 the action reads "freed 120"; device info from GTApp is passed as the third
        // argument.
        String action = "freed " + size;

        AnalyticsTracker.sendEvent(category, action, GTApp.getDeviceInfo());
    }

    public void sendPushNotificationReceived(int pushId) {
        String category = CAT_PUSH_NOTIFICATION;
        String action = "Receive";
        // Concatenating with "" turns the id into its decimal text, so id 42 becomes the label
        // "42".
        String label = "" + pushId;

        AnalyticsTracker.sendEvent(category, action, label);
    }

    public void sendPushNotificationConfirmed(int pushId) {
        String category = CAT_PUSH_NOTIFICATION;
        String action = "AppLaunch";
        String label = "" + pushId;

        AnalyticsTracker.sendEvent(category, action, label);
    }

    public void sendVGuardUserAgree(String label) {
        // A null label is replaced by an empty string in all three VGuard events.
        AnalyticsTracker.sendEvent(CAT_VGUARD, "UserAgree", label == null ? "" : label);
    }

    public void sendVGuardUserOn(String label) {
        AnalyticsTracker.sendEvent(CAT_VGUARD, "RealtimeScanOn", label == null ? "" : label);
    }

    public void sendVGuardUserOff(String label) {
        AnalyticsTracker.sendEvent(CAT_VGUARD, "RealtimeScanOff", label == null ? "" : label);
    }

}
