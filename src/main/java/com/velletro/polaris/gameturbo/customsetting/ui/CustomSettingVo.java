/*
 * Holds one custom setting and travels between screens as a Parcelable; the edit screen fills it
 * from adapter state. The five device toggles are nullable Booleans, so null can mean unset.
 * writeToParcel encodes each toggle as 0 for false, 1 for true and 2 for null in an int array, and
 * readFromParcel reverses this. Only the id, title, detail, toggles and mode cross the parcel; the
 * icon, position and selection fields do not.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomSettingVo implements Parcelable {

	/**
	 * Row id used when updating a stored setting. The default constructor does not set it, so it
	 * starts at 0.
	 */
	private int asiId;
	private int iconPosition;
	private String iconPath;
	private int iconResource;
	private String title;
	private String detailContent;
	private Boolean cellular;
	private Boolean bluetooth;
	private Boolean illumination;
	private Boolean rotation;
	private Boolean synchronization;
	private int mode;
	
	private int position;// 리스트에서의 위치
	/**
	 * Nullable, so a list item can be selected, unselected or neither.
	 */
	private Boolean selected;// 리스트 아이콘의 선택 여부


	/**
	 * Uses -1 for the int fields and null for the strings and Booleans to mark them as unset.
	 */
	public CustomSettingVo() {
		iconPosition = -1;
		iconPath = null;
		iconResource = -1;
		cellular = null;
		title = null;
		detailContent= null;
		bluetooth = null;
		illumination = null;
		rotation = null;
		synchronization = null;
		mode = -1;
		position = -1;
		selected = null;
	}

	/**
	 * This constructor does not run the default one. Unparcelled objects therefore keep Java
	 * defaults, so iconPosition, iconResource and position are 0 rather than -1.
	 */
	public CustomSettingVo(Parcel source) {
		readFromParcel(source);
	}

	public int getAsiId() {
		return asiId;
	}

	public void setAsiId(int asiId) {
		this.asiId = asiId;
	}

	public int getIconPosition() {
		return iconPosition;
	}

	public void setIconPosition(int iconPosition) {
		this.iconPosition = iconPosition;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getIconResource() {
		return iconResource;
	}

	public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	}

	public Boolean isCellular() {
		return cellular;
	}

	public void setCellular(Boolean cellular) {
		this.cellular = cellular;
	}

	public Boolean isBluetooth() {
		return bluetooth;
	}

	public void setBluetooth(Boolean bluetooth) {
		this.bluetooth = bluetooth;
	}

	public Boolean isIllumination() {
		return illumination;
	}

	public void setIllumination(Boolean illumination) {
		this.illumination = illumination;
	}

	public Boolean isRotation() {
		return rotation;
	}

	public void setRotation(Boolean rotation) {
		this.rotation = rotation;
	}

	public Boolean isSynchronization() {
		return synchronization;
	}

	public void setSynchronization(Boolean synchronization) {
		this.synchronization = synchronization;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDetailContent() {
		return detailContent;
	}

	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}

	// 리스트에서의 위치
	public int getPosition() {
		return position;
	}

	// 리스트에서의 위치
	public void setPosition(int position) {
		this.position = position;
	}

	// 아이템의 선택 유무
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	// 아이템의 선택 유무
	public Boolean isSelected() {
		return selected;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getAsiId());
		dest.writeString(getTitle());
		dest.writeString(getDetailContent());
		int[] state = new int[5];
		// For example, cellular true gives 1, false gives 0, and bluetooth null gives 2.
		state[0] = (isCellular() == null) ? 2 : ((isCellular())? 1 : 0);
		state[1] = (isBluetooth()==null)?2:((isBluetooth())?1:0);
		state[2] = (isIllumination()==null)?2:((isIllumination())?1:0);
		state[3] = (isRotation()==null)?2:((isRotation())?1:0);
		state[4] = (isSynchronization()==null)?2:((isSynchronization())?1:0);

		dest.writeIntArray(state);
		dest.writeInt(getMode());
	}

	private void readFromParcel(Parcel source) {
		setAsiId(source.readInt());
		setTitle(source.readString());
		setDetailContent(source.readString());
		// readIntArray needs an array of the same length as the one written, which is 5. A code of
		// 2 or more leaves the field null.
		int[] state = {3, 3, 3, 3, 3};
		source.readIntArray(state);
		if(state[0]<2)		setCellular(state[0]==1 ? true:false);
		if(state[1]<2)		setBluetooth(state[1]==1 ? true:false);
		if(state[2]<2)		setIllumination(state[2]==1 ? true:false);
		if(state[3]<2)		setRotation(state[3]==1 ? true:false);
		if(state[4]<2)		setSynchronization(state[4]==1 ? true:false);
		// The read order must match writeToParcel exactly: id, title, detail, toggle array, then
		// mode.
		setMode(source.readInt());
	}

	public static final Parcelable.Creator<CustomSettingVo> CREATOR = new CustomSettingVoCreator();
	
	/**
	 * Unset toggles print as "null".
	 */
	public String toString(){
		String str = "Setting Info : "+getTitle()+"["+getAsiId()+"]\n"
						+"Detail "+getDetailContent()+"\n"
						+"Cellular "+isCellular()+"\n"
						+"BluetooTh "+isBluetooth()+"\n"
						+"Illumination "+isIllumination()+"\n"
						+"Rotation "+isRotation()+"\n"
						+"Synchronization "+isSynchronization()+"\n"
						+"Mode "+getMode();
		return str;
	}
}
