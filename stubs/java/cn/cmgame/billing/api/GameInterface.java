package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the CMCC SMS billing SDK. No SMS is sent here, so every bill answers unpaid
 * (result 2, failed) with the billing index it was given.
 */
public class GameInterface {
    private static final String TAG = "CMCC billing stand-in";

    /** The answer to every bill: 1 paid (or, with detail "10", SMS timeout), 2 failed, other cancelled. */
    private static int result = 2;
    private static Object detail;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public static void initializeApp(Activity activity) {
        Log.i(TAG, "initializeApp " + activity.getClass().getName());
    }

    public static void doBilling(Context ctx, int payType, int propsType, String billingIndex, String cpparam, IPayCallback callback) {
        Log.i(TAG, String.format("doBilling payType=%d, propsType=%d, billingIndex=%s, cpparam=%s", payType, propsType, billingIndex, cpparam));
        callback.onResult(result, billingIndex, detail);
    }

    public static void viewMoreGames(Context ctx) {
        Log.i(TAG, "viewMoreGames");
    }
}
