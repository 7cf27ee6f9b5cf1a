package com.netease.ntunisdk.base;

import android.content.Context;

/**
 * A channel's part of the game's Application: the game creates one for its channel and calls
 * handleOnApplicationOnCreate from Application.onCreate.
 */
public abstract class SdkApplication {
	protected Context myCtx;

	public SdkApplication(Context ctx) {
		myCtx = ctx;
	}

	public abstract String getChannel();

	public abstract void handleOnApplicationOnCreate(Context ctx);

	public String getCCTypeByImsi() {
		return SdkBase.getCCTypeByImsi(myCtx);
	}
}
