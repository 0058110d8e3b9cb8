/*
 * Shows installed apps to add as a checkable list, with an add button and a sort order label. Row
 * taps go to ItemClickListener, which toggles the checkbox and keeps selectedCount in step, and
 * the add button stays enabled only while that count is non-zero. A click on the button is passed
 * to AppPickerController. The sort menu is a DropDownMenu inside HomeActivity or a PopupMenuHelper
 * inside PopupFolderActivity, and either one re-sorts the adapter and updates orderLabel. onPause
 * and onDetach cancel a running loadTask, onPause also detaches the back listener, and
 * onDestroyView releases the view tree and empties the lists.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.os.AsyncTask;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.task.AddAppListTask;
import com.velletro.polaris.gameturbo.appinfo.task.StoredPackageFilterTask;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.BaseFragment;
import com.velletro.polaris.gameturbo.gamefolder.PopupFolderActivity;
import com.velletro.polaris.gameturbo.home.BackPressedListener;
import com.velletro.polaris.gameturbo.home.DropDownMenu;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.PopupMenuHelper;

import java.util.ArrayList;

public final class AppPickerFragment extends BaseFragment {

	/**
	 * These values double as sort menu positions: SortItemClickListener stores the clicked
	 * position as sortMode, so the entries of actionbar_dropdown_appadd must list time first and
	 * name second.
	 */
	public static final int SORT_TIME = 0;
	public static final int SORT_NAME = 1;
	
	ListView listView;
	int listLayoutResId;
	AppAddAdapter adapter;
	ArrayList<AppItem> items;
	View rootView;

	boolean popupMode;

	Button addButton;
	TextView orderLabel;
	/**
	 * Changed by ItemClickListener; the add button is enabled only while it is non-zero.
	 */
	int selectedCount;
	int sortMode;

	private DropDownMenu sortMenu;
	private PopupMenuHelper folderSortMenu;

	AddAppListTask appInfoStore;

	ArrayList<AppInfo> appInfos;
	/**
	 * Cancelled in onPause and onDetach, but only while it is running.
	 */
	AsyncTask<Void, Void, ArrayList<AppItem>> loadTask;

	/**
	 * Set by AppPickerController when the add button is clicked.
	 */
	AsyncTask<View, Void, Void> clickTask;
	StoredPackageFilterTask pendingLoader;
	final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	Callback fragmentCreatedListener;
	/**
	 * Must be set before onCreateView runs, which calls it with (0, null) once the views are
	 * found.
	 */
	public void setOnFragmentCreated(Callback listener) {
		this.fragmentCreatedListener = listener;
	}
	
	private BackPressedListener backPressedListener;
	/**
	 * A do-nothing default, so the field starts out non-null.
	 */
	Callback completionListener = new NoOpCallback(this);
	
	public AppPickerFragment() {
		this.setListLayoutResId(R.layout.appadd_list_item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reset on every onCreate, so a recreated fragment starts with no selection and sorts by
		// time.
		selectedCount = 0;
		sortMode = SORT_TIME;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		// Setup title
		setTitleResId(R.string.title_appadd);
		setHasOptionsMenu(true);
		
		rootView = inflater.inflate(R.layout.fragment_appadd, container, false);
		orderLabel = (TextView) rootView.findViewById(R.id.APPADD_TV_OrderBy);
		// Matches the SORT_TIME default that onCreate sets.
		orderLabel.setText(getString(R.string.order_lastinstall));
		
        listView = (ListView) rootView.findViewById(R.id.APPADD_LV);
        listView.setOnItemClickListener(itemClickListener);
		addButton = (Button) rootView.findViewById(R.id.BTN_App_Add);
		// A new controller comes with each new view, so its one-click guard starts fresh whenever
		// the view is recreated.
		addButton.setOnClickListener(new AppPickerController(this));

		if (fragmentCreatedListener != null) {
			fragmentCreatedListener.onCompleted(0, null);
		}
		
		// Runs RefreshRunnable on the list 100 ms after the view is built, not during
		// onCreateView.
		listView.postDelayed(new RefreshRunnable(this), 100);
		// The button starts disabled while nothing is selected.
		setAddButtonEnabled(selectedCount != 0);
		
		return rootView;
	}
	
	void startAddTask(View v) {
		loadTask = new LoadAppsTask(this);
		// Runs on the thread pool executor, so the task is not queued behind other AsyncTasks on
		// the default serial executor.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// Attach back pressed listener
		backPressedListener = new BackPressListener(this);
		if (getActivity() instanceof HomeActivity) {
			HomeActivity home = (HomeActivity) getActivity();
			home.setOnBackPressedListener(backPressedListener);
		}
	}


	@Override
	public void onPause() {
		
		if (loadTask != null) {
		}
		
		// cancel(true) also interrupts the worker thread.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		if (getActivity() instanceof HomeActivity) {
			HomeActivity home = (HomeActivity) getActivity();
			if (home.getOnBackPressedListener() == backPressedListener) {
				home.setOnBackPressedListener(null);
			}
			
		}
		
		// Dismiss popup menu
		if (sortMenu != null) {
			sortMenu.dismiss();
		}
		
		super.onPause();
	}

	@Override
	public void onDetach() {
		
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		super.onDetach();
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Walks the whole view tree before the lists are dropped.
		releaseViews(listView);
		if (appInfos != null) {
			appInfos.clear();
		}
		appInfos = null;
		if (items != null) {
			items.clear();
		}
		items = null;
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	/**
	 * Recursively detaches background drawable callbacks and clears ImageView bitmaps. It removes
	 * children from every ViewGroup except an AdapterView, whose removeAllViews throws
	 * UnsupportedOperationException, and the catch absorbs that exception from any other
	 * ViewGroup.
	 */
	private void releaseViews(View v) {
		
		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		
		if (v instanceof ViewGroup) {
			for (int i=0; i<((ViewGroup) v).getChildCount(); i++) {
				releaseViews(((ViewGroup) v).getChildAt(i));
			}

			if (v instanceof AdapterView) {
				return;
			}

			try {
				((ViewGroup) v).removeAllViews();
			} catch (UnsupportedOperationException e) {
			}
			
		} else if (v instanceof ImageView) {
			((ImageView) v).setImageBitmap(null);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		if (getActivity() instanceof HomeActivity) {
			HomeActivity home = (HomeActivity) getActivity();
			// This item serves only as the anchor for the drop-down; its title is not a resource
			// string.
			MenuItem sortButton = menu.addSubMenu(Menu.NONE, Menu.NONE, Menu.NONE, "context menu").getItem();

			// setShowAsAction exists only from Honeycomb on, so older devices skip the call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				sortButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}

			// The previous menu gets a dismiss listener and is closed before it is replaced,
			// because the options menu can be rebuilt.
			if (sortMenu != null) {
				sortMenu.setOnDismissListener(new PopupDismissListener(this));
				sortMenu.dismiss();
			}

			sortMenu = new DropDownMenu(getActivity());
			// The highlighted entry follows the current sortMode, since menu positions equal the
			// sort constants.
			sortMenu.setSelectedPosition(sortMode);
			
			if (getActivity() instanceof HomeActivity) {
				View v = home.getDimmView();
				sortMenu.setDropDownActor(sortButton, v);
			} else {
				sortMenu.setDropDownActor(sortButton);
			}
			
			sortMenu.setMenuNameList(getResources().getStringArray(R.array.actionbar_dropdown_appadd));
			sortMenu.setOnItemClickListener(new OrderItemClickListener(this));
		} else if (getActivity() instanceof PopupFolderActivity) {
			PopupFolderActivity activity = (PopupFolderActivity) getActivity();
			
			// Inside a folder popup there is no action bar item, so the activity's dropdown image
			// acts as the anchor and is made visible.
			ImageView dropdownView = activity.getDropdownView();
			dropdownView.setVisibility(View.VISIBLE);
			
            if (folderSortMenu != null) {
            	folderSortMenu.setOnDismissListener(new OrderPopupDismissListener(this));
            	folderSortMenu.dismiss();
            }
            
            folderSortMenu = new PopupMenuHelper(getActivity());
            folderSortMenu.setSelectedPosition(sortMode);
            folderSortMenu.setDropDownActor(dropdownView);
            folderSortMenu.setMenuNameList(getResources().getStringArray(R.array.actionbar_dropdown_appadd));
            folderSortMenu.setOnItemClickListener(new SortItemClickListener(this));
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			cancelAddApp();
		case R.string.order_lastinstall:
			sortMode = SORT_TIME;
			adapter.sort(sortMode);
			orderLabel.setText(getString(R.string.order_lastinstall));
			break;
		case R.string.order_name:
			sortMode = SORT_NAME;
			adapter.sort(sortMode);
			orderLabel.setText(getString(R.string.order_name));
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void navigateBack() {

		// In popup mode the host activity is finished without sending a cancel event; otherwise
		// the cancel is reported before the normal back navigation.
		if (popupMode) {
			getActivity().finish();
		} else {
			cancelAddApp();
			super.navigateBack();
		}
	}
	
	private void cancelAddApp() {
		EventReporter reporter = new EventReporter(getActivity());
		reporter.sendAddAppCancel();
	}

	/**
	 * addButton is assigned in onCreateView, so this is valid only after the view exists.
	 */
	void setAddButtonEnabled(boolean enabled) {
		addButton.setEnabled(enabled);
	}
	
	public void setPopupMode(boolean popupMode) {
		this.popupMode = popupMode;
	}

	public void setListLayoutResId(int listLayoutResId) {
		this.listLayoutResId = listLayoutResId;
	}
}
