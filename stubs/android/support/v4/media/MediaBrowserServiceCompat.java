// Stand-in for the Android support library: the media browser service base
// MediaBrowserServiceCompat, a framework Service.
package android.support.v4.media;

import android.app.Service;
import android.os.Bundle;

import java.util.List;

/**
 * A service that media browsers could browse: onGetRoot(String, int, Bundle) gives the browser's
 * root, onLoadChildren(String, Result) its children.
 */
public abstract class MediaBrowserServiceCompat extends Service {

    /** The root that a browser gets, or null to refuse it. */
    public abstract BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints);

    /** Sends the children of parentId to the result. */
    public abstract void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result);

    /** A browser's root. */
    public static class BrowserRoot {
    }

    /** The result that children are sent to. */
    public static class Result<T> {
    }
}
