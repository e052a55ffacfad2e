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
 * A media session: setCallback the callback, setFlags the flags, setMediaButtonReceiver the media
 * button receiver, setActive active, setPlaybackState and setMetadata publish, release() releases,
 * getController() the controller.
 */
public class MediaSessionCompat {

    public static final int FLAG_HANDLES_MEDIA_BUTTONS = MediaSession.FLAG_HANDLES_MEDIA_BUTTONS;
    public static final int FLAG_HANDLES_TRANSPORT_CONTROLS = MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS;

    private final MediaSession session;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    Callback callback;
    PlaybackStateCompat playbackState;

    /**
     * The receiver and its intent are not used: the media button receiver is set with
     * setMediaButtonReceiver.
     */
    public MediaSessionCompat(Context context, String tag, ComponentName mediaButtonReceiver,
                              PendingIntent mediaButtonIntent) {
        session = new MediaSession(context, tag);
    }

    /** Sets the callback, which hears the session's play, pause, next, previous and stop. */
    public void setCallback(Callback callback) {
        this.callback = callback;
        session.setCallback(callback, mainHandler);
    }

    public void setFlags(int flags) {
        session.setFlags(flags);
    }

    public void setMediaButtonReceiver(PendingIntent mediaButtonReceiver) {
        session.setMediaButtonReceiver(mediaButtonReceiver);
    }

    public void setActive(boolean active) {
        session.setActive(active);
    }

    /**
     * A null state throws here; the support library allows one.
     */
    public void setPlaybackState(PlaybackStateCompat state) {
        playbackState = state;
        session.setPlaybackState(state.state);
    }

    public void setMetadata(MediaMetadataCompat metadata) {
        session.setMetadata(metadata.getMediaMetadata());
    }

    /** Releases the session. */
    public void release() {
        session.release();
    }

    /** The session's controller. */
    public MediaControllerCompat getController() {
        // A new controller on each call; the support library keeps one per session.
        return new MediaControllerCompat(this);
    }

    /**
     * The session's callback: onPlay, onPause, onSkipToNext, onSkipToPrevious and onStop, which
     * the framework's MediaSession.Callback that it stands on calls.
     */
    public abstract static class Callback extends MediaSession.Callback {
    }
}
