// Stand-in for the Android support library: PlaybackStateCompat, wrapping
// android.media.session.PlaybackState.
package android.support.v4.media.session;

import android.media.session.PlaybackState;

/**
 * A session's playback state, built with Builder; getState() its state.
 */
public class PlaybackStateCompat {

    public static final long ACTION_PAUSE = PlaybackState.ACTION_PAUSE;
    public static final long ACTION_PLAY = PlaybackState.ACTION_PLAY;
    public static final long ACTION_SKIP_TO_PREVIOUS = PlaybackState.ACTION_SKIP_TO_PREVIOUS;
    public static final long ACTION_SKIP_TO_NEXT = PlaybackState.ACTION_SKIP_TO_NEXT;
    public static final long ACTION_PLAY_PAUSE = PlaybackState.ACTION_PLAY_PAUSE;

    public static final int STATE_NONE = PlaybackState.STATE_NONE;
    public static final int STATE_PAUSED = PlaybackState.STATE_PAUSED;
    public static final int STATE_PLAYING = PlaybackState.STATE_PLAYING;

    final PlaybackState state;

    private PlaybackStateCompat(PlaybackState state) {
        this.state = state;
    }

    /** The state, one of the STATE_ constants. */
    public int getState() {
        return state.getState();
    }

    /**
     * The builder: setActions(long) the actions, setState(int, long, float) the state, position
     * and speed, build() builds.
     */
    public static class Builder {

        private final PlaybackState.Builder builder = new PlaybackState.Builder();

        public Builder setActions(long actions) {
            builder.setActions(actions);
            return this;
        }

        public Builder setState(int state, long position, float playbackSpeed) {
            builder.setState(state, position, playbackSpeed);
            return this;
        }

        public PlaybackStateCompat build() {
            return new PlaybackStateCompat(builder.build());
        }
    }
}
