package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

/**
 * The item shop web page. In the item shop test mode (CONF_BOOL_DEBUG_ITEMSHOP_TESTMODE) the
 * bundled sample page ItemShop.html is shown instead of the server page.
 */
public class ItemShopFragment extends BaseWebViewFragment2 {
	public static ItemShopFragment newInstance(HomeActivity activity){
		ItemShopFragment fragment = new ItemShopFragment();
		if (ConfigHelper.getConfigBoolean(activity, ConfigKey.CONF_BOOL_DEBUG_ITEMSHOP_TESTMODE, false))
			fragment.setUrl(AppWebViewClient.FILE_ANDROID_ASSET_SAMPLE_HTML);
		else
			fragment.setUrl(ServerConfig.URL_PAGE_ITEMSHOP);
		fragment.setTitleResId(R.string.title_itemshop);
		return fragment;
	}
}
