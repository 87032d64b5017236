// Stand-in, not the real YouTube Android Player API: the result values an
// OnInitializedListener can be given. The stand-in player always initializes with success.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    UNKNOWN_ERROR
}
