/*
 * Backs the app picker list: each AppItem becomes a row with an icon, a name and a checkbox, and
 * the row views are reused through a ViewHolder kept in the row tag. The checkbox's
 * CheckChangeListener writes the checked state back into the item at the position stored in the
 * checkbox tag, so selection lives in the AppItem list and not in the views. Items whose AppInfo
 * has a null package name show as hidden placeholder rows. sort reorders the shared list in place
 * with a name or date comparator and then refreshes, and the two getSelect methods read the
 * selection back out.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.home.fragment.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AppAddAdapter extends ArrayAdapter<AppItem> {

	Context context;
	LayoutInflater inflater;
	private ImageLoader2 imageLoader;
	int layoutResId;
	ArrayList<AppItem> items;
	/**
	 * The constructor overwrites this default with the layout it is given.
	 */
	private int itemLayoutRes = R.layout.appadd_list_item;

	
	/**
	 * Captured once at construction; NameComparator lowercases names with it.
	 */
	Locale locale = Locale.getDefault();
	private final Comparator<AppItem> nameComparator = new NameComparator(this);
	private final Comparator<AppItem> dateComparator = new DateComparator(this);

	public AppAddAdapter(Context context, int layoutRes, ArrayList<AppItem> items) {

		super(context, layoutRes, items);
		
		itemLayoutRes = layoutRes;
		
		this.context = context;
		this.items = items;
		layoutResId = layoutRes;

		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	    // Each adapter owns its own icon loader.
	    imageLoader = new ImageLoader2(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A null convertView means no recycled row is available, so one is inflated and its
		// ViewHolder is built once; recycled rows reuse the holder from the tag.
		if (convertView == null) {

			LayoutInflater listViewItemInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = listViewItemInflater.inflate(itemLayoutRes, null);

			
			/*
			 * Set ViewHolder
			 */

			holder = new ViewHolder(this);

			holder.mViewContent = (RelativeLayout) convertView
					.findViewById(R.id.RL_ViewContent);

			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.IV_AppAdd_List_Icon);

			holder.mTextView = (TextView) convertView
					.findViewById(R.id.TV_AppAdd_List_Name);

			holder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.CB_AppAdd_List_Check);
			// Attached only once per inflated row, so the listener finds its item through the
			// checkbox tag that is refreshed on every bind.
			holder.mCheckBox
					.setOnCheckedChangeListener(new CheckChangeListener(this));
			convertView.setTag(holder);
			convertView.setTag(R.id.IV_AppAdd_List_Icon, holder.mImageView);
			convertView.setTag(R.id.TV_AppAdd_List_Name, holder.mTextView);
			convertView.setTag(R.id.CB_AppAdd_List_Check, holder.mCheckBox);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Must run before setChecked below, because setChecked can fire CheckChangeListener, and
		// the tag decides which item it updates; with a stale tag a recycled row would write to
		// the item it showed before.
		holder.mCheckBox.setTag(position);
		holder.mCheckBox.setFocusable(false);

		
		if (items != null && items.size() > position) {
			AppItem item = items.get(position);

			if (item == null) {
				return convertView;
			}
			
			AppInfo appInfo = item.getItem();


			// A null package name marks a placeholder row: its content is hidden and it is made
			// clickable.
			if (appInfo.getPackageName() == null) {

				holder.mViewContent.setVisibility(View.GONE);
				convertView.setClickable(true);


				// Only the last row animates; with 5 items, position 4 gives 4 <= 4 and starts the
				// animation.
				if (getCount() - 1 <= position) {
					Animation listViewInAni = AnimationUtils.loadAnimation(
							context, R.anim.anim_appear_delay);
					listViewInAni.setAnimationListener(new AppearAnimationListener(this));

					convertView.startAnimation(listViewInAni);

				}

			} else {
				holder.mViewContent.setVisibility(View.VISIBLE);
				convertView.setClickable(false);

				// ImageCallback compares this tag when the icon arrives, so a row rebound to
				// another package ignores the late bitmap.
				holder.mImageView.setTag(appInfo.getPackageName());
				
				ImageCallback callback = new ImageCallback(this).setView(holder.mImageView);
				Bitmap bm = imageLoader.loadImage(appInfo.getPackageName(), callback);
				if (bm != null) {
					holder.mImageView.setImageBitmap(bm);
				} else {
					// When no bitmap is ready, the icon is cleared so the recycled row does not
					// show the previous app's icon until the callback sets the real one.
					holder.mImageView.setImageResource(R.color.transparent);
				}
				holder.mTextView.setText(item.getItem().getAppName());
				holder.mCheckBox.setChecked(item.isSelected());
			}

		}
		return convertView;
	}

	/**
	 * Returns null when there is no list, otherwise the package names of the selected items in
	 * list order.
	 */
	public ArrayList<String> getSelectPackageName() {

		ArrayList<String> selectPackageName = new ArrayList<String>();

		if (items == null) {
			return null;
		}
		
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (items.get(i).isSelected()) {
				selectPackageName.add(items.get(i).getItem().getPackageName());
			} else {
				selectPackageName.remove(items.get(i).getItem().getPackageName());
			}
		}
		return selectPackageName;
	}

	public ArrayList<AppInfo> getSelectPackageInfo() {

		ArrayList<AppInfo> selectPackageNameInfo = new ArrayList<AppInfo>();

		if (items == null) {
			return null;
		}
		
		int size = items.size();
		PackageManager packageManager = context.getPackageManager();
		// The installed-package list is fetched once per call and shared by every lookup in the
		// loop.
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		AppItem item;
		for (int i = 0; i < size; i++) {

			item = items.get(i);
			if (item.isSelected()) {
				selectPackageNameInfo.add(InstalledAppUtils.getInstalledLocalAppInfo(packageManager, packageInfoList, context, item.item.getPackageName()));
			} else {
				selectPackageNameInfo.remove(item.item);
			}
		}
		return selectPackageNameInfo;
	}

	/**
	 * Sorts the list in place; an unknown mode keeps the current order but still refreshes.
	 */
	public void sort(int sortMode) {
		switch (sortMode) {
		case AppPickerFragment.SORT_TIME:
			Collections.sort(items, dateComparator);
			break;
		case AppPickerFragment.SORT_NAME:
			Collections.sort(items, nameComparator);
			break;
		default:
			break;
		}
		notifyDataSetChanged(items);
	}

	/**
	 * Replaces the adapter's list reference before the refresh, so later binds and selection
	 * queries read the new list.
	 */
	public void notifyDataSetChanged(ArrayList<AppItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
}
