package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Telecom SMS billing SDK. No SMS is sent here, so every payment answers unpaid
 * (failed) with the parameters it was given. The exit dialog is real: confirm or cancel.
 */
public class EgamePay {
    private static final String TAG = "Telecom billing stand-in";

    /** The answer to every payment: 0 paid, 1 failed, 2 cancelled. */
    private static int result = 1;

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity.getClass().getName());
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Log.i(TAG, "pay " + params);
        if (result == 0)
            listener.paySuccess(params);
        else if (result == 1)
            listener.payFailed(params, -1);
        else
            listener.payCancel(params);
    }

    public static void moreGame(Activity activity) {
        Log.i(TAG, "moreGame");
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }
}
