// Stand-in for the Android support library: MediaBrowserCompat, of which the app names only
// MediaItem.
package android.support.v4.media;

/**
 * Holds MediaItem.
 */
public class MediaBrowserCompat {

    /** A browsable or playable media item. */
    public static class MediaItem {
    }
}
