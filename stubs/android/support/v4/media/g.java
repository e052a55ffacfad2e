// Stand-in for the Android support library: the media browser service base under its shrunk name
// (MediaBrowserServiceCompat), a framework Service.
package android.support.v4.media;

import android.app.Service;
import android.os.Bundle;

import java.util.List;

/**
 * A service that media browsers could browse: a(String, int, Bundle) gives the browser's root,
 * a(String, i) its children.
 */
public abstract class g extends Service {

    /** The root that a browser gets, or null to refuse it. */
    public abstract a_2 a(String clientPackageName, int clientUid, Bundle rootHints);

    /** Sends the children of parentId to the result. */
    public abstract void a(String parentId, i<List<MediaBrowserCompat.MediaItem>> result);

    /** A browser's root. */
    public static class a_2 {
    }

    /** The result that children are sent to. */
    public static class i<T> {
    }
}
