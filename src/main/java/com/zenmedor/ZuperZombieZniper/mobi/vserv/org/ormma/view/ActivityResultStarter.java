/*
 * Runnable that, when run, launches the stored intent for a result from the view's ad manager
 * activity, using request code 0.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import android.content.Intent;

final class ActivityResultStarter implements Runnable {
	private OrmmaView ormmaView;
	private final Intent intent;

	ActivityResultStarter(OrmmaView ormmaView, Intent intent) {
		this.ormmaView = ormmaView;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		ormmaView.vservAdManageractivity.startActivityForResult(intent, 0);
	}
}
