/*
 * Base for the fragments shown in HomeActivity. It reports each screen start to AnalyticsTracker
 * under its title string, and on resume rebuilds the action bar from the title resource. It also
 * makes the parent target the current fragment again when this one is destroyed. updateActionBar
 * picks showHomeActionBar or setActionBarTitle, then posts HilightMenuTask. That task calls
 * getTitlePosition, which maps the title through resource arrays to the menu row HomeActivity
 * highlights. Shared state is titleResId, parentTargetFragment and the inflated custom action bar
 * view.
 */
package com.velletro.polaris.gameturbo.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.AnalyticsTracker;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.ViewUtils;

public abstract class BaseFragment extends Fragment
{

	/**
	 * Subclasses set this through setTitleResId; while it stays at app_name, onResume leaves the
	 * action bar alone.
	 */
	protected int titleResId = R.string.app_name;
	/**
	 * Set only on the path without JELLYBEAN_MR2_AVAILABLE, where the custom layout_actionbar view
	 * is inflated and installed.
	 */
	private LinearLayout actionBarView;
	/**
	 * Screen that onDestroy hands back to HomeActivity as the current fragment; null means the
	 * current fragment is kept.
	 */
	private BaseFragment parentTargetFragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this the fragment gets no onOptionsItemSelected calls, so nothing would be
		// forwarded to HomeActivity.
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
        // The title string is the screen name sent to the tracker; getActivity() must be non-null
        // here, which holds while the fragment is started.
        AnalyticsTracker.newInstance(getActivity().getApplication());
        AnalyticsTracker.sendScreenStart(getActivity().getApplication(), getString(titleResId));
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() instanceof HomeActivity) {
			if (this == ((HomeActivity)getActivity()).getCurrentFragment()) {
            }
		}
		// A screen still carrying the default app_name title does not rebuild the action bar.
		if (R.string.app_name != getTitleResId()) {
			updateActionBar();
		}

		View v = getView();
		if (v != null) {
			// A clickable root consumes touches, so they are not passed on to views laid out
			// beneath this screen.
			v.setClickable(true);
			ViewUtils.hideSoftkeyboard(getActivity(), getView());
		}
	}

    @Override
    public void onDestroyView() {
        if (getActivity() instanceof HomeActivity) {
            if (this == ((HomeActivity)getActivity()).getCurrentFragment()) {
            }
        }
        super.onDestroyView();
    }

    @Override
	public void onDestroy() {

		if (getActivity() instanceof HomeActivity) {
			final HomeActivity activity = (HomeActivity) getActivity();
			// The parent target becomes the current fragment again, if this one is still current (a
			// pop runs later than the screen pushed after it). Without a parent, the current
			// fragment is left as it is.
			if (getParentTargetFragment() != null && this == activity.getCurrentFragment()) {
				activity.setCurrentFragment(getParentTargetFragment(), false);
			}
		}

		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	public void setParentTargetFragment(final BaseFragment parentTargetFragment) {
		this.parentTargetFragment = parentTargetFragment;
	}

	public BaseFragment getParentTargetFragment() {
		return this.parentTargetFragment;
	}

	protected void setTitleResId(final int titleResId) {
		this.titleResId = titleResId;
	}

	protected int getTitleResId() {
		return this.titleResId;
	}

	/**
	 * Shows the action bar titled with the given resource. Where JELLYBEAN_MR2_AVAILABLE is set,
	 * it styles the platform title and home views; otherwise it installs a custom title layout.
	 */
	public void setActionBarTitle(int titleResId) {
		HomeActivity homeActivity = null;

		if (getActivity() instanceof HomeActivity) {
			homeActivity = (HomeActivity) getActivity();
		}

		if (homeActivity != null) {
			final ActionBar actionBar = homeActivity.getSupportActionBar();
			actionBar.show();

			if (DeviceUtil.JELLYBEAN_MR2_AVAILABLE) {
				getActivity().setTitle(titleResId);

				// Looks up the platform's action_bar_title id by name; if the id is not present,
				// findViewById below yields null.
				final int actionBarTitleId = getResources().getIdentifier("action_bar_title", "id", "android");
				TextView actionbarTitle = (TextView)homeActivity.findViewById(actionBarTitleId);
				// appcompat draws its own action bar (title set above): the platform title and home views are absent.
				if (actionbarTitle == null) return;
				// Title style: 18.67sp, bold, in the actionbar_title color.
				actionbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.67f);
				actionbarTitle.setTextColor(getResources().getColor(R.color.actionbar_title));
				actionbarTitle.setTypeface(null, Typeface.BOLD);

				View homeBg = homeActivity.findViewById(android.R.id.home);
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) homeBg.getLayoutParams();
				// Only the left margin changes, to 3.33dp converted to pixels; the other three
				// margins are kept.
				marginParams.setMargins(DeviceUtil.dpToPx(homeActivity, 3.33f), marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
				homeBg.requestLayout();

				ViewGroup.LayoutParams layoutParams = homeBg.getLayoutParams();
				layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
				// Width 0 with full height collapses the home view horizontally so the title sits
				// at the left edge.
				layoutParams.width = 0;
				homeBg.setLayoutParams(layoutParams);
			} else {
				actionBar.setDisplayShowCustomEnabled(true);
				// The transparent logo keeps the logo slot from drawing anything next to the
				// custom title.
				actionBar.setLogo(R.drawable.transparent_selector);

				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				actionBarView = (LinearLayout) inflater.inflate(R.layout.layout_actionbar, null);
				actionBar.setCustomView(actionBarView);

				TextView actionbarTitle = (TextView)actionBarView.findViewById(R.id.customtitle);
				actionbarTitle.setText(titleResId);

				// Posting defers the click setup in ActionBarViewSetup until after the custom view
				// has been handed to the action bar.
				actionbarTitle.post(new ActionBarViewSetup(this));
			}
		}
	}

	protected void updateActionBar() {
		HomeActivity homeActivity = null;

		if (getActivity() instanceof HomeActivity) {
			homeActivity = (HomeActivity) getActivity();
		}
		if (homeActivity != null) {
			final ActionBar actionBar = homeActivity.getSupportActionBar();
			actionBar.show();

			// Starts from this fragment's title, but a current fragment in HomeActivity overrides
			// it. For example, a current fragment titled title_home gives the home bar even when
			// this fragment has another title. The else branch still uses this fragment's own
			// title.
			int titleResId = getTitleResId();
			// The current fragment's title decides which action bar is shown
			if (homeActivity.getCurrentFragment() != null) {
				titleResId = homeActivity.getCurrentFragment().getTitleResId();
			}
			if (titleResId == R.string.title_home) {
				showHomeActionBar();
			} else {
				setActionBarTitle(getTitleResId());
			}

			// The Handler binds to the calling thread's looper, the main thread in onResume. The
			// menu highlight runs 100 ms later, when the activity may already be finishing, and
			// HilightMenuTask checks for that.
			final Handler handler = new Handler();
			final int delayMs = 100;
			handler.postDelayed(new HilightMenuTask(this), delayMs);
		}
	}

	/**
	 * Home look: up and home button and logo enabled, custom view hidden, menu_bg background and
	 * an empty title.
	 */
	protected void showHomeActionBar() {
		final HomeActivity activity = (HomeActivity) getActivity();
		final ActionBar actionBar = activity.getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
		getActivity().setTitle("");

		View homeBg = activity.findViewById(android.R.id.home);
		// The platform home view may be absent; only when it is found is it stretched to fill the
		// bar and given the menu_bi logo.
		if (homeBg != null) {
			ViewGroup.LayoutParams layoutParams = homeBg.getLayoutParams();
			layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			homeBg.setLayoutParams(layoutParams);
			actionBar.setLogo(R.drawable.menu_bi);
		}
	}

	public int getTitlePosition() {
		// Result is a row index into the titles array, as used by HilightMenuTask.
		return findTitlePosition(getTitleResId());
	}

	/**
	 * Two-step lookup. First find index i of titleId in titles_sub, then take the title id at
	 * titles_sub_map[i], then return that id's index in titles. Example: titleId at index 2 of
	 * titles_sub, whose map entry sits at index 1 of titles, returns 1. A title absent from
	 * titles_sub leaves i at titles_sub length, which is used only if titles_sub_map is longer.
	 * Otherwise, and when the activity is null or finishing, the result is 0.
	 */
	private int findTitlePosition(int titleId) {
		int subTitlePosFound = 0;
		int titlePosFound = 0;
		Resources resources = null;

		if (getActivity() != null && !getActivity().isFinishing()) {
			resources = getActivity().getResources();
			final TypedArray subTitles = resources.obtainTypedArray(R.array.titles_sub);

			// Find position of subTitle Id
			for (subTitlePosFound = 0; subTitlePosFound < subTitles.length(); subTitlePosFound++) {
				if (subTitles.getResourceId(subTitlePosFound, R.string.title_home) == titleId) {
					break;
				}
			}

			// Use the position of subTitle Id and found resource Id of subTitle map
			final TypedArray subTitleMap = resources.obtainTypedArray(R.array.titles_sub_map);
			if (subTitlePosFound < subTitleMap.length()) {
				int titlePosMap = subTitleMap.getResourceId(subTitlePosFound, R.string.title_home);
				final TypedArray titles = resources.obtainTypedArray(R.array.titles);
				for ( titlePosFound = 0; titlePosFound < titles.length(); titlePosFound++) {
					if (titles.getResourceId(titlePosFound, R.string.title_home) == titlePosMap) {
						break;
					}
				}
				// A title that is not found maps to the first position
				if (titlePosFound >= titles.length()) {
					titlePosFound = 0;
				}
				// TypedArrays from obtainTypedArray are recycled once read; each of the three is
				// recycled after its last use.
				titles.recycle();
			}
			subTitleMap.recycle();
			subTitles.recycle();
		}

		return titlePosFound;
	}

	/**
	 * Assumes the host is HomeActivity; the cast fails for any other activity.
	 */
	protected void navigateBack() {
		((HomeActivity) getActivity()).popBackStack();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (getActivity() instanceof HomeActivity) {
			((HomeActivity) getActivity()).onOptionsItemSelected(item, true);
		}
		// Returning false lets normal menu processing continue after HomeActivity has handled the
		// item.
		return false;
	}
}
