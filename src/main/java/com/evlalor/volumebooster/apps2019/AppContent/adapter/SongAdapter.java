/*
 * Shows the song list in a RecyclerView, one item_song row per EqualizerItem. The constructor
 * keeps the list, context and activity, and each view holder uses the activity to size its
 * equalizer animation from the screen. onBindViewHolder fills in title, artist and formatted
 * duration. It sends row clicks to the OnItemClickListener given by setListener and highlights the
 * row whose name matches the song PlayerState currently points at. Every position is treated as a
 * song row.
 */
package com.evlalor.volumebooster.apps2019.AppContent.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerItem;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.TimeFormatter;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.AppContent.view.EqualizerView;
import com.evlalor.volumebooster.apps2019.R;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int adViewType = 1, songViewType = 0;
    private ArrayList<EqualizerItem> songs;
    private Context context;
    /**
     * Connectivity snapshot taken once in the constructor; it is not refreshed if the network
     * changes later.
     */
    private boolean online;
    private Activity activity;
    OnItemClickListener listener;

    public SongAdapter(Context context, ArrayList<EqualizerItem> songs, Activity activity) {
        this.songs = songs;
        this.context = context;
        this.activity = activity;
        online = (isNetworkAvailable(context) == true);
    }

    /**
     * True only when there is an active network and it reports connected; a missing active network
     * counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return songViewType, so every position, including 2, gets a song row;
        // position 2 only adds a log line.
        if (position == 2) {
            Log.e("test_ads","return normal item in list nhac");
            return songViewType;
        } else
            return songViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // Only songViewType is inflated here, and it is the only type getItemViewType yields.
        switch (viewType) {
            case songViewType:
                view = inflater.inflate(R.layout.item_song, parent, false);
                return new SongViewHolder(view);
        }
        return null;
    }

    /**
     * Must be set before any row is tapped, since the click handler calls listener directly.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case songViewType: {
                // Copied into a final local so the anonymous click listener can capture the
                // position bound to this row.
                final int songIndex = position;
                SongAdapter.SongViewHolder songHolder = (SongViewHolder) holder;
                songHolder.titleText.setText(songs.get(position).getTitle());
                // Concatenating with an empty string turns the formatted duration into text for
                // setText.
                songHolder.timeText.setText("" + TimeFormatter.formatTime(songs.get(position).getDuration()));
                songHolder.titleText.setText(songs.get(position).getTitle());
                songHolder.artistText.setText(songs.get(position).getArtist());
                songHolder.equalizerView.start();
                songHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(songIndex);
                    }
                });

                // highlight the song that is currently selected in the player
                if (songs.get(position).getName().toString().equalsIgnoreCase(PlayerState.playlist.get(PlayerState.songIndex).getName().toString())) {
                    // Matching is by name, ignoring case, against PlayerState.playlist at
                    // PlayerState.songIndex, so that playlist must hold an entry at that index
                    // whenever rows are bound.
                    songHolder.timeText.setVisibility(View.INVISIBLE);
                    songHolder.equalizerView.setVisibility(View.VISIBLE);
                    songHolder.equalizerView.start();
                    songHolder.contentView.setBackgroundColor(context.getResources().getColor(R.color.color_song_playing));
                    songHolder.artistText.setTextColor(Color.WHITE);
                    songHolder.titleText.setTextColor(Color.WHITE);
                } else {
                    // Both branches set visibility, background and text colours because holders
                    // are recycled; without this reset, a row reused from the playing song would
                    // keep its highlight.
                    songHolder.equalizerView.setVisibility(View.INVISIBLE);
                    songHolder.timeText.setVisibility(View.VISIBLE);
                    songHolder.equalizerView.stop();
                    songHolder.contentView.setBackgroundColor(context.getResources().getColor(R.color.color_song_normal));
                    songHolder.artistText.setTextColor(context.getResources().getColor(R.color.grey_color));
                    songHolder.titleText.setTextColor(context.getResources().getColor(R.color.grey_color));
                }
                break;
            }
        }
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {

        EqualizerView equalizerView;
        ImageView coverImage;
        TextView timeText, titleText, artistText;
        RelativeLayout contentView;

        /**
         * Reads the screen size through the enclosing adapter's activity, which is why this holder
         * is an inner class and not a static one.
         */
        public SongViewHolder(View itemView) {
            super(itemView);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            equalizerView = (EqualizerView) itemView.findViewById(R.id.equalizer_view);

            coverImage = (ImageView) itemView.findViewById(R.id.cover_song);
            timeText = (TextView) itemView.findViewById(R.id.text_time);
            titleText = (TextView) itemView.findViewById(R.id.txt_name_song);
            artistText = (TextView) itemView.findViewById(R.id.txt_name_artist);
            contentView = (RelativeLayout) itemView.findViewById(R.id.content_item_view);
            // Sizes the equalizer to a twelfth of the screen width and a twenty-fourth of its
            // height; on a 1080 by 1920 screen that gives 90 by 80 pixels.
            equalizerView.setLayoutParams(new FrameLayout.LayoutParams(width / 12, height / 24));
        }
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public static interface OnItemClickListener {
        void onItemClick(int position);
    }
}
