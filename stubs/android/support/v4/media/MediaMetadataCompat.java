// Stand-in for the Android support library: MediaMetadataCompat, wrapping
// android.media.MediaMetadata.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaMetadata;

/**
 * A track's metadata, built with Builder.
 */
public class MediaMetadataCompat {

    public static final String METADATA_KEY_TITLE = MediaMetadata.METADATA_KEY_TITLE;
    public static final String METADATA_KEY_ARTIST = MediaMetadata.METADATA_KEY_ARTIST;
    public static final String METADATA_KEY_ALBUM = MediaMetadata.METADATA_KEY_ALBUM;
    public static final String METADATA_KEY_TRACK_NUMBER = MediaMetadata.METADATA_KEY_TRACK_NUMBER;
    public static final String METADATA_KEY_NUM_TRACKS = MediaMetadata.METADATA_KEY_NUM_TRACKS;
    public static final String METADATA_KEY_ART = MediaMetadata.METADATA_KEY_ART;
    public static final String METADATA_KEY_ALBUM_ART = MediaMetadata.METADATA_KEY_ALBUM_ART;
    public static final String METADATA_KEY_DISPLAY_ICON = MediaMetadata.METADATA_KEY_DISPLAY_ICON;

    private final MediaMetadata metadata;

    private MediaMetadataCompat(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    /** The framework metadata, which the session publishes. */
    public MediaMetadata getMediaMetadata() {
        return metadata;
    }

    /**
     * The builder: putBitmap, putString and putLong put a bitmap, text or number, build() builds.
     */
    public static class Builder {

        private final MediaMetadata.Builder builder = new MediaMetadata.Builder();

        public Builder putBitmap(String key, Bitmap value) {
            builder.putBitmap(key, value);
            return this;
        }

        public Builder putString(String key, String value) {
            builder.putString(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            builder.putLong(key, value);
            return this;
        }

        public MediaMetadataCompat build() {
            return new MediaMetadataCompat(builder.build());
        }
    }
}
