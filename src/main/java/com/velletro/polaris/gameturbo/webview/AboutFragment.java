package com.velletro.polaris.gameturbo.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.ui.BaseFragment;

import java.util.ArrayList;

/**
 * The About menu: a list of profile, e-mail, terms and privacy. MenuItemClickListener handles the
 * selections.
 */
public class AboutFragment extends BaseFragment {
	/**
	 * FAQ board pages that the web views open in the external browser (AppWebViewClient matches
	 * them by host and path). No board page is configured, so the list is empty.
	 */
	public static String[] sfaqBoardUrlList = new String[] {};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitleResId(R.string.title_about);
		setHasOptionsMenu(true);

		ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
		items.add(new MenuItem2(this, R.string.about_menu_profile, R.drawable.about_ico_profile));
		items.add(new MenuItem2(this, R.string.about_menu_email, R.drawable.about_ico_email));
		items.add(new MenuItem2(this, R.string.about_menu_terms, R.drawable.about_ico_terms));
		items.add(new MenuItem2(this, R.string.about_menu_privacy, R.drawable.about_ico_privacy));

		ListView listView = new ListView(getActivity());
		listView.setAdapter(new MenuAdapter(this, getActivity(), R.layout.layout_menu, items));
		listView.setOnItemClickListener(new MenuItemClickListener(this));
		return listView;
	}
}
