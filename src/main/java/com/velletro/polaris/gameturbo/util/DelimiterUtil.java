/*
 * Joins info and version with slashes: "a" and "1.0" give "a/1.0/".
 */
package com.velletro.polaris.gameturbo.util;

public class DelimiterUtil {
	
	public static String WrapDelimAdditionalInfoGTServer(String AdditionalInfo, String versionName){
		return AdditionalInfo + "/" + versionName + "/";
	}

}
