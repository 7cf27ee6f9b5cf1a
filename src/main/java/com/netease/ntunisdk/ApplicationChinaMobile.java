package com.netease.ntunisdk;

import android.content.Context;
import android.util.Log;

import com.netease.ntunisdk.base.SdkApplication;

/**
 * Channel g_10086 application hook; it only loads the native megjb library at application create,
 * and logs the error when the library is missing.
 */
public class ApplicationChinaMobile extends SdkApplication {
	
	public ApplicationChinaMobile(Context ctx) {
		super(ctx);
	}
	
	@Override
	public String getChannel() {
		return "g_10086";
	}
	
	@Override
	public void handleOnApplicationOnCreate(Context ctx) {
		Log.i("UniSDK g_10086 sms application", "handleOnApplicationOnCreate");

		try {
			System.loadLibrary("megjb");
		}
		catch (Exception | UnsatisfiedLinkError e) {
			Log.e("UniSDK g_10086 sms application", "load megjb error");
		}
	}
	
}
