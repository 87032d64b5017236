/*
 * Tests InfoLoader's lookups against the bundled data: where a villager is by season, day, time
 * and rain; fish fields by map key; and which schedule key Harvey gets. setUp fetches the shared
 * loader, checks that the getter returns the same instance, and gives it the application context
 * before any lookup runs.
 */
package me.selrefen.stardewguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoLoaderTest {

    /**
     * Every test gets the same object back, so the context set here carries into each lookup.
     */
    private InfoLoader loader;

    @Before
    public void setUp() {
        loader = StardewGuide.getInfoLoader();
        // Two calls return one instance, so the getter hands out a single shared loader.
        assertSame(loader, StardewGuide.getInfoLoader());
        loader.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void locatesNpcByDayRainRevisionAndSeasonCopy() {
        // Spring 1 is a Monday: home until the first entry, then the weekday array.
        assertEquals("Pierre's General Store", loader.locateNpc("abigail", "spring", 1, "6:30", false));
        // By noon, Monday's schedule has moved her from home to Pelican Town.
        assertEquals("Pelican Town", loader.locateNpc("abigail", "spring", 1, "12:00", false));
        assertEquals("Stardrop Saloon", loader.locateNpc("abigail", "spring", 1, "17:30", true));
        // The revision day wins over rain.
        assertEquals("Egg Festival", loader.locateNpc("abigail", "spring", 13, "10:00", true));
        // Fall copies spring; a day without a schedule leaves the villager at home.
        assertEquals("The Mountain", loader.locateNpc("abigail", "fall", 1, "16:30", false));
        assertEquals("Pierre's General Store", loader.locateNpc("abigail", "spring", 2, "12:00", false));
    }

    @Test
    public void extractsFishInfoByKey() {
        assertEquals("6:00-19:00", loader.extractFishInfo("sardine_map", "time"));
        assertEquals("Rain", loader.extractFishInfo("catfish_map", "weather"));
        // An unknown map key returns null rather than throwing.
        assertNull(loader.extractFishInfo("no_such_map", "time"));
    }

    @Test
    public void harveyLocatorAndIsNull() {
        // Rain picks the rainy/Sunday winter key even on a summer Tuesday.
        assertEquals("harvey_rainy_or_sunday_winter", loader.harveyLocator("summer", "tuesday", true));
        assertEquals("harvey_spring_monday_wednesday_sunday", loader.harveyLocator("spring", "monday", false));
        assertEquals("harvey_rainy_or_sunday_winter", loader.harveyLocator("winter", "sunday", false));
        // A dry winter Monday has no matching key, so the result is null.
        assertNull(loader.harveyLocator("winter", "monday", false));
        // Friday has its own key only in spring and fall; winter Friday below gets null.
        assertEquals("harvey_spring_fall_friday", loader.harveyLocator("fall", "friday", false));
        assertNull(loader.harveyLocator("winter", "friday", false));
        assertNull(loader.harveyLocator("spring", "tuesday", false));

        assertFalse(loader.isNull("abigail_weekday"));
        // isNull reports the rainy/Sunday winter key as null while abigail_weekday is not, so a
        // key that harveyLocator returns can still name no schedule.
        assertTrue(loader.isNull("harvey_rainy_or_sunday_winter"));
    }
}
