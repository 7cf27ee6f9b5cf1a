/* Stand-in for the game engine's native library: it prints each connection state and player id
   that GooglePlayGamesManager reports, through the Android log (tag "crt"). */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_raltevik_google_GooglePlayGamesManager_onConnectionStateChanged(
        JNIEnv *env, jclass cls, jint state, jstring playerId) {
    char line[256];
    const char *id = playerId ? (*env)->GetStringUTFChars(env, playerId, NULL) : NULL;
    snprintf(line, sizeof line, "onConnectionStateChanged state=%d playerId=%s", (int) state, id ? id : "null");
    if (id)
        (*env)->ReleaseStringUTFChars(env, playerId, id);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "crt"), (*env)->NewStringUTF(env, line));
}
