package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener whose handler returns true for all events, stopping them from reaching the view's
 * own handling.
 */
final class SwallowTouchListener implements View.OnTouchListener {
	SwallowTouchListener(OrmmaView ormmaView) {
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
