/*
 * Handles taps in the AboutFragment menu list by comparing the item id with the label string
 * resource ids. Profile and email open fragments through HomeActivity and do nothing under another
 * activity. Terms and privacy open their server pages in an external viewer without a transition
 * animation, and any other id is ignored.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final AboutFragment owner;

    MenuItemClickListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The long id is cast to int to match the R.string constants; other ids fall to the
        // default branch.
        switch ((int) id) {
        case R.string.about_menu_profile:
            if (owner.getActivity() instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) owner.getActivity();
                activity.addToProfileFragment(null);
            }
            break;

        case R.string.about_menu_email:
            if (owner.getActivity() instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) owner.getActivity();
                activity.addToEmailFragment();
            }
            break;

        case R.string.about_menu_terms:
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerConfig.URL_PAGE_TERMS));
            owner.getActivity().startActivity(myIntent);
            // overridePendingTransition(0, 0) turns off the enter and exit animations for the
            // launched viewer.
            owner.getActivity().overridePendingTransition(0, 0);
            break;

        case R.string.about_menu_privacy:
            Intent myIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerConfig.URL_PAGE_PRIVACY));
            owner.getActivity().startActivity(myIntent1);
            owner.getActivity().overridePendingTransition(0, 0);
            break;

        default:
            break;
        }
    }
}
