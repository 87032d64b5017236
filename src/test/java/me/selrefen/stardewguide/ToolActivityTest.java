/*
 * Builds the start screen directly and reads the title text of each bound row. It then checks that
 * tapping a tool starts the right activity with the extras it needs, and that the toolbar search
 * swaps the rows for matching entries and brings the tools back when the query is cleared.
 */
package me.selrefen.stardewguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolActivityTest {

    /**
     * The list is laid out first so that all rows are bound. A divider row has no item title, so
     * its divider text is used instead, which gives exactly one text per child.
     */
    private static List<String> rows(RecyclerView list) {
        Screens.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_compat_title);
            if (title == null) title = list.getChildAt(i).findViewById(R.id.textdivider);
            texts.add(title.getText().toString());
        }
        return texts;
    }

    @Test
    public void toolsSearchAndOpening() {
        ToolActivity activity = Robolectric.buildActivity(ToolActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.tool_list);
        List<String> tools = rows(list);
        assertEquals("Items", tools.get(0));
        assertTrue(tools.contains("Crops"));
        assertTrue(tools.contains("Day Planner"));

        // A tool row opens its screen; a list tool sends its array and title id.
        list.getChildAt(tools.indexOf("Crops")).performClick();
        Intent crops = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), crops.getComponent().getClassName());
        // A list tool's intent carries its array as the int extra "id"; a 0 here would mean the
        // extra is missing.
        assertEquals(2, crops.getIntExtra("id", 0));
        list.getChildAt(tools.indexOf("Day Planner")).performClick();
        assertEquals(CalendarActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Changing the query text without submitting must already filter the list, since the rows
        // are read right after.
        search.setQuery("parsn", false);
        assertEquals(List.of("Parsnip"), rows(list));
        // The single hit is the first child, and a crop hit opens the crop page.
        list.getChildAt(0).performClick();
        assertEquals(CropInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new query replaces the results; clearing it brings the tools back.
        search.setQuery("sard", false);
        assertEquals(List.of("Sardine"), rows(list));
        list.getChildAt(0).performClick();
        // A fish hit passes its name as the "name" extra.
        assertEquals("Sardine", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
        search.setQuery("", false);
        // Clearing the query must restore the same rows in the same order as before any search.
        assertEquals(tools, rows(list));
    }
}
