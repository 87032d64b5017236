/*
 * Tests drive the villager locator as a user would: pick a villager from the autocomplete
 * drop-down, set the time through a time picker and the date through the date dialog, toggle
 * switches, press locate, then read the schedule tables and the map marker. Each helper idles the
 * main looper after acting, so posted UI work finishes before anything is read. Which switches are
 * shown depends on the chosen villager. The villager, switches and date are kept across visits. A
 * second table appears only for a rainy lookup, and locate returns the first table as text.
 */
package me.selrefen.stardewguide;

import static me.selrefen.stardewguide.Screens.find;
import static me.selrefen.stardewguide.Screens.open;
import static me.selrefen.stardewguide.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

    /** Picks the villager from the selector's drop-down, as a user does. */
    private static void choose(Activity locator, String villager) {
        // Setting the text alone does not count as choosing; the first drop-down entry must be
        // completed into the field.
        AutoCompleteTextView selector = locator.findViewById(R.id.locator_npc_selector);
        selector.setText(villager);
        // Idling lets the asynchronous autocomplete filter produce matches before the drop-down is
        // shown.
        ShadowLooper.idleMainLooper();
        selector.showDropDown();
        ShadowLooper.idleMainLooper();
        selector.setListSelection(0);
        // Completion takes the first filtered match, so the name passed in must match at least one
        // villager.
        selector.performCompletion();
        ShadowLooper.idleMainLooper();
    }

    private static String locate(Activity locator) {
        locator.findViewById(R.id.locator_button).performClick();
        ShadowLooper.idleMainLooper();
        // Only the first table is returned; the rainy second table is read with table directly.
        return table(locator, R.id.locator_schedule_table_card_a);
    }

    /** The texts of a schedule table, each followed by a line break. */
    private static String table(Activity locator, int card) {
        // Every text, heading included, ends with its own line break, for example
        // "Schedule\n6:00\nTrailer\n".
        return texts(locator.findViewById(card)).stream().map(text -> text + "\n")
                .collect(Collectors.joining());
    }

    private static void time(Activity locator, int hour, int minute) {
        locator.findViewById(R.id.locator_time_edit).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the time field opens a TimePickerDialog, taken here as the latest dialog shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Only the positive button applies the picked time to the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int marker(Activity locator) {
        // The marker is identified by the drawable resource its image was created from.
        return shadowOf(((ImageView) locator.findViewById(R.id.map_location)).getDrawable()).getCreatedFromResId();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void locatesOnNormalDayWithSwitchesTimeAndDate() throws Exception {
        Activity locator = open(LocatorActivity.class, "Villager Locator");
        // Before a villager is chosen, all four switches are hidden.
        for (int id : new int[]{R.id.locator_weather_switch, R.id.locator_fren_switch,
                R.id.locator_community_switch, R.id.locator_bus_switch})
            assertFalse(shown(locator, id));
        locator.findViewById(R.id.locator_button).performClick();
        assertEquals("Choose a villager first", ShadowToast.getTextOfLatestToast());
        // A typed name that is no villager's gets the same message.
        ((TextView) locator.findViewById(R.id.locator_npc_selector)).setText("Nobody");
        locator.findViewById(R.id.locator_button).performClick();
        // A second toast is shown, so a typed name that matches no villager is not treated as
        // chosen.
        assertEquals(2, ShadowToast.shownToastCount());

        choose(locator, "Pam");
        assertEquals("Pam", ((TextView) locator.findViewById(R.id.locator_npc_selector)).getText().toString());
        assertTrue(shown(locator, R.id.locator_weather_switch));
        assertTrue(shown(locator, R.id.locator_bus_switch));
        assertTrue(shown(locator, R.id.locator_community_switch));
        // Pam gets the weather, bus and community switches but not the friendship one.
        assertFalse(shown(locator, R.id.locator_fren_switch));

        time(locator, 17, 30);
        assertEquals("17:30", ((TextView) locator.findViewById(R.id.locator_time_edit)).getText().toString());

        // At 17:30 Pam is in the slot from 17:00 to the 24:00 entry, which is the Stardrop Saloon.
        assertEquals("Schedule\n6:00\nTrailer\n11:00\nPelican Town\n15:00\nJojaMart\n"
                + "17:00\nStardrop Saloon\n24:00\nTrailer\n", locate(locator));
        assertNotNull(find(locator.getWindow().getDecorView(), "Currently in Stardrop Saloon"));
        assertEquals(R.drawable.maploc_stardrop_saloon, marker(locator));

        // The fixed bus sends Pam to drive it; a restored community center closes JojaMart.
        ((Switch) locator.findViewById(R.id.locator_bus_switch)).setChecked(true);
        // With the bus fixed, her day changes from 8:30 onward to the Bus Stop.
        assertTrue(locate(locator).startsWith("Schedule\n6:00\nTrailer\n8:30\nBus Stop\n17:00\n"));
        ((Switch) locator.findViewById(R.id.locator_bus_switch)).setChecked(false);
        ((Switch) locator.findViewById(R.id.locator_community_switch)).setChecked(true);
        // With the community center restored, the 15:00 JojaMart slot becomes Pierre's General
        // Store.
        assertTrue(locate(locator).contains("15:00\nPierre's General Store\n"));
        time(locator, 12, 0); // the marker follows the place
        locate(locator);
        // 12:00 falls in the 11:00 Pelican Town slot, and the status text and marker both move
        // there.
        assertNotNull(find(locator.getWindow().getDecorView(), "Currently in Pelican Town"));
        assertEquals(R.drawable.maploc_pelican_town, marker(locator));

        locator.findViewById(R.id.locator_date_edit).performClick();
        // One step of the date dialog goes from the 1st of Spring to the 1st of Summer.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_next).performClick();
        // The new date is applied only when the dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        assertEquals("1st of Summer, Year 1",
                ((TextView) locator.findViewById(R.id.locator_date_edit)).getText().toString());
        locate(locator);

        // The villager, switches and date are there on the next visit.
        Activity again = open(LocatorActivity.class, "Villager Locator");
        assertEquals("Pam", ((TextView) again.findViewById(R.id.locator_npc_selector)).getText().toString());
        assertTrue(((Switch) again.findViewById(R.id.locator_community_switch)).isChecked());
        assertEquals("1st of Summer, Year 1",
                ((TextView) again.findViewById(R.id.locator_date_edit)).getText().toString());
    }

    @Test
    public void rainyDayFillsTwoTables() throws Exception {
        Activity locator = open(LocatorActivity.class, "Villager Locator");
        choose(locator, "Abigail");
        ((Switch) locator.findViewById(R.id.locator_weather_switch)).setChecked(true);
        // A rainy lookup for Abigail fills table A with her first rain schedule.
        assertEquals("Schedule A\n6:00\nPierre's General Store\n17:00\nStardrop Saloon\n"
                + "22:00\nPierre's General Store\n", locate(locator));
        String rain2 = "Schedule B\n6:00\nPierre's General Store\n10:00\nPelican Town\n"
                + "15:00\nPierre's General Store\n";
        assertEquals(rain2, table(locator, R.id.locator_schedule_table_card_b));
        locate(locator);
        // A repeat lookup leaves table B unchanged rather than adding more rows to it.
        assertEquals(rain2, table(locator, R.id.locator_schedule_table_card_b));

        // Schedule B goes with a sunny lookup and with a change of villager.
        ((Switch) locator.findViewById(R.id.locator_weather_switch)).setChecked(false);
        locate(locator);
        // A sunny lookup hides table B.
        assertFalse(shown(locator, R.id.locator_schedule_table_card_b));
        ((Switch) locator.findViewById(R.id.locator_weather_switch)).setChecked(true);
        locate(locator);
        choose(locator, "Elliott");
        // Choosing another villager hides table B even before any lookup.
        assertFalse(shown(locator, R.id.locator_schedule_table_card_b));
        // The friendship switch label names the villager its schedule depends on.
        assertEquals("6 hearts with Leah",
                ((TextView) locator.findViewById(R.id.locator_fren_switch)).getText().toString());
    }

    @Test
    public void friendSwitchStaysWithTheVillagersWhoDependOnIt() {
        Activity locator = open(LocatorActivity.class, "Villager Locator");
        choose(locator, "Elliott");
        ((Switch) locator.findViewById(R.id.locator_fren_switch)).setChecked(true);
        locate(locator);
        choose(locator, "Wizard");
        // The Wizard has no friendship switch, so it is hidden.
        assertFalse(shown(locator, R.id.locator_fren_switch));
        locate(locator);
        choose(locator, "Elliott");
        // Choosing a villager without the switch does not clear it; Elliott's ticked state is
        // there when he is chosen again.
        assertTrue(((Switch) locator.findViewById(R.id.locator_fren_switch)).isChecked());
    }
}
