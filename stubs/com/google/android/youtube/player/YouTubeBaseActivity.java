// Stand-in, not the real YouTube Android Player API: a plain Activity base class, so
// activities written for the YouTube player compile and run without the library.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
