/*
 * Checks the collections screen, one pass per tab. Each pass checks the tab's custom label and
 * selects the tab. It then idles the looper so the ViewPager follows, and compares the drawable
 * resource ids of the grid's icons, in order, with the expected list for that tab.
 */
package me.selrefen.stardewguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.DrawableWrapper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * Each of the three tabs shows its collection's icons, the Fish tab the fish_ icons.
     */
    @Test
    public void tabsShowTheirIcons() {
        CollectionsActivity activity = Screens.open(CollectionsActivity.class, "Collections");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.viewpager);

        List<List<Integer>> expected = Arrays.asList(
                Arrays.asList(R.drawable.mineral_quartz, R.drawable.mineral_amethyst, R.drawable.mineral_emerald),
                Arrays.asList(R.drawable.cooking_fried_egg, R.drawable.cooking_omelet),
                Arrays.asList(R.drawable.fish_sardine, R.drawable.fish_pufferfish, R.drawable.fish_sea_cucumber));
        String[] titles = {"Minerals", "Cooking", "Fish"};
        for (int tab = 0; tab < 3; tab++) {
            TextView title = tabs.getTabAt(tab).getCustomView().findViewById(R.id.custom_text);
            assertEquals(titles[tab], title.getText().toString());
            tabs.getTabAt(tab).select();
            ShadowLooper.idleMainLooper();
            // Selecting a tab must move the pager to the same index.
            assertEquals(tab, pager.getCurrentItem());

            RecyclerView grid = Screens.pageList(activity, tab);
            List<Integer> shown = new ArrayList<>();
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView icon = grid.getChildAt(i).findViewById(R.id.collections_item_icon);
                // The icon's drawable is a DrawableWrapper, so it is unwrapped before the shadow
                // reports the resource id it was created from.
                shown.add(shadowOf(((DrawableWrapper) icon.getDrawable()).getDrawable()).getCreatedFromResId());
            }
            // The tab title is the failure message, so a mismatch names the tab. Order counts as
            // well as content.
            assertEquals(titles[tab], expected.get(tab), shown);
        }
    }
}
