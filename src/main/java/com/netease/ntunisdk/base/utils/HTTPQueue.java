package com.netease.ntunisdk.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each GET off the main thread, one at a time, and hands the reply to the item's callback on
 * the main thread; the reply is empty when the server cannot be reached or answers an error.
 */
public class HTTPQueue {
    private static final HTTPQueue instance = new HTTPQueue();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    static class QueueItem {
        final String url;
        final WgetDoneCallback callback;

        QueueItem(String url, WgetDoneCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    public static HTTPQueue getInstance() {
        return instance;
    }

    public void addItem(String url, WgetDoneCallback callback) {
        final QueueItem item = new QueueItem(url, callback);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new ProcessResultTask(HTTPQueue.this, item, get(item.url)));
            }
        });
    }

    private static String get(String url) {
        StringBuilder reply = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; )
                    reply.append(line);
            }
        } catch (IOException e) {
            return "";
        }
        return reply.toString();
    }
}
