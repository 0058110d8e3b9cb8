/*
 * Builds the game news web view fragment, giving it the server's game news page URL and its title
 * string before it is shown.
 */
package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.config.ServerConfig;

/**
 * The game news web page.
 */
public class GameNewsFragment extends BaseWebViewFragment2 {
	public static GameNewsFragment newInstance(){
		GameNewsFragment fragment = new GameNewsFragment();
		fragment.setUrl(ServerConfig.URL_PAGE_GAMENEWS);
		fragment.setTitleResId(R.string.title_gamenews);
		return fragment;
	}
}
