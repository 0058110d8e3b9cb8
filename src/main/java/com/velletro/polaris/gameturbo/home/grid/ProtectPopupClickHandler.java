/*
 * Handles the protect popup's buttons: position 0 writes the chosen protect flag for every app in
 * the owner's list, and position 1 cancels. The result code, 0 or 1, goes to the owner's
 * internalListener with no data. A protect event is reported afterwards only when protection was
 * turned on.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.ui.popup.OnPopupItemClickListener;
import com.velletro.polaris.gameturbo.common.ui.popup.ProtectPopup;
import com.velletro.polaris.gameturbo.util.ViewUtils;

class ProtectPopupClickHandler implements OnPopupItemClickListener {
	final ProtectAppPopupController owner;

	ProtectPopupClickHandler(ProtectAppPopupController owner) {
		this.owner = owner;
	}

	@Override
	public void onPopupItemClick(int popupId, int position, Intent ret) {
		if( owner.getContext() != null ) {
			int result = 0;
			boolean protect = false;
			switch(position) {
			case 0:
				// Without a result intent nothing is written, yet the result stays 0.
				if( ret != null ) {
					// A missing extra counts as protect on.
					protect = ret.getBooleanExtra(ProtectPopup.BUNDLE_INTENT_BOOL_PROTECT,true);				
					AppInfoManager ai = new AppInfoManager(owner.getContext());
					SQLiteDatabase db = ai.open();
					// All updates share one transaction. If an SQLException escapes an update,
					// setTransactionSuccessful is skipped and endTransaction rolls every update
					// back; no toast is shown and the result is still 0.
					db.beginTransaction();
					try {
						for(int i=0;i<owner.appList.size();i++) {
							if( ai.updateProtect(owner.appList.get(i).getPackageName(), protect) == 1 ) 
								;
						}
						db.setTransactionSuccessful();
						if( protect )
							ViewUtils.RandomToast(owner.getContext(), owner.getContext().getString(R.string.toast_protection_on) );
						else 
							ViewUtils.RandomToast(owner.getContext(), owner.getContext().getString(R.string.toast_protection_off));
					} catch(SQLException e) {
						
					} finally {
						db.endTransaction();
					}
				}
				break;
			case 1:
				result = 1;
				break;
			}

			if(owner.internalListener !=null)
				owner.internalListener.onCompleted(result, null);

			if( position == 0 && protect && owner.appList != null  ) {
				EventReporter er = new EventReporter(owner.getContext());
				er.sendProtectApp(owner.appList.size());
			}

		}
	}
}
