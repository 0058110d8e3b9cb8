package com.velletro.polaris.gameturbo.home;

/**
 * Fading animation runnable
 */
class FadeOutRunnable implements Runnable {
	final  PopupMenuHelper menu;

	/**
	 * Fading animation runnable
	 * @param helper Popup menu whose tag view fades out
	 */
	FadeOutRunnable(PopupMenuHelper helper) {
		menu = helper;
	}

	
	public void run() {

		// Runs only while the tag is 2; changing the tag stops the fade. A tag that is not an
		// Integer throws on the cast. The fade ends at alpha 0 with the view no longer clickable.
		if(menu.tagView != null && menu.tagView.getTag() != null && ((Integer)menu.tagView.getTag()).intValue() == 2)
		{
			if(menu.tagView != null)
			{
				if (menu.tagView.getAlpha() > 0.1f) {
					menu.tagView.setAlpha(menu.tagView.getAlpha() - 0.05f);
					menu.tagView.postDelayed(this, 1);
				} else {
					menu.tagView.setAlpha(0.0f);
					menu.tagView.setTag(null);
					menu.tagView.setClickable(false);
				}
			}
		}
	}
}
