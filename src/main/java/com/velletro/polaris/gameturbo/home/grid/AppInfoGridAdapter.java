/*
 * Binds each cursor row of app records to a grid cell inflated from grid_item_layout, with a
 * GridItemHolder kept as the cell's tag. Check boxes report changes through CheckChangeForwarder
 * to handleCheckChanged. That method keeps the checked package names in a map and passes the count
 * to an ItemCheckedListener, while getCount drops all marks whenever the item count changes. In
 * setting mode, cells also show a relative last-run time and a size. fillHolder passes the time
 * until that text next changes to scheduleRefresh, which posts a RefreshRunnable on the grid.
 * pauseUpdate, toggleSettingMode and destroy remove pending callbacks.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.appinfo.SortOrder;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;
import com.velletro.polaris.gameturbo.home.fragment.AppClickListener;
import com.velletro.polaris.gameturbo.home.fragment.ImageLoader;
import com.velletro.polaris.gameturbo.util.DateUtil;
import com.velletro.polaris.gameturbo.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AppInfoGridAdapter extends CursorAdapter {

    public final static boolean DEBUG = false;

    private Context context = null;
    public static final long sASecondMillis = 1000L;
    public static final long sAMinMillis = 60000L;
    /**
     * 1440 minutes, that is 86,400,000 ms.
     */
    public static final long sAdayMillis = sAMinMillis * 1440L; // 24 * 60

    public static final long sAnHourMillis = sAMinMillis * 60L;
    /**
     * 30 days, 2,592,000,000 ms; formatRunDate uses it as the unit for month counts.
     */
    public static final long sAMonthMillis = sAdayMillis * 30L;
    /**
     * 360 days; at or beyond this age formatRunDate prints an absolute date instead of a relative
     * one.
     */
    public static final long sAYearMillis = sAdayMillis * 360L;
    /**
     * Static and reset by every constructor from resources; DateTextUpdater uses it as its repost
     * delay in milliseconds.
     */
    public static int mUpdateInDatePeriod;
    /**
     * These suffix strings are static, so every adapter formats with the resources of the last one
     * constructed.
     */
    private static String postSuffix;
    private static String daySuffix;
    private static String hourSuffix;
    private static String minSuffix;
    private static String monthSuffix;
    private static String computingText;


    /**
     * The first GridView parent seen by newView; refresh posts go through it, so nothing is
     * scheduled before the first cell is created.
     */
    private ViewGroup gridView;
    private LayoutInflater inflater;
    /**
     * Every cell created by newView, scanned by RefreshRunnable; created together with gridView.
     */
    ArrayList<View> gridViews;

    private boolean settingMode;

    private ImageLoader imageLoader;

    /**
     * Resource ids from the customsetting_small_ico array, indexed by a custom setting's icon
     * position.
     */
    private int []smallIconResIds;
    AppClickListener systemAppInfoListener;

    private SortOrder sortOrder;
    /**
     * Scratch object handed to AppInfoManager.getAppInfo on each bind, whereas getItem passes a
     * fresh AppInfo per call.
     */
    private final AppInfo tempAppInfo = new AppInfo();

    private int checkedCount;
    /**
     * Package name to grid position, or -1 for names restored by setCheckedAppInfo; a key's
     * presence alone means checked.
     */
    private HashMap<String, Integer> checkedPackages;
    private ItemCheckedListener itemCheckListener;

    /**
     * Item count last returned by getCount; a different count resets the check state.
     */
    private int lastCount;

    private CompoundButton.OnCheckedChangeListener checkListener;
    private View.OnClickListener infoClickListener;

    /**
     * DateTextUpdaters walked by toggleSettingMode and destroy to remove their posted callbacks.
     */
    private SparseArray<DateTextUpdater> settingTasks;
    /**
     * Custom setting id to icon position; fillHolder treats any value outside smallIconResIds,
     * including the one stored for id 0, as no icon.
     */
    private SparseIntArray customSettingIcons;

    public void setOnSystemAppInfoClickListener(AppClickListener listener)
    {
        systemAppInfoListener = listener;
    }

    public void setOnItemCheckedChangedListener(ItemCheckedListener listener)
    {
        itemCheckListener = listener;
    }

    /**
     * Redraws every visible cell through notifyDataSetChanged, so bindView runs again with the
     * current settingMode.
     */
    public void sort(SortOrder newSortOrder)
    {
        notifyDataSetChanged();
    }

    public AppInfoGridAdapter(Context context, Cursor c)
    {
        // autoRequery true makes the CursorAdapter requery the cursor when its content changes.
        super(context, c, true);
        this.context = context;
        settingMode = false;
        gridView = null;
        inflater = null;

        this.systemAppInfoListener = null;;

        Resources res = context.getResources();
        postSuffix = res.getString(R.string.appinfo_rundate_before_post);
        daySuffix = res.getString(R.string.appinfo_rundate_before_day);
        hourSuffix = res.getString(R.string.appinfo_rundate_before_hour);
        minSuffix = res.getString(R.string.appinfo_rundate_before_min);
        monthSuffix = res.getString(R.string.appinfo_rundate_before_month);
        computingText = res.getString(R.string.appinfo_size_computing);

        imageLoader = ImageLoader.getInstance(this.context);
        mUpdateInDatePeriod = res.getInteger(R.integer.update_period_indate);




        // Each entry's resource id falls back to transparent when it has none; recycle releases
        // the TypedArray after copying.
        TypedArray ar = getHostContext().getResources().obtainTypedArray(R.array.customsetting_small_ico);

        smallIconResIds = new int[ar.length()];
        for(int i = 0; i < ar.length(); i++)
        {
            smallIconResIds[i] = ar.getResourceId(i, R.color.transparent);
        }
        ar.recycle();

        lastCount = 0;

        // A single listener pair is shared by all cells; the clicked view's tags identify the
        // item.
        checkListener = new CheckChangeForwarder(this);
        infoClickListener = new InfoClickListener(this);

        if ( settingTasks == null ) {
            settingTasks = new SparseArray<DateTextUpdater>();
        }

        initCustomSettingsIconMap();
    }

    /**
     * Rebuilds the map from AppSettingDao on each call, replacing the old map, so only cells bound
     * afterwards show the new icons; the DAO is opened for the one query and closed right after.
     */
    public void initCustomSettingsIconMap()
    {
        customSettingIcons = new SparseIntArray();

        // 빈 아이콘 설정
        customSettingIcons.put(0, R.color.transparent);

        // search Database custom setting item and make dataMap
        AppSettingDao dao = new AppSettingDao(getHostContext());
        dao.open();
        ArrayList<CustomSettingVo> customSettingVoList = dao.getSettingList();
        dao.close();
        if (customSettingVoList.size() != 0)
        {

            for (CustomSettingVo item: customSettingVoList)
            {
                customSettingIcons.put(item.getAsiId(), item.getIconPosition());
            }
        }
    }

    /**
     * Zeroes the count and empties the map, creating it on first use; itemCheckListener is not
     * told.
     */
    private void resetCheckState(int aCount)
    {
        checkedCount = 0;
        if (checkedPackages == null)
        {
            checkedPackages = new HashMap<String, Integer>();
        }
        else
        {
            checkedPackages.clear();
        }

    }

    /**
     * Treats the button as checked; it must carry the package-name tag and the position tag that
     * fillHolder and bindView put on each cell's check box.
     */
    public void setChecked(CompoundButton hitCheck)
    {
        handleCheckChanged(hitCheck, true);
    }
    final void handleCheckChanged(CompoundButton hitCheck, boolean isChecked)
    {
        int count = getCount();
        if (lastCount != count)
        {
            resetCheckState(count);
        }
        else
        {

            final String pkgName = (String)hitCheck.getTag();
            final int hitCheckPosition = (Integer) hitCheck.getTag(R.id.TV_App_Name);
            // +1 when an unchecked package becomes checked, -1 when a checked one is cleared,
            // otherwise 0; for example, setChecked on an already checked name gives 0.
            int changeCount = isPackageChecked(pkgName) != isChecked ? (isChecked ? 1 : -1) : 0;
            // This runs before checkedCount changes because changeCount was taken from the map's
            // state before this call.
            setPackageChecked(pkgName, hitCheckPosition, isChecked);

            // True exactly when changeCount is non-zero, so the listener hears only real changes,
            // not the re-sets made while cells are rebound.
            if (checkedCount != checkedCount + changeCount)
            {
                checkedCount += changeCount;
                if (itemCheckListener != null)
                {
                    itemCheckListener.onItemChecked(checkedCount);
                }
            }

        }
    }

    private boolean isPackageChecked(final String pkgName)
    {
        return checkedPackages.get(pkgName) != null;
    }

    /**
     * Adds only when checking an absent name and removes only when unchecking a present one, so
     * repeated calls are no-ops and the first recorded position stays.
     */
    private void setPackageChecked(String pkgName, int position, boolean checked)
    {
        if (checkedPackages.get(pkgName) == null)
        {
            if (checked)
            {
                checkedPackages.put(pkgName, position);
            }
        }
        else
        {
            if (checked == false)
            {
                checkedPackages.remove(pkgName);
            }
        }
    }

    public ArrayList<AppInfo> getCheckedAppInfo()
    {
        ArrayList<AppInfo> checkedAppInfo = new ArrayList<AppInfo>();
        // Walks every cursor row through getItem, one fresh AppInfo per row, so the result follows
        // cursor order and contains no duplicates.
        for(int loop = 0; loop < this.getCount(); loop++)
        {
            AppInfo ai = getItem(loop);
            if (checkedPackages.containsKey(ai.getPackageName()))
            {
                checkedAppInfo.add(ai);
            }

        }
        return checkedAppInfo;
    }

    /**
     * Restores only the set of checked names. checkedCount follows the restored set and the
     * listener is not called.
     */
    public void setCheckedAppInfo(ArrayList<AppInfo> checkedinfo)
    {
        // Each name gets position -1 because no cell is known; names that repeat collapse, so
        // checkedCount is the number of distinct names.
        resetCheckState(lastCount);
        for(AppInfo ai : checkedinfo)
        {
            setPackageChecked(ai.getPackageName(), -1, true);
        }
        checkedCount = checkedPackages.size();
    }

    @Override
    public AppInfo getItem(final int position) {
        final AppInfo ai = new AppInfo();
        Cursor cursor = getCursor();
        // A position the cursor cannot reach yields an empty AppInfo rather than null.
        if (cursor.moveToPosition(position)) {
            return AppInfoManager.getAppInfo(cursor, ai);
        }
        return ai;
    }

    @Override
    public int getCount()
    {
        // Calling getCount has a side effect: it is where a changed row count clears the checks.
        int count = super.getCount();

        // a changed item count drops all check marks
        if (lastCount != count)
            resetCheckState(count);

        lastCount = count;
        return lastCount;
    }

    protected Context getHostContext() {
        return context;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they move with the rows after a requery.
        return position;
    }

    /**
     * settingModeEnable already resets checks and pauses the refresh; leaving setting mode also
     * removes each live DateTextUpdater from its text view, and sort then rebinds the cells in the
     * new mode.
     */
    public void toggleSettingMode(boolean mode) {
        settingModeEnable(mode);
        if ( settingMode ) {
            resetCheckState(lastCount);
        } else {

            if ( settingTasks != null ) {
                for ( int idx = 0; idx<settingTasks.size(); idx++ ) {
                    DateTextUpdater dtu = settingTasks.get(idx);

                    if ( dtu != null && !dtu.cancelled ) {
                        if ( dtu.textView != null ) {
                            dtu.textView.removeCallbacks(dtu);
                        }
                    }
                }
            }

        }

        sort(sortOrder);
    }

    /**
     * Does not redraw; cells keep their old look until the next bind.
     */
    public void settingModeEnable(boolean mode) {
        resetCheckState(lastCount);
        settingMode = mode;
        pauseUpdate();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // The holder is the one newView stored as the cell's tag.
        GridItemHolder gridItemView = (GridItemHolder) view.getTag();
        final AppInfo ai = AppInfoManager.getAppInfo(cursor, tempAppInfo);
        // _isTail picks the cell kind used by fillHolder: 0 or less is an app, 1 is the add
        // button, and 2 or more is the guide image.
        gridItemView.isTail = cursor.getInt(cursor.getColumnIndex("_isTail"));
        // The cursor position is stored under the R.id.TV_App_Name key; handleCheckChanged reads
        // it back from the check box.
        view.setTag(R.id.TV_App_Name, cursor.getPosition());
        gridItemView.checkBox.setTag(R.id.TV_App_Name, cursor.getPosition());
        fillHolder(ai, gridItemView, view);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // Only the first parent is captured; gridViews is created at the same moment.
        if ( gridView == null ) {
            if ( parent instanceof GridView ) {
                gridView = (GridView) parent;
                gridViews = new ArrayList<View>();
            }
        }


        if ( inflater == null ) {
            inflater = (LayoutInflater)
                    getHostContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        GridItemLayout gil = new GridItemLayout(this, context);
        gil.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));


        // Inflated without a parent, so the root's layout_ attributes are not applied here; the
        // GridView supplies params when it adds the view.
        View convertView = inflater.inflate(R.layout.grid_item_layout, null);
        GridItemHolder gridItemView = new GridItemHolder( this );
        gridItemView.icon = (ImageView) convertView.findViewById(R.id.IV_App_Icon);

        // Child views are also stored as tags keyed by their ids, so code holding only the cell
        // can reach them.
        convertView.setTag(R.id.RL_IconPane, (RelativeLayout) convertView.findViewById(R.id.RL_IconPane));

        gridItemView.protect = (ImageView) convertView.findViewById(R.id.IV_App_Protect);
        convertView.setTag(R.id.IV_App_Protect, gridItemView.protect);

        gridItemView.iconBackground = (ImageView) convertView.findViewById(R.id.IV_GameApp_Background);

        gridItemView.iconNew = (ImageView) convertView.findViewById(R.id.IV_GameApp_New);

        gridItemView.name = (TextView) convertView.findViewById(R.id.TV_App_Name);

        gridItemView.settingView = (RelativeLayout) convertView.findViewById(R.id.RL_Screen);
        convertView.setTag(R.id.RL_Screen, gridItemView.settingView);

        gridItemView.inDate = (TextView) convertView.findViewById(R.id.TV_InDate);
        gridItemView.size = (TextView) convertView.findViewById(R.id.TV_Size);

        convertView.setTag(gridItemView);

        gridItemView.applayout = (RelativeLayout) convertView.findViewById(R.id.RL_GameApp);

        gridItemView.checkBox = (CheckBox) convertView.findViewById(R.id.CB_App_Info_Check) ;

        gridItemView.appInfo = (ImageButton) convertView.findViewById(R.id.IB_AppInfo);

        gridItemView.customSetIcon = (ImageView) convertView.findViewById(R.id.IV_Custom_Setvalue);

        // The new cell is filled before the listeners are attached, so this first setChecked does
        // not reach handleCheckChanged.
        final AppInfo ai = AppInfoManager.getAppInfo(cursor, tempAppInfo);
        gridItemView.isTail = cursor.getInt(cursor.getColumnIndex("_isTail"));
        convertView.setTag(R.id.TV_App_Name, cursor.getPosition());
        gridItemView.checkBox.setTag(R.id.TV_App_Name, cursor.getPosition());
        fillHolder(ai, gridItemView, convertView);

        gridItemView.checkBox.setOnCheckedChangeListener(checkListener);
        gridItemView.appInfo.setOnClickListener(infoClickListener);

        // Each cell enters the list once, when created; rebinding a recycled cell does not grow
        // it.
        if ( !gridViews.contains(convertView) ) {
            gridViews.add(convertView);
        }
        return convertView;
    }

    private void fillHolder(AppInfo ai, GridItemHolder h, View v)
    {
        // Clears any animation left on the setting pane from the cell's earlier item.
        h.settingView.setAnimation(null);


        v.setTag(R.id.IV_App_Icon, h.isTail);

        if ( h.isTail <= 0 ) {

            if(ai.isNew()) {
                h.iconNew.setVisibility(View.VISIBLE);
            } else {
                h.iconNew.setVisibility(View.GONE);
            }
            v.setBackgroundResource(R.color.transparent);

            h.name.setText(ai.getAppName());

            // The package-name tag is what handleCheckChanged and isPackageChecked key on; the
            // state comes from the map, so a recycled cell shows its new item's mark.
            h.checkBox.setTag(ai.getPackageName());
            h.checkBox.setTag(R.id.IB_AppInfo, ai);
            // Once listeners are attached this call reaches handleCheckChanged, but it sets the
            // map's own state, so changeCount is 0.
            h.checkBox.setChecked(isPackageChecked((String) h.checkBox.getTag()));

            h.pkgName = ai.getPackageName();

            h.icon.setTag(ai.getIconPath());


            h.appInfo.setTag(ai.getPackageName());

            v.setTag(R.drawable.btn_app_bg, false);

            imageLoader.DisplayImage(ai.getIconPath(), h.icon);
            h.iconBackground.setVisibility(View.VISIBLE);
            if ( ai.isProtect() ) {
                h.protect.setBackgroundResource(R.drawable.btn_app_protect);
                h.protect.setVisibility(View.VISIBLE);
            } else {
                h.protect.setVisibility(View.INVISIBLE);
            }
            h.name.setVisibility(View.VISIBLE);

            // For example, a setting id mapped to position 2 shows smallIconResIds[2], while an
            // unknown id gives -1 and a transparent icon.
            int iconPos = customSettingIcons.get((int)ai.getCustomSettingId(), -1);
            int resId = iconPos >= 0 && iconPos < smallIconResIds.length ? smallIconResIds[iconPos] : R.color.transparent;

            h.customSetIcon.setImageResource(resId);

            if (settingMode) {
                h.settingView.setVisibility(View.VISIBLE);
                long rundate = ai.getRunDateLong();


                if ( rundate > 0 ) {
                    String dateText = formatRunDate(rundate);

                    h.inDate.setText(dateText);

                    long nextInDateDelay = -1;

                    // Delay until the text would next change: for an age of 20 s, wait 40 s to
                    // reach one minute; for 5 min 30 s, wait 30 s to the next whole minute; for 2
                    // h 15 min, wait 45 min to the next hour; at a day or more, no refresh is
                    // asked for.
                    long past = (System.currentTimeMillis() - rundate);
                    if ( sAMinMillis > past  ) {
                        nextInDateDelay = sAMinMillis - past;
                    } else if ( sAnHourMillis > past ) {
                        nextInDateDelay = sAMinMillis - (past % sAMinMillis);
                    } else if ( sAdayMillis > past ) {
                        nextInDateDelay = sAnHourMillis - (past % sAnHourMillis);
                    }
                    // The run time kept as a tag lets RefreshRunnable recompute the text; a null
                    // tag makes it skip the cell.
                    h.inDate.setTag(rundate);
                    if ( nextInDateDelay > 0 ) {
                        scheduleRefresh(nextInDateDelay);
                    }
                } else {
                    h.inDate.setTag(null);
                    h.inDate.setText(DateUtil.getDate(ai.getInDate()));
                }

                String filesize = FileUtil.getFormatFileSize(ai.getStoredMemory());
                // A null formatted size is shown as the computing text.
                if ( filesize == null ) {
                    filesize = computingText;
                }
                h.size.setText("" + filesize);

            } else {
                h.settingView.setVisibility(View.GONE);
            }
        } else {

            // A tail cell clears all app-specific content so a recycled app cell shows nothing
            // stale, and it reuses the protect view for the add or guide image.
            h.settingView.setVisibility(View.GONE);
            h.iconBackground.setVisibility(View.INVISIBLE);

            h.protect.setVisibility(View.VISIBLE);

            h.settingView.setVisibility(View.GONE);

            h.icon.setImageResource(R.color.transparent);

            // 커스텀 셋팅 아이콘 처리...
            h.customSetIcon.setImageResource(R.color.transparent);

            h.iconNew.setVisibility(View.GONE);

            h.name.setText("");

            if (h.isTail == 1) {
                if ( settingMode ) {
                    h.protect.setBackgroundResource(R.drawable.btn_app_add_d);
                } else {
                    h.protect.setBackgroundResource(R.drawable.btn_app_add_bg);
                }
            } else if ( h.isTail >= 2 ) {

                h.protect.setBackgroundResource(R.drawable.thumbnail_guide_img);

            }



        }

        // Every bind of an app still flagged new records it as shown in the database; the badge
        // for this bind was already set above.
        if ( ai.isNew() ) {
            AppInfoManager aim = new AppInfoManager(getHostContext());
            aim.open();
            aim.updateShown(ai.getPackageName());
            aim.close();
        }


    }

    /**
     * 0 means no refresh is pending, so scheduleRefresh accepts any delay.
     */
    long nextRefreshDelay;
    private Runnable refreshRunnable;
    void scheduleRefresh(long delay) {
        // only a shorter delay replaces the pending refresh
        if ( nextRefreshDelay == 0 || delay <= nextRefreshDelay ) {
            nextRefreshDelay = delay;

            if ( gridView != null ) {
                if ( refreshRunnable != null ) {
                    gridView.removeCallbacks(refreshRunnable);
                }
                refreshRunnable = new RefreshRunnable(this);

                gridView.postDelayed(refreshRunnable, nextRefreshDelay);
            }
        }
    }



    /**
     * Buckets by age and floors the count: an age of 3 h 20 min gives 3 with the hour suffix, 45
     * days gives 1 with the month suffix, under a minute gives 0 minutes, 360 days or more gives
     * an absolute date, and a non-positive time gives "?".
     */
    final String formatRunDate(long rundate) {
        String dateText = "?";
        if ( rundate > 0 ) {

            long nowMil = System.currentTimeMillis();
            long past = (nowMil - rundate);
            if ( sAMinMillis > nowMil - rundate ) {
                dateText = "0" + minSuffix +" " + postSuffix;
            } else if ( sAnHourMillis > nowMil - rundate ) {
                dateText = "" + (past/sAMinMillis) + minSuffix +" " + postSuffix;
            } else if ( sAdayMillis > nowMil - rundate ) {
                dateText = "" + (past/sAnHourMillis) + hourSuffix + " " + postSuffix;
            } else if ( sAMonthMillis > nowMil - rundate ) {
                dateText = "" + (past/sAdayMillis) + daySuffix + " " + postSuffix;
            } else if ( sAYearMillis > nowMil - rundate ) {
                dateText = "" + (past/sAMonthMillis) + monthSuffix + " " + postSuffix;
            } else {
                dateText = DateUtil.getDate(rundate);
            }


        }
        return dateText;
    }

    /**
     * Cancels the DateTextUpdaters and removes a pending refreshRunnable.
     */
    public void destroy()
    {
        pauseUpdate();

        if ( settingTasks != null ) {
            for ( int idx = 0; idx<settingTasks.size(); idx++ ) {
                DateTextUpdater dtu = settingTasks.get(idx);

                if ( dtu != null && !dtu.cancelled ) {
                    if ( dtu.textView != null ) {
                        dtu.cancel();
                        dtu.textView.removeCallbacks(dtu);
                    }
                }
            }
        }
    }

    /**
     * Removes the pending refresh and clears nextRefreshDelay, so the next bind may schedule
     * any delay.
     */
    public void pauseUpdate() {

        if ( refreshRunnable != null ) {
            gridView.removeCallbacks(refreshRunnable);
        }
        nextRefreshDelay = 0;
        return ;
    }

    /**
     * Clears the cache of the ImageLoader instance the adapter uses.
     */
    public void clearCache() {
        imageLoader.clearCache();
    }


}
