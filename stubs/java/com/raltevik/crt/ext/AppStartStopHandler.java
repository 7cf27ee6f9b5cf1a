package com.raltevik.crt.ext;

/** Stand-in for the game engine's start/stop hook: told when the engine's activity starts and stops. */
public interface AppStartStopHandler {
    void onStart();

    void onStop();
}
