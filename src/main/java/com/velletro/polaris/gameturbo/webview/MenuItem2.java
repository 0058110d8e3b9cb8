/*
 * Holds one menu row's title string resource and icon resource, which MenuAdapter reads.
 */
package com.velletro.polaris.gameturbo.webview;

class MenuItem2 {
	public int mTitleId;
    public int mIconResId;
    final AboutFragment owner;
	public MenuItem2(AboutFragment owner, int mTitleId, int mIconResId) {
		super();
		this.owner = owner;
		this.mTitleId = mTitleId;
		this.mIconResId = mIconResId;
	}
}
