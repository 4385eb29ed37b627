/*
 * Callback that EventManager runs on the main thread with the event code and the values passed to
 * sendEvent.
 */
package com.zalsalix.flcs.capp.utils.event;

/**
 * Receives the events that EventManager delivers for the code it was registered with.
 */
public interface EventListener {

    void handleMessage(int eventCode, int code, int errorCode, Object obj);
}
