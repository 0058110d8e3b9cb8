package com.velletro.polaris.gameturbo.appadd;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;

/**
 * A list entry that either wraps an AppInfo or holds a row position and selected flag. Each
 * constructor leaves the other fields at null, 0 or false.
 */
public class AppItem {
    
    private int position;
    private boolean selected;
	/**
	 * @param item the app this entry shows
	 */
	public AppItem(AppInfo item)
	{
		super();
		this.item = item;
	}
	/**
	 * Package-private so the load task can set it after constructing with null.
	 */
	AppInfo item;
	
	public AppInfo getItem()
	{
		return item;
	}
	/**
     * @param position the position
     * @param selected the selection
     */
    public AppItem(int position, boolean selected) {
        super();
        this.position = position;
        this.selected = selected;
    }
    
    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }
    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }
    /**
     * @return the selected
     */
    public boolean isSelected() {
        return selected;
    }
    /**
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
	
	
	
    
    
}
