/*
 * Touch listener that requests focus for the touched view on press or release if it lacks focus.
 * It returns false so the view still handles the touch.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener {

	FocusOnTouchListener(OrmmaView ormmaView) {
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}
