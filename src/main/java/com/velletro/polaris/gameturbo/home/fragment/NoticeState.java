/*
 * Tracks in stored config values whether the newest notice has been read and the highest notice id
 * seen. isUnreadNewNotice raises that id and clears the read flag only for a strictly larger id,
 * and setRead sets the flag back; with a null context no method touches storage and
 * isReadNewNotice reports true.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

public class NoticeState {
	Context context;

	private final static ConfigKey readNoticeKey = ConfigKey.CONF_BOOL_READNEWNOTICE;
	private final static ConfigKey noticeIndexKey = ConfigKey.CONF_INT_READNOTICEINDEX;

	public NoticeState(Context context) {
		if (context != null) {
			this.context = context;

			// While nothing is stored for the index key, construction marks notices read and
			// stores the index 0.
			if (ConfigHelper.isUninitialized(this.context, noticeIndexKey)) {
				ConfigHelper.setConfigBoolean(this.context, readNoticeKey, true);
				ConfigHelper.setConfigInteger(this.context, noticeIndexKey, 0);
			}
		}
	}

	public void resetForceDebugMode() {
	}

	public boolean isUnreadNewNotice(int id) {
		boolean tmp = false;
		if (context != null) {
			int index = ConfigHelper.getConfigInteger(context, noticeIndexKey, 0);
			// E.g. stored index 3 and id 5 returns true and stores 5; asking again for 5 returns
			// false, though the flag stays unread until setRead.
			if (index < id) {
				tmp = true;
				ConfigHelper.setConfigBoolean(context, readNoticeKey, false);
				ConfigHelper.setConfigInteger(context, noticeIndexKey, id);
			}
		}
		return tmp;
	}

	public void setRead() {
		if (context != null) {
			ConfigHelper.setConfigBoolean(context, readNoticeKey, true);
		}
	}

	public boolean isReadNewNotice() {
		if (context != null) {
			return ConfigHelper.getConfigBoolean(context, readNoticeKey, true);
		}
		return true;
	}

}
