/*
 * Starts dragging a folder app on long press. It vibrates, and the cell's package name goes in as
 * the ClipData's label and text. The icon becomes the drag shadow through FolderDragShadow.
 * Meanwhile the activity's control layout fades in and the dragged cell is saved as selectedView.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.R;

class FolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final FolderGridBuilder owner;
	
	FolderItemLongClickListener(FolderGridBuilder owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parean, View view, int position, long id) {
		
		String packName = (String)view.getTag();
		
		// The add-app tile cannot be dragged, so a long press on it does nothing.
		if (!packName.equals(".com.velletro.gameturbo.dummy.for.")) {
			Vibrator v = (Vibrator) this.owner.context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(80);
			
			String[] mimeTypes = new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN};
			ClipData data = new ClipData(packName, mimeTypes, new ClipData.Item(packName));
			Object object = view.getTag(R.layout.popup_gamefolder_grid_item_layout);
			// The holder tag is set only by FolderGridAdapter.getView. A view without it gets the
			// vibration but no drag.
			if (object instanceof FolderItemHolder) {
				
				FolderItemHolder holder = (FolderItemHolder) object;
				ImageView icon = holder.mIcon;
				holder.mScreen.setVisibility(View.VISIBLE);
				
				FolderDragShadow shadow = new FolderDragShadow(this.owner.activity, icon);
 
				// The icon's alpha is lowered only around startDrag. Afterwards it is restored and
				// the icon hidden, so the cell shows an empty slot while the drag runs.
				icon.setAlpha(0.5f);
				icon.startDrag(data, shadow, null, 0);
				this.owner.activity.controlLayout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(this.owner.activity, R.anim.fade_in_anim);
				this.owner.activity.controlLayout.startAnimation(anim);
				
				icon.setAlpha(1.0f);
				icon.setVisibility(View.GONE);
				
				this.owner.activity.selectedView = view;
				
			}
		}
		// Returning false leaves the long click unconsumed for the grid.
		return false;
	}
	
}
