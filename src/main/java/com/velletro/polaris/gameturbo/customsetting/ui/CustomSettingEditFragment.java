/*
 * Builds the screen that creates or edits one custom setting, with a title field, an icon grid, an
 * option list and an inline detail panel. onCreate chooses the mode from ITEM_POSITION: zero or
 * more loads that row from AppSettingDao, and a negative value adds a new one. It then seeds the
 * shared title, detail and mode config keys and builds both adapters before onCreateView binds
 * them to views. Leaving through back or an options item calls saveSetting, which rejects
 * duplicate titles, copies the icon and option adapter state into draft, and inserts or updates
 * through the DAO. While the detail panel is visible, those same actions only hide the panel.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.BaseFragment;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.ViewUtils;

import java.util.ArrayList;

public final class CustomSettingEditFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener {

	/**
	 * Argument key for the row index. A negative value selects add mode; zero or more is passed to
	 * getSettingOption.
	 */
	public static final String ITEM_POSITION = "ITEM_POSITION";
	EventReporter statsSender;
	
	SettingIcon iconItem;
	ArrayList<SettingIcon> iconItems;
	
	CustomSettingVo optionItem;
	ArrayList<CustomSettingVo> optionItems;

	AppSettingDao settingDatabase;
	private Callback fragmentCreatedListener;
	/**
	 * First free name of the form setting_list_title plus a number, found by setEditTitle in add
	 * mode. saveSetting uses it when the title is left empty.
	 */
	String suggestedTitle;
	
	int itemPosition = -1;
	int maxTitleLength = 32;
	/**
	 * One-shot flag, so the name search runs once per instance even though setEditTitle is called
	 * from both onCreateView and onResume.
	 */
	boolean needsTitle = true;
	BaseFragment parentFragment = null;
	View rootView;
	ListView optionList;
	RelativeLayout detailLayout;
	EditText titleEdit;
	EditText detailEdit;
	GridView iconGrid;
	ImageView clearButton;
	CustomSettingAdapter2 optionAdapter;
	SettingIconAdapter iconAdapter;
	
	/**
	 * Row loaded in edit mode. In add mode it stays null, which is why every read of it is guarded
	 * by itemPosition >= 0.
	 */
	CustomSettingVo setting;
	final public int CATEGORY_ID = 0;
	/**
	 * Collects the values to store at save time. The same object is reused if saving runs more
	 * than once.
	 */
	CustomSettingVo draft = new CustomSettingVo();

	public void setOnFragmentCreated(Callback callback) {
		fragmentCreatedListener = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settingDatabase = new AppSettingDao(this.getActivity());
		// If the key is absent, getInt returns 0, which selects edit mode for row 0. Callers must
		// therefore pass a negative value to add a setting.
		itemPosition = this.getArguments().getInt(ITEM_POSITION);
		
		if(itemPosition >= 0) {
			// The DAO is opened and closed around each access rather than held open for the
			// fragment's lifetime.
			settingDatabase.open();
			setting = settingDatabase.getSettingOption(itemPosition);
			settingDatabase.close();
			
			// Seeds the config keys so that setEditTitle and the detail screens start from the
			// stored values.
			ConfigHelper.setConfigString(getActivity(), ConfigKey.CONF_STRING_SETTING_TITLE, setting.getTitle());
			ConfigHelper.setConfigString(getActivity(), ConfigKey.CONF_STRING_SETTING_DETAILCONTENT, setting.getDetailContent());
			ConfigHelper.setConfigInteger(getActivity(), ConfigKey.CONF_INT_SETTING_MODE, setting.getMode());
		}
		else{
			ConfigHelper.setConfigString(getActivity(), ConfigKey.CONF_STRING_SETTING_TITLE, "");
			ConfigHelper.setConfigString(getActivity(), ConfigKey.CONF_STRING_SETTING_DETAILCONTENT, "");
			ConfigHelper.setConfigInteger(getActivity(), ConfigKey.CONF_INT_SETTING_MODE, 0);
		}
		// Both init methods read setting and build the adapters that onCreateView attaches. They
		// must therefore run after the row is loaded and before the views are created.
		initIconItems();
		initOptionItems();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		setTitleResId(R.string.title_customsettingedit);
		setHasOptionsMenu(true);
		
		rootView = inflater.inflate(R.layout.fragment_customsetting, container, false);
		iconGrid = (GridView) rootView.findViewById(R.id.Edit_GV);
		titleEdit = (EditText) rootView.findViewById(R.id.Edit_ET);
		optionList = (ListView) rootView.findViewById(R.id.Edit_LV);
		clearButton = (ImageView) rootView.findViewById(R.id.Edit_ET_Delete);
		detailLayout = (RelativeLayout) rootView.findViewById(R.id.Detail_RL);
		detailEdit = (EditText)rootView.findViewById(R.id.Detail_ET);

		RelativeLayout editBtn=(RelativeLayout)rootView.findViewById(R.id.Edit_RL2);

		// 아이콘 리스트 세팅하기
		iconGrid.setAdapter(iconAdapter);
		iconGrid.setOnItemClickListener(this);
		LayoutParams savePixel = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				1);

		savePixel.width = DeviceUtil.dpToPx(getActivity(), 70.5f);  
		savePixel.height = DeviceUtil.dpToPx(getActivity(), 70.5f); 
		savePixel.gravity = Gravity.CENTER;

		// setEditTitle sets the clear button's visibility itself, because TitleTextWatcher is not
		// attached yet.
		setEditTitle();
		titleEdit.addTextChangedListener(new TitleTextWatcher(this));

		// 리스트 버튼 활성화
		clearButton.setOnClickListener(new ClearButtonListener(this));
		editBtn.setOnClickListener(new SaveButtonListener(this));
		optionList.setAdapter(optionAdapter);

		return rootView;
	}

	/**
	 * Loads the stored detail text into the inline detail box and shows the keyboard. It then
	 * registers this fragment as the box's watcher, so afterTextChanged writes edits back to the
	 * detail key.
	 */
	public void setDetailText(){
		detailEdit.setText(ConfigHelper.getConfigString(getActivity(), ConfigKey.CONF_STRING_SETTING_DETAILCONTENT));
		detailEdit.setFocusable(true);
		detailEdit.setFocusableInTouchMode(true);
		ViewUtils.showSoftkeyboard(detailEdit);
		detailEdit.addTextChangedListener(this);
	}

	@Override
	protected void navigateBack(){
		// If the detail panel is open, back only closes it and refreshes the action bar. Otherwise
		// the screen is left only when saveSetting returns true, so a duplicate title keeps the
		// user here.
		if(detailLayout.getVisibility()==View.VISIBLE){
			detailLayout.setVisibility(View.GONE);
			updateActionBar();
		}else{
			// 저장하고 사라지기
			if (saveSetting()) 
				super.navigateBack();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// In edit mode this refills the title from the config key each time the screen resumes.
		setEditTitle();
		ViewUtils.hideSoftkeyboard(getActivity(), this.rootView);
		// The back handler is set here and cleared in onPause, so HomeActivity routes back presses
		// here only while this fragment is resumed. The host must be a HomeActivity.
		if(this.getActivity()!=null)	((HomeActivity)this.getActivity()).setOnBackPressedListener(new BackPressedHandler(this));
	}

	@Override
	public void onPause() {
		if(this.getActivity()!=null)	((HomeActivity)this.getActivity()).setOnBackPressedListener(null);
		super.onPause();
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		// Mirrors navigateBack. It returns false when it only closes the panel or when saving is
		// refused.
		if(detailLayout.getVisibility()==View.VISIBLE){
			detailLayout.setVisibility(View.GONE);
			ViewUtils.hideSoftkeyboard(getActivity(), this.getView());
			updateActionBar();

		}
		else{
			// 저장하고 사라지기
			if(saveSetting())return super.onOptionsItemSelected(menuItem);
		}
		return false;
	}

	// 중복 체크 하고 설정값 저장하는 함수
	private boolean saveSetting(){
		boolean result = false;
		// Counts stored settings with the same title. Any count above 0 blocks the save.
		int duplicateCheck = countSettingsWithTitle(titleEdit.getText().toString());
		// In edit mode an unchanged title would match the row itself. For example, when editing
		// "A" and keeping "A", the count of 1 is reset to 0 and the save goes ahead. Renaming to
		// another existing title still counts 1 and is refused.
		if(itemPosition>=0 && titleEdit.getText().toString().equals(setting.getTitle())){
			duplicateCheck = 0;
		}

		if(duplicateCheck > 0){
			Toast.makeText(getActivity(), 
					getResources().getString(R.string.toast_customsetting_save_duplicate_name), 
					Toast.LENGTH_SHORT).show();
		}else{
			// The icon path and position come from the icon adapter's current choice, not from
			// iconItems directly.
			draft.setIconPath(iconAdapter.getSettingIcon().getIconPath());
			draft.setIconPosition(iconAdapter.getSettingIcon().getIconPosition());
			// An empty title falls back to the suggested title shown as the hint, or to the
			// stored title in edit mode.
			if(titleEdit.getText().toString().equals("")){
				draft.setTitle(itemPosition >= 0 ? setting.getTitle() : suggestedTitle);
			}else{
				draft.setTitle(titleEdit.getText().toString());
			}
			// The detail text, the five toggles and the mode are taken from the option adapter's
			// combined setting, not from the config keys.
			CustomSettingVo tmp = optionAdapter.getSetting();
			draft.setDetailContent(tmp.getDetailContent());
			draft.setCellular(tmp.isCellular());
			draft.setBluetooth(tmp.isBluetooth());
			draft.setIllumination(tmp.isIllumination());
			draft.setRotation(tmp.isRotation());
			draft.setSynchronization(tmp.isSynchronization());
			draft.setMode(tmp.getMode());

			// DB에 저장
			settingDatabase.open();

			// 추가 모드
			if( itemPosition < 0 ){
				ViewUtils.RandomToast(getActivity(), getActivity().getString(R.string.toast_customsetting_save));
				settingDatabase.insertSetting(draft);
			}
			// 수정 모드
			else{
				ViewUtils.RandomToast(getActivity(), getActivity().getString(R.string.toast_customsetting_modify));
				// Copies the loaded row's asiId into draft before the edit-mode DAO call.
				draft.setAsiId(setting.getAsiId());				
				settingDatabase.getSelectAsId(draft);
			}


			settingDatabase.close();
			AppSettingDao.NotifyUpdateManually(getActivity());


			// 수집정보 전송
			statsSender = new EventReporter(getActivity());
			// Reports the number of settings currently returned by getSettingList.
			statsSender.sendAddCustomSetting(settingDatabase.getSettingList().size());

			// 설정 추가, 수정하는 경우
			Bundle arguments = getArguments();
			// Only when the caller supplied an APP_LIST, that list is passed to HomeActivity with
			// OPEN_SETTING set to true.
			if(arguments != null){
				ArrayList<Parcelable> list = arguments.getParcelableArrayList("APP_LIST");
				if(list!=null){
					Intent tmpIntent = new Intent();
					tmpIntent.putParcelableArrayListExtra("APP_LIST", arguments.getParcelableArrayList("APP_LIST"));
					tmpIntent.putExtra("OPEN_SETTING", true);
					((HomeActivity)getActivity()).putArgumentToMain(tmpIntent);
				}
			}
			// True only on the non-duplicate path, after the DAO write.
			result = true;
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Single selection. Because initIconItems sets each icon's iconPosition to its list index,
		// clicking grid position 3 selects item 3 and clears every other item.
		for(int i=0; iconItems.size()>i; i++){
			if(position == iconItems.get(i).getIconPosition()){
				iconItems.get(i).setSelected(true);
			}
			else{
				iconItems.get(i).setSelected(false);
			}
		}
		iconAdapter.notifyDataSetChanged();
	}

	/**
	 * 설정 아이콘의 초기 세팅
	 */
	private void initIconItems(){
		// Builds one SettingIcon per entry of the customsetting_big_ico array. An entry with no
		// resource falls back to the transparent color.
		iconItems = new ArrayList<SettingIcon>();
		// 단축아이콘 리스트 불러오기 
		TypedArray resourceIDs = this.getActivity().getResources().obtainTypedArray(R.array.customsetting_big_ico);
		for (int i = 0; i < resourceIDs.length(); i++) {
			iconItem = new SettingIcon();
			int resource = resourceIDs.getResourceId(i, R.color.transparent);
			iconItem.setIconResource(resource);
			iconItem.setIconPosition(i);
			// Edit mode marks the stored icon position. If that position is outside the array, no
			// icon is marked. Add mode marks index 0.
			if(itemPosition >= 0){
				if(setting.getIconPosition() == i)
					iconItem.setSelected(true);
			}else{
				if(i==0)
					iconItem.setSelected(true);
				else
					iconItem.setSelected(false);
			}
			iconItems.add(iconItem);
		}
		// The TypedArray is recycled once all ids have been read.
		resourceIDs.recycle();
		iconAdapter = new SettingIconAdapter(getActivity(), R.layout.customsetting_icon_item, iconItems);
	}

	/**
	 * 설정 아이콘 설명의 초기 세팅
	 */
	private void initOptionItems(){
		// Builds one option per entry of customsetting_option_ico, and the index decides which
		// option it is: 0 cellular, 1 bluetooth, 2 illumination, 3 rotation, 4 sync, 5 sound mode.
		// Entries past index 5 get an icon and a position but no title.
		optionItems = new ArrayList<CustomSettingVo>();
		// Option아이콘 리스트 불러오기 
		TypedArray resourceIDs = this.getActivity().getResources().obtainTypedArray(R.array.customsetting_option_ico);
		for (int i = 0; i < resourceIDs.length(); i++) {
			optionItem = new CustomSettingVo();
			int resource = resourceIDs.getResourceId(i, R.color.transparent);
			optionItem.setIconResource(resource);
			optionItem.setIconPosition(i);
			switch(i){
			case 0:
				optionItem.setTitle(getString(R.string.setting_option1));
				if(itemPosition >= 0){
					optionItem.setSelected(setting.isCellular());
				}else{
					ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);  
					NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					Boolean mMobileIsConnected = (mMobile != null)?mMobile.isConnectedOrConnecting():null;
					optionItem.setSelected(mMobileIsConnected);	
					optionItem.setSelected(null);	
				}
				break;
			case 1:
				optionItem.setTitle(getString(R.string.setting_option2));
				if(itemPosition >= 0){
					optionItem.setSelected(setting.isBluetooth());
				}else{
					BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					optionItem.setSelected(bluetoothAdapter != null && bluetoothAdapter.isEnabled());
					optionItem.setSelected(null);
				}
				break;
			case 2:
				optionItem.setTitle(getString(R.string.setting_option3));
				if(itemPosition >= 0){
					optionItem.setSelected(setting.isIllumination());
				}else{
					int brightnessMode = Settings.System.getInt(
									getActivity().getContentResolver(), 
									Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					if(brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
						optionItem.setSelected(false);
					else
						optionItem.setSelected(true);
					
					optionItem.setSelected(null);
				}
				break;
			case 3:
				optionItem.setTitle(getString(R.string.setting_option4));
				if(itemPosition >= 0){
					optionItem.setSelected(setting.isRotation());
				}else{
					int autoRotation = Settings.System.getInt(
									getActivity().getContentResolver(), 
									Settings.System.ACCELEROMETER_ROTATION, 0);
					if(autoRotation == 0)
						optionItem.setSelected(false);
					else
						optionItem.setSelected(true);
					
					optionItem.setSelected(null);
				}
				break;
			case 4:
				optionItem.setTitle(getString(R.string.setting_option5));
				if(itemPosition >= 0){
					optionItem.setSelected(setting.isSynchronization());
				}else{
					optionItem.setSelected(ContentResolver.getMasterSyncAutomatically());	
					optionItem.setSelected(null);
				}
				break;
			case 5:
				optionItem.setTitle(getString(R.string.setting_option6));
				if(itemPosition >= 0){
					optionItem.setMode(setting.getMode());
				}else{
					AudioManager audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE); 
					int mode = 0;  
					// Maps the ringer mode to a setting mode: silent gives 2, vibrate gives 1 and
					// normal gives 3. Any other value stays 0. For example, a phone on vibrate
					// stores mode 1 in both the config key and the item.
					if(audioManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT){  
						mode = 2;
					}  
					else if(audioManager.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE){  
						mode = 1;
					}  
					else if(audioManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL){  
						mode = 3;
					}  
					ConfigHelper.setConfigInteger(getActivity(), ConfigKey.CONF_INT_SETTING_MODE,
							mode);
					optionItem.setMode(mode);
					optionItem.setSelected(null);
				}
				break;
			}
			optionItems.add(optionItem);
		}
		resourceIDs.recycle();
		// The adapter receives the finished list, with its titles, selections and mode already
		// set.
		optionAdapter = new CustomSettingAdapter2(getActivity(), R.layout.customsetting_setting_item, optionItems);
	}


	/**
	 * 설정의 Title이 존재하는지 검색
	 */
	int countSettingsWithTitle(String title) {
		// Opens and closes the DAO around each query, so callers need not manage the connection.
		// In setEditTitle it runs once per candidate name.
		int result;
		settingDatabase.open();
		result = this.settingDatabase.getSettingTitleCheck(title);
		settingDatabase.close();

		return result;
	}

	public void setEditTitle(){
		if( itemPosition >= 0 ){
			// Edit mode shows the stored title as real text, so the clear button appears below.
			titleEdit.setText(ConfigHelper.getConfigString(getActivity(), ConfigKey.CONF_STRING_SETTING_TITLE,""));
		}
		else{
			// Tries the base title plus 1, then plus 2, and so on until the count is 0. For
			// example, if the names ending in 1 and 2 exist, the hint ends in 3. The result is
			// only a hint, so the field's text stays empty.
			int i = 1;
			while(needsTitle) {
				suggestedTitle = getString(R.string.setting_list_title)+i;
				if( countSettingsWithTitle(suggestedTitle) == 0 ) {
					titleEdit.setHint(suggestedTitle);
					needsTitle = false;
				}
				else {
					i++;
				}
			}
		}

		// The clear button is shown only while the title has text.
		if(titleEdit.getText().length()>0){
			clearButton.setVisibility(View.VISIBLE);
		}else{
			clearButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Applies the same rule on each title change, showing the clear button only for non-empty
	 * text.
	 */
	TextWatcher titleWatcher = new TextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(titleEdit.getText().length()>0){
				clearButton.setVisibility(View.VISIBLE);
			}else{
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Writes the inline detail box's full text to the detail key after each change.
		ConfigHelper.setConfigString(getActivity(), ConfigKey.CONF_STRING_SETTING_DETAILCONTENT, detailEdit.getText().toString());
	}
}
