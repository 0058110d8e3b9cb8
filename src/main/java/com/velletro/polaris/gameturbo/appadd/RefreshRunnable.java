/*
 * Runnable that starts the fragment's add task on its root view each time it runs.
 */
package com.velletro.polaris.gameturbo.appadd;

class RefreshRunnable implements Runnable
{
	final AppPickerFragment owner;
	RefreshRunnable(final AppPickerFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void run()
	{
		owner.startAddTask(owner.rootView);
	}
}
