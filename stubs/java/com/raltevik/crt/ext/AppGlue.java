package com.raltevik.crt.ext;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine's host activity. It loads the engine's native library (a stand-in,
 * libcrt), tells its start/stop handlers of onStart and onStop, and hands each activity result to
 * its result handlers until one claims it.
 */
public class AppGlue extends Activity {

    static {
        System.loadLibrary("crt");
    }

    public interface ActivityResultHandler {
        boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    }

    private final List<AppStartStopHandler> _startStopHandlers = new ArrayList<AppStartStopHandler>();

    private final List<ActivityResultHandler> _resultHandlers = new ArrayList<ActivityResultHandler>();

    public void registerStartStopHandler(final AppStartStopHandler handler) {
        _startStopHandlers.add(handler);
    }

    public void addActivityResultHandler(final ActivityResultHandler handler) {
        _resultHandlers.add(handler);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for( AppStartStopHandler handler : _startStopHandlers ) {
            handler.onStart();
        }
    }

    @Override
    protected void onStop() {
        for( AppStartStopHandler handler : _startStopHandlers ) {
            handler.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        for( ActivityResultHandler handler : _resultHandlers ) {
            if( handler.handleActivityResult(requestCode, resultCode, data) ) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
