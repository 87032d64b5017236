// Stand-in, not the real YouTube Android Player API: a player that plays nothing. It remembers
// the loaded video id and whether it counts as playing, and reports the matching events to its
// listeners (either may be null).
package com.google.android.youtube.player;

public class StandInPlayer implements YouTubePlayer {
    private String videoId;
    private boolean playing;
    private PlaybackEventListener playbackListener;
    private PlayerStateChangeListener stateListener;

    StandInPlayer() {
    }

    /**
     * The id given to the last loadVideo or cueVideo call, or null if none was loaded.
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * Cues the video, then starts it.
     */
    @Override
    public void loadVideo(String videoId) {
        cueVideo(videoId);
        if (stateListener != null) {
            stateListener.onVideoStarted();
        }
        play();
    }

    /**
     * Loads the video without starting it.
     */
    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
        if (stateListener != null) {
            stateListener.onLoading();
            stateListener.onLoaded(videoId);
        }
    }

    @Override
    public void play() {
        playing = true;
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
    }

    @Override
    public void pause() {
        playing = false;
        if (playbackListener != null) {
            playbackListener.onPaused();
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }
}
