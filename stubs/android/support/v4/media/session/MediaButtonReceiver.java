// Stand-in for the Android support library: the media button receiver MediaButtonReceiver. It
// only has to exist as a receiver that the session names; it does nothing with what it receives.
package android.support.v4.media.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The media button receiver: receives and ignores media button broadcasts.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    /**
     * The support receiver forwards buttons to the service.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
