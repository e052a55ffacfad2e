// Stand-in for the Android support library: MediaSessionCompat, wrapping
// android.media.session.MediaSession.
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

/**
 * A media session: a(a_2) the callback, a(int) the flags, a(PendingIntent) the media button
 * receiver, a(boolean) active, a(PlaybackStateCompat) and a(MediaMetadataCompat) publish, a()
 * releases, b() the current playback state, c() the controller.
 */
public class MediaSessionCompat {

    public static final int FLAG_HANDLES_MEDIA_BUTTONS = MediaSession.FLAG_HANDLES_MEDIA_BUTTONS;
    public static final int FLAG_HANDLES_TRANSPORT_CONTROLS = MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS;

    private final MediaSession session;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private a_2 callback;
    private PlaybackStateCompat playbackState;

    /**
     * The receiver and its intent are not used: the media button receiver is set with
     * a(PendingIntent).
     */
    public MediaSessionCompat(Context context, String tag, ComponentName mediaButtonReceiver,
                              PendingIntent mediaButtonIntent) {
        session = new MediaSession(context, tag);
    }

    /** Sets the callback, which hears the session's play, pause, next, previous and stop. */
    public void a(a_2 callback) {
        this.callback = callback;
        session.setCallback(callback, mainHandler);
    }

    public void a(int flags) {
        session.setFlags(flags);
    }

    public void a(PendingIntent mediaButtonReceiver) {
        session.setMediaButtonReceiver(mediaButtonReceiver);
    }

    public void a(boolean active) {
        session.setActive(active);
    }

    public void a(PlaybackStateCompat state) {
        playbackState = state;
        session.setPlaybackState(state.state);
    }

    public void a(MediaMetadataCompat metadata) {
        session.setMetadata(metadata.getMediaMetadata());
    }

    /** Releases the session. */
    public void a() {
        session.release();
    }

    /** The state of the last published playback state, STATE_NONE before any. */
    public int b() {
        return playbackState == null ? PlaybackStateCompat.STATE_NONE : playbackState.state.getState();
    }

    /** The session's controller. */
    public Controller c() {
        return new Controller();
    }

    /**
     * The session's callback; the framework's onPlay, onPause, onSkipToNext, onSkipToPrevious and
     * onStop call b(), c(), d(), e() and h().
     */
    public abstract static class a_2 extends MediaSession.Callback {

        @Override
        public void onPlay() {
            b();
        }

        @Override
        public void onPause() {
            c();
        }

        @Override
        public void onSkipToNext() {
            d();
        }

        @Override
        public void onSkipToPrevious() {
            e();
        }

        @Override
        public void onStop() {
            h();
        }

        /** Play. */
        public void b() {
        }

        /** Pause. */
        public void c() {
        }

        /** Next. */
        public void d() {
        }

        /** Previous. */
        public void e() {
        }

        /** Stop. */
        public void h() {
        }
    }

    /**
     * The session's controller: a() gives its transport controls.
     */
    public class Controller {

        public TransportControls a() {
            return new TransportControls();
        }
    }

    /**
     * Transport controls: a() plays, b() pauses. The framework session under Robolectric never
     * hands them to its callback, so they go to the callback here, on the main looper.
     */
    public class TransportControls {

        public void a() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.b();
                }
            });
        }

        public void b() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.c();
                }
            });
        }
    }
}
