package com.seldafen.util;

import de.greenrobot.event.EventBus;

/**
 * Posts events on the default EventBus.
 */
public class EventBusUtils {

    public static void postEventBus(Object event) {
        // Only subscribers registered on the default bus at this moment receive the event.
        EventBus.getDefault().post(event);
    }
}
