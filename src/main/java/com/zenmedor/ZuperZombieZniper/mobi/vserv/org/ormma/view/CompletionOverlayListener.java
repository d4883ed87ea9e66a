/*
 * On completion or error, removes the view with ID 101 from its parent if one is found, then makes
 * the ad view visible again. Preparation is ignored.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.util.OrmmaPlayerListener;

final class CompletionOverlayListener implements OrmmaPlayerListener {
	private OrmmaView ormmaView;
	
	CompletionOverlayListener(OrmmaView view) {
		this.ormmaView = view;
	}
	
	@Override
	public void onPrepared() {
	}

	@Override
	public void onComplete() {
		   // The search starts from the root view, so the overlay is found wherever it sits in the
		   // hierarchy. If it is absent, removal is skipped but the view is still shown.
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
