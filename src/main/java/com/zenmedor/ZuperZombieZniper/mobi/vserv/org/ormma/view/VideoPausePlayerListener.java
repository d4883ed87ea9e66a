/*
 * Player listener that pauses the view's video player once it is prepared, holding it loaded
 * without playing; completion and errors are ignored.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.util.OrmmaPlayerListener;

final class VideoPausePlayerListener implements OrmmaPlayerListener {
	private OrmmaView ormmaView;
	
	VideoPausePlayerListener(OrmmaView ormmaView) {
		this.ormmaView = ormmaView;
	}
	
	@Override
	public void onComplete() {
	}

	@Override
	public void onError() {
		onComplete();
	}

	@Override
	public void onPrepared() {
		ormmaView.videoPlayer.pause();
	}
}
