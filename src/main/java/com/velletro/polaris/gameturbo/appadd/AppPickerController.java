package com.velletro.polaris.gameturbo.appadd;

import android.view.View;

class AppPickerController implements View.OnClickListener {

	final AppPickerFragment owner;
	private boolean clicked;
	
	AppPickerController(AppPickerFragment owner) {
		this.owner = owner;
		this.clicked = false;
	}
	
	@Override
	public void onClick(View v) {

		// Only the first click starts AddSelectedAppsTask. The button is made unclickable, and later clicks
		// are ignored, so the add runs at most once per controller.
		owner.addButton.setClickable(false);

		if (clicked == false) {

			clicked = true;
			owner.clickTask = new AddSelectedAppsTask(this);
			owner.clickTask.execute(v);

		}
	}
}
