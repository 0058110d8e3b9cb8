/*
 * Five named launch-related actions with no data or behavior.
 */
package com.velletro.polaris.gameturbo.home.fragment;

public enum LaunchAction {
	DEFAULT,
	LAUNCH,
	OPEN,
	CLOSE,
	PROTECT
}
