/*
 * Plays game music as YouTube videos built from the name, url and duration arrays, with a track
 * list and previous, play/pause and next controls. VideoList holds the tracks and the current
 * position, the adapter draws them and reads them through getData. The player starts
 * asynchronously, and until onInitializationSuccess sets player, every control returns without
 * effect. When a video ends, playback moves on one track.
 */
package me.selrefen.stardewguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import me.selrefen.stardewguide.adapter.MusicRecyclerAdapter;

import rm.com.youtubeplayicon.PlayIconDrawable;

public class MusicActivity extends YouTubeBaseActivity {

    /**
     * Icon state mirrors playback: PAUSE is shown while playing and PLAY while paused.
     */
    PlayIconDrawable play; // Animated Drawable
    /**
     * Null until YouTube initialization succeeds. The button handlers and playVideo check it
     * before use.
     */
    YouTubePlayer player;

    RecyclerView recyclerView;
    YouTubePlayerView youtubeView;
    YouTubePlayer.OnInitializedListener listener;

    ImageView iconView;
    ImageView prevButton;
    ImageView nextButton;
    MusicRecyclerAdapter adapter;
    private VideoList videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        getWindow().setStatusBarColor(getResources().getColor(R.color.black));

        recyclerView = findViewById(R.id.music_list);
        Resources resources = getResources();

        String[] names = resources.getStringArray(R.array.music_array);
        String[] urls  = resources.getStringArray(R.array.videos);
        String[] duration = resources.getStringArray(R.array.video_duration);
        SharedPreferences sharedPreferences = getSharedPreferences("StardewGuide", Context.MODE_PRIVATE);

        // The three arrays are combined by StardewVideo.buildList. The VideoList also receives the
        // "StardewGuide" preferences.
        videos = new VideoList(
                sharedPreferences,
                StardewVideo.buildList(names, urls, duration)
        );

        adapter = new MusicRecyclerAdapter(videos, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        iconView = findViewById(R.id.playmusic);
        // Starts in PAUSE because the first video is loaded, and so begins playing, as soon as the
        // player is ready.
        play = PlayIconDrawable.builder().
                withColor(getResources().getColor(R.color.accent)).
                withDuration(150).
                withInitialState(PlayIconDrawable.IconState.PAUSE).
                into(iconView);

        prevButton = findViewById(R.id.prevmusic);
        nextButton = findViewById(R.id.nextmusic);

        youtubeView = findViewById(R.id.youtubeplayer);
        listener = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // Playback always starts with the video at position 0.
                youTubePlayer.loadVideo(videos.getInPos(0).getUrl());
                player = youTubePlayer;
                // Play, pause and stop events resync the icon with the real player state.
                player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                    @Override
                    public void onPlaying() {
                        updatePlayButton();
                    }

                    @Override
                    public void onPaused() {
                        updatePlayButton();
                    }

                    @Override
                    public void onStopped() {
                        updatePlayButton();
                    }

                    @Override
                    public void onBuffering(boolean b) {

                    }

                    @Override
                    public void onSeekTo(int i) {

                    }
                });

                player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onLoaded(String s) {

                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onVideoEnded() {
                        // A finished video advances one track, then the whole list is redrawn.
                        playVideo(1);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {

                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        };

        // Initialization is asynchronous, so the listener above does the rest of the setup.
        youtubeView.initialize(YoutubeKey.getKey(), listener);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(-1);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(1);
            }
        });

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null)
                    return;
                // The icon shows PAUSE while the music plays, so a tap in that state pauses it.
                if (play.getIconState() == PlayIconDrawable.IconState.PAUSE) {
                    play.animateToState(PlayIconDrawable.IconState.PLAY);
                    player.pause();
                } else {
                    play.animateToState(PlayIconDrawable.IconState.PAUSE);
                    player.play();
                }
            }
        });
    }

    /**
     * Moves i steps from the current track; a move past the start, or before the player is ready,
     * does nothing.
     */
    public void playVideo(int i) {
        // Before the player is ready the call is ignored.
        if (player == null)
            return;
        int prev = videos.getPos();
        int size = videos.getSize();
        // For example, with 10 tracks at position 9, next gives 10, which is not loaded. The wrap
        // below cues track 0 paused. At position 0, previous gives -1, which changes nothing.
        if (!(i + prev >= size) && !((i + prev) < 0))
            player.loadVideo(videos.getInPos(videos.setPos(i + prev)).getUrl());
        // Going past the last track resets to the first, loaded and paused.
        if (i + prev >= size) {
            videos.setPos(0);
            player.cueVideo(videos.getInPos(0).getUrl());
            player.pause();
        }
        // Both the old and new rows are refreshed so the current-track highlight moves.
        adapter.notifyItemChanged(prev);
        adapter.notifyItemChanged(videos.getPos());
    }

    /**
     * Called only from the playback listener, which exists only once player is set.
     */
    public void updatePlayButton() {
        if (player.isPlaying())
            play.animateToState(PlayIconDrawable.IconState.PAUSE);
        if (!player.isPlaying()) {
            play.animateToState(PlayIconDrawable.IconState.PLAY);
        }
    }

    /**
     * Loads the given url directly without changing the VideoList position.
     */
    public void playVideo(String url) {
        if (player != null)
            player.loadVideo(url);
    }

    /**
     * Lets the adapter read the same VideoList the activity moves through.
     */
    public VideoList getData() {
        return videos;
    }

}
