/*
 * Reward kinds with integer codes; getRewardType maps 1 to APP_INSTALL and every other value to
 * INVALID.
 */
package com.velletro.polaris.gameturbo.net2;

public enum RewardType {
	APP_INSTALL(1), INVALID(-1);
	
	private int value;
    
    private RewardType(int value) {
            this.value = value;
    }
    public int toInt(){
    	return this.value;
    }
    public static RewardType getRewardType(int value ){
    	if(RewardType.APP_INSTALL.toInt() == value)
    		return APP_INSTALL;
    	
    	return INVALID;
    }
}
