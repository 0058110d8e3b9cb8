/*
 * Fills one folder page's grid cells from a list of AppInfo. Each cell shows the icon, a "new"
 * badge, a protect badge, a custom-setting icon and the name, and one dummy package name turns the
 * cell into an add-app tile. On construction it loads the custom-setting icon resources and reads
 * the setting list from AppSettingDao into a map. getView then uses that map to pick each cell's
 * setting icon. The click and long-click listeners later read the package name that getView stores
 * as each cell's plain tag.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;

import java.util.ArrayList;

public class FolderGridAdapter extends BaseAdapter {
	
	final FolderGridBuilder owner;
	
	private Context context = null;
	private ArrayList<AppInfo> apps = null;

	/**
	 * Resource ids from the customsetting_widget_ico array, indexed by a setting's icon position.
	 */
	private int[] iconResIds;
	/**
	 * Maps a custom setting id to its icon position in iconResIds.
	 */
	private SparseIntArray customSettingIconMap;

	/**
	 * The apps list is kept, not copied, so getCount and getView read its current contents. The
	 * setting map is filled once here, so later changes to the settings show only if
	 * initCustomSettingsIconMap is called again.
	 */
	FolderGridAdapter(FolderGridBuilder owner, Context context, ArrayList apps) {
		super();
		this.owner = owner;
		this.context = context;
		this.apps = apps;
		// for custom setting icon
		TypedArray iconIds = this.getContext().getResources()
				.obtainTypedArray(R.array.customsetting_widget_ico);
		iconResIds = new int[iconIds.length()];
		for (int i = 0; i < iconIds.length(); i++) {
			// An array entry that is not a resource falls back to the transparent color, so the
			// index still lines up with the array.
			iconResIds[i] = iconIds.getResourceId(i, R.color.transparent);
		}
		iconIds.recycle();
		initCustomSettingsIconMap();
	}
	
	public Context getContext() {
		return this.context;
	}
	
	@Override
	public int getCount() {
		return this.apps.size();
	}

	/**
	 * Returns the position itself, not the AppInfo, so callers that need the app must read it from
	 * the cell's tags.
	 */
	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View cv, ViewGroup vg) {
		AppInfo tmpApp = apps.get(pos);
		FolderItemHolder holder;

		// Reuses a recycled cell's holder, stored under the layout id, so findViewById runs only
		// when a cell is first inflated.
		if (cv == null) {
			holder = new FolderItemHolder(this.owner);
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cv = vi.inflate(R.layout.popup_gamefolder_grid_item_layout, null);
			
			holder.mIcon = (ImageView) cv.findViewById(R.id.inFolderIcon);
			holder.mScreen = (ImageView) cv.findViewById(R.id.IV_Screen);
			holder.mProtect = (ImageView) cv.findViewById(R.id.IV_Protect);
			holder.customSetIcon = (ImageView) cv.findViewById(R.id.IV_Custom_Setvalue);
			holder.mNew = (ImageView) cv.findViewById(R.id.IV_GameApp_New);
			holder.mName = (TextView) cv.findViewById(R.id.inFolderName);
			
			cv.setTag(R.layout.popup_gamefolder_grid_item_layout, holder);
		} else {
			holder = (FolderItemHolder) cv.getTag(R.layout.popup_gamefolder_grid_item_layout);
		}
		// Three tags per cell: the holder under the layout id, and, set on every bind so a
		// recycled cell carries its current app, the package name as the plain tag read by the
		// listeners and the app name under the name view's id.
		cv.setTag(tmpApp.getPackageName());
		cv.setTag(R.id.inFolderName, tmpApp.getAppName());
		
		// This dummy package name marks the add-app slot. The click listener compares against the
		// same string to open the fragment instead of launching an app.
		if (tmpApp.getPackageName() != null && tmpApp.getPackageName().equals(".com.velletro.gameturbo.dummy.for.")) {
			// location it is add app icon
			RelativeLayout addAppLayout = (RelativeLayout) cv.findViewById(R.id.RL_AddApp);
			addAppLayout.setVisibility(View.VISIBLE);
			// hide badges, it is not a real app
			holder.mNew.setVisibility(View.GONE);
			holder.mProtect.setVisibility(View.GONE);
			holder.customSetIcon.setImageResource(R.color.transparent);
			holder.mName.setText("");
		} else {
			// normal app load.
			cv.findViewById(R.id.RL_AddApp).setVisibility(View.GONE);
			if (tmpApp.getIconDrawable() != null)
				holder.mIcon.setImageDrawable(tmpApp.getIconDrawable());
			else {
				// When the app carries no drawable, the icon is loaded from its path, and the
				// long-press icon is shown if that load reports failure.
				if (!this.owner.activity.homeDataManager.DisplayImage(tmpApp.getIconPath(), holder.mIcon)) {
					holder.mIcon.setImageResource(R.drawable.ico_longpress);
				}
			}

			// Showing the badge also records the app as shown in the database, through a
			// connection opened and closed on each bind.
			if (tmpApp.isNew()) {
				holder.mNew.setVisibility(View.VISIBLE);
				if (tmpApp.isNew()) {
					AppInfoManager appManager = new AppInfoManager(getContext());
					appManager.open();
					appManager.updateShown(tmpApp.getPackageName());
					appManager.close();
				}
			} else {
				holder.mNew.setVisibility(View.GONE);
			}

			if (tmpApp.isProtect()) {
				holder.mProtect.setVisibility(View.VISIBLE);
			} else {
				holder.mProtect.setVisibility(View.GONE);
			}
			// set for custom setting
			int index = customSettingIconMap.get((int) tmpApp.getCustomSettingId(), -1);
			int resId = R.color.transparent;
			if (index >= 0 && index < iconResIds.length)
				resId = iconResIds[index];
			holder.customSetIcon.setImageResource(resId);

			holder.mName.setText(tmpApp.getAppName());
		}
		
		return cv;
	}

	/**
	 * Rebuilds the id-to-position map from scratch. Entry 0 is added before the list is read, so
	 * it stays even when the list is empty.
	 */
	public void initCustomSettingsIconMap() {
		customSettingIconMap = new SparseIntArray();
		customSettingIconMap.put(0, R.color.transparent);

		AppSettingDao dao = new AppSettingDao(getContext());
		dao.open();
		ArrayList<CustomSettingVo> list = dao.getSettingList();
		dao.close();

		if (list.size() == 0) {
			return;
		}

		for (CustomSettingVo vo : list) {
			customSettingIconMap.put(vo.getAsiId(), vo.getIconPosition());
		}
	}

}
