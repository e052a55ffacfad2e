/*
 * Runs a music player screen that switches between a song list and a visualizer panel, and passes
 * user taps to the MusicPlayerService singleton. onCreateView binds the views and starts the
 * loadSongs task, whose onPostExecute fills the RecyclerView and the shared PlayerState.playlist.
 * PlayerState.songIndex and songChosen hold the current track for this fragment and for the
 * adapter's item clicks. Playback updates arrive as EventBus ControlEvents in onControlEvent,
 * which receives them only between onStart() and onStop(). The next and previous buttons and the
 * seek-bar drag post ControlEvents of their own.
 */
package com.evlalor.volumebooster.apps2019.AppContent.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlalor.volumebooster.apps2019.R;
import com.evlalor.volumebooster.apps2019.AppContent.activity.MainActivity;
import com.evlalor.volumebooster.apps2019.AppContent.activity.Setting;
import com.evlalor.volumebooster.apps2019.AppContent.adapter.SongAdapter;
import com.evlalor.volumebooster.apps2019.AppContent.boosterData.AnimationProperties;
import com.evlalor.volumebooster.apps2019.AppContent.boosterData.AnimationSequence;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.ArtworkLoader;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.ControlEvent;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerItem;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerPreferences;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.TimeFormatter;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.ToastHelper;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.AppContent.service.MusicPlayerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the click listener for the transport buttons, the understand button, the back button and
 * the list frame, and as the seek bar listener. The equalizer frame and the gift frame get their
 * own listeners.
 */
public class VirtualizerFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    FrameLayout equalizerFrame;
    private MusicPlayerService playerService;
    /**
     * Holds the empty list from onCreateView until loadSongs.onPostExecute assigns the loaded one,
     * so the play button reports no media until a non-empty load has finished.
     */
    private ArrayList<EqualizerItem> songs;
    private RecyclerView recyclerView;
    private SongAdapter songAdapter;

    private TextView songNameText;
    private TextView singerText;
    private TextView startTimeText;
    private TextView totalTimeText;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private SeekBar mediaSeekBar;
    private FrameLayout visualizerView;
    private View handTutsView;
    private LinearLayout tutsLayout;
    private ImageButton understandButton;
    private boolean tutsEnabled;
    private EqualizerPreferences preferences;
    LinearLayoutManager layoutManager;
    private FrameLayout giftFrame;
    /**
     * Both tap timestamps start at construction time, so a list tap within 800 ms or a play tap
     * within 500 ms of the fragment's creation is ignored.
     */
    private long lastListClickTime = System.currentTimeMillis();
    private long lastPlayClickTime = System.currentTimeMillis();
    /**
     * Gift numbers drawn in the current round of ten; RepeatingGift clears it when the tenth is
     * added.
     */
    private ArrayList<Integer> shownGifts;
    private Random random;
    private TextView noContentText;
    private ProgressBar loadingView;
    private RelativeLayout visualizerLayout;
    public static boolean isActive = false;
    private LinearLayout songNameLayout;
    private FrameLayout songListFrame;
    private LinearLayout controlLayout;
    private TextView titleText;
    private ImageButton backButton;
    private RelativeLayout toolbar;
    /**
     * Shared by both throttles in onClick and holds only the most recently computed gap.
     */
    private long clickDelta;
    /**
     * Fades the tutorial overlay's alpha from 1 to 0 over one second without changing its
     * visibility; any failure while building or starting the animation is printed and ignored.
     */
    private void fadeOutTuts() {
        try {
            AnimationSequence sequence = new AnimationSequence();
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(tutsLayout, AnimationProperties.ALPHA, 1.0F, 0.0F);
            sequence.add(fadeOut);
            sequence.setDuration(1000L);
            sequence.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Navigation and status bar colours can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= 21)
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.color_nagava));
        Window window = getActivity().getWindow();
        // setStatusBarColor only takes effect when translucent status is off and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on, so both flags are set before the colour below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21)
            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_status_bar));
        View view = inflater.inflate(R.layout.fragment_virtualizer, container, false);
        preferences = new EqualizerPreferences(getContext());
        titleText = (TextView) view.findViewById(R.id.txt_title_music_player);
        backButton = (ImageButton) view.findViewById(R.id.btn_back_music_player);
        toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);
        visualizerLayout = (RelativeLayout) view.findViewById(R.id.layout_visualizer);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        loadingView = (ProgressBar) view.findViewById(R.id.loading_view);
        noContentText = (TextView) view.findViewById(R.id.text_no_content);
        controlLayout = (LinearLayout) view.findViewById(R.id.control_media);
        equalizerFrame = (FrameLayout) view.findViewById(R.id.frgequalizer);
        equalizerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), Setting.class), 501);
            }
        });
        shownGifts = new ArrayList<>();
        random = new Random();
        songNameLayout = (LinearLayout) view.findViewById(R.id.layout_name_song);
        songNameText = (TextView) view.findViewById(R.id.text_name_song);
        singerText = (TextView) view.findViewById(R.id.text_singer);

        mediaSeekBar = (SeekBar) view.findViewById(R.id.sb_media);
        // A max of 100 makes the progress a percentage: onControlEvent sets it from the service's
        // updates, and onStopTrackingTouch turns it back into a seek position.
        mediaSeekBar.setMax(100);
        mediaSeekBar.setOnSeekBarChangeListener(this);
        startTimeText = (TextView) view.findViewById(R.id.time_start);
        totalTimeText = (TextView) view.findViewById(R.id.time_total);
        songListFrame = (FrameLayout) view.findViewById(R.id.layout_list_song);
        giftFrame = (FrameLayout) view.findViewById(R.id.fr_gift);
        handTutsView = (View) view.findViewById(R.id.hand_tuts);
        previousButton = (ImageView) view.findViewById(R.id.previous);
        nextButton = (ImageView) view.findViewById(R.id.next);
        playPauseButton = (ImageView) view.findViewById(R.id.play_or_pause);
        visualizerView = (FrameLayout) view.findViewById(R.id.visualizer_view);
        tutsLayout = (LinearLayout) view.findViewById(R.id.rl_tuts);
        understandButton = (ImageButton) view.findViewById(R.id.btn_understand);
        understandButton.setOnClickListener(this);
        // The visualizer and the tutorial both start hidden; ListHideListener or the list toggle
        // reveals them, the tutorial only when tutsEnabled is true.
        visualizerView.setVisibility(View.INVISIBLE);
        tutsLayout.setVisibility(View.INVISIBLE);
        // Read once per view creation. The understand button writes false to this preference, so
        // the tutorial stays off from the next onCreateView on.
        tutsEnabled = EqualizerPreferences.isTutorialShown();
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        songListFrame.setOnClickListener(this);
        giftFrame.setOnClickListener(new RepeatingGift());
        logRandomEffect();
        songs = new ArrayList<EqualizerItem>();
        // The starting icon comes from isPlaying() on this instance. Every later icon change comes
        // from the play, pause and song-info events in onControlEvent.
        playerService = new MusicPlayerService();
        if (playerService.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_play_media);
        }
        // songChosen marks that a track was already chosen. Only then is the name row shown
        // and filled from the selected entry.
        if (PlayerState.songChosen) {
            songNameLayout.setVisibility(View.VISIBLE);
            updateSongInfo();
        } else {
            songNameLayout.setVisibility(View.GONE);
        }
        // THREAD_POOL_EXECUTOR lets the scan run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        new loadSongs(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        PlayerState.shownScreen = 4;
        return view;
    }

    /**
     * Only logs a random number from 0 to 5; the value is not stored anywhere.
     */
    public void logRandomEffect() {
        try {
            Log.e("musicplayer", "effect : " + new Random().nextInt(6));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads title, artist and duration from PlayerState.playlist at PlayerState.songIndex, not
     * from the fragment's songs list, so it shows whichever entry the shared state points at.
     */
    public void updateSongInfo() {
        try {
            // The catch covers an empty list or an out-of-range songIndex; in that case the
            // texts keep their previous values.
            songNameText.setText(PlayerState.playlist.get(PlayerState.songIndex).getTitle());
            singerText.setText(PlayerState.playlist.get(PlayerState.songIndex).getArtist());
            totalTimeText.setText("" + TimeFormatter.formatTime(PlayerState.playlist.get(PlayerState.songIndex).getDuration().longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the list down while fading the visualizer in, then starts the chosen entry unless it
     * is already the chosen track.
     */
    public void playSongAt(int position) {
        // The three animators run as one sequence. ListHideListener's end callback then sets the
        // final visibilities that the list toggle in onClick checks.
        AnimationSequence showVisualizer = new AnimationSequence();
        ObjectAnimator hideXAnimator = ObjectAnimator.ofFloat(recyclerView, AnimationProperties.SCALE_X, 1f, 0f);
        ObjectAnimator hideYAnimator = ObjectAnimator.ofFloat(recyclerView, AnimationProperties.SCALE_Y, 1f, 0f);
        ObjectAnimator showVAnimator = ObjectAnimator.ofFloat(visualizerView, AnimationProperties.ALPHA, 0f, 1f);
        showVisualizer.add(hideXAnimator);
        showVisualizer.add(hideYAnimator);
        showVisualizer.add(showVAnimator);
        showVisualizer.start();
        showVisualizer.addListener(new ListHideListener());
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Tapping the row of the track that is already chosen (by a tap, next, previous or its
        // end) only runs the hide animation. The track is not restarted.
        if (!PlayerState.songChosen || position != PlayerState.songIndex) {
            // songIndex is stored before playSong because playSong posts the song-info event, and
            // that event's handler reads songIndex through updateSongInfo.
            PlayerState.songIndex = position;
            PlayerState.songChosen = true;
            songNameLayout.setVisibility(View.VISIBLE);
            playerService = MusicPlayerService.getInstance();
            playerService.playSong(PlayerState.playlist.get(PlayerState.songIndex).getPath(),
                    PlayerState.playlist.get(PlayerState.songIndex).getTitle()
                    , PlayerState.playlist.get(PlayerState.songIndex).getArtist());
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        try {
            // EventBus throws when a subscriber that is already registered registers again, so the
            // isRegistered check guards repeated onStart calls; onStop undoes the registration.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (EventBusException ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        try {
            if (view == playPauseButton) {
                try {
                     // Example: taps at 0, 300 and 600 ms. The second comes 300 ms after the first
                     // and is dropped. A dropped tap also resets lastPlayClickTime, so the third
                     // is again only 300 ms after the previous tap and is dropped too. Only a 500
                     // ms pause lets a tap through.
                     clickDelta = System.currentTimeMillis() - lastPlayClickTime;
                    Log.e("test_click", "delta : " + clickDelta + "   start time = " + lastPlayClickTime);
                    // Ignore taps that come too quickly after the previous one
                    if (clickDelta < 500) {
                        lastPlayClickTime = System.currentTimeMillis();
                        return;
                    }
                    // songs is filled only by a non-empty load, so this check also catches taps
                    // made while loading is still running.
                    if (songs.isEmpty()) {
                        ToastHelper.show(getContext(), "No Media");
                    } else {
                        playerService = MusicPlayerService.getInstance();
                        // A first play with nothing chosen starts entry 0. Later taps only toggle,
                        // and only once the service holds a MediaPlayer.
                        if (!PlayerState.songChosen) {
                            PlayerState.songChosen = true;
                            PlayerState.songIndex = 0;
                            songNameLayout.setVisibility(View.VISIBLE);
                            playerService.playSong(PlayerState.playlist.get(PlayerState.songIndex).getPath(),
                                    PlayerState.playlist.get(PlayerState.songIndex).getTitle()
                                    , PlayerState.playlist.get(PlayerState.songIndex).getArtist());
                        } else {
                            if (playerService.getMediaPlayer() != null) {
                                PlayerState.songChosen = true;
                                playerService.togglePlayPause();
                            }
                        }
                    }
                    lastPlayClickTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (view == previousButton) {
                // Next and previous are not throttled. The posted names are not among those
                // onControlEvent handles, so this fragment ignores its own events.
                EventBus.getDefault().post(new ControlEvent("volume_booster_pre"));
                playerService = MusicPlayerService.getInstance();
                playerService.playPrevious();
            }
            else if (view == nextButton) {
                EventBus.getDefault().post(new ControlEvent("volume_booster_next"));
                playerService = MusicPlayerService.getInstance();
                playerService.playNext();
            }
            else if (view == songListFrame) {
                // Unlike the play button, a dropped list tap does not move lastListClickTime, and
                // the 800 ms gap equals the length of the toggle animations. Example: after an
                // accepted tap at 0, a tap at 500 ms is dropped; a tap at 900 ms is 900 ms after
                // the last accepted one and passes.
                clickDelta = System.currentTimeMillis() - lastListClickTime;
                Log.e("test_click", "delta : " + clickDelta + "   start time = " + lastListClickTime);
                if(clickDelta<800){
                    return;
                }
                // The list's visibility is the toggle state. INVISIBLE means the visualizer is
                // showing, as set by ListHideListener or by the else branch, so this branch brings
                // the list back.
                if (recyclerView.getVisibility() == View.INVISIBLE) {
                    tutsLayout.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.scrollToPosition(PlayerState.songIndex);
                    // Puts the current track 10 pixels below the top of the list. layoutManager
                    // exists only after a load that returned songs.
                    layoutManager.scrollToPositionWithOffset(PlayerState.songIndex, 10);
                    visualizerView.setVisibility(View.INVISIBLE);
                    AnimationSequence showList = new AnimationSequence();
                    ObjectAnimator showXAnimator = ObjectAnimator.ofFloat(recyclerView, AnimationProperties.SCALE_X, 0f, 1f).setDuration(800);
                    ObjectAnimator showYAnimator = ObjectAnimator.ofFloat(recyclerView, AnimationProperties.SCALE_Y, 0f, 1f).setDuration(800);
                    showList.add(showXAnimator);
                    showList.add(showYAnimator);
                    showList.start();
                    showList.addListener(new ShowListListener());
                    // The list is shown with the system bars; the visualizer side is fullscreen,
                    // as in playSongAt and the else branch.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    recyclerView.setVisibility(View.INVISIBLE);
                    if (tutsEnabled)
                        tutsLayout.setVisibility(View.VISIBLE);
                    visualizerView.setVisibility(View.VISIBLE);
                    AnimationSequence showVisualizer = new AnimationSequence();
                    ObjectAnimator showXAnimator = ObjectAnimator.ofFloat(visualizerView, AnimationProperties.SCALE_X, 0f, 1f).setDuration(800);
                    ObjectAnimator showYAnimator = ObjectAnimator.ofFloat(visualizerView, AnimationProperties.SCALE_Y, 0f, 1f).setDuration(800);
                    showVisualizer.add(showXAnimator);
                    showVisualizer.add(showYAnimator);
                    showVisualizer.start();
                    showVisualizer.addListener(new ShowVisualizerListener());
                }
                lastListClickTime = System.currentTimeMillis();
            }
            else if (view == understandButton) {
                fadeOutTuts();
                // Stores false so that the next onCreateView leaves tutsEnabled off; the fade
                // itself only changes alpha.
                EqualizerPreferences.setTutorialShown(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tap handler for the gift frame. It only draws, records and logs a number, and nothing else
     * in the shown code reads the draw.
     */
    class RepeatingGift implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Pick a number from 0 to 9 not drawn yet; start over once all ten were drawn
            int x;
            x = random.nextInt(10);
            // Example: with 9 numbers already drawn, the loop keeps drawing until the one missing
            // number comes up. Adding it makes the size 10, and the round starts over empty.
            while (shownGifts.contains(x)) {
                x = random.nextInt(10);
                if (!shownGifts.contains(x))
                    break;
            }
            Log.e("test_gift", "x = " + x);
            shownGifts.add(x);
            if (shownGifts.size() == 10) {
                shownGifts.clear();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only logs. The seek is done in onStopTrackingTouch, and progress set by onControlEvent
        // also arrives here.
        Log.d("seekbar1", "onProgressChanged");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("seekbar1", "onStartTrackingTouch");
        // Posts a start-of-drag event for other subscribers; onControlEvent does not handle this
        // name.
        EventBus.getDefault().post(new ControlEvent("volum_booster_start_change_seekbar"));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("seekbar1", "onStopTrackingTouch");
        EventBus.getDefault().post(new ControlEvent("volum_booster_stop_change_seekbar"));
        // The seek happens only when the drag ends. onProgressChanged only logs, so the position
        // does not follow the thumb while dragging. With no track chosen yet the player holds no
        // media, so there is nothing to seek.
        if (!PlayerState.songChosen) {
            return;
        }
        // The progress (0 to 100) and the player's duration are passed to
        // TimeFormatter.scaleByPercent, and its result becomes the seekTo target.
        int duration = TimeFormatter.scaleByPercent(seekBar.getProgress(), MusicPlayerService.getInstance().getMediaPlayer().getDuration());
        playerService = MusicPlayerService.getInstance();
        playerService.getMediaPlayer().seekTo(duration);
    }

    @Override
    public void onResume() {
        super.onResume();
        logRandomEffect();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Pairs with the registration in onStart, so a stopped fragment receives no
            // ControlEvents and makes no view updates.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (EventBusException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the service's ControlEvents while registered (onStart() to onStop()): elapsed time
     * and percent, the song info and the play/pause icon follow playback.
     */
    @Subscribe
    public void onControlEvent(ControlEvent event) {
        // Names are compared exactly, and any other name is ignored. With EventBus's default
        // thread mode this handler runs on the thread that posted the event.
        if (event.name.equals("volum_booster_update_currentime")) {
            startTimeText.setText(event.label);
            // event.index carries the 0 to 100 progress, matching the seek bar's max. Setting it
            // also calls onProgressChanged, which only logs.
            mediaSeekBar.setProgress(event.index);
        } else if (event.name.equals("volum_booster_update_song_info")) {
            // Every playSong posts this and starts playback.
            updateSongInfo();
            playPauseButton.setImageResource(R.drawable.ic_pause);
        } else if (event.name.equals("volume_booster_play")) {
            playPauseButton.setImageResource(R.drawable.ic_pause);
        } else if (event.name.equals("volume_booster_pause")) {
            playPauseButton.setImageResource(R.drawable.ic_play_media);
        }
    }

    /**
     * Empty callbacks. The list branch of onClick sets every visibility before the animation
     * starts, so nothing is left to do when it ends.
     */
    class ShowListListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Empty as well; the else branch of the list toggle sets the visualizer and tutorial
     * visibilities before starting.
     */
    class ShowVisualizerListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    class ListHideListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        /**
         * Runs when playSongAt's hide animation finishes. Making the list INVISIBLE, and not only
         * scaling it to zero, is what sends the next list-frame tap into the show-list branch.
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            recyclerView.setVisibility(View.INVISIBLE);
            visualizerView.setVisibility(View.VISIBLE);
            if (tutsEnabled)
                tutsLayout.setVisibility(View.VISIBLE);
            logRandomEffect();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Scans songs in doInBackground off the main thread. onPreExecute and onPostExecute run on the
     * main thread, which lets them touch views.
     */
    public class loadSongs extends AsyncTask<Void, Void, ArrayList<EqualizerItem>> {
        Context context;
        /**
         * Shadows the fragment's songs field. Inside this task, songs means this field, which
         * doInBackground sets to the loaded list.
         */
        ArrayList<EqualizerItem> songs;
        public loadSongs(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<EqualizerItem> doInBackground(Void... voids) {
            songs = ArtworkLoader.loadSongs(context);
            return songs;
        }

        @Override
        protected void onPostExecute(ArrayList<EqualizerItem> songs1) {
            super.onPostExecute(songs1);
            // On null, as on an empty list, the no-content text is shown and the loading view
            // hidden.
            if(songs1==null)
            {
                noContentText.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
            else if(songs1.isEmpty()){
                noContentText.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        else {
                // At this point VirtualizerFragment.this.songs is still the fragment's earlier
                // list, not the loaded one.
                PlayerState.playlist = VirtualizerFragment.this.songs;
                loadingView.setVisibility(View.GONE);
                // Both branches build the same adapter and layout. They differ only in the log
                // text and the listener class, and both listeners call playSongAt.
                if (MainActivity.isInitialized) {
                    Log.e("test_ads", "đã có ads cho list nhạc");
                    songAdapter = new SongAdapter(context, songs1, getActivity());
                    layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);

                    recyclerView.setLayoutManager(layoutManager);
                    // Starts the list at entry 0, 10 pixels from the top.
                    layoutManager.scrollToPositionWithOffset(0, 10);
                    recyclerView.setHasFixedSize(true);
                    // songs here is the task's field, so the fragment's list becomes the loaded
                    // one and the play button stops reporting no media.
                    VirtualizerFragment.this.songs = songs;
                    // PlayerState.playlist is replaced here by
                    // ArtworkLoader.getSongs(), so the earlier assignment above lasts only
                    // until this line.
                    PlayerState.playlist = ArtworkLoader.getSongs();
                    songAdapter.setListener(new SongItemListener());
                    recyclerView.setAdapter(songAdapter);
                    songAdapter.notifyDataSetChanged();
                } else {
                    Log.e("test_ads", "không có ads cho list nhạc");
                    songAdapter = new SongAdapter(context, songs1, getActivity());
                    layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
                    recyclerView.setLayoutManager(layoutManager);
                    layoutManager.scrollToPositionWithOffset(0, 10);
                    recyclerView.setHasFixedSize(true);
                    VirtualizerFragment.this.songs = songs;
                    PlayerState.playlist = ArtworkLoader.getSongs();
                    songAdapter.setListener(new SongClickListener());
                    recyclerView.setAdapter(songAdapter);
                    songAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. It resets the task's list and shows
            // the loading view.
            songs = new ArrayList<EqualizerItem>();
            loadingView.setVisibility(View.VISIBLE);
            noContentText.setVisibility(View.GONE);
            // The shared list is emptied before loading. Until onPostExecute fills it again, code
            // reading PlayerState.playlist sees no items.
            PlayerState.playlist.clear();
            super.onPreExecute();
        }

        /**
         * The adapter position is passed to playSongAt unchanged and used there as an index into
         * PlayerState.playlist.
         */
        class SongItemListener implements SongAdapter.OnItemClickListener {
            @Override
            public void onItemClick(int item) {
                playSongAt(item);
            }
        }

        /**
         * Same behaviour as SongItemListener; it is set when MainActivity.isInitialized is false.
         */
        class SongClickListener implements SongAdapter.OnItemClickListener {
            @Override
            public void onItemClick(int item) {
                playSongAt(item);
            }
        }
    }
}
