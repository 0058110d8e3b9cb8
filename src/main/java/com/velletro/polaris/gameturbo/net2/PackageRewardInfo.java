/*
 * Reads the package name out of reward data written as "[package]=name" and caches it once found.
 */
package com.velletro.polaris.gameturbo.net2;

public class PackageRewardInfo extends RewardInfo {
	
	public static final String DATA_PACKAGENAME_KEY = "[package]";
	public static final String DATA_SPLIT = "=";
	
	private String packageName = null;

	public String getPackageName(){
		if(this.packageName != null)
			return this.packageName;

		String temp = null;
		String data = this.getData();
		if(data != null){
			String[] split = data.split(DATA_SPLIT);
			for(int i = 0; i < split.length; i++){
				temp = split[i];
				// Skips the split parts that hold the key and stops at the first one without it,
				// so "[package]=com.a" gives "com.a".
				if(temp == null || !temp.contains(DATA_PACKAGENAME_KEY))
					break;
				temp = null;
			}
		}
		
		if(temp != null){
			this.packageName = temp.replace("[", "").replace("]","").replace("\"","");
		}
		
		return this.packageName;
	}
}
