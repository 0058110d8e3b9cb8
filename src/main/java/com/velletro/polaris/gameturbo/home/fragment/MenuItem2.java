/*
 * Plain holder for a side-menu entry's title and icon resource id.
 */
package com.velletro.polaris.gameturbo.home.fragment;

public class MenuItem2 {
	public String name;
	public int iconResId;

	public MenuItem2() {
	}
}
