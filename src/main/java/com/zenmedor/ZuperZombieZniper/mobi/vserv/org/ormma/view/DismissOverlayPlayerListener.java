/*
 * On completion or error, finds the view with ID 101 from the root, detaches it from its parent
 * when present, and makes the ad view visible.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.util.OrmmaPlayerListener;

final class DismissOverlayPlayerListener implements OrmmaPlayerListener {
	private OrmmaView ormmaView;
	
	DismissOverlayPlayerListener(OrmmaView view) {
		this.ormmaView = view;
	}
	
	@Override
	public void onPrepared() {
	}

	@Override
	public void onComplete() {
		   // A missing overlay only skips the removal; setVisibility below still runs in either
		   // case.
		   FrameLayout overlay = ormmaView.getRootView().findViewById(101);
		   if(overlay != null)	{
			   ViewGroup vg = (ViewGroup) overlay.getParent();
			   vg.removeView(overlay);
		   }
	          
	    ormmaView.setVisibility(View.VISIBLE);	          
	}
	
	@Override
	public void onError() {
		onComplete();
	}
}
