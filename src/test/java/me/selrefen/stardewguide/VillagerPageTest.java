/*
 * Opens villager pages in two ways, from the villager grid and from a birthday card in the day
 * planner, and checks the facts shown, the heart-event dialog and the hand-off to the locator.
 * Before each planner is built, the test writes "last_date" into the planner's preferences, so
 * that planner shows that day's birthday cards. A villager without a page must fall back to a
 * toast and start nothing.
 */
package me.selrefen.stardewguide;

import static me.selrefen.stardewguide.Screens.follow;
import static me.selrefen.stardewguide.Screens.open;
import static me.selrefen.stardewguide.Screens.tap;
import static me.selrefen.stardewguide.Screens.texts;
import static me.selrefen.stardewguide.Screens.waitForBinds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VillagerPageTest {

    /**
     * Clicking the heart-events view shows a dialog; idling lets it appear, and getLatestDialog
     * returns it so its event text can be read.
     */
    private static String heartDialogText(Activity page) {
        page.findViewById(R.id.villager_heart_events).performClick();
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.heart_event_text))
                .getText().toString();
    }

    @Test
    public void gridOpensPageWithHeartEventsAndLocate() throws Exception {
        Activity grid = open(ListActivity.class, "Villagers");
        // Grid rows bind on a background thread, so names must be posted before one can be found
        // and tapped.
        waitForBinds();
        tap(grid, "Abigail");
        Activity page = follow(grid);

        assertEquals("Abigail", page.getTitle().toString());
        // Joining with "\n" lets multi-line expectations match text inside the body view, and
        // passing the joined text as the message prints the whole page when a check fails.
        String shown = String.join("\n", texts(page));
        assertTrue(shown, shown.contains("Birthday: Fall 13\nLives in: Pelican Town\n"
                + "Birthday on a festival: No"));
        assertTrue(shown, shown.contains("Pierre's General Store"));
        assertTrue(shown, shown.contains("Amethyst") && shown.contains("Spicy Eel"));
        assertTrue(shown, shown.contains("Pierre (Father)") && shown.contains("Caroline (Mother)"));

        // Without event numbers the five usual heart levels head the events.
        String hearts = heartDialogText(page);
        assertTrue(hearts, hearts.contains("2 Hearts") && hearts.contains("10 Hearts")
                && hearts.contains("Abigail and Caroline argue"));
        // This villager's heart levels stop at 10, so no 14-heart heading may appear.
        assertFalse(hearts, hearts.contains("14 Hearts"));

        // The locate button starts the locator with this villager already chosen in the selector.
        page.findViewById(R.id.villager_locate).performClick();
        Activity locator = follow(page);
        AutoCompleteTextView selector = locator.findViewById(R.id.locator_npc_selector);
        assertEquals("Abigail", selector.getText().toString());
        // Index 0 of the relative compound drawables is the start drawable, so the selector must
        // show an icon before the name.
        assertTrue(selector.getCompoundDrawablesRelative()[0] != null);
    }

    @Test
    public void plannerBirthdayCardOpensPageOrFallsBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The preference file name gets a prefix from Utils, so the test writes to the same file
        // the planner reads.
        String prefs = Utils.getPreferencePrefix(app, "StardewCalendar");

        // Elliott: no family, and his own heart levels up to 14.
        app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
                .putString("last_date", "5,Fall,1").commit();
        // The date was written with commit, which finishes before returning, so the planner built
        // here starts on that day.
        Activity planner = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // The birthday card shows the villager name followed by "(Birthday)".
        tap(planner, "Elliott (Birthday)");
        Activity page = follow(planner);
        String shown = String.join("\n", texts(page));
        assertTrue(shown, shown.contains("Birthday: Fall 5\nLives in: The Beach"));
        assertTrue(shown, shown.contains("Elliott's Cabin") && shown.contains("Lobster"));
        // A villager without relatives shows no family section at all.
        assertFalse(shown, shown.contains("Family"));
        String hearts = heartDialogText(page);
        // Heart events above 10 appear here, with the condition text under the heading.
        assertTrue(hearts, hearts.contains("14 Hearts")
                && hearts.contains("Enter the farmhouse while married to Elliott."));

        // The Wizard's birthday is on the Night Market.
        app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
                .putString("last_date", "17,Winter,1").commit();
        // A fresh planner is built so that the newly stored date takes effect.
        planner = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        tap(planner, "Wizard (Birthday)");
        shown = String.join("\n", texts(follow(planner)));
        assertTrue(shown, shown.contains("Lives in: Cindersap Forest\nBirthday on a festival: Yes"));

        // Haley has no page: the card says so instead of opening one.
        app.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
                .putString("last_date", "14,Spring,1").commit();
        planner = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        tap(planner, "Haley (Birthday)");
        // With no page for this villager, the tap starts no activity and shows the not-implemented
        // toast instead.
        assertNull(shadowOf(planner).getNextStartedActivity());
        assertEquals(app.getString(R.string.item_not_implemented_toast),
                ShadowToast.getTextOfLatestToast());
    }
}
