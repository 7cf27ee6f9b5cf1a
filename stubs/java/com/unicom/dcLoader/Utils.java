package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Unicom billing SDK. initSDK marks it initialised; no payment can go through
 * here, so every payOnline answers unpaid (flag 2, failed) with the number it was given.
 */
public class Utils {
    private static final String TAG = "Unicom billing stand-in";
    private static Utils instance;

    /** The flag that answers every payment: 1 paid, 2 failed, 3 cancelled. */
    private static int payFlag = 2;
    private boolean init;

    public interface UnipayPayResultListener {
        void PayResult(String code, int flag, int flag1, String error);
    }

    public static synchronized Utils getInstances() {
        if (instance == null)
            instance = new Utils();
        return instance;
    }

    public void initSDK(Context ctx, UnipayPayResultListener listener) {
        init = true;
        listener.PayResult(null, 0, 0, "init ok");
    }

    public boolean isInit() {
        return init;
    }

    public void payOnline(Context ctx, String number, String monthType, String orderId, UnipayPayResultListener listener) {
        Log.i(TAG, String.format("payOnline number=%s, monthType=%s, orderId=%s", number, monthType, orderId));
        listener.PayResult(number, payFlag, 0, payFlag == 1 ? "" : "not paid");
    }

    public void MoreGame(Context ctx) {
        Log.i(TAG, "MoreGame");
    }

    public void onPause(Context ctx) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Context ctx) {
        Log.i(TAG, "onResume");
    }
}
