/*
 * String callback that accepts a value and discards it, for calls that require a callback.
 */
package com.zenmedor.ZuperZombieZniper.mobi.vserv.org.ormma.view;

import android.webkit.ValueCallback;

final class NoOpValueCallback implements ValueCallback<String> {
	NoOpValueCallback(OrmmaView ormmaView) {
	}
	
	@Override
	public final void onReceiveValue(String value) {
	}
}
