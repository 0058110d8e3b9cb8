/*
 * Home screen fragment that lays out apps as a paged grid and wires its pager, indicator,
 * navigation bar and listeners. onCreateView reads the stored sort, works out how many icon rows
 * and columns fit on the screen, builds AppGridAdapter and GridPagerAdapter, then calls into the
 * base class through enterSettingMode. onResume refreshes removed apps, listens for app search
 * broadcasts while the game scan is incomplete, may resume flipping, and re-sorts the grid;
 * onPause pauses flipping and stops listening. On attach, HomeActivity gets a back-press listener
 * that does nothing, and onResume can replace it with one that calls navigateBack.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GTViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GTViewFlipper;
import android.widget.RelativeLayout;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager2;
import com.velletro.polaris.gameturbo.appinfo.SortOrder;
import com.velletro.polaris.gameturbo.appinfo.SortingPreference;
import com.velletro.polaris.gameturbo.common.StatusBarSetting;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.banner.BannerManager;
import com.velletro.polaris.gameturbo.home.fragment.HomeBaseFragment;
import com.velletro.polaris.gameturbo.home.fragment.LaunchAction;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

import net.daum.adam.publisher.AdView;

public final class HomeFragment extends HomeBaseFragment {
	
	/**
	 * Created in setupGrid; onDestroyView and onSettingModeChanged call it without a null check,
	 * so they need onCreateView to have run first.
	 */
	AppGridAdapter gridAdapter;
	
	GTViewFlipper flipper;
	
	private RelativeLayout gameListLayout;
	
	BannerManager appListAdapter;
	
	AdView adView2 = null;
	
	public static final int REQUEST_CODE_SYSTEMINFO = 23049;
	
	int flipInterval = 10;
	
	public HomeFragment() {
		super();
		this.isPaused = false;
	}
	
	private LaunchAction animationType;
	

	public LaunchAction getGridViewAnimationType() {
		return animationType;
	}
	
	/**
	 * Reset in onCreate. When true, onResume resumes flipping; when false and a flipper exists,
	 * onResume posts a banner load instead of installing the back listener.
	 */
	boolean flippingEnabled = false;
	
	/**
	 * Set in onAttach and cleared again by the first onResume.
	 */
	private boolean attached;
	
	public void setGridViewAnimationType(LaunchAction animationType) {
		this.animationType = animationType;
	}
	
	@Override
	public void onAttach(Activity activity) {
		attached = true;
		// Until onResume installs BackPressListener, back presses on HomeActivity do nothing.
		if( activity instanceof HomeActivity ){
			((HomeActivity)getActivity()).setOnBackPressedListener(new BackPressNoop(this));
		}
		super.onAttach(activity);
	}
	
	private Callback onCreatedCallback;
	
	@Override
	public void onCreate( Bundle bundle ){
		// Resets per-instance state before the base onCreate runs; the sort order set here is only
		// a default that onCreateView replaces.
		flippingEnabled = false;
		flipper = null;
		mSettingMode = false;
		uiHandler = null;
		appSearchReceiver = null;
		setTitleResId( R.string.title_home );
		animationType = LaunchAction.DEFAULT;
		sortOrder = SortingPreference._SortingDefaultValue;
		super.onCreate(bundle);		
	}
	
	@Override
	public void setPassIntent( Intent intent ){
		
		// Only an intent that carries an APP_LIST parcelable list opens the popup; a null intent
		// or one without the extra is ignored.
		if( intent != null ){
			ArrayList<AppInfo> appList = intent.getParcelableArrayListExtra("APP_LIST");
			if( appList != null ){
				openAppListPopup(appList, intent);
			}
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu( true );
		getActivity().supportInvalidateOptionsMenu();
				
		View view = inflater.inflate(R.layout.fragment_hs_home, container, false);
		
		initViews(view);
		
		gameListLayout = (RelativeLayout) view.findViewById(R.id.GameList);
		

				
		// Replaces the default sort from onCreate with the type stored in SortingPreference before
		// the grid is bound.
		sortOrder = new SortingPreference(getActivity()).getStoredSortingType();
		
		bindViews( view );
			
		enterSettingMode();

		return view;
	}
    
    private void bindViews( View view ){
    	
		IconPageIndicator indicator = (IconPageIndicator) view.findViewById(R.id.gt_full_view_indicator);
    	
    	GTViewPager pager = (GTViewPager) view.findViewById(R.id.RL_pager_VP);
        
        RelativeLayout navigationBar = (RelativeLayout) view.findViewById(R.id.RL_navi);
    	
        // 그리드 레이아웃 설정
        setupGrid( indicator, pager, navigationBar );
        
    }
    
    private void setupGrid( IconPageIndicator indicator, GTViewPager pager, RelativeLayout navigationBar ){
    	Resources res = getActivity().getResources();
    	int grid_icon_height = res.getDimensionPixelSize(R.dimen.grid_icon_height);
    	int grid_icon_width = res.getDimensionPixelSize(R.dimen.grid_icon_width);
    	
    	int bannerHeight = res.getDimensionPixelSize(R.dimen.view_banner_default);
    	
    	int pagerHeight = pager.getHeight();
    	
    	TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(
    			new int[] { android.R.attr.actionBarSize });
    	// Action bar height from the theme attribute, or 0 if the theme does not set it; the
    	// TypedArray is recycled right after the read.
    	int mActionBarSize = (int) styledAttributes.getDimension(0, 0);

		styledAttributes.recycle();
		
		
    	// 그리드 레이아웃의 세부 값을 여기서 계산하여 설정
    	int grid_height = (DeviceUtil.getDisplayHeight(getActivity()) - DeviceUtil.dpToPx(getActivity(), 48) - mActionBarSize - bannerHeight);
    	// Grid height is the display height minus 48dp, the action bar and the banner, and the row
    	// count is how many whole icons fit, e.g. 1000px with 150px icons gives 6 rows.
    	int rowCount = grid_height / grid_icon_height;
    	
    	int grid_width = DeviceUtil.getDisplayWidth(getActivity());
    	// Columns are how many whole icon widths fit across the display, e.g. 720px with 160px
    	// icons gives 4.
    	int columnCount = grid_width / grid_icon_width;
    	
    	gridAdapter = new AppGridAdapter(getActivity());
    	GridPagerAdapter pagerAdapter = new GridPagerAdapter(gridAdapter);
    	
    	// Static capacity that AppGridAdapter reads; 6 rows by 4 columns gives 24 apps per page.
    	AppGridAdapter.sViewItemCountPerPage = rowCount * columnCount;
    	AppGridAdapter.sViewItemColumn = columnCount;
    	
    	// A quarter of the height left under the last full row becomes the navigation bar height,
    	// e.g. 1000 % 150 = 100, so the bar is 25px.
    	int remainHeight = grid_height % grid_icon_height;
    	RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) navigationBar.getLayoutParams();
    	remainHeight = (remainHeight / 4);
    	if(remainHeight > DeviceUtil.dpToPx(getActivity(), 16)){
    	}
    	// Builds layout params if the bar has none; otherwise only their height changes.
    	if(p == null){
    		p = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.MATCH_PARENT, remainHeight);
    	}else {
    		p.height = remainHeight;
    	}
    	navigationBar.setLayoutParams(p);
    	
    	navigationBar.setOnTouchListener( new GestureTouchListener(this) );
    	
    	// The pager gets its adapter before the indicator is bound, because the indicator reads
    	// the pager's adapter when it is bound.
    	pager.setAdapter(pagerAdapter);
    	indicator.setViewPager(pager);
    	
    	gridAdapter.setOnSystemAppInfoClickListener( activityListener );
    	
    	gridAdapter.setGTViewPager(pager, indicator);
    	gridAdapter.setOffscreenPageLimit(2);
    	
    	gridAdapter.setOnPageChangeListener(
    			new PageChangeListener2( this )
    	);
    	// 갱신전에 일시정지.
    	pauseFlipping();
    	
    	// Item clicks go to AppItemClickListener, given the action_bar_subtitle and buy_now tag
    	// ids.
    	ItemClickListener itemClickListener = new AppItemClickListener(this)
			.setTagId(R.id.action_bar_subtitle, R.id.buy_now);
    	
    	gridAdapter.setItemClickListener(itemClickListener);
    	
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
     *  그리드 설정모드 수행
     */
	private void enterSettingMode() {
		
    	// Hands control to the base class's notice check with no completion callback.
    	super.checkNoticeAndRun((Callback)null);

	}
	
	@Override
	protected void onSettingModeChanged( boolean animate ) {
		gridAdapter.closeSettingMode(animate);
	}
	
	private Handler uiHandler;

	@Override
	protected void refreshSettingUi() {
		// Flipping pauses now and resumes 500 ms later through FlipResumeRunnable, on a
		// main-looper handler created on the first call.
		if (this.gridAdapter != null) {
			pauseFlipping();
			if( uiHandler == null ){
				uiHandler = new FlipHandler(this, Looper.getMainLooper());
			}
			uiHandler.postDelayed(new FlipResumeRunnable(this), 500);
		}
		
		// The checked listener is created once and reused; it is attached before the adapter opens
		// setting mode.
		if( checkedListener == null ){
			checkedListener = new ItemCheckedAdapter(this);
		}
		gridAdapter.setOnItemCheckedChangedListener(checkedListener);
		gridAdapter.openSettingMode();
	}
	
	private ItemCheckedListener checkedListener;
	
	@TargetApi( Build.VERSION_CODES.JELLY_BEAN ) @Override
	protected void reloadAppList() {
    	gridAdapter.sort();
	}
	
	@Override
	protected void onSortChanged(SortOrder sortOrder) {
		// Applies and saves the new order, refreshes the layout, and then re-sorts the grid.
		applySort(sortOrder, true);
		
		refreshLayout();
		
		this.gridAdapter.sort();
	}
	
	@Override
	protected void refreshLayout() {
		
		StatusBarSetting statusBarSetting = new StatusBarSetting( GTApp.getAppContext() );
		// The one-touch optimization service starts only when the status bar setting is shown.
		if( statusBarSetting.isShown() ){
			GTApp.startOneTouchOptService();
		}
	}
	
	@Override
	protected void applySort(SortOrder sortOrder, boolean save) {
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	/**
	 * 백그라운드 에서 돌아왔을때, 그리드들을 다시 그린다.
	 */
	@Override
	public void onHomeBackToForeground() {

        // Coming back from the background updates the action bar, resumes flipping, and reruns
        // onResume to redraw the grid.
        super.updateActionBar();
		resumeFlipping();
		
		this.onResume();
	}
	
	@Override
	public void onResume() {
		 // 일시정지면 뷰를 재구성하지 않는다.
		 super.onResume();
		 
		 // While paused, nothing is rebuilt after the base onResume.
		 if( isPaused ){
			 return;
		 }
		 
		AppInfoManager2 aim = new AppInfoManager2(getActivity());
	
		 // Runs before the current-fragment check, so removed apps are updated even when this
		 // fragment is not the one showing.
		 aim.updateRemoved();
		
		if( getActivity() instanceof HomeActivity ){
			 // Only the fragment that HomeActivity reports as current goes further.
			 if( this != ((HomeActivity) getActivity()).getCurrentFragment() ){
				 return;
			 }
			 if( getActivity() instanceof HomeActivity ){
					((HomeActivity)getActivity()).setUpDrawerToggle( false );
			 }
		 }
		getActivity().supportInvalidateOptionsMenu();
		
		GameScanConfig gameScanConfig = new GameScanConfig(getActivity());
		// Until the game scan finishes, listen for app search broadcasts; unregistering first
		// keeps repeated resumes from registering the receiver twice.
		if( !gameScanConfig.isScanComplete() ){
			if( appSearchReceiver == null ){
				appSearchReceiver = new AppSearchReceiver( this );
			}
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(appSearchReceiver);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver( appSearchReceiver, 
					new IntentFilter(AppInfoManager.LOCAL_BROADCAST_FILTER_APPINFO_SEARCH) );
		}
		
		if( attached ){
			attached = false;
		}
		
		if( flippingEnabled ){
			resumeFlipping();
		}
		
		reloadAppList();
		
		// The creation callback fires on every resume that reaches this point, with 0 and null.
		if( onCreatedCallback != null ){
			onCreatedCallback.onCompleted(0, null);
		}
		
		// With flipping off and a flipper present, the banner load is posted to the flipper's
		// queue; otherwise back presses start calling navigateBack.
		if( !flippingEnabled 
				&& 
			flipper != null
		){
			flipper.post(new BannerLoadRunnable(this));
		} else{
			((HomeActivity)getActivity()).setOnBackPressedListener(new BackPressListener(this));
		}
		
		onPostResume();
	}
	
	// 후행처리 
	@Override
	protected void onPostResume() {
	}

	private BroadcastReceiver appSearchReceiver;
	

	@Override
	public void onPause(){
		super.onPause();

		// Stops flipping and broadcast listening; onResume registers the receiver again if the
		// scan is still incomplete.
		pauseFlipping();
		if( appSearchReceiver != null ){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(appSearchReceiver);
		}
	}
	
	@Override
	public void onDestroyView(){
		Activity activity = getActivity();
		// Clears the activity's app list adapter only when the activity is not finishing, then
		// drops the grid cache before the base teardown.
		if( activity != null && !activity.isFinishing() ){
			((HomeActivity) getActivity()).setAppListAdapter(null);
		}
		
		gridAdapter.clearCache();
		
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// If the activity outlives the fragment, remove the listeners this fragment set on
		// HomeActivity and detach the flipper from the activity.
		if( getActivity() != null && !getActivity().isFinishing() ){
			getActivity().supportInvalidateOptionsMenu();
			((HomeActivity) getActivity()).setOnBackPressedListener(null);
			((HomeActivity) getActivity()).setOnDrawerStateListener(null);
			pauseFlipping();
			if( flipper != null ){
				flipper.setActivity(null);
				flipper.setActivated(false);
			}
		}
		
		
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
	}
	

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean handled = false;
		// Only the current fragment handles menu items; any other reports them unhandled.
		if( getActivity() instanceof HomeActivity ){
			if( this != ((HomeActivity) getActivity()).getCurrentFragment() ){
				return handled;
			}
		}
		
		int id = item.getItemId();
		handled = super.onOptionsItemSelected(item);
		
		return handled;
	}
    
    @Override
    public void setOnFragmentCreated( Callback callback ){
    	// Stored here and invoked near the end of each full onResume.
    	onCreatedCallback = callback;
    }
    
    @Override
    protected void applyMode( LaunchAction option ){
    	animationType = option;
    }
    
    /**
     * 유저가 선택한 게임 리스트를 반환
     */
    @Override
    protected ArrayList<AppInfo> getAppList() {
    	// The checked apps come from the grid adapter's selection.
    	return this.gridAdapter.getCheckAppList();
    }

    @Override
    protected void onAppInfoChanged( AppInfo thisApp ){
		// Changes that arrive before the grid exists are ignored.
		if( gridAdapter != null ){
			gridAdapter.refreshData(thisApp);
		}
    }
    
}
