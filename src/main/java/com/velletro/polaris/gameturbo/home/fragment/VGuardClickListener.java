/*
 * Handles the action button of the row whose setting still needs agreement. When the stored
 * setting is off it opens one agreement dialog at a time, guarded by dialogShowing, with
 * AgreeClickListener, CancelClickListener and DialogDismissListener sharing this object's flags;
 * otherwise it unchecks the tagged toggle and switches the setting and scanning off.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ToggleButton;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.vguard.VGuardConfig;
import com.velletro.polaris.gameturbo.vguard.VGuardManager;

class VGuardClickListener implements View.OnClickListener {

	final SideMenuAdapter adapter;
	boolean dialogShowing;
	boolean agreed;

	VGuardClickListener(SideMenuAdapter adapter) {
		this.adapter = adapter;
		this.dialogShowing = false;
		this.agreed = false;
	}

	@Override
	public void onClick(View view) {
		VGuardConfig config = new VGuardConfig(this.adapter.getContext());
		if (!config.isEnable()) {
			if (!dialogShowing) {
				AlertDialog.Builder permBuilder = new AlertDialog.Builder(this.adapter.getContext(),
						AlertDialog.THEME_HOLO_DARK);
				permBuilder
						.setTitle(this.adapter.getContext().getString(R.string.vguard_popup_user_agree_title))
						.setMessage(
								this.adapter.getContext().getString(
										R.string.vguard_popup_user_agree_body))
						.setCancelable(true)
						.setPositiveButton(
								this.adapter.getContext().getString(
										R.string.vguard_popup_user_agree_positivebtn_title),
								new AgreeClickListener(this))
						.setNegativeButton(this.adapter.getContext().getString(R.string.popup_cancel),
								new CancelClickListener(this));
				// Set before show so a second tap cannot open another dialog;
				// DialogDismissListener clears it unless agreed is set.
				this.dialogShowing = true;
				AlertDialog dialog = permBuilder.create();
				dialog.setOnDismissListener(new DialogDismissListener(this));
				dialog.show();
			}
		} else {
			Object tag = view.getTag(SideMenuAdapter.toggleViewId);
			// The toggle has no change listener in this state, so setChecked(false) does not reach
			// MenuToggleListener and the setting is written here instead.
			if (tag instanceof ToggleButton) {
				ToggleButton target = (ToggleButton) tag;
				target.setChecked(false);
			}
			VGuardManager vguard = new VGuardManager(this.adapter.getContext());
			config.setEnabled(false);
			vguard.toggleRealtimeScanning(false);
		}
	}
}
