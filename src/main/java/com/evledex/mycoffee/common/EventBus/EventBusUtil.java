package com.evledex.mycoffee.common.EventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: EventBus的封装，统一使用默认的EventBus
 */
public class EventBusUtil {

    private static final String TAG = "EventBusUtil";

    private EventBusUtil() {
    }

    /**
     * Registering twice throws in EventBus, so an object already registered is left as it is.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postSync(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSyncSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Stops lower-priority subscribers from receiving the event; only legal from a subscriber
     * running in ThreadMode.POSTING.
     */
    public static void cancel(Object event) {
        EventBus.getDefault().cancelEventDelivery(event);
    }
}
