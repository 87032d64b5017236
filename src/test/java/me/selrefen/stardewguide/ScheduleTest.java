/*
 * Builds a Schedule for one villager on a spring day of year 1 from the string array named after
 * the villager plus "_schedules", then compares the cleaned time-to-place map against the expected
 * stops. The weather, Community Center and friendship flags pick which schedule form applies.
 */
package me.selrefen.stardewguide;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Map<Integer, String> locations(String npc, int springDay, boolean rainy,
                                           boolean communityCenter, boolean friend) {
        // The array id is looked up by name, so the villager key must match the resource name
        // prefix exactly.
        String[] options = context.getResources().getStringArray(Utils.getArrayID(npc + "_schedules"));
        return new Schedule(npc, 1, "spring", springDay, rainy, communityCenter, false, friend,
                Arrays.asList(options), context).cleanLocs(context);
    }

    /**
     * Arguments alternate time and place; the map keeps insertion order, but Map.equals compares
     * entries only, so the order is not checked.
     */
    private static Map<Integer, String> stops(Object... timesAndPlaces) {
        Map<Integer, String> map = new LinkedHashMap<>();
        for (int i = 0; i < timesAndPlaces.length; i += 2)
            map.put((Integer) timesAndPlaces[i], (String) timesAndPlaces[i + 1]);
        return map;
    }

    @Test
    public void friendshipAndGotoForms() {
        Map<Integer, String> withoutLeah = stops(600, "Elliott's Cabin", 1000, "The Beach",
                1800, "Elliott's Cabin");
        // Friday: the text after "NOT friendship Leah 6/" without her; with her Fri_6, "GOTO Thu".
        assertEquals(withoutLeah, locations("elliott", 5, false, false, false));
        assertEquals(stops(600, "Elliott's Cabin", 1000, "Leah's Cottage", 1600, "Stardrop Saloon",
                2300, "Elliott's Cabin"), locations("elliott", 5, false, false, true));
        // Sunday without her: "GOTO Fri", which is itself a friendship form.
        assertEquals(withoutLeah, locations("elliott", 7, false, false, false));
    }

    @Test
    public void communityCenterStopWaitsForTheRestoration() {
        assertEquals(stops(600, "Trailer", 1100, "Pelican Town", 1700, "Stardrop Saloon",
                2400, "Trailer"), locations("pam", 1, true, false, false));
        // On a rainy day 1, turning on the Community Center flag changes only the 1100 stop; the
        // other stops are the ones in the map above.
        assertEquals("Community Center", locations("pam", 1, true, true, false).get(1100));
    }
}
