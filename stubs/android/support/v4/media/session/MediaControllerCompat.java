// Stand-in for the Android support library: MediaControllerCompat, a session's controller, of
// which the app uses the playback state and the transport controls.
package android.support.v4.media.session;

/**
 * A session's controller: getPlaybackState() the last published playback state (null before
 * any), getTransportControls() its transport controls.
 */
public class MediaControllerCompat {

    private final MediaSessionCompat session;

    MediaControllerCompat(MediaSessionCompat session) {
        this.session = session;
    }

    /** The last playback state the session published, or null before any. */
    public PlaybackStateCompat getPlaybackState() {
        return session.playbackState;
    }

    public TransportControls getTransportControls() {
        return new TransportControls();
    }

    /**
     * Transport controls: play() plays, pause() pauses. The framework session under Robolectric
     * never hands them to its callback, so they go to the session's callback here, on the main
     * looper.
     */
    public class TransportControls {

        public void play() {
            session.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    session.callback.onPlay();
                }
            });
        }

        public void pause() {
            session.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    session.callback.onPause();
                }
            });
        }
    }
}
