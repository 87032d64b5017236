/*
 * Robolectric tests for the farm list on the settings screen: adding farms, selecting one,
 * deleting one, and keeping each farm's planner date and preferences apart. rows turns the visible
 * farm rows into one string, so each test can compare the whole list in one assertion. add types a
 * name and sends the editor's done action. plannerForward steps the day planner and leaves it, and
 * the farm rows then show the new date. Tests check what was stored by opening the settings screen
 * again, not only by reading the first activity. Per-farm data sits in SharedPreferences files
 * whose names end with the farm name, as the asserted "StardewGuideHill" prefix and the cleared
 * files show.
 */
package me.selrefen.stardewguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FarmsTest {

    /**
     * The farm rows as "name: date", with "(x)" on the checked one.
     */
    private static String rows(SettingsActivity activity) {
        // Reads the laid-out child views rather than the adapter, so the string reflects only rows
        // that are on screen.
        RecyclerView list = Screens.list(activity, R.id.farm_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The separator is appended only between rows, so there is no trailing "; ". With Hill
            // added and selected, the result is "Default: 1st of Spring, Year 1; Hill: 1st of
            // Spring, Year 1 (x)".
            rows.append(((TextView) row.findViewById(R.id.title)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.description)).getText())
                    .append(((RadioButton) row.findViewById(R.id.button)).isChecked() ? " (x)" : "")
                    .append(i + 1 < list.getChildCount() ? "; " : "");
        }
        return rows.toString();
    }

    private static void add(SettingsActivity activity, String name) {
        EditText field = activity.findViewById(R.id.farm_add);
        field.setText(name);
        // The done action is what submits the name; setting the text alone adds nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Idling lets posted list updates, and the duplicate-name message, appear before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the day planner from the start screen and moves it forward by days, then back out.
     */
    private static String plannerForward(int days) {
        CalendarActivity planner = Screens.open(CalendarActivity.class, "Day Planner");
        // Each click moves one day, so two clicks from the 1st of Spring give "Spring 3rd, Year
        // 1".
        for (int i = 0; i < days; i++) planner.findViewById(R.id.calendar_day_next).performClick();
        // The date is read before pressing back, while the planner is still the screen in use.
        String shown = ((TextView) planner.findViewById(R.id.calendar_day_edit)).getText().toString();
        planner.onBackPressed();
        return shown;
    }

    /**
     * An empty name is ignored, a duplicate refused with its message, a new name added and kept.
     */
    @Test
    public void addsFarmsRefusingEmptyAndDuplicateNames() {
        SettingsActivity activity = Screens.open(SettingsActivity.class, "Farms");
        // A fresh start has exactly one farm, "Default", on the first day.
        assertEquals("Default: 1st of Spring, Year 1", rows(activity));
        // The default farm's remove button is hidden, so that farm cannot be deleted.
        assertEquals(View.GONE, Screens.list(activity, R.id.farm_list).getChildAt(0).findViewById(R.id.remove).getVisibility());

        // An empty name adds no row; the unchanged rows below show this.
        add(activity, "");
        add(activity, "Default");
        // The message is searched for across the whole window view tree.
        assertNotNull(Screens.find(activity.getWindow().getDecorView(),
                "You cannot have duplicate farm names."));
        assertEquals("Default: 1st of Spring, Year 1", rows(activity));

        add(activity, "Hill");
        // A successful add clears the input field for the next name.
        assertEquals("", ((EditText) activity.findViewById(R.id.farm_add)).getText().toString());
        assertEquals("Default: 1st of Spring, Year 1; Hill: 1st of Spring, Year 1", rows(activity));
        add(activity, "Hill");
        // The second "Hill" is refused, so the count stays at two.
        assertEquals(2, Screens.list(activity, R.id.farm_list).getChildCount());

        // A newly opened screen still lists Hill, so the farm was stored and not only drawn.
        assertEquals("Default: 1st of Spring, Year 1; Hill: 1st of Spring, Year 1", rows(Screens.open(SettingsActivity.class, "Farms")));
    }

    /**
     * A selected farm keeps its own planner date, shown on its row; the default farm keeps its own.
     */
    @Test
    public void selectedFarmKeepsItsOwnPlannerDate() {
        SettingsActivity activity = Screens.open(SettingsActivity.class, "Farms");
        add(activity, "Hill");
        // Tapping the row itself selects the farm and moves the "(x)" mark.
        Screens.list(activity, R.id.farm_list).getChildAt(1).performClick();
        assertEquals("Default: 1st of Spring, Year 1; Hill: 1st of Spring, Year 1 (x)", rows(activity));
        // While Hill is selected, the prefix is the bare "StardewGuide" (the default's, as the
        // delete test shows) with the farm name appended.
        assertEquals("StardewGuideHill", Utils.getPreferencePrefix(activity));

        // The planner writes dates as "Spring 3rd, Year 1", while farm rows write "3rd of Spring,
        // Year 1".
        assertEquals("Spring 3rd, Year 1", plannerForward(2));
        activity = Screens.open(SettingsActivity.class, "Farms");
        // Only Hill's date moved; Default is still on the 1st.
        assertEquals("Default: 1st of Spring, Year 1; Hill: 3rd of Spring, Year 1 (x)", rows(activity));

        Screens.list(activity, R.id.farm_list).getChildAt(0).performClick();
        assertEquals("Default: 1st of Spring, Year 1 (x); Hill: 3rd of Spring, Year 1", rows(activity));
        // After switching back, the planner starts from Default's own 1st, so one step gives the
        // 2nd rather than Hill's 4th.
        assertEquals("Spring 2nd, Year 1", plannerForward(1));
        assertEquals("Default: 2nd of Spring, Year 1 (x); Hill: 3rd of Spring, Year 1", rows(Screens.open(SettingsActivity.class, "Farms")));
    }

    /**
     * Deleting asks first; confirming removes the farm, clears its data and selects the default.
     */
    @Test
    public void deleteAsksFirstAndClearsTheFarmData() {
        SettingsActivity activity = Screens.open(SettingsActivity.class, "Farms");
        add(activity, "Hill");
        // A third farm shows that deleting Hill removes just that row.
        add(activity, "Lake");
        Screens.list(activity, R.id.farm_list).getChildAt(1).performClick();
        // Moving Hill's date gives the farm stored planner state before it is deleted.
        plannerForward(2);
        // A key is written into Hill's file so the later emptiness check proves the data was
        // cleared, not just never written.
        activity.getSharedPreferences("StardewGuideHill", Context.MODE_PRIVATE).edit().putBoolean("parsnip", true).apply();
        activity = Screens.open(SettingsActivity.class, "Farms");

        // Row 1 is Hill, which is also the selected farm, so deleting it forces a new selection.
        Screens.list(activity, R.id.farm_list).getChildAt(1).findViewById(R.id.remove).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete Hill farm?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels, and all three farms remain.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(3, Screens.list(activity, R.id.farm_list).getChildCount());

        Screens.list(activity, R.id.farm_list).getChildAt(1).findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With Hill gone, the selection falls back to Default.
        assertEquals("Default: 1st of Spring, Year 1 (x); Lake: 1st of Spring, Year 1", rows(activity));
        assertEquals("StardewGuide", Utils.getPreferencePrefix(activity));
        assertTrue(activity.getSharedPreferences("StardewGuideHill", Context.MODE_PRIVATE).getAll().isEmpty());
        // A second per-farm file, under another base name, is emptied as well.
        assertTrue(activity.getSharedPreferences("StardewCalendarHill", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("Default: 1st of Spring, Year 1 (x); Lake: 1st of Spring, Year 1", rows(Screens.open(SettingsActivity.class, "Farms")));
    }
}
