/*
 * Shows a message dialog through Activity.runOnUiThread: the posted task builds an AlertDialog
 * with the message and an OK button, and the button's listener receives the task and the message.
 */
package com.netease.ntunisdk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class StrUtil {

    /** Shows the message in a dialog on the activity's UI thread; its button logs the message. */
    public static void showMessageDialog(Activity activity, String message) {
        activity.runOnUiThread(new ShowMessageDialogTask(activity, message));
    }
}

class ShowMessageDialogTask implements Runnable {
    private final Activity activity;
    private final String message;

    ShowMessageDialogTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Called on the UI thread, runOnUiThread runs this at once, so the dialog exists when the
        // call returns.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogMessageClickListener(this, message))
                .show();
    }
}
