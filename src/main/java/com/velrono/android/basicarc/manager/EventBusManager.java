/*
 * A singleton that forwards every post to greenrobot EventBus's default bus, so only subscribers
 * registered on that default instance receive the events.
 */
package com.velrono.android.basicarc.manager;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus.
 */
public class EventBusManager {

    private static final EventBusManager sInstance = new EventBusManager();

    public static EventBusManager getInstance() {
        return sInstance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
