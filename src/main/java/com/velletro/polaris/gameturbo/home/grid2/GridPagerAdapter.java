/*
 * Supplies pages of the app grid to a ViewPager, with each page view built or refilled by
 * AppGridAdapter. Views are cached in a SparseArray and looked up by position modulo
 * pagesPerGroup, so positions 0, 5 and 10 share one view, which is detached from its old place and
 * reloaded for the new position. Each view carries its current position as a tag, which
 * instantiateItem sets, removePage clears and getItemPosition reports; destroyItem leaves pages
 * attached.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.velletro.polaris.gameturbo.R;
import com.viewpagerindicator.IconPagerAdapter;

public class GridPagerAdapter extends PagerAdapter implements IconPagerAdapter {

	AppGridAdapter adapter;
	/**
	 * Static, so it is shared by every instance; each constructor call resets it to 5.
	 */
	private static int pagesPerGroup;
	/**
	 * Page views by slot index; this class only adds entries and never removes them.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();

	
	public AppGridAdapter getItemManager() {
		return adapter;
	}

	public GridPagerAdapter(AppGridAdapter adapter) {
		super();
		pagesPerGroup = 5;
		this.adapter = adapter;
	}

	// //////////////////////////////////////////////////////
	// ViewPager.Adapter 관련 구현
	// //////////////////////////////////////////////////////

	/**
	 * ViewPager의 페이지 개수 반환
	 */
	@Override
	public int getCount() {
		return adapter.getCount();
	}

	/**
	 * Creates the respective view of an offset.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// Slot for this position, e.g. position 7 with 5 pages per group gives slot 2.
		int pageTranslate = getPageTranslate(position);

		View view = null;
		// Only a slot below the cache size can already hold a view; a cached view still in the
		// pager is first detached and its old position tag cleared.
		if( pageTranslate < viewCache.size() ){
			view = viewCache.get(pageTranslate);
			if( view != null ){
				Integer posTag = getPositionTag(view);
				if( posTag instanceof Integer ){
					removePage( container, posTag.intValue(), view );
				}
			}
		}
		
		if( view == null ){
			
			// New view: built by AppGridAdapter and stored at the next free cache index, which
			// matches its slot while slots are created in order.
			view = adapter.populateItemPane(container, position);
			viewCache.put(viewCache.size(), view);
			
			// Creating position 0 also builds the rest of the first group, so later positions in
			// that group find their views in the cache.
			if(position == 0){
				fillPagesFrom( container );
			}

			// The page's GridLayout is stored on the view under the action_bar_title tag key and
			// redrawn once the view is created.
			GridLayout grid = (GridLayout) view
					.getTag(R.id.action_bar_title);
			
			grid.invalidate();
		}else{
			// Reused view: AppGridAdapter refills it with the items of the new position.
			adapter.reload(view ,position);
		}
		
		// The view is tagged with its position, then inserted at that index clamped to the child
		// count, e.g. position 7 with 3 children inserts at index 3.
		view.setTag(R.id.anim_sort_colpase, Integer.valueOf(position));
		((ViewPager) container).addView(view, 
				((ViewPager)container).getChildCount() <= position?
						((ViewPager)container).getChildCount(): position
				);
		
		// The view's plain tag is set to the ViewPager that now holds it.
		view.setTag( container );
		
		return view;
	}
	
	private void fillPagesFrom( ViewGroup container){
		for( int i=1; i<pagesPerGroup; i++ ){
			View v = viewCache.get(i);
			if( v == null ){
				// 첫번째 뷰에 대해 첫번째 그룹의 모든 뷰를 동기로 생성.
				v = adapter.populateItemPane(container, i);
				viewCache.put(viewCache.size(), v);
			}
		}
	}
	
	private int getPositionTag( View view ){
		Object posTag = view.getTag(R.id.anim_sort_colpase);
		// A view without an Integer position tag reports -1.
		return posTag instanceof Integer? ((Integer)posTag).intValue() : -1;
	}
	
	public static int getPageTranslate(int pos) {
		// Static, so it uses the pagesPerGroup value set by the most recently constructed adapter.
		return pos % pagesPerGroup;
	}
	
	private View.OnLongClickListener longClickListener;
	
	public void setOnLongClickListener(View.OnLongClickListener longClickListener){
		this.longClickListener = longClickListener;
	}

	/*
	 * Pages stay cached; nothing is removed here.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	/**
	 * Detaches the view from the ViewPager and clears its position tag, so getItemPosition then
	 * reports -1 for it.
	 */
	private void removePage( ViewGroup container, int position, Object object ){
		((ViewPager) container).removeView((View) object);
		((View) object).setTag(R.id.anim_sort_colpase, null);
	}

	/**
	 * Maps a ViewPager scroll-state constant to a readable name; any other value yields INVALID.
	 */
	public String getStateStr(int p) {
		String strState = "INVALID";
		switch (p) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			strState = "DRAGGING";
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			strState = "SETTLING";
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			strState = "IDLE";
			break;
		default:
			break;
		}
		return strState;
	}

	/**
	 * Called when the a change in the shown pages has been completed.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		int currentIndex = asViewPager(container).getCurrentItem();
		
		super.finishUpdate(container);
	}

	private ViewPager asViewPager(ViewGroup container) {
		return (ViewPager) container;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reports the position stored on the page, or -1 when untagged, which PagerAdapter treats
		// as POSITION_UNCHANGED.
		return getPositionTag( (View) object );
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	int currentPosition = -1;
	int previousPosition = -1;

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// As a side effect, records the view's position tag in currentPosition and
		// previousPosition; this does not affect the result.
		Integer c = getPositionTag( view );
		if (c instanceof Integer && currentPosition != c) {
			currentPosition = c.intValue();
		}
		
		if (object instanceof View) {
			Integer t = getPositionTag( (View) object );
			if(t instanceof Integer){
				if (previousPosition != c) {
					previousPosition = c.intValue();
				}
			}
		}
		
		if( currentPosition != previousPosition){
		}

		// A page matches its object only when both are the same View instance, since
		// instantiateItem returns the view itself.
		return (view == object);
	}

	@Override
	public int getIconResId(int position) {
		// Every page shows the same indicator drawable.
		return R.drawable.pagemark_selector;
	}

}
