package com.velletro.polaris.gameturbo.appinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;

import java.io.File;
import java.util.Date;

/**
 * Installed App의 정보를 대표하는 클래스.
 * 
 */
public class AppInfo implements Parcelable {
	/**
	 * keyid is neither written nor read by the Parcel methods, so it comes back as 0 after a round
	 * trip. iconDrawable is likewise not carried and comes back null.
	 */
	public long keyid;
	private String packageName = null;	
	private String appName = null;		// application name
	private long runDate = 0;		// 설치한 날짜? 최근 실행 날짜?
	private long versionCode = 0;	
	private String versionName = null;	
	/**
	 * instelled application의 memory 사용량 정보를 담는다.
	 */
	private int storedMemory = 0;		
	/**
	 * 추출한 application icon 파일의 경로를 담는다.
	 */
	private String iconPath = null;		
	private long inDate = 0;		// install date
	private boolean systemApp = false;	// isSystemApp
	private boolean protect = false;	// isprotect
	private boolean newApp = false;		// isNew
	
	/**
	 * Application의 icon을 나타내는 Drawable
	 */
	private Drawable iconDrawable = null;	
	/**
	 * 이 app의 custom setting ID를 담는다.
	 * custom setting 정보 없으면 0이 들어간다.
	 */
	private long customSettingId = 0;	


	/**
	 * The Parcelable interface requires that the object have a creator that
	 * implements the following methods. We must implement these exactly as they
	 * are here.
	 */
	public static final Parcelable.Creator<AppInfo> CREATOR = new AppInfoCreator();

	/**
	 * 생성자.
	 */
	public AppInfo() {
		// default
	}

    /**
     * Field values come only from readFromParcel, which reads in the exact order writeToParcel
     * writes.
     */
    public AppInfo(Parcel parcel) {
        readFromParcel(parcel);
    }
	
	/**
	 * getPackage name.
	 * 
	 * @return packagename String.
	 */
	public String getPackageName() {
        return packageName;
    }

	/**
	 * set package name.
	 * 
	 * @param _packagenmae
	 *            Packagename.
	 */
	public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

	/**
	 * get app name.
	 * 
	 * @return appName App name.
	 */
	public String getAppName() {
        return appName;
    }

	/**
	 * set app name.
	 * 
	 * @param _appname
	 *            App name.
	 */
	public void setAppName(String _appname) {
        this.appName = _appname;
    }

	/**
	 * get run date.
	 * 
	 * @return runDate Date.
	 */
	public Date getRunDate() {
        // An unset runDate of 0 yields a Date at time 0 rather than null.
        return new Date(this.runDate);
    }
	
	/**
	 * get run date.
	 * 
	 * @return runDate long.
	 */
	public long getRunDateLong() {
        return this.runDate;
    }

	/**
	 * set Run Date.
	 * 
	 * @param _rundate
	 *            Rundate.
	 */
	public void setRunDate(long _rundate) {
        this.runDate = _rundate;
    }

	/**
	 * get Version Code.
	 * 
	 * @return versionCode Version code. long.
	 */
	public long getVersionCode() {
        return versionCode;
    }

	/**
	 * set Version Code.
	 *  
	 * @param _code Version code.
	 */
	public void setVersionCode(long _code) {
        this.versionCode = _code;
    }

	/**
	 * get Version Name.
	 * 
	 * @return versionName String.
	 */
	public String getVersionName() {
        return versionName;
    }

	/**
	 * set Version Name.
	 * 
	 * @param _name Version name.
	 */
	public void setVersionName(String _name) {
        this.versionName = _name;
        // A null version name is stored as "", so callers and the Parcel never see null from this
        // field.
        if (_name == null)
        	this.versionName = "";
    }

	/**
	 * get in date.
	 * 
	 * @return Date.
	 */
	public Date getInDate() {
        return new Date(this.inDate);
    }
	
	/**
	 * get in date as long type.
	 * 
	 * @return long inDate.
	 */
	public long getInDateLong() {
        return this.inDate;
    }
	
	/**
	 * set In Date.
	 * 
	 * @param _date
	 *            Date.
	 */
	public void setInDate(long _date) {
        this.inDate = _date;
    }

	/**
	 * get memory usage.
	 * 
	 * @return int.
	 */
	public int getStoredMemory() {
        return storedMemory;
    }

	/**
	 * set memory usage.
	 *  
	 * @param _memory
	 *            Memory.
	 */
	public void setStoredMemory(int _memory) {
        this.storedMemory = _memory;
    }

	/**
	 * get icon path.
	 * 
	 * @return iconpath String.
	 */
	public String getIconPath() {
        return iconPath;
    }

	/**
	 * set icon path.
	 * 
	 * @param _path
	 *            Icon path.
	 */
	public void setIconPath(String _path) {
        this.iconPath = _path;
    }

	/**
	 * is system package.
	 * 
	 * @return systemApp boolean.
	 */
	public boolean isSystemApp() {
        return systemApp;
    }

	/**
	 * set system package.
	 * 
	 * @param _system
	 *            boolean System.
	 */
	public void setSystemApp(boolean _system) {
        this.systemApp = _system;
    }

	/**
	 * is protected.
	 * 
	 * @return protect boolean.
	 */
	public boolean isProtect() {
        return protect;
    }

	/**
	 * set protected.
	 * 
	 * @param _isprotect
	 *            boolean isprotect.
	 */
	public void setProtect(boolean _isprotect) {
        this.protect = _isprotect;
    }

	/**
	 * is New package.
	 * 
	 * @return newApp boolean.
	 */
	public boolean isNew() {
        if (newApp) {
        }
        return newApp;
    }

	/**
	 * set new.
	 * 
	 * @param _isnew
	 *            boolean isnew.
	 */
	public void setNew(boolean _isnew) {
        this.newApp = _isnew;
        if (this.newApp) {
        }
    }

	/**
	 * get app icon drawable.
	 * 
	 * @return Drawable.
	 */
	public Drawable getIconDrawable() {
        return iconDrawable;
    }

	/**
	 * set app icon drawable.
	 * 
	 * @param drawable
	 *            Drawable.
	 */
	public void setIconDrawable(Drawable drawable) {
        this.iconDrawable = drawable;
    }

	/**
	 * Application의 이 버전에 대한 icon file의 path를 반환한다.
	 * 
	 * @param _context Context.
	 * @return String. instelled app의 icon file path.
	 */
	public String getIconFileCache(Context _context) {
		String retPath = null;
		// With a null context the method returns null. Otherwise it only builds the path and never
		// creates the file.
		if (_context != null) {
			// The name is the package name directly followed by the version code, with no
			// separator. For example, package "com.example.game" with version code 12 gives
			// "com.example.game12.png" under the files directory.
			retPath = _context.getFilesDir() + File.separator
					+ this.packageName + this.versionCode
					+ ".png";
			
			File iconFile = new File(retPath);
			if (!iconFile.exists()) {
				
			}
		}
		
		return retPath;
	}

	 /**
    * set app icon Drawable.
    * 설치된 icon을 내부 저장소에 복사한다.
    * 
    * @param _context Context
    * @param drawable Drawable
    * @return String. save된 icon file의 path를 반환한다.
    */
	public String setIconDrawable(Context _context, Drawable drawable) {
		String retFilePath = null;
		// store to file
		if (_context != null) {
			retFilePath = getIconFileCache(_context);

			// A BitmapDrawable gives its own bitmap; any other drawable (an adaptive icon, for
			// example) is drawn at its intrinsic size.
			InstalledAppUtils.saveBitmapToFileCache(InstalledAppUtils.drawableToBitmap(drawable),
					retFilePath);
		}

		// The drawable is kept in memory even when the context is null and nothing was saved. In
		// that case the returned path is null.
		this.iconDrawable = drawable;
		return retFilePath;
	}
	
	/**
	 * application에 대한 custom setting ID를 저장한다.
	 * 
	 * @param _id <long> customid.
	 */
	public void setCustomSettingId(long _id) {
		this.customSettingId = _id;
	}
	
	/**
	 * custom setting ID를 반환한다.
	 * 
	 * @return long customid.
	 */
	public long getCustomSettingId() {
		return this.customSettingId;
	}
	
	@Override
    public String toString() {
        // Lists only some fields; version, run date and custom setting ID are left out.
        return this.appName + ", " + this.packageName + ", " + this.inDate
        + ", " + this.storedMemory + ", " + getIconPath()
        + ", " + "isProtect() " + isProtect() + ", " + "isSystemApp() " + isSystemApp();
    }

    // Compare only entry keys.
	@Override
    public boolean equals(Object _appinfo) {
		// Two AppInfo objects are equal when their package names match, regardless of version or
		// any other field.
		if (_appinfo instanceof AppInfo) {
			// The other object's package name must be non-null here, or this call throws.
			if (((AppInfo)_appinfo).getPackageName().equals(this.getPackageName())) {
				return true;
			}
		}
		// For any other case, falls back to identity comparison.
		return super.equals(_appinfo);
    }

	@Override
    public int hashCode() {
		return this.packageName != null ? this.packageName.hashCode() : 0;
    }
    
    
    public int describeContents() {
        return 0;
    }
    // This is where you write the values you want to save to the `Parcel`.
    // The `Parcel` class has methods defined to help you save all of your values.
    // Note that there are only methods defined for simple values, lists, and other Parcelable objects.
    // You may need to make several classes Parcelable to send the data you want.
    public void writeToParcel(Parcel out, int flags) {
    	// The write order here must match the read order in readFromParcel field for field.
    	// Adding, removing or reordering a field on only one side shifts every value after it.
    	out.writeString(getPackageName());
    	out.writeString(getAppName());
    	out.writeLong(this.runDate);
    	out.writeLong(this.versionCode);
    	out.writeString(getVersionName());
    	out.writeInt(getStoredMemory());
    	out.writeString(this.iconPath);
    	out.writeLong(this.inDate);
    	// Booleans travel as int 1 or 0. The reader treats only 1 as true.
    	out.writeInt(this.systemApp == true ? 1 : 0);
    	out.writeInt(this.protect == true ? 1 : 0);
    	out.writeInt(this.newApp == true ? 1 : 0);
    	
    	out.writeLong(getCustomSettingId());
    }

    // This isn't necessary and not present in many Parcelables, but it's a
    // way of having all of the instantiation code in one place.
    // Also, when you have multiple constructors,
    // it's a good way to make sure that they all set their member variables
    // in the same way.
    public void readFromParcel(Parcel in) {
    	setPackageName(in.readString());
    	setAppName(in.readString());
    	setRunDate(in.readLong());
    	setVersionCode(in.readLong());
    	setVersionName(in.readString());
    	setStoredMemory(in.readInt());
    	setIconPath(in.readString());
    	setInDate(in.readLong());
    	// Any value other than 1, including 0, reads as false.
    	setSystemApp(in.readInt() == 1 ? true : false);
    	setProtect(in.readInt() == 1 ? true : false);
    	setNew(in.readInt() == 1 ? true : false);
    	
    	setCustomSettingId(in.readLong());
    }
}
