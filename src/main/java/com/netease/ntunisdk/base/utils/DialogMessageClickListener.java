/*
 * Dialog click handler that logs, at debug level, the message it was built with, whichever button
 * was pressed; it makes no other change to the dialog.
 */
package com.netease.ntunisdk.base.utils;

import android.content.DialogInterface;

import com.netease.ntunisdk.base.UniSdkUtils;

class DialogMessageClickListener implements DialogInterface.OnClickListener {
    final ShowMessageDialogTask owner;
    private final String message;

    DialogMessageClickListener(ShowMessageDialogTask owner, String message) {
        this.owner = owner;

        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UniSdkUtils.d("UniSDK", "dialog clicked, msg=" + this.message);
    }

}
