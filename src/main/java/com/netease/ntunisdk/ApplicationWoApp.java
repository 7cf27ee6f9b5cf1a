/*
 * Application-level hook for the wo_app channel. On application create it initializes the Utils
 * payment SDK, but only when getCCTypeByImsi reports CCTYPE_CUCC and the process is the app's main
 * process. getProcessName finds the process name by matching this process's pid against the
 * ActivityManager's running-process list. The initSDK result callback only logs.
 */
package com.netease.ntunisdk;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.netease.ntunisdk.base.SdkApplication;
import com.unicom.dcLoader.Utils;

import java.util.List;

public class ApplicationWoApp extends SdkApplication {
	
	public ApplicationWoApp(Context ctx) {
		super(ctx);
	}
	
	@Override
	public String getChannel() {
		return "wo_app";
	}
	
	@Override
	public void handleOnApplicationOnCreate(Context ctx) {
		Log.i("UniSDK wo_app sms", "begin application init .. ");

		// Any other carrier type, including a null result, skips SDK init entirely.
		if ( !"CCTYPE_CUCC".equals(getCCTypeByImsi()) ) {
			Log.i("UniSDK wo_app sms", "missed init...");
			return;
		}
		// A null name falls through the check below, so the SDK is still initialized. A name is
		// null when the process list is empty or has no matching pid.
		String processName = getProcessName(ctx);
		Log.i("UniSDK wo_app sms", "processName = " + processName);
		// only the main process (no ":" suffix) initializes the SDK
		if ( processName != null && -1 != processName.indexOf(":") )
			return ;
		Utils.getInstances().initSDK(ctx, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String code, int flag, int flag1, String error) {
				Log.i("UniSDK wo_app sms", String.format("initSDK >> code=%s,flag=%d,flag1=%d,error=%s", code, flag, flag1, error));
			}
		});
	}
	

	private String getProcessName(Context context) {
	    int pid = android.os.Process.myPid();
	    ActivityManager am  = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
	    List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
	    
	    if (processList == null || processList.size() == 0)
	    	return null;
	    
	    // Stays null if no entry has this pid; the loop stops at the first match.
	    String processName = null;
	    for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
	        if (appProcess.pid == pid) {
	            processName = appProcess.processName;
	            break;
	        }
	    }

	    return processName;
	}
}
