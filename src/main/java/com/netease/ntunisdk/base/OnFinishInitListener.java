package com.netease.ntunisdk.base;

/**
 * Told once a channel SDK's init has ended: 0 when the channel set up its billing, 2 when the SIM
 * belongs to another carrier.
 */
public interface OnFinishInitListener {
	void finishInit(int code);
}
