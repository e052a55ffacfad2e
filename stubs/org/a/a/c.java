// Stand-in for greenrobot's EventBus under its shrunk name, handing on to the EventBus of
// org.greenrobot:eventbus-java (its Android part, org.greenrobot:eventbus, gives it the main looper).
package org.a.a;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The event bus: a() is the default bus; a, b, c and d register, ask, unregister and post.
 * Subscribers mark their methods with org.greenrobot.eventbus.Subscribe.
 */
public class c {

    private static final c DEFAULT = new c();

    public static c a() {
        return DEFAULT;
    }

    /** Registers a subscriber; throws e when it has no @Subscribe method. */
    public void a(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException ex) {
            throw new e(ex);
        }
    }

    /** Is the subscriber registered. */
    public boolean b(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /** Unregisters a subscriber. */
    public void c(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** Posts an event to the subscribers of its type. */
    public void d(Object event) {
        try {
            EventBus.getDefault().post(event);
        } catch (EventBusException ex) {
            throw new e(ex);
        }
    }
}
