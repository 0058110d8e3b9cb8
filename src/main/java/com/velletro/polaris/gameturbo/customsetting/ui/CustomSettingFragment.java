/*
 * Shows the saved custom settings as a list, with an add area below it and a delete area that
 * opens in delete mode. Settings are read through AppSettingDao into settingList, which the
 * adapter shares. The listener classes of this package read and replace this fragment's fields
 * directly. toggleDeleteMode and exitDeleteMode switch the adapter's mode and the add button.
 * updateLayout places the add and delete areas depending on whether the rows leave enough spare
 * height, and runs again after each mode change or deletion.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.appinfo.IconResolver;
import com.velletro.polaris.gameturbo.common.ui.BaseFragment;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.SortMenuPopup;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.ViewUtils;

import java.util.ArrayList;

public final class CustomSettingFragment extends BaseFragment {
    CustomSettingAdapter adapter;
    LinearLayout addLayout;
    /**
     * Pixel height of the add area: the button size plus its top and bottom margins, computed in
     * onCreate.
     */
    int addAreaHeight;
    int addBtnSize;
    int addBtnMarginTop;
    int addBtnMarginBottom;
    ImageButton addButton;
    Button deleteButton;
    int deleteAreaHeight;
    int deleteBtnSize;
    int deleteBtnMarginTop;
    int deleteBtnMarginBottom;
    LinearLayout deleteLayout;
    /**
     * Read by ItemClickListener to decide between toggling a checkbox and opening the edit screen.
     * Only updateLayout's option branches set it.
     */
    boolean deleteMode;
    ViewUtils helper;
    IconResolver iconDb;
    final AdapterView.OnItemClickListener itemClickListener;
    LinearLayout listContainer;
    /**
     * Measured height of all rows. spareHeight is listAreaHeight minus this value, and it goes
     * negative when the rows overflow the screen.
     */
    int listViewHeight;
    int spareHeight;
    ListView listView;
    RelativeLayout.LayoutParams listParams;
    /**
     * Display height minus action bar height, taken as the room for the list and both button
     * areas.
     */
    int listAreaHeight;
    View rootView;
    AppSettingDao settingDb;
    ArrayList<CustomSettingVo> settingList;
    BaseFragment pendingFragment;

    public CustomSettingFragment() {
        helper = new ViewUtils();
        deleteMode = false;
        pendingFragment = null;
        itemClickListener = new ItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBtnSize = getActivity().getResources().getDimensionPixelSize(R.dimen.setting_add_btn);
        addBtnMarginTop = getActivity().getResources().getDimensionPixelSize(R.dimen.setting_add_btn_margin_top);
        addBtnMarginBottom = getActivity().getResources().getDimensionPixelSize(R.dimen.setting_add_btn_margin_bottom);
        // Example: a 48 px button with 6 px margins above and below gives an add area of 60 px.
        // deleteAreaHeight is built the same way.
        addAreaHeight = (addBtnSize + addBtnMarginTop) + addBtnMarginBottom;
        deleteBtnSize = getActivity().getResources().getDimensionPixelSize(R.dimen.setting_delete_btn);
        deleteBtnMarginTop = getActivity().getResources().getDimensionPixelSize(R.dimen.setting_delete_btn_margin_top);
        deleteBtnMarginBottom = getActivity().getResources().getDimensionPixelSize(R.dimen.setting_delete_btn_margin_bottom);
        deleteAreaHeight = (deleteBtnSize + deleteBtnMarginTop) + deleteBtnMarginBottom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitleResId(R.string.title_customsetting);
        // Lets the host call onCreateOptionsMenu, which also leaves delete mode.
        setHasOptionsMenu(true);
        this.rootView = inflater.inflate(R.layout.fragment_customsettinglist, container, false);
        initViews();
        return this.rootView;
    }

    /**
     * Reloads settings from the database and builds a new adapter on each call. onResume calls it
     * again, so the list reflects changes saved on other screens.
     */
    private void initViews() {
        this.settingDb = new AppSettingDao(getActivity());
        // The DAO is open only for the read. DeleteButtonListener reopens it to remove settings.
        this.settingDb.open();
        this.settingList = this.settingDb.getSettingList();
        this.settingDb.close();
        this.adapter = new CustomSettingAdapter(this, getActivity(), R.layout.customsetting_list_item, this.settingList);
        // getView reads iconDb for every row, so it must exist before the list first draws.
        this.iconDb = new IconResolver(getActivity());
        this.listView = (ListView) this.rootView.findViewById(R.id.Setting_List_LV);
        this.addButton = (ImageButton) this.rootView.findViewById(R.id.Setting_List_BTN_Add);
        this.listContainer = (LinearLayout) this.rootView.findViewById(R.id.Setting_List_LL1);
        this.addLayout = (LinearLayout) this.rootView.findViewById(R.id.Setting_List_LL2);
        this.deleteLayout = (LinearLayout) this.rootView.findViewById(R.id.Setting_List_LL3);
        this.deleteButton = (Button) this.rootView.findViewById(R.id.Setting_List_BTN_Delete);
        this.listView.setAdapter(this.adapter);
        this.listAreaHeight = DeviceUtil.getDisplayHeight(getActivity()) - DeviceUtil.getActionBarHeight(getActivity());
        this.listViewHeight = this.helper.getListViewHeight(this.listView);
        this.spareHeight = this.listAreaHeight - this.listViewHeight;
        updateLayout("list");
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.addButton.setOnClickListener(new AddButtonListener(this));
        // Stays disabled until CheckChangeListener counts a selected item.
        this.deleteButton.setEnabled(false);
        this.deleteButton.setOnClickListener(new DeleteButtonListener(this));
    }

    // places the add and delete areas below the list, or pins them to the bottom when the list fills the screen
    void updateLayout(String viewType) {
        // Heights are measured again on each call, because rows may have been added or removed
        // since the last one.
        this.listViewHeight = this.helper.getListViewHeight(this.listView);
        this.spareHeight = this.listAreaHeight - this.listViewHeight;
        RelativeLayout.LayoutParams deleteButtonParams;
        if (viewType.equals("list")) {
            this.listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // If the rows leave more room than the add area needs, the add area follows the list
            // (BELOW). Otherwise the list container is cut to listAreaHeight − addAreaHeight
            // (e.g. 1752 − 60 = 1692) and the add area is pinned to the parent bottom.
            if (this.spareHeight > this.addAreaHeight) {
                this.listParams.addRule(RelativeLayout.BELOW, R.id.Setting_List_LL1);
            } else {
                this.listContainer.getLayoutParams().height = this.listAreaHeight - this.addAreaHeight;
                this.listContainer.requestLayout();
                this.listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            this.addLayout.setLayoutParams(this.listParams);
        } else if (viewType.equals("optionbuttontrue")) {
            // Delete mode needs room for both areas. When the rows leave less than that, the
            // container is cut by both heights, for example 1752 − 60 − 80 = 1612.
            this.deleteMode = true;
            if (this.spareHeight > this.addAreaHeight + this.deleteAreaHeight) {
                this.listParams.addRule(RelativeLayout.BELOW, R.id.Setting_List_LL1);
            } else {
                this.listContainer.getLayoutParams().height = (this.listAreaHeight - this.addAreaHeight) - this.deleteAreaHeight;
                this.listContainer.requestLayout();
                this.listParams.addRule(RelativeLayout.BELOW, R.id.Setting_List_LL1);
            }
            // The delete area opens to its full height here. The optionbuttonfalse branch
            // collapses it to 0.
            deleteButtonParams = (RelativeLayout.LayoutParams) this.deleteLayout.getLayoutParams();
            deleteButtonParams.height = this.deleteAreaHeight;
            this.deleteLayout.setLayoutParams(deleteButtonParams);
        } else if (viewType.equals("optionbuttonfalse")) {
            // Leaving delete mode: when the rows fit, the container is set back to their height,
            // so an earlier cut does not persist.
            this.deleteMode = false;
            this.listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (this.spareHeight > this.addAreaHeight) {
                this.listContainer.getLayoutParams().height = this.listViewHeight;
                this.listContainer.requestLayout();
                this.listParams.addRule(RelativeLayout.BELOW, R.id.Setting_List_LL1);
            } else {
                this.listContainer.getLayoutParams().height = this.listAreaHeight - this.addAreaHeight;
                this.listContainer.requestLayout();
                this.listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            this.addLayout.setLayoutParams(this.listParams);
            deleteButtonParams = (RelativeLayout.LayoutParams) this.deleteLayout.getLayoutParams();
            deleteButtonParams.height = 0;
            // The collapsed delete area is pinned to the parent bottom.
            deleteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.deleteLayout.setLayoutParams(deleteButtonParams);
        } else if (viewType.equals("deletebutton")) {
            // Called by DeleteButtonListener after rows are removed. The container returns to the
            // rows' height when both areas fit below them; otherwise it is cut by both heights and
            // the add area goes to the bottom.
            this.listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (this.spareHeight > this.addAreaHeight + this.deleteAreaHeight) {
                this.listContainer.getLayoutParams().height = this.listViewHeight;
                this.listContainer.requestLayout();
                this.listParams.addRule(RelativeLayout.BELOW, R.id.Setting_List_LL1);
            } else {
                this.listContainer.getLayoutParams().height = (this.listAreaHeight - this.addAreaHeight) - this.deleteAreaHeight;
                this.listContainer.requestLayout();
                this.listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            this.addLayout.setLayoutParams(this.listParams);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Every menu rebuild leaves delete mode first. A call to invalidateOptionsMenu after a
        // deletion therefore also resets the layout and re-enables the add button.
        exitDeleteMode();
        // The menu item is added only when getDrawerStateIsNotClosed returns false.
        if (!((HomeActivity) getActivity()).getDrawerStateIsNotClosed()) {
            MenuItem item = menu.addSubMenu(0, 0, 0, "context menu").getItem();
            if (11 <= Build.VERSION.SDK_INT) {
                // setShowAsAction exists from API 11 on, and 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
                item.setShowAsAction(2);
            }
            SortMenuPopup menuPopup = new SortMenuPopup(getActivity());
            menuPopup.setDropDownActor(item);
            menuPopup.setAnimationListener(new SortMenuAnimationListener(this));
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    /**
     * Flips the adapter's mode using the value the call returns. True enters delete mode and
     * disables the add button; false goes through exitDeleteMode.
     */
    final void toggleDeleteMode() {
        if (this.adapter.settingDelete(!this.adapter.settingDelete())) {
            updateLayout("optionbuttontrue");
            this.addButton.setEnabled(false);
            return;
        }
        exitDeleteMode();
    }

    private void exitDeleteMode() {
        // The null check covers calls made before initViews has built the adapter.
        if (this.adapter != null) {
            this.adapter.settingDelete(false);
            updateLayout("optionbuttonfalse");
            this.addButton.setEnabled(true);
        }
    }

    /**
     * Re-reads the settings on every resume, so changes saved on the edit screens show up, and
     * then leaves delete mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        initViews();
        exitDeleteMode();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
