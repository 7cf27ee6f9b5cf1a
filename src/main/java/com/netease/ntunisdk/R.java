package com.netease.ntunisdk;

public final class R {

	public static final class string {
		public static final int app_name = 0x7f04006a;
	}

	public static final class attr {
	}
}
