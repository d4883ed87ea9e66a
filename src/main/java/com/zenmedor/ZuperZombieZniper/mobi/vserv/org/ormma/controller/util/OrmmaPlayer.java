package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.util;

import android.content.Context;
import android.widget.VideoView;

/**
 * Player of an ad's audio or video, which hands the media player's callbacks to its listener.
 */
public class OrmmaPlayer extends VideoView {

	public OrmmaPlayer(Context context) {
		super(context);
	}

	public void setListener(final OrmmaPlayerListener listener) {
		setOnPreparedListener(mp -> listener.onPrepared());
		setOnCompletionListener(mp -> listener.onComplete());
		setOnErrorListener((mp, what, extra) -> {
			listener.onError();
			// True marks the error as handled, so VideoView shows no error dialog and onComplete
			// is not called as well.
			return true;
		});
	}
}
