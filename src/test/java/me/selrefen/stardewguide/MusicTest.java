/*
 * Tests the music screen's track list, player controls and favourites. row builds "title
 * duration", with " *" appended when the row's background is the highlight colour, which marks the
 * track loaded in the player; rows reads the first three rows. The activity's player field is set
 * once the player is ready, and the controls act only when it is set. Tests read the loaded video
 * id and playing state from the player and the icon state from the play button. Favourites persist
 * and are listed first, so on reopening, the first favourite is the track loaded.
 */
package me.selrefen.stardewguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.youtube.player.StandInPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rm.com.youtubeplayicon.PlayIconDrawable;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private static String row(MusicActivity activity, int i) {
        View row = Screens.list(activity, R.id.music_list).getChildAt(i);
        // Assumes each row's background is a ColorDrawable; the highlight colour is primary_alpha.
        int colour = ((ColorDrawable) row.getBackground()).getColor();
        return ((TextView) row.findViewById(R.id.music_list_item_text)).getText() + " "
                + ((TextView) row.findViewById(R.id.music_list_item_duration)).getText()
                + (colour == ContextCompat.getColor(activity, R.color.primary_alpha) ? " *" : "");
    }

    private static String[] rows(MusicActivity activity) {
        // Only the first three rows are read, and every assertion compares exactly these three.
        String[] rows = new String[3];
        for (int i = 0; i < 3; i++) rows[i] = row(activity, i);
        return rows;
    }

    private static void click(MusicActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets posted updates to the highlight and the icon land before the checks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The first track loads when the player is ready; a tapped track, previous and next move the
     * playing track and its highlight; next past the last loads the first, paused; the
     * play/pause icon follows the player.
     */
    @Test
    public void controlsMoveThePlayingTrack() {
        MusicActivity activity = Screens.open(MusicActivity.class, "Music");
        StandInPlayer player = (StandInPlayer) activity.player;
        // Once the player is ready, the first listed track is loaded without any tap.
        assertEquals("stardew_valley_overture", player.getVideoId());
        assertArrayEquals(new String[]{"Stardew Valley Overture 2:42 *",
                "Spring (It's A Big World Outside) 2:39", "Summer (Nature's Crescendo) 2:51"}, rows(activity));

        // Tapping a row loads its track and moves the highlight to it.
        Screens.list(activity, R.id.music_list).getChildAt(2).performClick();
        assertEquals("summer_natures_crescendo", player.getVideoId());
        assertTrue(rows(activity)[2].endsWith("*"));
        click(activity, R.id.prevmusic);
        assertEquals("spring_big_world_outside", player.getVideoId());
        assertTrue(rows(activity)[1].endsWith("*"));
        // Previous moves the highlight back one row and clears it from the row before.
        assertFalse(rows(activity)[2].endsWith("*"));
        click(activity, R.id.nextmusic);
        assertEquals("summer_natures_crescendo", player.getVideoId());
        // While a track plays, the button shows the pause icon.
        assertEquals(PlayIconDrawable.IconState.PAUSE, activity.play.getIconState());

        click(activity, R.id.nextmusic);
        // Next from the last track wraps to the first, which is loaded but not played.
        assertEquals("stardew_valley_overture", player.getVideoId());
        assertFalse(player.isPlaying());
        assertEquals(PlayIconDrawable.IconState.PLAY, activity.play.getIconState());
        // The stored position wraps to 0 together with the highlight.
        assertEquals(0, activity.getData().getPos());
        assertTrue(rows(activity)[0].endsWith("*"));
        assertFalse(rows(activity)[2].endsWith("*"));

        // The play button toggles playing, and the icon follows each toggle.
        click(activity, R.id.playmusic);
        assertTrue(player.isPlaying());
        assertEquals(PlayIconDrawable.IconState.PAUSE, activity.play.getIconState());
        click(activity, R.id.playmusic);
        assertFalse(player.isPlaying());
        assertEquals(PlayIconDrawable.IconState.PLAY, activity.play.getIconState());

        // Before the player is ready the controls do nothing.
        activity.player = null;
        click(activity, R.id.nextmusic);
        click(activity, R.id.playmusic);
        // Next and play had no effect: the position stays 0 and the icon stays PLAY.
        assertEquals(0, activity.getData().getPos());
        assertEquals(PlayIconDrawable.IconState.PLAY, activity.play.getIconState());
    }

    /**
     * The star marks a favourite with its message; favourites are listed first and kept when the
     * screen is opened again; tapping a favourite's star removes it with its message.
     */
    @Test
    public void favouritesAreListedFirstAndKept() {
        MusicActivity activity = Screens.open(MusicActivity.class, "Music");
        // Starring Summer moves it to the top; the highlight stays on the Overture, now the second
        // row.
        Screens.list(activity, R.id.music_list).getChildAt(2).findViewById(R.id.music_list_star).performClick();
        assertEquals("Summer (Nature's Crescendo) added to favourites", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{"Summer (Nature's Crescendo) 2:51",
                "Stardew Valley Overture 2:42 *", "Spring (It's A Big World Outside) 2:39"}, rows(activity));
        // After the reorder, row 2 is Spring, so this stars Spring.
        Screens.list(activity, R.id.music_list).getChildAt(2).findViewById(R.id.music_list_star).performClick();
        assertEquals("Spring (It's A Big World Outside) added to favourites", ShadowToast.getTextOfLatestToast());

        activity = Screens.open(MusicActivity.class, "Music");
        // On reopening, the later favourite, Spring, is listed before Summer and is the track
        // loaded and highlighted.
        assertArrayEquals(new String[]{"Spring (It's A Big World Outside) 2:39 *",
                "Summer (Nature's Crescendo) 2:51", "Stardew Valley Overture 2:42"}, rows(activity));
        assertEquals("spring_big_world_outside", ((StandInPlayer) activity.player).getVideoId());
        ImageView star = Screens.list(activity, R.id.music_list).getChildAt(1).findViewById(R.id.music_list_star);
        // Favourite rows show the filled ic_star drawable.
        assertEquals(R.drawable.ic_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals("Summer (Nature's Crescendo) removed from favourites", ShadowToast.getTextOfLatestToast());
        // Unstarring Summer puts it after the Overture, back in its place among the tracks that
        // are not favourites.
        assertEquals("Summer (Nature's Crescendo) 2:51", rows(activity)[2]);
    }
}
