/*
 * Hosts the app's main screen: a side drawer menu and a content frame whose fragments form a back
 * stack rooted at a HomeFragment. onCreate sends the user to SplashActivity until GTApp reports
 * the home as started. Otherwise initViews builds the drawer, toggle and menu, and handleIntent
 * picks the first screen from intent extras. Drawer clicks, option items and back presses go
 * through handleDrawerItemClicked, onOptionsItemSelected and popBackStack, which add, show or pop
 * fragments. The fields currentFragment, rootFragment, nestedMode and backMode record which
 * fragment is on top and whether the toggle acts as menu or back. A static currentActivity
 * reference lets static callers reach the live instance.
 */
package com.velletro.polaris.gameturbo.home;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.igaworks.IgawCommon;
import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appadd.AppPickerFragment;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.gcm.PushStorage;
import com.velletro.polaris.gameturbo.common.ui.BaseFragment;
import com.velletro.polaris.gameturbo.common.ui.popup.TextPopup;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingDetailFragment;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingEditFragment;
import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingFragment;
import com.velletro.polaris.gameturbo.home.fragment.MenuItem2;
import com.velletro.polaris.gameturbo.home.fragment.SideMenuAdapter;
import com.velletro.polaris.gameturbo.home.grid.AppInfoGridAdapter;
import com.velletro.polaris.gameturbo.home.grid2.HomeFragment;
import com.velletro.polaris.gameturbo.net2.RewardManager;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.ViewUtils;
import com.velletro.polaris.gameturbo.webview.AboutFragment;
import com.velletro.polaris.gameturbo.webview.EmailFragment;
import com.velletro.polaris.gameturbo.webview.EventFragment;
import com.velletro.polaris.gameturbo.webview.GameNewsFragment;
import com.velletro.polaris.gameturbo.webview.ItemShopFragment;
import com.velletro.polaris.gameturbo.webview.MessageBoxFragment;
import com.velletro.polaris.gameturbo.webview.NoticeFragment;
import com.velletro.polaris.gameturbo.webview.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends android.support.v7.app.ActionBarActivity {
	// 백 다운 버튼을 눌렀을때
	public static final int OPTION_MENU_INDEX_HOME = android.R.id.home;
	// 옵션을 눌렀을때, 카테고리
	public static final int OPTION_MENU_INDEX_CONTEXT = 0; // Context Menu;
	/**
	 * These item ids are switched on in onOptionsItemSelected, where only OPTION_MENU_INDEX_HOME
	 * has a case.
	 */
	public static final int OPTION_MENU_INDEX_CREATEFOLDER = 1; // Make GameFolder
	public static final int OPTION_MENU_INDEX_CUSTOMSETTING = 2;
	public static final int OPTION_MENU_INDEX_RELOAD = 3; // 새로고침
	public static final int OPTION_MENU_INDEX_STOPLOAD = 4;
	/**
	 * handleIntent compares the MOVEFROMBANNER extra with these values; APPADD (1001) opens
	 * AppPickerFragment, and the others reuse side-menu resource ids.
	 */
	public static final int MOVEINITIAL_APPADD = 1001;
	public static final int MOVEINITIAL_NOTICE = R.integer.sidemenu_notice;
	public static final int MOVEINITIAL_EVENT = R.integer.sidemenu_event;
	public static final int MOVEINITIAL_MESSAGEBOX = R.integer.sidemenu_messagebox;
	public static final int MOVEINITIAL_HOME = android.R.id.home;

	/**
	 * Set by onNewIntent and consumed in onResume, which runs handleIntent on it and then clears
	 * it.
	 */
	private Intent pendingIntent;

	/**
	 * 실제 사용자가 옵션 버튼을 눌렀는지 확인해야 할 변수
	 */
	private boolean optionsItemPending;
	/**
	 * Set to true only in onDestroy.
	 */
	private boolean destroyed;
	/**
	 * 백그라운드 상태에서 요청된 popBackStack을 onResume에서 처리하기 위한 플래그
	 */
	private boolean popBackOnResume;

	/**
	 * The constructor resets it to null and initViews sets it. onDestroy clears it only while it
	 * still refers to the same instance, so destroying an older instance keeps a newer one
	 * reachable.
	 */
	private static Context currentActivity = null;
	int tabIndex = 0;
	public static final String SET_OPTION_CONTEXT_OPENED = "SET_OPTION_CONTEXT_OPENED";
	/**
	 * Extra key read by handleIntent for the initial side-menu position.
	 */
	public static final String INTENT_FILTER_MOVEINITIAL= "MOVEFROMBANNER";

	private AppInfoGridAdapter appListAdapter;

	/**
	 * 백스택의 루트 프래그먼트
	 */
	BaseFragment rootFragment = null;
	/**
	 * 드로어의 상태를 추적할 변수
	 */
	int drawerState;
	/**
	 * 드로어가 열려있는 상태인지를 확인할 변수
	 */
	protected boolean drawerOpened;
	/**
	 * 드로어가 완전히 닫혀있지 않은 상태인지를 나타내는 변수
	 */
	protected boolean drawerNotClosed;
	/**
	 * Set by setUpDrawerToggle; when true, a null options item in onOptionsItemSelected is treated
	 * as a back press.
	 */
	private boolean backMode;
	/**
	 * True only while the toggle is in back mode; popBackStack then returns to the parent fragment
	 * instead of the root, and setCurrentFragment links each new fragment to its parent.
	 */
	private boolean nestedMode;
	/**
	 * 현재 표시 중인 프래그먼트
	 */
	BaseFragment currentFragment;
	/**
	 * Replaced by a new HomeDrawerToggle on every setUpDrawerToggle call.
	 */
	DrawerToggle drawerToggle;
	/**
	 * 백스택에 fragment를 추가할 수 있는 상태인지 저장하기 위한 용도로 사용된다.
	 */
	private boolean canCommit;
	/**
	 * Makes the finish routine in popBackStack start at most once per instance.
	 */
	private boolean routineStarted;

	SideMenuAdapter sideMenuAdapter;
	private View dimmView;
	/**
	 * If set, initViews removes pendingRunnable from this view's queue before rebuilding the
	 * layout.
	 */
	private View pendingView;
	private Runnable pendingRunnable;
	private RelativeLayout leftDrawer;
	FrameLayout highlightLayout;
	View highlightView;
	GestureDetector gestureDetector;
	/**
	 * HomeDrawerListener that is handed to each toggle built in setUpDrawerToggle.
	 */
	private android.support.v4.widget.DrawerLayout.DrawerListener drawerStateListener;
	private boolean mCreated;
	DrawerLayout drawerLayout;
	ListView sideMenuList;

	/**
	 * Returns null before initViews has run or after the instance that set it is destroyed.
	 */
	public static Context getHomeActivity() {
		return currentActivity;
	}

	public HomeActivity() {
		setIsDrawerNotClosed(false);
		rootFragment = null;
		currentActivity = null;
		canCommit = true;
		routineStarted = false;
		destroyed=false;
	}

	/**
	 * onBackPressed 할 시 호출될 오브젝트
	 */
	private BackPressedListener onBackPressedListener;

	// Listener Wrapper for onBackPressed listener
	public void setOnBackPressedListener(BackPressedListener listener) {
		this.onBackPressedListener = listener;
	}

	public BackPressedListener getOnBackPressedListener() {
		return onBackPressedListener;
	}
	DrawerOpenCloseListener onDrawerStateListener;
	private boolean scanChecked;
	public void setOnDrawerStateListener(DrawerOpenCloseListener listener) {
		this.onDrawerStateListener=listener;
	}

	/**
	 * pushActivityQueue runs first, so the queue holds this instance even on the redirect path.
	 * When the home is not started, the extras go to SplashActivity and this activity finishes
	 * without building views. IgawCommon.startApplication runs on both paths.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GTApp.pushActivityQueue(this);
		mCreated=false;
		GTApp.setDisplayWidth(DeviceUtil.getDisplayWidth(this));
		if(GTApp.getHomeStarted()==false){
			Intent intent=new Intent(this,SplashActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
		}else {
			initViews();
		}
		IgawCommon.startApplication(HomeActivity.this);
	}

	/**
	 * Removing the pending callback and calling setContentView must come before the findViewById
	 * calls that fill the view fields.
	 */
	private void initViews() {
		currentActivity=this;
		if(pendingView!=null){
			pendingView.removeCallbacks(pendingRunnable);
		}
		setContentView(R.layout.activity_main_gameturbo);

		ViewUtils.RandomTimeToast(currentActivity);
		// dimmer
		dimmView = findViewById(R.id.DimmLayout);

		setScanChecked(false);
		// 도로어 레이아웃
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// 왼쪽 메뉴 리스트
		sideMenuList = (ListView) findViewById(R.id.LV_SideMenu);

		// 하이라이트 선택 뷰
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				LAYOUT_INFLATER_SERVICE);
		highlightView = inflater.inflate(R.layout.drawer_list_item_hilight, null);
		gestureDetector = new GestureDetector(this, new HighlightGestureListener(this));
		sideMenuList.setOnScrollListener(new HomeListScrollListener(this));
		sideMenuList.setOnTouchListener(new HighlightTouchListener(this));

		drawerStateListener = new HomeDrawerListener(this);
		leftDrawer = (RelativeLayout) this.findViewById(R.id.left_drawer);
		highlightLayout = (FrameLayout) findViewById(R.id.Hilight);
		// Needs sideMenuList already found, because buildSideMenu sets its adapter and listeners.
		refreshMenu();

		// Runs after drawerLayout and dimmView are found, since the toggle is built only when
		// drawerLayout is non-null.
		setUpDrawerToggle(false);

		Intent intent = getIntent();
		handleIntent(intent);
		// A push_id extra marks a launch from a push: the stored received id is reset to -1 and a
		// confirmation is reported for that id.
		int pushId = intent.getIntExtra("push_id", -1);
		if (pushId != -1) {
			PushStorage pushStorage = new PushStorage(this);
			pushStorage.storeReceivedPushId(-1);
			EventReporter reporter = new EventReporter(this);
			reporter.sendPushNotificationConfirmed(pushId);
		}
	}

	/**
	 * A missing or negative MOVEFROMBANNER extra gives position 0. A push_move extra above 0
	 * overrides it: 1 gives the notice id, 2 the event id and 3 the messagebox id. For example,
	 * push_move 2 makes position R.integer.sidemenu_event, so the later branch installs
	 * MoveToEventFragmentCallback on the root HomeFragment. Values above 3 keep the banner
	 * position.
	 */
	private void handleIntent(Intent intent) {
		int position = 0;
		if(intent!=null){
			position=intent.getIntExtra(INTENT_FILTER_MOVEINITIAL, -1);
			if(position<0){
				position=0;
			}

			int pushMove = intent.getIntExtra("push_move", -1);
			if (pushMove > 0) {
				switch (pushMove) {
				case 0:
					position = 0;
					break;
				case 1:
					position = R.integer.sidemenu_notice;
					break;
				case 2:
					position = R.integer.sidemenu_event;
					break;
				case 3:
					position = R.integer.sidemenu_messagebox;
					break;
				}
			}
		}

		if (sideMenuList != null) {
			ViewGroup.LayoutParams params = sideMenuList.getLayoutParams();
			// Fixes the drawer list width at 244 dp, converted to pixels for this device.
			params.width = DeviceUtil.dpToPx(this, 244);
			sideMenuList.setLayoutParams(params);
		}

		// The first call builds the root. Later calls, made from onResume with a pending intent,
		// pop an open app picker, close the drawer through handleDrawerItemClicked(0), or return
		// to the root.
		if(rootFragment==null){
			setRootFragment(new HomeFragment());
		}
		else if(getCurrentFragment() instanceof AppPickerFragment){
			popBackStack();
		}
		else {
			if(drawerOpened){
				handleDrawerItemClicked(0);
			}else{
				showRootFragment(null);
			}
		}
		// The event, messagebox and notice branches do not navigate at once. They cast
		// rootFragment to HomeFragment and register a fragment-created callback, so the target
		// screen opens once the root exists.
		if (position != 0) {
			if (position == this.getResources().getInteger(R.integer.sidemenu_email)) {
				//이메일 문의
				moveToEmailFragment(getSupportFragmentManager());
			} else if (position == R.integer.sidemenu_event) {
				//이벤트
				((HomeFragment) rootFragment).setOnFragmentCreated(new MoveToEventFragmentCallback(HomeActivity.this));
			} else if (position == R.integer.sidemenu_messagebox) {
				// 메세지 함
				((HomeFragment) rootFragment).setOnFragmentCreated(new MoveToMessageBoxCallback(HomeActivity.this));
			} else if (position == R.integer.sidemenu_notice) {
				//공지사항
				((HomeFragment) rootFragment).setOnFragmentCreated(new FragmentSwitchCallback(HomeActivity.this));
			} else if(position==MOVEINITIAL_APPADD){
				AppPickerFragment fragment=(AppPickerFragment) addFragmentToStack(AppPickerFragment.class);
				// PopupModeCallback is registered to run when the picker's fragment is created.
				fragment.setOnFragmentCreated(new PopupModeCallback(HomeActivity.this));
			}
		}
	}

	final void refreshMenu(){
		buildSideMenu(false);
	}

	/**
	 * Posts to drawerLayout so the change runs on the UI thread after the current message. It does
	 * nothing before initViews has set drawerLayout.
	 */
	public void showNoticeNewIcon() {
		if (drawerLayout != null) {
			drawerLayout.post(new DeferredPopupModeRunnable(this));
		}
	}

	/**
	 * Builds one MenuItem2 per name in side_menu_name, taking the icon at the same index in
	 * side_menu_ico and falling back to ic_launcher. When the stored menu size differs, server
	 * settings are refreshed first. For example, a stored size of 8 and 9 names trigger
	 * RefreshServerSetting and store 9, and the next build skips it.
	 */
	void buildSideMenu(boolean event)
	{
		String side_menuList[] = getResources().getStringArray(R.array.side_menu_name);

		TypedArray ico_roundList = getResources().obtainTypedArray(R.array.side_menu_ico);

		MenuItem2 menu[]= new MenuItem2[side_menuList.length];
		int reMenuSize = menu.length;
		for(int i=0; i< menu.length; i++)
		{
			menu[i]= new MenuItem2();
			menu[i].iconResId = ico_roundList.getResourceId(i,R.drawable.ic_launcher);
			menu[i].name = side_menuList[i];
		}
		// The TypedArray is released once every icon id has been read.
		ico_roundList.recycle();

		if(GTApp.getMenuListSize() != reMenuSize)
		{
			GTApp.RefreshServerSetting();
			GTApp.setMenuListSize(reMenuSize);
		}

		// Set the adapter for the list view
		sideMenuAdapter =new SideMenuAdapter(HomeActivity.this, menu);
		if(event)
		{
			// Passing true flags the notice entry as having new content before the adapter is
			// attached.
			sideMenuAdapter.setNoticeHasNew();
		}
		sideMenuList.setAdapter(sideMenuAdapter);
		sideMenuList.setSelector(R.drawable.menu_selector_background);
		sideMenuList.setOnItemClickListener(new SideMenuItemClickListener(HomeActivity.this));
		// The first entry, the home item, is always checked after a rebuild.
		hilightMenu(0);
	}

	@Override
	@TargetApi(11)
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the bar's options come only from the drawer
		// toggle.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The reward list is requested again on every start.
		new RewardManager(this).updateRewaredList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Fragment commits after the state is saved throw IllegalStateException, so
		// setRootFragment checks this flag and skips its transaction while it is false.
		canCommit=false;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GTApp.setHomeEnd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GTApp.setForground(this);
		// A pop requested while backgrounded is done here. GTApp.setForground has already run, so
		// the foreground check in popBackStack sees the new state.
		if(popBackOnResume){
			popBackOnResume=false;
			popBackStack();
		}
		IgawCommon.startSession(this);
		if(pendingIntent!=null){
			handleIntent(pendingIntent);
			pendingIntent=null;
		}else{
			// Without a pending intent, the root HomeFragment restarts flipping and is resumed
			// directly.
			if(rootFragment instanceof HomeFragment){
				((HomeFragment)rootFragment).resumeFlipping();
				((HomeFragment)rootFragment).onResume();
			}
		}
	}

	@Override
	protected void onPause() {
		// The app is marked background before super.onPause. A root HomeFragment is then paused by
		// a direct call.
		GTApp.setBackground();
		super.onPause();
		if(rootFragment instanceof HomeFragment){

			if(rootFragment!=null){
				rootFragment.onPause();
			}
			if(getSupportFragmentManager().getBackStackEntryCount()>0){

			}
		}
		IgawCommon.endSession();
	}

	@Override
	public void onDetachedFromWindow() {
		// An IllegalArgumentException from detaching is caught, and the root HomeFragment is
		// paused instead.
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			if (rootFragment instanceof HomeFragment) {
				if(rootFragment!=null){
					rootFragment.onPause();
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		destroyed=true;
		if(currentActivity==this){
			currentActivity=null;
		}
		GTApp.removeActivityQueue(this);
		super.onDestroy();
	}

	/**
	 * The single-argument override acts only while optionsItemPending is true, so a selection
	 * counts only when routed here with true. The flag is cleared on first use.
	 */
	public void onOptionsItemSelected(MenuItem item, boolean isPendingVisit) {
		optionsItemPending = isPendingVisit;
		onOptionsItemSelected(item);
	}

	/**
	 * 백 버튼을 눌렀을때 호출되는 메소드
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A null item keeps itemId as android.R.id.home. It triggers a back press in back mode
		// (and returns), closes an open drawer, or otherwise opens it, then still falls into the
		// HOME case.
		boolean retVal = false;
		if (optionsItemPending) {
			optionsItemPending = false;
			int itemId = android.R.id.home;
			if (item != null) {
				itemId = item.getItemId();
			} else if (backMode) {
				onBackPressed();
				return retVal;
			} else if (drawerOpened) {
				closeDrawer();
			} else {
				drawerLayout.openDrawer(leftDrawer);
			}
			// For HOME: with one back-stack entry the toggle handles it. With more entries, nested
			// mode pops to the parent and otherwise the toggle handles it. With zero entries
			// nothing happens and false is returned.
			switch (itemId) {
			case OPTION_MENU_INDEX_HOME:
				FragmentManager manager = getSupportFragmentManager();
				int backStackCount = manager.getBackStackEntryCount();
				if (backStackCount == 1) {
					if (drawerToggle.onOptionsItemSelected(item)) {
						retVal = true;
					}
				} else if (backStackCount > 1) {
					if (nestedMode) {
						popBackStack(item);
					} else {
						if (drawerToggle.onOptionsItemSelected(item)) {
							retVal = true;
						}
					}
				}
			}// switch leaved
		}// if leaved
		return retVal;
	}// function leaved.

	/**
	 * Works in two calls. The first, with no tag on drawerLayout, stores the position, reattaches
	 * the toggle as listener and closes the drawer. A later call, while the tag is set, clears it
	 * and navigates using that call's position. Position 0 returns to the root; any other position
	 * pauses the root's flipping first.
	 */
	void handleDrawerItemClicked(int position) {
		if (drawerLayout.getTag()==null) {
			drawerLayout.setTag(position);
			drawerLayout.setDrawerListener(drawerToggle);
			drawerLayout.closeDrawer(leftDrawer);
		} else {
			drawerLayout.setTag(null);
			Resources res = getResources();
			FragmentManager manager = getSupportFragmentManager();
			if (position == 0) {
				showRootFragment(manager);
			} else {
				if (rootFragment instanceof HomeFragment) {
					((HomeFragment)rootFragment).pauseFlipping();
				}
				if (position == res.getInteger(R.integer.sidemenu_gamefolder)) {
					popupCreateFolder();
				}
				else if (position == res
						.getInteger(R.integer.sidemenu_customsetting)) {
					moveToCustomSetting(manager);
				} else if (position == res.getInteger(R.integer.sidemenu_email)) {
					moveToEmailFragment(manager);
				} else if (position == res.getInteger(R.integer.sidemenu_about)) {
					// removeCurrentFragment runs before pushFragment, so the outer transaction
					// hides the fragment that was current. pushFragment commits the add in its own
					// transaction, and the outer one is committed afterwards.
					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					String tag = AboutFragment.class.getSimpleName();
					Fragment childFragment = manager.findFragmentByTag(tag);
					boolean inStack = childFragment != null;
					if (!inStack) {
						removeCurrentFragment(transaction);
						pushFragment( new AboutFragment());
						inStack = manager.findFragmentByTag(tag) != null;
					} else {
						restoreFragment(manager, tag, childFragment);
					}
					transaction
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					transaction.commit();
				} else if (position == res.getInteger(R.integer.sidemenu_statusbar)) {

				} else if (position == res.getInteger(R.integer.sidemenu_notice)) {
					moveToNoticeFragment(manager);
				} else if (position == res
						.getInteger(R.integer.sidemenu_messagebox)) {
					moveToMessageBoxFragment(manager);
				}
			}
			// The selection is reported under the event_sidemenu name at the same index, only when
			// the position is inside that array.
			String category[]=res.getStringArray(R.array.event_sidemenu);
			if(position<category.length){
				new EventReporter(HomeActivity.this).sendMenuSelected(category[position]);
			}
		}
	}

	public void moveToCustomSetting(FragmentManager manager) {
		addFragmentToStack(CustomSettingFragment.class);
	}

	public void popupCreateFolder() {
		// The read-only manager is closed before the popup is shown. The list travels in an Intent
		// as the APP_LIST parcelable extra.
		AppInfoManager itemManager = new AppInfoManager(HomeActivity.this);
		itemManager.openReadOnly();
		ArrayList<AppInfo> gameAppList = itemManager.getGameAppList(4);
		itemManager.close();
		 
		Intent intent= new Intent();
		intent.putParcelableArrayListExtra("APP_LIST",gameAppList);
		TextPopup popup = new TextPopup(HomeActivity.this,R.layout.popup_body_text,intent);
		popup.setTitle(R.string.popup_title_make_gamefolder);
		popup.setbody(R.string.popup_body_make_gamefolder);
		popup.setOnPopupItemClickListener(new PopupItemClickListener(this));
		popup.show();
	}

	/**
	 * Pops back to the entry named tag while keeping it (flag 0), then resumes the fragment by a
	 * direct onResume call.
	 */
	private void restoreFragment(FragmentManager manager, String tag,
			Fragment childFragment) {
		setCurrentFragment((BaseFragment) childFragment);
		manager.popBackStack(tag, 0);
		childFragment.onResume();
	}



	/**
	 * getCurrentFragment must be non-null. Every BaseFragment is re-parented to the root, then the
	 * stack is popped to the root's entry, which setRootFragment named after its simple class
	 * name. For example, a stack of HomeFragment, AboutFragment and EmailFragment is cut back to
	 * HomeFragment only.
	 */
	private void showRootFragment(FragmentManager manager){
		if(manager==null)manager=getSupportFragmentManager();
		getCurrentFragment().setParentTargetFragment(rootFragment);
		for(Fragment fragment:manager.getFragments()){
			if(fragment instanceof BaseFragment)
				((BaseFragment)fragment).setParentTargetFragment(rootFragment);
		}
		setCurrentFragment(rootFragment);
		manager.popBackStack(rootFragment.getClass().getSimpleName(),0);
		if(rootFragment instanceof HomeFragment){
			((HomeFragment)rootFragment).resumeFlipping();
			((HomeFragment)rootFragment).onResume();
		}
	}

	void moveToNoticeFragment(FragmentManager manager) {
		showNoticeFragment(manager, null);

	}

	public void moveToNotice(String url) {
		showNoticeFragment(null, url);
	}

	/**
	 * An existing tagged instance is restored by popping back to it; otherwise a new one is
	 * pushed. ReadAndRefreshRunnable is posted so it runs after this navigation returns.
	 */
	private void showNoticeFragment(FragmentManager manager,
			String link) {
		if (manager == null) {
			manager = getSupportFragmentManager();
		}
		String tag = NoticeFragment.class.getSimpleName();
		Fragment childFragment = manager.findFragmentByTag(tag);
		if (childFragment == null) {
			NoticeFragment fragment = NoticeFragment.newInstance();
			pushFragment(fragment);
			manager.findFragmentByTag(tag);
		} else {
			restoreFragment(manager, tag, childFragment);
		}
		new Handler().post(new ReadAndRefreshRunnable(this));
	}

	public void moveToEventFragment(FragmentManager manager) {
		moveToEventFragment(manager, null);
	}

	/**
	 * A new EventFragment is always created. When a tagged one is already on the stack, the new
	 * one is added with the delayed-appear animation; otherwise it is pushed normally.
	 */
	public void moveToEventFragment(FragmentManager manager, String url) {
		if (manager == null) {
			manager = getSupportFragmentManager();
		}
		String tag = EventFragment.class.getSimpleName();
		Fragment childFragment = manager.findFragmentByTag(tag);
		EventFragment fragment = EventFragment.newInstance();
		if (childFragment != null) {//in stack
			showFragment(fragment, false);
		} else {
			pushFragment(fragment);
		}
		manager.findFragmentByTag(tag);
	}

	public void moveToGameNewsFragment(FragmentManager manager) {
		moveToGameNewsFragment(manager, null);
	}

	/**
	 * Follows the same pattern as moveToEventFragment, keyed on GameNewsFragment's simple class
	 * name.
	 */
	public void moveToGameNewsFragment(FragmentManager manager, String url) {
		if (manager == null) {
			manager = getSupportFragmentManager();
		}
		String tag = GameNewsFragment.class.getSimpleName();
		Fragment childFragment = manager.findFragmentByTag(tag);
		GameNewsFragment fragment = GameNewsFragment.newInstance();
		if (childFragment != null) {//in stack
			showFragment(fragment, false);
		} else {
			pushFragment(fragment);
		}
		manager.findFragmentByTag(tag);
	}

	public void addToEmailFragment() {
		// Unlike moveToEmailFragment, this adds an untagged instance through addFragment, which
		// also switches the toggle to back mode.
		addFragment(EmailFragment.newInstance());
	}

	/**
	 * The same hide-then-push or restore sequence as the About entry in handleDrawerItemClicked,
	 * keyed on EmailFragment's simple class name.
	 */
	public void moveToEmailFragment(FragmentManager manager) {
		if (manager == null) {
			manager = getSupportFragmentManager();
		}
		String tag = EmailFragment.class.getSimpleName();
		Fragment childFragment = manager.findFragmentByTag(tag);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		boolean inStack = childFragment != null;
		if (!inStack) {
			removeCurrentFragment(transaction);
			pushFragment(EmailFragment.newInstance());
			inStack = manager.findFragmentByTag(tag) != null;
		} else {
			restoreFragment(manager, tag, childFragment);
		}
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
	}
	public void addToProfileFragment(FragmentManager manager) {
		addFragment(ProfileFragment.newInstance());
	}

	public void moveToItemshopFragment(FragmentManager manager) {
		moveToItemshopFragment(manager, null);
	}

	/**
	 * Follows the same pattern as moveToEventFragment for ItemShopFragment, which is built with
	 * this activity.
	 */
	public void moveToItemshopFragment(FragmentManager manager,
			String link) {
		if (manager == null) {
			manager = getSupportFragmentManager();
		}
		String tag = ItemShopFragment.class.getSimpleName();
		Fragment childFragment = manager.findFragmentByTag(tag);
		ItemShopFragment fragment = ItemShopFragment.newInstance(this);
		if (childFragment != null) {//in stack
			showFragment(fragment, false);
		} else {
			pushFragment(fragment);
		}
		manager.findFragmentByTag(tag);
	}

	/**
	 * Follows the same pattern as moveToEventFragment for MessageBoxFragment.
	 */
	public void moveToMessageBoxFragment(FragmentManager manager) {
		if (manager == null) {
			manager = getSupportFragmentManager();
		}
		String tag = MessageBoxFragment.class.getSimpleName();
		Fragment childFragment = manager.findFragmentByTag(tag);
		MessageBoxFragment fragment = MessageBoxFragment.newInstance();
		if (childFragment != null) {//in stack
			showFragment(fragment, false);
		} else {
			pushFragment(fragment);
		}
		manager.findFragmentByTag(tag);
	}

	public BaseFragment addFragmentToStack(Class<?> fragmentClass) {
		return addFragmentToStack(fragmentClass, null);
	}
	/**
	 * Only the five listed classes are instantiated here. Optional args are attached, and the
	 * fragment being left becomes the new one's parent before it is added.
	 */
	public BaseFragment addFragmentToStack(Class<?> fragmentClass,Bundle args) {

		BaseFragment fragment =null;
		if (fragmentClass == HomeFragment.class) {
			fragment = new HomeFragment();
		} else if (fragmentClass == CustomSettingDetailFragment.class) {
			fragment = new CustomSettingDetailFragment();
		}else if (fragmentClass == AppPickerFragment.class) {
			fragment = new AppPickerFragment();
		}else if(fragmentClass==CustomSettingEditFragment.class){
			fragment = new CustomSettingEditFragment();
		}else if(fragmentClass==CustomSettingFragment.class){
			fragment=new CustomSettingFragment();
		}
		if(args!=null)
			fragment.setArguments(args);
		fragment.setParentTargetFragment(getCurrentFragment());
		addFragment(fragment);
		return fragment;
	}
	/**
	 * Switches the toggle to back mode, which sets nestedMode, before setCurrentFragment runs, so
	 * the new fragment is linked to its parent. The add is untagged and its back-stack entry has
	 * no name, so only a plain pop steps back over it.
	 */
	private void addFragment(BaseFragment fragment) {
		setUpDrawerToggle(true);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		removeCurrentFragment(ft);
		setCurrentFragment(fragment);
		ft.add(R.id.content_frame, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Hides the current fragment in the given transaction, so only the fragment added over it is
	 * shown. Popping that transaction shows it again.
	 */
	private void removeCurrentFragment(FragmentTransaction transaction) {
		transaction.hide(getCurrentFragment());
	}

	private void pushFragment(BaseFragment fragment) {
		showFragment(fragment,true);
	}


	/**
	 * Switches the toggle to menu mode. When animation is false, anim_appear_delay and anim_null
	 * are used instead. The add and its back-stack entry are both named after the fragment's
	 * simple class name, which findFragmentByTag and popBackStack(tag, 0) rely on.
	 */
	private void showFragment(BaseFragment fragment, boolean animation) {
		// 기존의 스택을 변경
		setUpDrawerToggle(false);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (!animation) {
			transaction.setCustomAnimations(
					R.anim.anim_appear_delay, R.anim.anim_null);	
		}
		removeCurrentFragment(transaction);
		setCurrentFragment(fragment);
		transaction.add(R.id.content_frame, fragment,fragment.getClass().getSimpleName());
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(fragment.getClass().getSimpleName());
		transaction.commit();
	}
	/**
	 * A non-null fragment becomes the root, and when commits are allowed the whole stack is
	 * cleared, the content is replaced and one entry named after the root class is added. Null
	 * means return to the root: hide the current fragment, leave nested mode, pop to the root's
	 * entry and resume a HomeFragment root.
	 */
	private void setRootFragment(BaseFragment fragment){
		if(fragment!=null){
			rootFragment=fragment;
			if(canCommit){
				setCurrentFragment(rootFragment);
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				transaction.replace(R.id.content_frame, fragment);
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(rootFragment.getClass().getSimpleName());
				transaction.commit();
			}
		}else{//pop
			FragmentManager manager=getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			if(getCurrentFragment() !=null){
				removeCurrentFragment(transaction);
			}
			nestedMode=false;
			getCurrentFragment().setParentTargetFragment(rootFragment);
			setCurrentFragment(rootFragment);
			manager.popBackStack(rootFragment.getClass().getSimpleName(), 0);
			if(rootFragment instanceof HomeFragment){
				((HomeFragment)rootFragment).resumeFlipping();
				((HomeFragment)rootFragment).onResume();
			}
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.commit();
		}
	} 

	/**
	 * Has an effect only when the root is a HomeFragment; otherwise the intent is dropped.
	 */
	public void putArgumentToMain(Intent data) {
		if(rootFragment!=null){
			if(rootFragment instanceof HomeFragment){
				((HomeFragment)rootFragment).setPassIntent(data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// An open drawer takes priority, then a registered listener; only without either is the
		// back stack popped.
		if (drawerNotClosed) {
			closeDrawer();
		} else if (onBackPressedListener != null) {
			onBackPressedListener.onBackPressed();
		} else {
			popBackStack();
		}

	}
	public void popBackStack(){
		// While the app is backgrounded, the pop is deferred to onResume through popBackOnResume.
		if(isApplicationSentToBackground(this)){
			popBackOnResume=true;
		}else{
			popBackStack(null);
		}
	}
	/**
	 * Chooses by back-stack size. With 1 entry and a HomeFragment root, the finish routine starts.
	 * With 1 entry and any other root, a new HomeFragment root is set. With 2 entries, the stack
	 * returns to the root. With more, nested mode returns to the parent, otherwise to the root.
	 * With 0, the activity restarts. For example, HomeFragment, NoticeFragment and AboutFragment
	 * with nestedMode false return to HomeFragment.
	 */
	public void popBackStack(MenuItem item){
		FragmentManager manager = getSupportFragmentManager();
		int backStackCount = manager.getBackStackEntryCount();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if(getCurrentFragment()!= rootFragment){
			removeCurrentFragment(transaction);
		}
		if (backStackCount == 1) {
			if(rootFragment!=null && rootFragment instanceof HomeFragment){
				if(rootFragment instanceof HomeFragment){

					((HomeFragment)rootFragment).pauseFlipping();
				}
				transaction.commit();
				if(!routineStarted){
					routineStarted=true;
					if(getCurrentFragment()!=null && getCurrentFragment().getView()!=null){
						// The finish routine is posted on the current fragment's view with a 1 ms
						// delay when a view exists, and runs immediately otherwise.
						getCurrentFragment().getView().postDelayed(new FinishRoutineRunnable(this), 1);
						return;
					}
					finishRoutine();
				}
				return;
			}
			setRootFragment(new HomeFragment());
		} else if(backStackCount==2){
			setRootFragment(null);
		}else{
			if(backStackCount>0){
				if (nestedMode) {
					// The parent is read before popBackStackImmediate, because the pop removes the
					// fragment that holds the link.
					Fragment parentFragment = getCurrentFragment().getParentTargetFragment();
					getSupportFragmentManager().popBackStackImmediate();

					if(parentFragment instanceof BaseFragment){
						currentFragment=(BaseFragment)parentFragment;
					}
					if(parentFragment!=null){
						parentFragment.onResume();
					}
				}else{
					setRootFragment(null);
				}
			}else{
				// With an empty stack, this instance finishes and a new HomeActivity is started.
				finish();
				startActivity(new Intent(this, HomeActivity.class));
				setRootFragment(new HomeFragment());
				return;
			}
		}
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
	}
	/**
	 * Static, so it reaches the instance through currentActivity and does nothing when that is
	 * null.
	 */
	public static void finishRoutine(){
		if(HomeActivity.getHomeActivity()!=null){
			((HomeActivity)HomeActivity.getHomeActivity()).finishDelayed();
		}
	}
	private void finishDelayed(){
		finish();
		// EmptyRunnable is posted 500 ms after finish() is called.
		new Handler().postDelayed(new EmptyRunnable(this), 500);
	}

	/**
	 * Returns true when the top running task belongs to another package. Otherwise, or when the
	 * list is empty, the GTApp foreground flag decides.
	 */
	public static boolean isApplicationSentToBackground(final Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService
				(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		if (!runningTasks.isEmpty()) {
			ComponentName topActivity = runningTasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return !GTApp.isForeground();
	}

	@Deprecated
	public void setBannerBottomPosition(View mainBanner) {
		bannerView=mainBanner;
	}

	public int getBannerBottomPosition() {
		// For example, a banner top of 300 px and an action bar of 56 px give 356. Without a
		// banner the result is 0.
		return bannerView!=null?bannerView.getTop()+DeviceUtil.getActionBarHeight(this):0;
	}
	private View bannerView;
	/**
	 * Does nothing before drawerLayout exists. Each call builds a new toggle. Back mode uses the
	 * previous-arrow icon, sets nestedMode and detaches the drawer listener. Menu mode uses the
	 * menu icon and attaches the toggle as listener. DrawerSyncRunnable is posted to run after
	 * this call.
	 */
	public void setUpDrawerToggle(boolean backMode) {
		if(drawerLayout!=null){
			int drawerToastIconRes = R.drawable.menu_ico_menu;
			nestedMode=false;
			this.backMode=backMode;
			if (backMode) {
				drawerToastIconRes=R.drawable.menu_ico_pre;
				nestedMode=true;
			}
			drawerToggle = new HomeDrawerToggle(this, this, drawerLayout, drawerToastIconRes,
					R.string.drawer_open, R.string.drawer_close);
			if(dimmView!=null){
				drawerToggle.setDimmLayout(dimmView);	
			}
			new Handler().post(new DrawerSyncRunnable(this));

			/* drawer를 열었을 시 이벤트 발생을 위한 리스너 */
			if(backMode){
				drawerLayout.setDrawerListener(null);
			}else{
				drawerLayout.setDrawerListener(drawerToggle);
			}
			drawerToggle.setDrawerListener(drawerStateListener);
		}
	}

	public AppInfoGridAdapter getAppListAdapter() {
		return appListAdapter;
	}

	public void setAppListAdapter(AppInfoGridAdapter appListAdapter2) {
		appListAdapter = appListAdapter2;
	}

	public void setScanChecked(boolean scanChecked) {
		this.scanChecked = scanChecked;
	}
	public boolean isScanChecked() {
		return scanChecked;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// The intent is kept for onResume. With a push_id extra, a new HomeActivity gets the
		// extras and this one finishes, so initViews there reports the push.
		pendingIntent=intent;
		int pushId = intent.getIntExtra("push_id", -1);
		if (pushId != -1) {
			Intent callActivity = new Intent(this, HomeActivity.class);
			callActivity.putExtras(intent);
			startActivity(callActivity);
			pendingIntent=null;
			finish();
		}
	}

	public void hilightMenu(int index) {
		if(sideMenuList!= null){
			sideMenuList.setItemChecked(index, true);	
		}
	}

	public View getDimmView() {
		return dimmView;
	}
	public BaseFragment getCurrentFragment(){
		return currentFragment;
	}

	/**
	 * drawerLayout must be non-null here, since the lock mode is set before the current fragment
	 * changes.
	 */
	public void setCurrentFragment(BaseFragment fragment){
		if(fragment instanceof HomeFragment){// 홈 화면에서는 드로어를 닫힌 상태로 잠근다
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}else{
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
		setCurrentFragment(fragment,true);
	}
	public void setCurrentFragment(BaseFragment fragment,boolean userPauseAble){
		// Uses the outgoing current fragment. The non-short-circuit & evaluates both tests, and a
		// HomeFragment root is paused whenever something other than the root was current.
		boolean paused = (currentFragment!=rootFragment) & (currentFragment!=null);
		if(paused && rootFragment instanceof HomeFragment){
			((HomeFragment)rootFragment).onPause();
		}
		// In nested mode the outgoing fragment becomes the new fragment's parent, which
		// popBackStack reads to return one level.
		if(userPauseAble&&nestedMode){
			fragment.setParentTargetFragment(getCurrentFragment());
		}
		currentFragment=fragment;
	}

	public int getDrawerState(){
		return drawerState;
	}

	public boolean getDrawerStateIsNotClosed(){
		return drawerNotClosed;
	}

	public void setIsDrawerNotClosed(boolean notClosed){
		drawerNotClosed = notClosed;
	}

	public void setIsDrawerOpened(boolean opened){
		drawerOpened = opened;
	}

	/**
	 * Needs drawerLayout and leftDrawer set by initViews.
	 */
	public void closeDrawer() {
		drawerLayout.closeDrawer(leftDrawer);
	}
}
