package com.velletro.polaris.gameturbo.home.grid2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GTViewPager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager2;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.appinfo.ConfigChangeTracker;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanPopup;
import com.velletro.polaris.gameturbo.common.ui.popup.PopupDialog;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.home.fragment.ImageLoader;
import com.velletro.polaris.gameturbo.home.fragment.LaunchAction;
import com.velletro.polaris.gameturbo.util.DateUtil;
import com.velletro.polaris.gameturbo.util.FileUtil;
import com.velletro.polaris.gameturbo.util.Logger;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Build Game List View with GridLayout, Viewpager  and IconPageIndicator.
 */

public class AppGridAdapter {
    /**
     * Key for current position.
     */
    public static final int TAG_POSITION = R.id.buyButton;
    /**
     * Key for TYPE
     */
    public static final int TAG_TYPE = R.id.action_bar_subtitle;
    /**
     * Key for holder
     */
    public static final int TAG_HOLDER = R.id.book_now;
    /**
     * Key for AppInfo
     */
    public static final int TAG_APPINFO = R.id.buy_now;
    /**
     * Key for ID
     */
    public static final int TAG_ID = R.id.beginning;
    /**
     * Key for AppInfoList
     */
    public static final int TAG_APPINFOLIST = R.id.buy_with_google;
    /**
     * Key for page.
     */
    public static final int TAG_PAGE = R.id.action_bar_root;
    /**
     * Key for page child items count.
     */
    public static final int TAG_PAGE_CHILDCOUNT = R.id.action_menu_presenter;
    /**
     * Key for page dirty marked on which animate and reuse.
     */
    public static final int TAG_PAGE_DIRTY = R.id.action_menu_divider;
    /**
     * Key for page loaded.
     */
    public static final int TAG_PAGE_LOADED = R.id.adview;
    /**
     * Key for page item dirty on which page is rendering.
     */
    public static final int TAG_ITEM_DIRTY = R.id.activity_chooser_view_content;
    /**
     * Key for page animate gridlayout,animate padding of children layout.
     */
    public static final int TAG_CHILD_GRIDLAYOUT = R.id.action_bar_title;
    /**
     * Key for Async load delay.
     */
    public static final int TAG_DELAY = R.id.action_mode_close_button;

    public static final int TAG_WORKER = R.id.always;

    public static final int TAG_LOAD_COMPLATE_COUNT = R.id.action_context_bar;

    /**
     * Key for recycle view position.
     */
    public static final int TAG_VIEWADAPTER_POSITION = R.id.anim_sort_colpase;
    /**
     * Each page item count.
     */
    public static int sViewItemCountPerPage = 9;
    /**
     * Each page item columns.
     */
    public static int sViewItemColumn = 3;
    /**
     * Multi-thread count.
     */
    private static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Time unit for the executor's keep-alive.
     */
    private static final TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * Context.
     */
    private Context context;
    /**
     * Layout inflater.
     */
    private LayoutInflater inflater;
    /**
     * Views in this pager.
     */
    SparseArray<View> pageViewCache;
    /**
     * Selected page index.
     */
    int currentPage = 0;
    /**
     * Page on which setting mode was opened, used by closeSettingMode(false).
     */
    private int lastPage;
    /**
     * Page count in pager.
     */
    private int pageCount;
    /**
     * Place holder.
     */
    private AppInfo placeholderInfo;
    /**
     * Handles messages on the main looper.
     */
    Handler handler;
    /**
     * Background task reloading the pages.
     */
    private AsyncTask<Integer, Void, Void> loadTask;
    /**
     * Load app list from database.
     */
    private AppInfoManager appInfoDb;
    /**
     * App lists holder .
     */
    private SparseArray<ArrayList<AppInfo>> appPages;
    /**
     * Access page viewer.
     */
    private GTViewPager viewPager;
    /**
     * Access page indictor.
     */
    private IconPageIndicator pageIndicator;
    /**
     * View page change listener delegate from outside.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Gesture detector for the pager.
     */
    GestureDetector gestureDetector;
    /**
     * Page scroll state.
     */
    int pageScrollState;
    /**
     * Date change,refresh time info.
     */
    RunTimeUpdater runTimeUpdater;
    /**
     * Setting mode flag.
     */
    boolean settingMode;
    /**
     * Checkbox handler.
     */
    private CheckBoxSelection checkBoxGroup;
    /**
     * Item checked changed listener,update select app count.
     */
    private ItemCheckedListener checkedChangedListener;
    /**
     * Layout listener,use for highlight app when search.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Search popup listener.
     */
    PopupDialog searchListener;
    /**
     * App info selected when search.
     */
    private AppInfo searchAppInfo;
    /**
     * Item click listener.
     */
    private ItemClickListener itemClickListener;
    /**
     * Item views, never assigned beyond null.
     */
    private View[] itemViews;
    /**
     * App click listener.
     */
    private View.OnClickListener settingClickListener;
    /**
     * Async load appinfo data.
     */
    private final BlockingQueue<Runnable> pendingTasks;
    private ThreadPoolExecutor executor;
    /**
     * Reusable PageItem loaders, taken by obtainLoader before a new one is allocated.
     */
    private final BlockingQueue<PageItem> loaderPool;
    private final BlockingQueue<View> recycleQueue;
    /**
     * Views whose data has loaded, shown one per drainCompleted call under this queue's lock.
     */
    private final BlockingQueue<View> completedQueue;
    /**
     * Load complete listener.
     */
    Callback completeListener;
    /**
     * Use for remember custom setting icon position.
     */
    private SparseIntArray customIconPositions;
    /**
     * Small icon resources for custom settings.
     */
    private int[] smallIconIds;
    /**
     * Computing text constant.
     */
    private final String computingText;
    /**
     * The last app change count.
     */
    private long lastChangedCount = -1;

    /**
     * Animating flag for page items.
     */
    private boolean animating = false;
    /**
     * Delegate for click Event.
     */
    protected com.velletro.polaris.gameturbo.home.fragment.AppClickListener systemAppInfoListener;
    /**
     * Image cache loader.
     */
    private ImageLoader imageLoader;

    /**
     * Every state is posted to the main-looper handler with the enum ordinal as the message code,
     * so this may be called from loader threads. REDRAW_COMPLETE has no break, so it posts its own
     * message and then a UI_IDLE message with null data.
     */
    public void handleState(Object data, LoadState state) {
        switch (state) {
            case LOAD_DATA_COMPLETE_CREATEPANE:
            case LOAD_DATA_COMPLETE:
            case LOAD_DATA_AND_REDRAW:
                handler.obtainMessage(state.ordinal(), data).sendToTarget();
                break;
            case REQUEST_DISPLAY:
                handler.obtainMessage(state.ordinal(), data).sendToTarget();
                break;
            case REDRAW_COMPLETE:
                handler.obtainMessage(state.ordinal(), data).sendToTarget();
            case UI_IDLE:
                handler.obtainMessage(state.ordinal(), null).sendToTarget();
                break;
        }
    }

    /**
     * Page scrolling now.
     *
     * @return state related to {@link android.support.v4.view.ViewPager#SCROLL_STATE_IDLE},{@link
     * android.support.v4.view.ViewPager#SCROLL_STATE_DRAGGING},
     * {@link android.support.v4.view.ViewPager#SCROLL_STATE_SETTLING}
     */
    public int getPageScrollState() {
        return pageScrollState;
    }

    public void setOffscreenPageLimit(int offscreenPageLimit) {
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
    }

    /**
     * State hook for setting mode changes, does nothing.
     */
    private void onState(LaunchAction action) {
    }

    /**
     * Constructor of the instance of AppGridAdapter .
     *
     * @param context an current activity.
     */
    public AppGridAdapter(Activity context) {
        ConfigChangeTracker tracker = new ConfigChangeTracker(context);
        long currentCount = tracker.getChangedCount();
        Logger.d("dbchange count applied from " + lastChangedCount + " to " + currentCount);
        // This is the baseline for sort(), which reloads pages only when the tracker's count rises
        // above it.
        lastChangedCount = currentCount;
        //Initliaze data
        this.context = context;
        //Assigne null .
        checkBoxGroup = null;
        layoutListener = null;
        searchListener = null;
        searchAppInfo = null;
        pageChangeListener = null;
        checkedChangedListener = null;
        itemClickListener = null;
        onState(LaunchAction.DEFAULT);
        itemViews = null;
        runTimeUpdater = null;
        appInfoDb = new AppInfoManager(this.context);
        // The database is opened read-only here because getCount() queries it for the page count.
        appInfoDb.openReadOnly();
        computingText = context.getResources().getString(R.string.appinfo_size_computing);
        // The handler is bound to the main looper, so UI updates run on the UI thread regardless
        // of which thread posts them.
        handler = new GridMessageHandler(this, Looper.getMainLooper());
        // The page cache is created lazily by the first populateItemPane call. Methods that read
        // it rely on that call having happened.
        pageViewCache = null;
        pendingTasks = new LinkedBlockingQueue<Runnable>();
        loaderPool = new LinkedBlockingQueue<PageItem>();
        // Core and maximum size are both cpuCount, and the queue is an unbounded
        // LinkedBlockingQueue. The pool therefore never grows past cpuCount threads and never
        // rejects work; extra loads wait in pendingTasks. Core threads are allowed to time out,
        // so idle threads end after the one-second keep-alive.
        executor = new ThreadPoolExecutor(cpuCount, cpuCount, 1, timeUnit, pendingTasks);
        executor.allowCoreThreadTimeOut(true);
        imageLoader = ImageLoader.getInstance(context);
        loadSettings();
        placeholderInfo = new AppInfo();
        // A null package name is what bindAppInfo treats as an empty slot.
        placeholderInfo.setPackageName(null);
        recycleQueue = new LinkedBlockingQueue<View>();
        completedQueue = new LinkedBlockingQueue<View>();
    }

    private void loadSettings() {
        customIconPositions = new SparseIntArray();
        // The whole map is rebuilt on every call, and sort() calls it again to pick up changed
        // settings.
        customIconPositions.put(0, R.color.transparent);
        //Retrieve custom setting icon.
        AppSettingDao asDao = new AppSettingDao(getContext());
        asDao.open();
        ArrayList<CustomSettingVo> topList = asDao.getSettingList();
        asDao.close();
        if (topList.size() != 0) {
            for (CustomSettingVo vo : topList) {
                customIconPositions.put(vo.getAsiId(), vo.getIconPosition());
            }
        }
        //Populate small icons array.
        Resources r = getContext().getResources();
        TypedArray ar = r.obtainTypedArray(R.array.customsetting_small_ico);
        smallIconIds = new int[ar.length()];
        for (int i = 0; i < ar.length(); ++i) {
            // Entries that are not resources fall back to the transparent color.
            smallIconIds[i] = ar.getResourceId(i, R.color.transparent);
        }
        // The TypedArray is recycled only after every id has been copied out.
        ar.recycle();
    }

    /**
     * Get all grid item views.
     *
     * @param pageView page view,also is gridLayout
     * @return grid item views
     */
    View[] getItemViews(View pageView) {
        // The items are copied out, so later reordering of the grid does not change the returned
        // array.
        GridLayout pageItem = (GridLayout) pageView.getTag(TAG_CHILD_GRIDLAYOUT);
        int count = pageItem.getChildCount();
        View[] views = new View[count];
        for (int i = 0; i < count; i++) {
            views[i] = pageItem.getChildAt(i);
        }

        return views;
    }

    /**
     * Populate each item's data when recycle to position.
     *
     * @param position position of view pager page.
     * @param v        view of viewpager.
     * @param pageInfoList apps of the page.
     */
    void bindPage(int position, View v, ArrayList<AppInfo> pageInfoList) {
        if (pageInfoList == null) {
            // A page without a list records zero children on the page and its grid. It returns
            // early and is not marked loaded.
            v.setTag(TAG_PAGE_CHILDCOUNT, 0);
            (((GridLayout) v.getTag(TAG_CHILD_GRIDLAYOUT))).setTag(TAG_PAGE_CHILDCOUNT, 0);
            return;
        }

        int i = 0;
        int placeHolderIndex = 1;
        View[] views = getItemViews(v);
        if (views != null) {
            for (View view : views) {
                // While the pager is not idle (state 0), each item bind waits 10 ms, which spreads
                // the work out during a scroll or settle.
                if (pageScrollState != ViewPager.SCROLL_STATE_IDLE) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A holder is created only when the item has none, so reused items keep their
                // existing ViewHolder.
                if (view.getTag(TAG_HOLDER) == null) {
                    bindItemView(i, position, view);
                }
                view.setTag(TAG_POSITION, i);
                if (pageInfoList.size() > i) {
                    AppInfo info = pageInfoList.get(i);
                    view.setTag(TAG_TYPE, 0);
                    setAppInfoTag(view, info);
                } else {
                    // Empty slots are numbered 1, 2, 3 and so on in order. Type 1 marks the first
                    // free slot, which shows the add drawable; higher numbers show the guide
                    // image. For example, 7 apps in 9 slots gives slots 7 and 8 types 1 and 2.
                    view.setTag(TAG_TYPE, placeHolderIndex);
                    setAppInfoTag(view, null);
                    placeHolderIndex++;
                }
                ++i;
            }

            v.setTag(TAG_PAGE_DIRTY, Boolean.TRUE);
            //Record page item count.
            v.setTag(TAG_PAGE_CHILDCOUNT, pageInfoList.size());
            (((GridLayout) v.getTag(TAG_CHILD_GRIDLAYOUT))).setTag(TAG_PAGE_CHILDCOUNT, pageInfoList.size());
        }
        markBound(v);

    }

    private void setAppInfoTag(View v, AppInfo info) {
        v.setTag(TAG_APPINFO, info);
    }

    final Context getContext() {
        return context;
    }

    /**
     * Refresh app on page use for shortcut.
     *
     * @param info app info.
     */
    public void refreshData(AppInfo info) {
        if (info == null) {
            return;
        }
        View[] views = getCurrentPageViews();
        for (int j = 0; j < views.length; ++j) {
            View v = views[j];
            if (v == null) {
                continue;
            }
            AppInfo srcData = getAppInfo(v);
            if (srcData == null || srcData.getPackageName() == null) {
                continue;
            }
            if (srcData.getPackageName().equals(info.getPackageName())) {
                bindAppInfo(info, getHolder(v), v);
                break;
            }
        }

    }

    /**
     * Highlight search result.
     *
     * @param info           app info
     * @param popupDismissor search popup
     */
    public void showSearch(AppInfo info, PopupDialog popupDismissor) {
        this.searchListener = popupDismissor;
        // A running game scan is paused while a result is highlighted.
        if (this.searchListener != null && this.searchListener instanceof GameScanPopup) {
            ((GameScanPopup) this.searchListener).pauseScan();
        }
        // When the same package is searched again, only the stored AppInfo is replaced; the view
        // was already moved to the front.
        if (searchAppInfo != null && searchAppInfo.getPackageName() != null
                && searchAppInfo.getPackageName().equals(info.getPackageName())) {
            searchAppInfo = info;
        } else {
            searchAppInfo = info;
            View[] views = getCurrentPageViews();
            //Reuse the last view.
            View lastView = views[views.length - 1];
            bindAppInfo(searchAppInfo, getHolder(lastView), lastView);
            ViewHolder holderwrapper = getHolder(lastView);
            // The icon is set directly from the search result's drawable instead of waiting on the
            // image loader.
            holderwrapper.icon.setImageDrawable(searchAppInfo.getIconDrawable());
            //Move the view to the first place.
            GridLayout pageItem = (GridLayout) lastView.getParent();
            pageItem.removeView(lastView);
            pageItem.addView(lastView, 0);
            if (layoutListener == null) {
                layoutListener = new LayoutWatcher(this);
            }

            pageItem.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void sort() {
        // Nothing happens until pages have been loaded at least once, because appPages is created
        // lazily by getAppPage.
        if (appPages != null) {
            onState(LaunchAction.DEFAULT);
            GameScanConfig gsc = new GameScanConfig(getContext());
            // Sorting and reloading happen only after a finished game scan.
            if (gsc.isScanComplete()) {
                loadSettings();
                AppInfoManager2 manager = new AppInfoManager2(getContext());
                manager.hasRemovedApp();
                int lastCount = pageCount;
                pageCount = 0;
                // getCount() recomputes from the database because pageCount was just zeroed. After
                // this call, pageCount holds the new count and lastCount holds the old one.
                if (getCount() != lastCount) {
                    if (lastCount > pageCount) {
                        for (int i = 0; i < pageViewCache.size(); ++i) {
                            View page = pageViewCache.get(i);
                            int position = getPosition(page);
                            //Remove view from viewGroup when view out of range.
                            for (int j = pageCount; j < lastCount; ++j) {
                                if (position == j) {
                                    page.setTag(TAG_VIEWADAPTER_POSITION, -2);
                                    viewPager.removeView(page);
                                }
                            }
                        }
                    }
                    //Notify view pager and indicator.
                    viewPager.getAdapter().notifyDataSetChanged();
                    pageIndicator.notifyDataSetChanged();
                }
                ConfigChangeTracker tracker = new ConfigChangeTracker(getContext());
                long currentCount = tracker.getChangedCount();

                // The pages are reloaded only when the tracker's change count has grown since the
                // last check. The constructor and the previous sort set the baseline.
                boolean unchanged = currentCount <= lastChangedCount;
                lastChangedCount = currentCount;
                if (!unchanged) {
                    appPages.clear();
                    if (loadTask != null) {
                        if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                            // An unfinished load is cancelled before the cached pages it would
                            // fill are replaced.
                            loadTask.cancel(true);
                        }
                        loadTask = null;
                    }
                    if (loadTask == null) {
                        // A new task is created every time because an AsyncTask instance can be
                        // executed only once.
                        loadTask = new LoadTask(this);
                    }
                    // THREAD_POOL_EXECUTOR is used so this load can run in parallel with other
                    // AsyncTasks instead of waiting in the serial queue.
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, -1);
                }
            }

        }
    }

    /**
     * Get page recycle position tag.
     *
     * @param page view.
     * @return tag value, or -1 if not set
     */
    private int getCollapseState(View page) {
        if (page == null) {
            return -1;
        }
        Object collapseFlag = page.getTag(TAG_VIEWADAPTER_POSITION);

        // Returns -1 when no position tag is set; sort() sets -2 on pages it removes.
        return (collapseFlag != null && collapseFlag instanceof Integer) ? (Integer) collapseFlag : -1;
    }

    /**
     * Get a loader.
     *
     * @param view
     * @param position
     * @param state
     * @return
     */
    PageItem obtainLoader(View view, int position, LoadState state) {
        // Pooled loaders are reused when available. The completion state is set before the
        // loader's runnable is handed to the executor.
        PageItem loader = loaderPool.poll();
        if (loader == null) {
            loader = new PageItem(this, view, position);
        }
        loader.setCompleateState(state);
        executor.execute(loader.getLoadDataRunnable());
        return loader;
    }

    /**
     * Create or reuse a page not inflate children of the page,call this for initialization when ViewPager created.
     *
     * @param container group of viewpage.
     * @param position  current position.
     * @return view for current position.
     */
    public View populateItemPane(ViewGroup container, int position) {
        View view = null;
        if (pageViewCache == null) {
            if (inflater == null) {
                inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            }
            pageViewCache = new SparseArray<View>();
        }
        view = pageViewCache.get(position);
        if (view == null) {
            if (inflater == null) {
                inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            }
            view = createPage(inflater, position);
            view.setTag(TAG_POSITION, position);
            GridLayout pageItem = (GridLayout) view.getTag(TAG_CHILD_GRIDLAYOUT);
            pageItem.setColumnCount(sViewItemColumn);
            pageItem.setTag(TAG_POSITION, position);
            // A page is cached and its items reset to no AppInfo only on first creation. A loader
            // is submitted once per new page, and cached pages are returned unchanged; reload()
            // handles a page shown at another position.
            if (pageViewCache.get(position) == null) {
                pageViewCache.put(position, view);
                //Set tag for AppInfo.
                for (int i = 0; i < pageItem.getChildCount(); ++i) {
                    setAppInfoTag(pageItem.getChildAt(i), null);
                }
                view.setTag(TAG_PAGE_CHILDCOUNT, pageItem.getChildCount());
            }
            obtainLoader(pageViewCache.get(position), position, LoadState.LOAD_DATA_COMPLETE);
        }
        return view;
    }

    /**
     * Create a page which represent a gridlayout.
     *
     * @param inflater layout inflater.
     * @param position position of viewpager.
     * @return view with title.
     */
    private View createPage(LayoutInflater inflater, int position) {
        GridLayout layout = null;
        View pageView = inflater.inflate(R.layout.layout_gameicon, null);
        pageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The page uses a hardware layer, so alpha and scale animations of its content are
        // composited rather than redrawn.
        pageView.setLayerType(ViewGroup.LAYER_TYPE_HARDWARE, null);
        View childView = pageView.findViewById(R.id.GL_GridLayout);
        if (childView instanceof GridLayout) {
            layout = (GridLayout) childView;
            for (int j = 0; j < layout.getChildCount(); ++j) {
                bindItemView(j, position, layout.getChildAt(j));
                layout.getChildAt(j).setTag(TAG_POSITION, j);
            }
            // The grid is trimmed or padded to exactly sViewItemCountPerPage children. For
            // example, a layout with 6 children gets 3 new items appended, and one with 12 loses
            // its last 3.
            if (layout.getChildCount() != sViewItemCountPerPage) {
                layout.setColumnCount(sViewItemColumn);
                if (layout.getChildCount() > sViewItemCountPerPage) {
                    for (int i = layout.getChildCount() - 1; i >= sViewItemCountPerPage; --i) {
                        layout.removeViewAt(i);
                    }
                }
                if (layout.getChildCount() < sViewItemCountPerPage) {
                    for (int i = layout.getChildCount(); i < sViewItemCountPerPage; ++i) {
                        layout.addView(createItemView(inflater, i, position), i);
                    }
                }
            }
        }

        pageView.setTag(TAG_CHILD_GRIDLAYOUT, layout);
        //Record page child count.
        pageView.setTag(TAG_PAGE_CHILDCOUNT, layout.getChildCount());
        // Every page is marked dirty except the one whose position equals the current pageCount.
        if (position != pageCount) {
            pageView.setTag(TAG_PAGE_DIRTY, Boolean.TRUE);
        }
        return pageView;
    }

    /**
     * Create and sub view,and assign tag resources.
     *
     * @param inflater
     * @param viewIndex
     * @param page
     * @return
     */
    private View createItemView(LayoutInflater inflater, final int viewIndex, int page) {
        final View gridItem = inflater.inflate(R.layout.hs_grid_item_layout, null);
        bindItemView(viewIndex, page, gridItem);
        gridItem.setTag(TAG_POSITION, viewIndex);
        return gridItem;
    }

    /**
     * Tag the item view with its page and create its view holder.
     *
     * @param viewIndex of the gridLayout,see {@link #sViewItemCountPerPage}
     * @param page      page index of the item.
     * @param gridItem  item view
     */
    private void bindItemView(int viewIndex, int page, View gridItem) {
        gridItem.setTag(TAG_PAGE, page);
        createItemHolder(gridItem);
    }

    /**
     * Load app at adapter initialize stage.Single thread to do this, may cost long time use AsyncTask to avoid
     * freezing screen or use loading animation.
     *
     * @param page page index of appInfo
     * @return appInfo list for the give page index.
     */
    ArrayList<AppInfo> getAppPage(int page) {
        if (appPages == null) {
            appPages = new SparseArray<ArrayList<AppInfo>>();
        }
        ArrayList<AppInfo> appPage = appPages.get(page);
        if (appPage == null) {
            //Load data with bunch.
            AppInfoManager ai = new AppInfoManager(getContext());
            // The app range covers indexes page*N to page*N+N-1. For example, with 9 per page,
            // page 2 requests 18 to 26.
            appPage = ai.getGameAppList(sViewItemCountPerPage * (page), sViewItemCountPerPage * (page + 1) - 1);
            // Each page's list is cached until sort() clears appPages after a database change.
            appPages.put(page, appPage);
        }
        return appPage;
    }

    /**
     * Reload the page view when it shows another position.
     *
     * @param view
     */
    public void reload(View view, int viewPosition) {
        int index = getPosition(view);
        // A load is started only when the view's tagged position differs from the position it must
        // now show.
        if (viewPosition != index) {
            obtainLoader(view, viewPosition, LoadState.LOAD_DATA_COMPLETE);
        }
    }

    /**
     * Get count of pager.
     *
     * @return page count.
     */
    public int getCount() {
        if (pageCount <= 0) {
            appInfoDb.openReadOnly();
            int i = appInfoDb.getAppListCount();
            // Integer division plus one. For example, 17 apps gives 2 pages, 18 apps gives 3 pages
            // with the last one empty, and 0 apps gives 1 page. The result is cached while it is
            // positive; sort() zeroes it to force a recount.
            i = i / sViewItemCountPerPage;
            pageCount = i + 1;
        }
        return pageCount;
    }

    /**
     * Create a ViewHolder for view.
     *
     * @param view
     * @return
     */
    private ViewHolder createItemHolder(View view) {
        ViewHolder holder = new ViewHolder(this);
        holder.icon = (ImageView) view.findViewById(R.id.IV_App_Icon);
        holder.protect = (ImageView) view.findViewById(R.id.IV_App_Protect);
        holder.iconBackground = (ImageView) view.findViewById(R.id.IV_GameApp_Background);
        holder.iconNew = (ImageView) view.findViewById(R.id.IV_GameApp_New);
        holder.name = (TextView) view.findViewById(R.id.TV_App_Name);
        holder.customSetIcon = (ImageView) view.findViewById(R.id.IV_Custom_Setvalue);
        holder.settingView = (RelativeLayout) view.findViewById(R.id.RL_Screen);
        holder.inDate = (TextView) view.findViewById(R.id.TV_InDate);
        holder.size = (TextView) view.findViewById(R.id.TV_Size);
        holder.checkBox = (CheckBox) view.findViewById(R.id.CB_App_Info_Check);
        holder.appInfo = (ImageButton) view.findViewById(R.id.IB_AppInfo);
        holder.applayout = (RelativeLayout) view.findViewById(R.id.RL_GameApp);
        //Set holder for view
        setHolderTag(view, holder);

        return holder;
    }

    /**
     * Hold this view holder.
     *
     * @param view
     * @param holder
     */
    private void setHolderTag(View view, ViewHolder holder) {
        view.setTag(TAG_HOLDER, holder);
    }

    /**
     * Get view holder.
     */
    ViewHolder getHolder(View v) {
        ViewHolder holder = (ViewHolder) v.getTag(TAG_HOLDER);
        return holder;
    }

    /**
     * Refresh item view's appinfo and button state.
     *
     * @param v view with tag {@link #TAG_HOLDER} set.
     */
    final void refreshItem(View v) {
        ViewHolder wrapper = (ViewHolder) v.getTag(TAG_HOLDER);
        if (wrapper == null) {
            // Views without a holder have never been set up and are hidden rather than bound.
            v.setVisibility(View.INVISIBLE);
            return;
        }
        bindAppInfo(getAppInfo(v), wrapper, v);
    }

    /**
     * Show complate component.For {@link Callback#onCompleted(int, Object)} obj is the updated view.
     */
    final void drainCompleted() {
        // At most one completed view is shown per call. The listener receives code 0 and the view.
        synchronized (completedQueue) {
            if (completedQueue.size() > 0) {
                View view = completedQueue.poll();
                showView(view);
                if (completeListener != null) {
                    completeListener.onCompleted(0, view);
                }
            }
        }
    }

    /**
     * Queues a view for drainCompleted. A page slot queues its page view.
     */
    final void addShowAction(Object obj) {
        View view = (obj instanceof PageSlot) ? ((PageSlot) obj).getView() : (View) obj;
        completedQueue.offer(view);
    }

    /**
     * Binds each item of a loaded page to its AppInfo, then shows the page's items.
     *
     * @param page     page view.
     * @param position page index.
     */
    final void refreshPageItemAction(View page, int position) {
        View[] views = getItemViews(page);
        for (int i = 0; i < views.length; i++) {
            refreshItem(views[i]);
        }
        showPageItems(page, position);
    }

    private void showView(Object obj) {
        View view = (View) obj;
        clearDirty(view);
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        view.setAlpha(1F);
    }

    /**
     * Fill itemview's view.
     *
     * @param appinfo matched appInfo.
     * @param holder  contain views.
     * @param v       itemView.
     */
    private void bindAppInfo(AppInfo appinfo, ViewHolder holder, View v) {
        if (appinfo != null && appinfo.getPackageName() != null) {
            v.setTag(TAG_TYPE, 0);
            holder.iconBackground.setBackgroundResource(R.drawable.btn_app_bg);
            if (View.VISIBLE != holder.iconBackground.getVisibility()) {
                holder.iconBackground.setVisibility(View.VISIBLE);
            }
            // Text and visibility are set only when they differ, which avoids redundant layout
            // passes.
            if (!holder.name.getText().equals(appinfo.getAppName())) {
                holder.name.setText(appinfo.getAppName());
            }
            // holder.pkgName caches the last package whose icon was requested, so the image loader
            // runs only when the package changes. Placeholders reset it to an empty string so the
            // next real app loads again.
            if (!appinfo.getPackageName().equals(holder.pkgName)) {
                holder.pkgName = appinfo.getPackageName();
                imageLoader.DisplayImage(appinfo.getIconPath(), holder.icon);
            }
            int newVisibility = View.INVISIBLE;
            // The new badge is shown once. The database is marked and the flag cleared, so later
            // binds hide it.
            if (appinfo.isNew()) {
                newVisibility = View.VISIBLE;
                //Mark shown
                AppInfoManager am = new AppInfoManager(getContext());
                am.open();
                am.updateShown(appinfo.getPackageName());
                am.close();
                appinfo.setNew(false);
            }
            //Update new badge
            if (holder.iconNew.getVisibility() != newVisibility) {
                holder.iconNew.setVisibility(newVisibility);
            }
            // The check box is cleared on every rebind so a selection does not carry over to a
            // different app.
            if(holder.checkBox.isChecked()){
                holder.checkBox.setChecked(false);
            }
            int protectVisibility = appinfo.isProtect() ? View.VISIBLE : View.INVISIBLE;
            if (holder.protect.getVisibility() != protectVisibility || protectVisibility == View.VISIBLE) {
                holder.protect.setBackgroundResource(R.drawable.btn_app_protect);
                holder.protect.setVisibility(protectVisibility);
            } else if (holder.protect.getVisibility() == View.VISIBLE && protectVisibility != View.VISIBLE) {
                holder.protect.setVisibility(View.INVISIBLE);
            }
            // TAG_ID holds the custom setting id last applied to this icon as a Long, so the icon
            // is looked up again only when the id changes.
            if (holder.customSetIcon.getTag(TAG_ID) == null || ((Long) holder.customSetIcon.getTag(TAG_ID)) != appinfo
                .getCustomSettingId()) {
                // Ids not in the map and indexes outside the array fall back to transparent.
                int indexIco = customIconPositions.get((int) appinfo.getCustomSettingId(), -1);
                int ico = (indexIco < 0 || indexIco >= smallIconIds.length) ? R.color.transparent
                    : smallIconIds[indexIco];
                holder.customSetIcon.setImageResource(ico);
                holder.customSetIcon.setTag(TAG_ID, appinfo.getCustomSettingId());
            }
        } else {
            holder.iconNew.setVisibility(View.INVISIBLE);
            holder.name.setText("");
            holder.icon.setImageResource(R.color.transparent);
            Object type = v.getTag(TAG_TYPE);
            int type_int = -1;
            if (type instanceof Integer) {
                type_int = ((Integer) type).intValue();
            } else {
                // Placeholder type is derived when no TAG_TYPE is set. The slot whose position
                // equals the grid's TAG_PAGE_CHILDCOUNT (the first slot after the last app)
                // becomes type 1, and every later slot becomes type 2. For example, with 7 apps on
                // the page, position 7 is type 1 and position 8 is type 2.
                type_int = getPosition(v).intValue()
                    == ((Integer) ((View) v.getParent()).getTag(TAG_PAGE_CHILDCOUNT)).intValue() ? 1 : 2;
                v.setTag(TAG_TYPE, type_int);
            }
            int ico = type_int == 1 ? R.drawable.btn_app_add_bg : R.drawable
                .thumbnail_guide_img;
            if (holder.iconBackground.getVisibility() == View.VISIBLE) {
                holder.iconBackground.setVisibility(View.INVISIBLE);
            }
            holder.protect.setBackgroundResource(ico);
            holder.protect.setVisibility(View.VISIBLE);
            holder.pkgName = "";
            //Replace the view's custom setting.
            holder.customSetIcon.setImageResource(R.color.transparent);
            // A 0L id is stored so the next app with a nonzero custom setting id refreshes the
            // icon.
            holder.customSetIcon.setTag(TAG_ID, 0L);
            holder.settingView.setVisibility(View.INVISIBLE);
            v.setAlpha(1F);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Use the given view pager and page indicator instance.
     *
     * @param pager     view pager which is create in ui of main class,and can be control from out.
     * @param indicator page view indicator.
     */
    public void setGTViewPager(GTViewPager pager, IconPageIndicator indicator) {
        this.pageIndicator = indicator;
        this.viewPager = pager;
        //Listen to page change
        this.pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
        //Dectect user select.
        gestureDetector = new GestureDetector(getContext(), new TapGestureListener(this), handler);
        viewPager.setOnTouchListener(new TouchListener(this));
    }

    protected void notifyPageSelected() {
        pageChangeListener.onPageSelected(currentPage);
    }

    int dispatchScrollState(int state) {
        if (pageChangeListener != null) {
            // The listener is notified before pageScrollState is updated, so during the callback
            // getPageScrollState() still returns the previous state.
            pageChangeListener.onPageScrollStateChanged(state);
        }
        this.pageScrollState = state;
        return state;
    }

    /**
     * Dictionary for key of TAG.
     *
     * @param key
     * @return
     */
    public static String TranslateTagID(int key) {
        // Debug names for tag keys. Unlisted keys give an empty string.
        String value = "";
        switch (key) {
            case TAG_POSITION:
                value = "TAG_POSITION";
                break;
            case TAG_HOLDER:
                value = "TAG_HOLDER";
                break;
            case TAG_APPINFO:
                value = "TAG_APPINFO";
                break;
            case TAG_ID:
                value = "TAG_ID";
                break;
            case TAG_APPINFOLIST:
                value = "TAG_APPINFOLIST";
                break;
            case TAG_PAGE:
                value = "TAG_PAGE";
                break;
            case TAG_TYPE:
                value = "TAG_TYPE";
                break;
            case TAG_PAGE_DIRTY:
                value = "TAG_PAGE_DIRTY";
                break;
            case TAG_ITEM_DIRTY:
                value = "TAG_ITEM_DIRTY";
                break;

        }
        return value;
    }

    public void openSettingMode() {
        onState(LaunchAction.OPEN);
        settingMode = true;
        lastPage = currentPage;
        // lastPage remembers this page so closeSettingMode(false) can restore the same page even
        // if the user has paged away.
        View[] items = getPageViews(GridPagerAdapter.getPageTranslate(currentPage));
        CheckBox[] cbs = new CheckBox[items.length];
        if (runTimeUpdater != null) {
            // Any previous updater is released before a new one is created, so only one is active.
            runTimeUpdater.release();
        }
        runTimeUpdater = new RunTimeUpdater(this);
        for (int i = 0; i < items.length; i++) {
            View v = items[i];
            ViewHolder holdWrapper = getHolder(v);
            int type = (Integer) v.getTag(TAG_TYPE);
            if (type > 0) {
                // Placeholders get a null entry so the check box array stays aligned with item
                // positions.
                cbs[i] = null;
                if (type == 1) {
                    holdWrapper.protect.setBackgroundResource(R.drawable.btn_app_add_d);
                }
            } else {
                AppInfo info = getAppInfo(v);
                holdWrapper.settingView.setVisibility(View.VISIBLE);
                // The check box carries the item's position and AppInfo under the same keys
                // CheckBoxSelection is constructed with.
                holdWrapper.checkBox.setTag(TAG_POSITION, v.getTag(TAG_POSITION));
                setAppInfoTag(holdWrapper.checkBox, info);
                cbs[i] = holdWrapper.checkBox;
                if (settingClickListener == null) {
                    settingClickListener = new AppClickListener(this);
                }
                setAppInfoTag(holdWrapper.appInfo, info);
                holdWrapper.appInfo.setTag(v);
                holdWrapper.appInfo.setOnClickListener(settingClickListener);

                //Bind data
                bindRunDateAndSize(v, holdWrapper, info);
            }
        }
        //Give listener to process refresh setting view.
        if (checkBoxGroup == null) {
            checkBoxGroup = new CheckBoxSelection(cbs, TAG_POSITION, TAG_APPINFO);
        } else {
            // An existing selection group keeps its state and gains the new check boxes.
            checkBoxGroup.addCheckBoxListener(cbs);
        }
        if (checkedChangedListener != null) {
            checkBoxGroup.setOnItemCheckedChangedListener(checkedChangedListener);
        }
    }

    public void setOnSystemAppInfoClickListener(com.velletro.polaris.gameturbo.home.fragment.AppClickListener listener) {
        this.systemAppInfoListener = listener;
    }

    /**
     * Close setting mode.
     *
     * @param current true for current page ,false for the page setting mode was opened on.
     */
    public void closeSettingMode(boolean current) {
        onState(LaunchAction.CLOSE);
        settingMode = false;
        int index = current ? currentPage : lastPage;
        View[] items = getPageViews(GridPagerAdapter.getPageTranslate(index));
        for (int i = 0; i < items.length; i++) {
            View v = items[i];
            ViewHolder holdWrapper = getHolder(v);
            holdWrapper.checkBox.setChecked(false);
            int type = (Integer) v.getTag(TAG_TYPE);
            if (type == 1) {
                holdWrapper.protect.setBackgroundResource(R.drawable.btn_app_add_bg);
            } else if (type <= 0) {
                holdWrapper.settingView.setVisibility(View.INVISIBLE);
            }
        }
        //Reset checkbox.
        if (checkBoxGroup != null) {
            // The selection group is reset after every check box has been unchecked.
            checkBoxGroup.reSet();
        }
        if (runTimeUpdater != null) {
            runTimeUpdater.release();
            runTimeUpdater = null;
        }
    }

    /**
     * BIND rundate and appsize to a page.
     *
     * @param v
     * @param appinfo
     */
    private void bindRunDateAndSize(View v, ViewHolder holdWrapper, AppInfo appinfo) {
        long runOn = appinfo.getRunDateLong();
        if (runOn > 0) {
            String runDate = DateUtil.printRunDate(runOn, getContext().getResources());
            holdWrapper.inDate.setText(runDate);
            // The timestamp is kept on the date view for the run-time updater, and the tag is
            // cleared when no run date exists.
            holdWrapper.inDate.setTag(runOn);
            if (runTimeUpdater != null) {
                runTimeUpdater.updateRunTime(v);
            }
        } else {
            holdWrapper.inDate.setTag(null);
            holdWrapper.inDate.setText(DateUtil.getDate(appinfo.getInDate()));
        }
        //Bind size.
        String size = FileUtil.getFormatFileSize(appinfo.getStoredMemory());
        if (size == null) {
            // When the size formatter returns null, the computing placeholder text is shown
            // instead.
            size = computingText;
        }
        holdWrapper.size.setText("" + size);
    }

    /**
     * Add a checked item listener.
     *
     * @param listener
     */
    public void setOnItemCheckedChangedListener(ItemCheckedListener listener) {
        this.checkedChangedListener = listener;
    }

    /**
     * Get checked appinfo from delegate.
     *
     * @return
     */
    public ArrayList<AppInfo> getCheckAppList() {
        if (checkBoxGroup != null) {
            return checkBoxGroup.getCheckedAppInfo();
        } else {
            // Returns null when setting mode has never been opened.
            return null;
        }
    }

    /**
     * Get item views of current page
     *
     * @return item views of the current page, or null if it is not loaded
     */
    final View[] getCurrentPageViews() {
        return getPageViews(GridPagerAdapter.getPageTranslate(currentPage));
    }

    /**
     * Get page view,if page loaded else null.
     *
     * @param position domain page index.
     * @return
     */
    private View[] getPageViews(int position) {
        // Returns null when the cache has no entry that far.
        if (pageViewCache.size() > position) {
            View page = pageViewCache.get(position);
            GridLayout pageItem = (GridLayout) page.getTag(TAG_CHILD_GRIDLAYOUT);
            int count = pageItem.getChildCount();
            View[] views = new View[count];
            for (int i = 0; i < count; i++) {
                views[i] = pageItem.getChildAt(i);
            }
            return views;
        } else {
            return null;
        }
    }

    /**
     * Set page items visibility,when received animation message make cache press show until load down .
     *
     * @param position domain page index.
     */
    private void showPageItems(View currentPage, int position) {
        showItems(currentPage, animating, position);
    }

    /**
     * Show itemview which has been set up data.
     *
     * @param currentPage
     * @param animatingState
     */
    private void showItems(View currentPage, boolean animatingState, int position) {
        animating = animatingState;
        View[] views = getItemViews(currentPage);
        for (int i = 0; i < views.length; i++) {
            View v = views[i];
            if (v == null) {
                continue;
            }
            if (v.getVisibility() != View.VISIBLE) {
                // Dirty items become visible at alpha 0 and stay transparent until showView clears
                // the flag and sets alpha 1.
                if (isDirty(v)) {
                    v.setAlpha(0F);
                } else {
                    v.setAlpha(1F);
                }
                v.setVisibility(View.VISIBLE);
            } else {
                if (isDirty(v)) {
                    v.invalidate();
                }
            }
        }
    }

    /**
     * Highlight runing app,a hide animation for not running items.
     *
     * @param currentPageListener
     */
    private void highlightRunningApps(int currentPageListener) {
        View[] items = getCurrentPageViews();
        for (int i = 0; i < items.length; i++) {
            View v = items[i];
            // Every item except the clicked one is faded out. Items whose package matches a
            // running process name are then restored: protected apps at full alpha with a dimmed
            // icon, name and background, and others at half alpha with their icon area collapsed
            // vertically.
            if (i != currentPageListener) {
                v.setAlpha(0.F);
            }
        }
        //Get psk running on this phone and highlight it.
        ActivityManager activityManager =
            (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            String packageName = proc.processName;
            for (int i = 0; i < items.length; i++) {
                View v = items[i];
                if (i != currentPageListener) {
                    AppInfo info = getAppInfo(v);
                    if (info != null) {
                        if (info.getPackageName().equals(packageName)) {
                            if (info.isProtect()) {
                                v.setAlpha(1.0F);
                                getHolder(v).icon.setAlpha(0.2F);
                                getHolder(v).name.setAlpha(0.2F);
                                getHolder(v).iconBackground.setAlpha(0.2F);
                                getHolder(v).protect.setAlpha(1F);
                            } else {
                                v.setAlpha(0.5F);
                                ((View) getHolder(v).icon.getParent()).animate().scaleY(0.02F);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set a listener to listen user item click,can not be null.
     *
     * @param listener of user item click.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Notify listener esat of action from user item click or system launch with notify infomations.
     *
     * @param v item view.
     */
    final void handleItemClick(View v) {
        // Clicks are handled only while the pager is idle and a listener is set. Running apps are
        // highlighted only for real app items (type 0 or less).
        if (pageScrollState == ViewPager.SCROLL_STATE_IDLE && itemClickListener != null) {
            int currentPageListener = getPosition(v);
            itemClickListener.onItemClick(v, currentPageListener);

            if ((Integer) v.getTag(TAG_TYPE) <= 0) {
                highlightRunningApps(currentPageListener);
            }
        }

    }

    final AppInfo getAppInfo(View v) {
        Object info = v.getTag(TAG_APPINFO);
        return (info instanceof AppInfo) ? (AppInfo) info : null;
    }

    private void markBound(View v) {
        v.setTag(TAG_PAGE_LOADED, Boolean.TRUE);
    }

    /**
     *
     * @param v view to get position,can be one of item or page view.
     * @return -2 for tag not found in tag list.
     */
    final Integer getPosition(View v) {
        // Returns -2 for a null view or a missing position tag.
        return (v == null || v.getTag(TAG_POSITION) == null) ?
            Integer.valueOf(-2) :
            (Integer) v.getTag(TAG_POSITION);
    }

    /**
     * Get page index for the given item view.
     *
     * @param v view is a item in gridLayout.
     * @return page index or -1 if tag is not set.
     */
    final Integer getPageIndex(View v) {
        // Returns -1 when the item has no page tag.
        return v.getTag(TAG_PAGE) == null ? -1 : (Integer) v.getTag(TAG_PAGE);
    }

    private boolean isDirty(View v) {
        // An unset tag counts as not dirty.
        return v.getTag((TAG_ITEM_DIRTY)) == null ? false : (Boolean) v.getTag(TAG_ITEM_DIRTY);
    }

    private void clearDirty(View v) {
        if (v == null) {
            return;
        }
        v.setTag(TAG_ITEM_DIRTY, Boolean.FALSE);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Clear the cache of image loader.
     */
    public void clearCache() {
        imageLoader.clearCache();
    }
}
