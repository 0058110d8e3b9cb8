package com.velletro.polaris.gameturbo.home;

/**
 * Fading animation runnable
 */
class FadeInRunnable implements Runnable {
	final  PopupMenuHelper menu;

	/**
	 * Fading animation runnable
	 * @param helper Popup menu whose tag view fades in
	 */
	FadeInRunnable(PopupMenuHelper helper) {
		menu = helper;
	}

	
	/**
	 * Adds 0.05 alpha per step and reposts after 1 ms, so from 0 it takes about 18 steps. Then it
	 * snaps to 1 and clears the tag. Any tag other than 1 stops the fade at its next step.
	 */
	public void run() {
		
		if(menu.tagView != null && menu.tagView.getTag() != null && ((Integer)menu.tagView.getTag()).intValue() == 1)
		{
			if(menu.tagView != null)
			{
				if (menu.tagView.getAlpha() < 0.9f) {
					menu.tagView.setAlpha((menu.tagView.getAlpha() + 0.05f));
					menu.tagView.postDelayed(this, 1);
				} else {
					menu.tagView.setAlpha(1.0f);
					menu.tagView.setTag(null);
				}
			}
		}
	}
}
