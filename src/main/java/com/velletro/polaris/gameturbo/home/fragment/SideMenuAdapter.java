/*
 * Builds side-menu rows from MenuItem2 entries and wires their on/off controls to stored settings.
 * getView matches each row's title text against three string resources; matching rows get a toggle
 * restored from StatusBarSetting, PushNotificationSetting or VGuardConfig and tagged with its
 * resource id for the shared MenuToggleListener. The third setting's row, until agreement is
 * stored, shows an action button handled by one lazily built VGuardClickListener instead. Those
 * listeners call back into enableVGuard and notifyDataSetInvalidated, so the list rebinds from
 * stored state.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.PushNotificationSetting;
import com.velletro.polaris.gameturbo.common.StatusBarSetting;
import com.velletro.polaris.gameturbo.vguard.VGuardConfig;
import com.velletro.polaris.gameturbo.vguard.VGuardManager;

import java.util.ArrayList;

public class SideMenuAdapter extends ArrayAdapter<MenuItem2> implements View.OnTouchListener {
	private final Context context;
	private final MenuItem2[] items;
	private View focusedView;
	private boolean hasNewNotice;
	/**
	 * Position that gets the new-notice icon; -1 matches no row until setNoticeHasNew finds the
	 * notice entry.
	 */
	private int noticeIndex;

	private ArrayList<View> convertViews;

	final int[] menuTitles = {
			R.string.sidemenu_statusbar,
			R.string.sidemenu_vguard,
			R.string.sidemenu_push };

	/**
	 * Both ids serve only as tag keys: nameViewId carries a toggle's string resource id, and
	 * toggleViewId carries the toggle on the action button; setTag(int, Object) needs application
	 * resource ids as keys.
	 */
	final static int nameViewId = R.id.TV_Name;
	final static int toggleViewId = R.id.TB_OnOff;

	final CompoundButton.OnCheckedChangeListener checkedListener = new MenuToggleListener(this);
	/**
	 * Built on first need and shared by all rows, so its dialogShowing and agreed flags persist
	 * across rebinds.
	 */
	private View.OnClickListener agreeClickListener;

	public SideMenuAdapter(Context context, MenuItem2[] items) {
		super(context, R.layout.drawer_list_item, items);
		this.context = context;
		this.items = items;
		this.hasNewNotice = false;
		this.noticeIndex = -1;
		this.convertViews = new ArrayList<View>();
	}

	@Override
	public Context getContext() {
		return this.context;
	}

	@Override
	public int getCount() {
		// When the flag is false the count drops by one, so the last entry is never drawn.
		int count = super.getCount();
		if (!GTApp.sDisplaySidmenuStatusbarToggle) {
			count--;
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			final LayoutInflater inflater1 = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater1.inflate(R.layout.drawer_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.TV_Name);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.IV_Icon);
			viewHolder.newNoticeIcon = (ImageView) convertView.findViewById(R.id.IV_Icon_NewNotice);
			viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.TB_OnOff);
			viewHolder.actionButton = (Button) convertView.findViewById(R.id.B_OnOff);
			convertView.setTag(viewHolder);
			convertView.setOnTouchListener(this);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// While no new notice is flagged the icon keeps whatever visibility the row was inflated
		// or last bound with.
		if (this.hasNewNotice) {

			if (position == this.noticeIndex) {
				viewHolder.newNoticeIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.newNoticeIcon.setVisibility(View.GONE);
			}
		}

		String title = this.items[position].name;

		boolean valid = false;
		for (int name : this.menuTitles) {

			// Matching is on displayed text, so a title that differs from the resource string in
			// the current locale gets no toggle.
			if (title.equals(getContext().getString(name))) {
				if (title.equals(getContext().getString(R.string.sidemenu_statusbar))) {

					// The listener is detached before setChecked so restoring the saved state does
					// not fire MenuToggleListener and write the setting back.
					viewHolder.toggleButton.setOnCheckedChangeListener(null);
					StatusBarSetting statusBarSetting = new StatusBarSetting(getContext());
					viewHolder.toggleButton.setChecked(statusBarSetting.isShown());
					viewHolder.toggleButton.setTag(nameViewId, R.string.sidemenu_statusbar);
					viewHolder.toggleButton.setOnCheckedChangeListener(checkedListener);
					viewHolder.actionButton.setVisibility(View.GONE);
					viewHolder.actionButton.setClickable(false);

				} else if (title.equals(getContext().getString(R.string.sidemenu_push))) {

					viewHolder.toggleButton.setOnCheckedChangeListener(null);
					PushNotificationSetting pushNotificationSetting = new PushNotificationSetting(getContext());
					viewHolder.toggleButton.setChecked(pushNotificationSetting.isEnable());
					viewHolder.toggleButton.setTag(nameViewId, R.string.sidemenu_push);
					viewHolder.toggleButton.setOnCheckedChangeListener(checkedListener);
					viewHolder.actionButton.setVisibility(View.GONE);
					viewHolder.actionButton.setClickable(false);

				} else if (title.equals(getContext().getString(R.string.sidemenu_vguard))) {

					viewHolder.toggleButton.setOnCheckedChangeListener(null);
					VGuardConfig vguardSetting = new VGuardConfig(getContext());
					final boolean enabled = vguardSetting.isEnable();
					viewHolder.toggleButton.setChecked(enabled);
					viewHolder.toggleButton.setTag(nameViewId, R.string.sidemenu_vguard);

					boolean hasAgreed = vguardSetting.isAgreed();
					// Without agreement the toggle keeps no change listener; the visible action
					// button takes the clicks and carries the toggle so VGuardClickListener can
					// uncheck it.
					if (!hasAgreed) {
						viewHolder.actionButton.setVisibility(View.VISIBLE);
						viewHolder.actionButton.setClickable(true);
						viewHolder.actionButton.setTag(toggleViewId, viewHolder.toggleButton);
						if (this.agreeClickListener == null) {
							this.agreeClickListener = new VGuardClickListener(this);
						}
						viewHolder.actionButton.setOnClickListener(this.agreeClickListener);
					} else {
						viewHolder.toggleButton.setOnCheckedChangeListener(checkedListener);
						viewHolder.actionButton.setVisibility(View.GONE);
						viewHolder.actionButton.setClickable(false);
					}

				}

				viewHolder.toggleButton.setVisibility(View.VISIBLE);
				valid = true;
				break;
			}
		}

		// Rows without a known title also drop the listener, since a recycled view may still hold
		// one from a toggle row.
		if (!valid) {
			viewHolder.toggleButton.setOnCheckedChangeListener(null);
			viewHolder.toggleButton.setVisibility(View.GONE);
			viewHolder.actionButton.setVisibility(View.GONE);
		}

		viewHolder.nameText.setText(title);
		viewHolder.nameText.setTag(position);

		// A zero or negative id, or the launcher icon, leaves the row without an icon.
		if (this.items[position].iconResId <= 0 || this.items[position].iconResId == R.drawable.ic_launcher) {
			viewHolder.image.setImageDrawable(null);
		} else {
			viewHolder.image.setImageDrawable(getContext().getResources().getDrawable(
					this.items[position].iconResId));
		}

		// E.g. binding position 3 into an empty list adds four nulls, then set fills index 3.
		while (this.convertViews.size() <= position) {
			this.convertViews.add(null);
		}
		this.convertViews.set(position, convertView);

		return convertView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		if (this.focusedView != view) {
			// Assumes each row sits two levels below a RelativeLayout holding an R.id.Hilight
			// FrameLayout, whose children are removed when the touch moves to a new row.
			RelativeLayout vParentView = (RelativeLayout) view.getParent().getParent();

			// Hilight 입니당..
			FrameLayout vHilightView = (FrameLayout) vParentView.findViewById(R.id.Hilight);
			if (vHilightView != null) {
				vHilightView.removeAllViews();
			}
		}
		this.focusedView = view;
		return false;
	}

	public View getFocusedView() {
		return this.focusedView;
	}

	public void setNoticeHasNew() {
		// Finds the notice entry's index in R.array.side_menu_name; the last match wins, and
		// getView compares it directly with row positions on the next rebind.
		TypedArray menu = getContext().getResources().obtainTypedArray(R.array.side_menu_name);
		int size = menu.length();
		for (int index = 0; index < size; index++) {
			int idx = menu.getResourceId(index, 0);
			if (idx == R.string.sidemenu_notice) {
				this.noticeIndex = index;
			}
		}
		menu.recycle();

		this.hasNewNotice = true;
	}

	/**
	 * Starts real-time scanning with ScanCallback as the completion listener, which toasts and
	 * rebinds on success.
	 */
	final void enableVGuard() {
		VGuardManager vguard = new VGuardManager(getContext());
		vguard.setOnTaskCompleteListener(new ScanCallback(this));
		vguard.toggleRealtimeScanning(true);
	}

}
