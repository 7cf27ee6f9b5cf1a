/*
 * Bundles a queued HTTP item with its response text so that handing the response to the item's
 * callback can run later as a Runnable.
 */
package com.netease.ntunisdk.base.utils;

class ProcessResultTask implements Runnable {
    final HTTPQueue queue;
    private final HTTPQueue.QueueItem item;
    private final String response;

    ProcessResultTask(HTTPQueue queue, HTTPQueue.QueueItem item, String response) {
        this.queue = queue;
        this.item = item;
        this.response = response;
    }

    @Override
    public void run() {
        // Passes the stored response on as given, without parsing or checking it.
        this.item.callback.ProcessResult(this.response);
    }
}
