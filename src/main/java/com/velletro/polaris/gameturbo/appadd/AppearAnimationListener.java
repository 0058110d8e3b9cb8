package com.velletro.polaris.gameturbo.appadd;

import android.view.animation.Animation;

/**
 * Listens to the appear animation of the picker's last placeholder row. The row's content stays
 * hidden, so the animation alone makes the row appear and nothing follows it.
 */
class AppearAnimationListener implements Animation.AnimationListener {

	final AppAddAdapter owner;

	AppearAnimationListener(AppAddAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
