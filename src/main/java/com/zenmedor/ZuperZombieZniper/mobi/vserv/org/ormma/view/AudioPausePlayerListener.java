/*
 * Player listener that pauses the view's audio player as soon as it is prepared, so the audio is
 * loaded but not playing; completion and errors do nothing.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.util.OrmmaPlayerListener;

final class AudioPausePlayerListener implements OrmmaPlayerListener {
	private OrmmaView ormmaView;
	
	AudioPausePlayerListener(OrmmaView ormmaView) {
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
		ormmaView.audioPlayer.pause();
	}
}
