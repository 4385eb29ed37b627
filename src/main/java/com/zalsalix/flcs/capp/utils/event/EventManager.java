/*
 * Process-wide registry mapping event codes to listeners. Senders call sendEvent from any thread,
 * and the listener for that code runs on the main thread. Registration, removal and lookup share
 * the instance lock.
 */
package com.zalsalix.flcs.capp.utils.event;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * One listener per event code. Registering again for a code replaces the earlier listener.
 * Events are delivered on the main thread; an event with no listener is dropped.
 */
public class EventManager {

    private static EventManager instance;
    private final Map<Integer, EventListener> listeners = new HashMap<>();

    public static synchronized EventManager ins() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public synchronized void registListener(int what, EventListener listener) {
        listeners.put(what, listener);
    }

    public synchronized void reomoveWhat(int what) {
        listeners.remove(what);
    }

    /**
     * The listener is looked up at delivery time, so a listener removed after a post but before it
     * runs receives nothing.
     */
    public void sendEvent(int what, int code, int errorCode, Object obj) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(what, code, errorCode, obj);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(what, code, errorCode, obj));
        }
    }

    private void deliver(int what, int code, int errorCode, Object obj) {
        EventListener listener;
        // Only the map lookup is locked. The listener runs outside the lock, so other threads can
        // register or remove listeners while it runs.
        synchronized (this) {
            listener = listeners.get(what);
        }
        if (listener != null) {
            listener.handleMessage(what, code, errorCode, obj);
        }
    }
}
