package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Telecom SDK's statistics agent: it only logs the pause and resume it is told of. */
public class EgameAgent {
    private static final String TAG = "Telecom agent stand-in";

    public static void onPause(Context ctx) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context ctx) {
        Log.i(TAG, "onResume");
    }
}
