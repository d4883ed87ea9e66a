package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import android.content.Intent;

/**
 * Runnable that starts the stored intent from the view's context each time it is run.
 */
final class ViewIntentStarter implements Runnable {
	private OrmmaView ormmaView;
	private final Intent intent;

	ViewIntentStarter(OrmmaView ormmaView, Intent intent) {
		this.ormmaView = ormmaView;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		ormmaView.getContext().startActivity(intent);
	}
}
