package com.netease.ntunisdk.base.utils;

/**
 * Receives one HTTPQueue reply on the main thread; the reply is empty when the server could not be
 * reached.
 */
public interface WgetDoneCallback {
    void ProcessResult(String result);
}
