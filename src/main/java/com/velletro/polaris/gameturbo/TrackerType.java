/*
 * Keys for GTApp.getTracker, one cached analytics tracker per constant.
 */
package com.velletro.polaris.gameturbo;

public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER,
}
