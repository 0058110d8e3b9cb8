package com.velletro.polaris.gameturbo.guide;

import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

/**
 * 新手導引精靈各步驟確認使用之狀態儲存。
 * 
 *
 */
public class GuideConfirmStore {

    /**
     * Both states default to 1 when read, matching the value the constructor writes.
     */
    private static final ConfigKey guideHomeKey = ConfigKey.CONF_INT_CONFIRM_GUIDE_HOME;
    private static final ConfigKey guideGameFolderKey = ConfigKey.CONF_INT_CONFIRM_GUIDE_GAMEFOLDER;

    Context context;
	
	/**
	 * 建構子
	 * @param context 呼叫端之context
	 */
	public GuideConfirmStore(Context context) {
		this.context = context;
		// While nothing is stored for the home key, both states are stored as 1.
		if (ConfigHelper.isUninitialized(context, guideHomeKey)) {
	        ConfigHelper.setConfigInteger(this.context, guideHomeKey, 1);
	        ConfigHelper.setConfigInteger(this.context, guideGameFolderKey, 1);
	    }
	}

	/**
	 * 儲存「加至常用」精靈狀態。
	 * 
	 * @param idx 「加至常用」精靈狀態
	 */
	public void setConfirmedGuideHome(int idx)
	{
	    ConfigHelper.setConfigInteger(this.context, guideHomeKey, idx);
	}

	/**
	 * 儲存「加至遊戲資料夾」精靈狀態。
	 * 
	 * @param idx 「加至遊戲資料夾」精靈狀態
	 */
	public void setConfirmedGuideGameFolder(int idx)
	{
		ConfigHelper.setConfigInteger(this.context, guideGameFolderKey, idx);
	}

	/**
	 * 取得「加至常用」精靈狀態。
	 * 
	 * @return int 「加至常用」精靈狀態
	 */
	public int getConfirmedIndexGuideHome()
	{
		// Falls back to 1 when nothing has been stored yet.
		return ConfigHelper.getConfigInteger(this.context, guideHomeKey, 1);
	}

	/**
	 * 取得「加至遊戲資料夾」精靈狀態。
	 * 
	 * @return int 「加至遊戲資料夾」精靈狀態
	 */
	public int getConfirmedIndexGuideGameFolder()
	{
		return ConfigHelper.getConfigInteger(this.context, guideGameFolderKey, 1);
	}
}
