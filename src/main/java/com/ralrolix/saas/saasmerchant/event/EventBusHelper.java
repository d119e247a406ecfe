package com.ralrolix.saas.saasmerchant.event;

import org.greenrobot.eventbus.EventBus;

public final class EventBusHelper {
    public static final EventBusHelper INSTANCE = new EventBusHelper();

    private EventBusHelper() {}

    /**
     * The event carries only the type: the message is empty and the data null. Static, so Kotlin
     * can call EventBusHelper.postEvent(type) as Java calls EventBusHelper.INSTANCE.postEvent(type).
     */
    public static void postEvent(int type) {
        EventBus.getDefault().post(new EventBean(type, "", null));
    }

    public final void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public final void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
