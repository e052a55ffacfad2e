// Stand-in for greenrobot's EventBusException under its shrunk name.
package org.a.a;

/**
 * Thrown by the event bus c where EventBus throws its EventBusException.
 */
public class e extends RuntimeException {

    public e(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
