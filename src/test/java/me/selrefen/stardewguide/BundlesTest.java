/*
 * Robolectric tests of the bundles screen, opened through Screens.open. They click tabs, bundle
 * rows, item checkboxes, icons and the toolbar reward item, and read the results back from the
 * rows' TextViews. The main looper is idled after each row expansion or page change so the
 * RecyclerView rebinds before it is read. The first test also opens a fresh activity to check that
 * ticks outlive the screen.
 */
package me.selrefen.stardewguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BundlesTest {

    /**
     * Reads the text of the TextView with this id inside a row; a view of another type fails with
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A room lists its bundles with counts; expanding one shows its items and reward and collapses
     * the other; ticking every item fills the count in the done colour, kept on reopening.
     */
    @Test
    public void ticksFillTheCountAndAreKept() {
        BundlesActivity activity = Screens.open(BundlesActivity.class, "Bundles");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Six tabs, one per room, each labelled through a custom tab view.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Crafts Room", text(tabs.getTabAt(0).getCustomView(), R.id.custom_text));
        RecyclerView list = Screens.pageList(activity, 0);
        assertEquals(2, list.getChildCount());
        assertEquals("Spring Foraging Bundle", text(list.getChildAt(0), R.id.bundle_list_item_title));
        assertEquals("Construction Bundle", text(list.getChildAt(1), R.id.bundle_list_item_title));
        assertEquals("0/4", text(list.getChildAt(1), R.id.bundle_list_item_completed));

        // Expanding Construction and then Spring Foraging checks that opening one row collapses
        // the other.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The page's list is looked up again after the rebind, before its rows are read.
        list = Screens.pageList(activity, 0);
        View construction = list.getChildAt(1);
        assertEquals(View.GONE, construction.findViewById(R.id.bundle_item_required_list).getVisibility());
        View foraging = list.getChildAt(0);
        assertEquals("Spring Seeds (30)", text(foraging.findViewById(R.id.reward_item), R.id.bundle_required_text));
        RecyclerView items = foraging.findViewById(R.id.bundle_item_required_list);
        assertEquals(4, items.getChildCount());
        assertNotNull(Screens.find(items, "Daffodil"));

        TextView count = foraging.findViewById(R.id.bundle_list_item_completed);
        int done = ContextCompat.getColor(activity, R.color.primary);
        // Each tick raises the count by one, and only the fourth (4/4) switches to
        // R.color.primary. So the colour check expects false for i from 0 to 2 and true for i
        // equal to 3.
        for (int i = 0; i < 4; i++) {
            ((CheckBox) items.getChildAt(i).findViewById(R.id.bundle_required_checkbox)).performClick();
            assertEquals((i + 1) + "/4", count.getText().toString());
            assertEquals(i == 3, count.getCurrentTextColor() == done);
        }

        // A new activity shows whether the ticks were stored rather than only held by the views.
        activity = Screens.open(BundlesActivity.class, "Bundles");
        View row = Screens.pageList(activity, 0).getChildAt(0);
        assertEquals("4/4", text(row, R.id.bundle_list_item_completed));
        assertEquals(done, ((TextView) row.findViewById(R.id.bundle_list_item_completed)).getCurrentTextColor());
        row.performClick();
        ShadowLooper.idleMainLooper();
        items = Screens.pageList(activity, 0).getChildAt(0).findViewById(R.id.bundle_item_required_list);
        // Item 2 was one of the four ticked above, so it comes back checked.
        assertEquals(true, ((CheckBox) items.getChildAt(2).findViewById(R.id.bundle_required_checkbox)).isChecked());

        // A row bound again for another item, as scrolling does, leaves the ticks and count alone.
        ((CheckBox) items.getChildAt(3).findViewById(R.id.bundle_required_checkbox)).performClick();
        // Unticking item 3 makes the count 3/4. Rebinding the first row for position 3 must
        // neither copy ticks between rows nor recount, so the count stays 3/4.
        items.getAdapter().bindViewHolder(items.getChildViewHolder(items.getChildAt(0)), 3);
        assertEquals("3/4", text(Screens.pageList(activity, 0).getChildAt(0), R.id.bundle_list_item_completed));

        // A required item with a page opens it from its icon.
        items.getChildAt(2).findViewById(R.id.bundle_required_icon).performClick();
        // The started activity is read from the next intent Robolectric recorded, and its
        // component must be ForageInfoActivity.
        assertEquals(ForageInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The toolbar's reward item shows the current room's reward.
     */
    @Test
    public void rewardMenuFollowsTheRoom() {
        BundlesActivity activity = Screens.open(BundlesActivity.class, "Bundles");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Moving the pager to page 1 and idling lets that page be created before its list is read.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Spring Crops Bundle", text(Screens.pageList(activity, 1).getChildAt(0), R.id.bundle_list_item_title));
        // The reward item opens an AlertDialog, and its shadow gives the title and message naming
        // the Pantry's reward.
        shadowOf(activity).clickMenuItem(R.id.reward);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pantry Reward", shadowOf(dialog).getTitle().toString());
        assertEquals("Greenhouse", shadowOf(dialog).getMessage().toString());
    }
}
