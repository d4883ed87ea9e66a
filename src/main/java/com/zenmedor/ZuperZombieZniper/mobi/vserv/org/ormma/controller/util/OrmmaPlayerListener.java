package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.controller.util;

/**
 * Told of an OrmmaPlayer's media: prepared, played to the end, or failed.
 */
public interface OrmmaPlayerListener {
	void onPrepared();

	void onComplete();

	/**
	 * Called instead of onComplete when the media fails.
	 */
	void onError();
}
