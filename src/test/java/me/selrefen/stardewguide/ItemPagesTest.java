/*
 * Tests open list screens from the start screen, then start each detail page with the intent that
 * tapping a list row would send, and compare the page's visible texts with expected strings.
 * Marking an item completed and choosing professions persist between activities. Because of this,
 * the price test starts new pages with the same intent after each save and sees new prices. choose
 * drives the skill dialog the way a user would: open it, switch to a skill's tab, tick buttons,
 * and save from its toolbar.
 */
package me.selrefen.stardewguide;

import static me.selrefen.stardewguide.Screens.open;
import static me.selrefen.stardewguide.Screens.start;
import static me.selrefen.stardewguide.Screens.startedBy;
import static me.selrefen.stardewguide.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.selrefen.stardewguide.dialog.SkillDialog;

/** Item lists, the crop, fish and forage pages, and sell prices with professions. */
@RunWith(RobolectricTestRunner.class)
public class ItemPagesTest {

    @Test
    public void cropListSearchesShownNamesAndHidesCompletedItems() throws Exception {
        // The list's title comes from the start-screen label used to open it.
        ListActivity crops = open(ListActivity.class, "Crops");
        assertEquals("Crops", crops.getTitle().toString());
        // The list shows season headers such as "Spring" alongside item names and descriptions.
        assertTrue(texts(crops).containsAll(List.of("Spring", "Parsnip", "Green Bean", "Rhubarb", "Tulip",
                crops.getString(R.string.parsnip_desc))));

        // The crop page's completed button marks parsnip, which the list can then hide.
        start(CropInfoActivity.class, startedBy(crops, "Parsnip")).findViewById(R.id.fab).performClick();

        Toolbar toolbar = crops.findViewById(R.id.toolbar);
        // The search box is the action view of the toolbar's search menu item.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("n b", false); // in "Green Bean", not in the key green_bean
        List<String> shown = texts(crops);
        assertTrue(shown.contains("Green Bean"));
        // Parsnip does not match, and the "Spring" season header is filtered out as well during a
        // search.
        assertFalse(shown.contains("Parsnip") || shown.contains("Spring"));
        search.setQuery("", false);
        // Clearing the query restores the full list, still including the completed Parsnip, since
        // hiding has not been turned on.
        assertTrue(texts(crops).contains("Parsnip"));
        search.setIconified(true); // closing the search keeps completed items shown
        assertTrue(texts(crops).contains("Parsnip"));

        // show_toggle flips between hiding and showing completed items, and each flip puts its
        // state text ("Completed items hidden") on screen.
        toolbar.getMenu().performIdentifierAction(R.id.show_toggle, 0);
        shown = texts(crops);
        assertFalse(shown.contains("Parsnip"));
        assertTrue(shown.containsAll(List.of("Green Bean", "Completed items hidden")));
        // A second flip brings Parsnip back and reports "Completed items shown".
        toolbar.getMenu().performIdentifierAction(R.id.show_toggle, 0);
        assertTrue(texts(crops).containsAll(List.of("Parsnip", "Completed items shown")));
    }

    @Test
    public void cropPageShowsGrowthSellersRegenerationPricesTagsAndUses() throws Exception {
        // For Green Bean, normal energy 25 gives health 28 and gold 45 gives 48; silver's 35 is
        // also asserted.
        ListActivity crops = open(ListActivity.class, "Crops");
        // Regeneration rows show energy, and energy + 3 as health, for normal, silver and gold.
        assertTrue(texts(start(CropInfoActivity.class, startedBy(crops, "Green Bean"))).containsAll(List.of(
                "Green Bean", "Growth time: 10 days\nRegrows every 3 days", "Bean Starter", "Pierre's\n60g",
                "JojaMart\n75g", "Normal", "25", "28", "Silver", "35", "Gold", "45", "48", "40g", "50g", "60g",
                "Spring", "Trellis", "Uses", "Spring Crops Bundle", "Bean Hotpot")));

        // A single seller, no regrowth and no regeneration rows.
        CropInfoActivity rhubarb = start(CropInfoActivity.class, startedBy(crops, "Rhubarb"));
        // Rhubarb shows only its Oasis price and no regrowth line.
        List<String> shown = texts(rhubarb);
        assertTrue(shown.containsAll(List.of("Growth time: 13 days", "Oasis\n100g", "220g", "Rhubarb Pie")));
        // With one seller, the secondary seller view is removed from layout rather than left
        // blank.
        assertEquals(View.GONE, rhubarb.findViewById(R.id.seed_info_secondary_seller).getVisibility());
        // No "Normal" row means the regeneration table is absent.
        assertFalse(shown.contains("Normal"));

        assertFalse(texts(start(CropInfoActivity.class, startedBy(crops, "Tulip"))).contains("Uses")); // uses "0"
    }

    @Test
    public void fishRowsOpenFishPages() throws Exception {
        ListActivity fish = open(ListActivity.class, "Fish");
        // Seasons are joined with commas, and a fish found all year shows "Any Season".
        assertTrue(texts(fish).containsAll(List.of("Sardine", "Spring, Fall, Winter",
                "Time: 6am - 7pm\nWeather: Any", "Chub", "Any Season")));

        // Sell prices 40/50/60 are normal, silver and gold: base, ×1.25 and ×1.5.
        assertTrue(texts(start(FishInfoActivity.class, startedBy(fish, "Sardine"))).containsAll(List.of("Sardine",
                "Time: 6am - 7pm\nWeather: Any\nFound in: Ocean\n", "A common ocean fish.", "Spring", "Fall",
                "Winter", "40g", "50g", "60g", "Uses", "Ocean Fish Bundle")));

        FishInfoActivity chub = start(FishInfoActivity.class, startedBy(fish, "Chub"));
        // Chub has no uses, so the usage list is removed from layout.
        assertEquals(View.GONE, chub.findViewById(R.id.info_usage_list).getVisibility());
        // 62 comes from 50×1.25 = 62.5 rounded down, so prices are truncated.
        assertTrue(texts(chub).containsAll(List.of("Any Season", "50g", "62g", "75g")));
    }

    @Test
    public void foragePagesShowQualityPricesOrOnePrice() throws Exception {
        ListActivity forage = open(ListActivity.class, "Foraging");
        // The forage list shows each item's name and description.
        assertTrue(texts(forage).containsAll(List.of("Leek", "A tasty relative of the onion.", "Sap")));

        // Leek has a fourth price, 120g, which is twice the 60g base.
        assertTrue(texts(start(ForageInfoActivity.class, startedBy(forage, "Leek"))).containsAll(List.of("Leek",
                "Found in: Cindersap Forest, The Mountain, Backwoods\nSeason: Spring\n", "Spring Foraging Bundle",
                "60g", "75g", "90g", "120g")));

        ForageInfoActivity sap = start(ForageInfoActivity.class, startedBy(forage, "Sap"));
        List<String> shown = texts(sap);
        // Sap's single price appears inside the info text instead of a price table.
        assertTrue(shown.containsAll(List.of("Found in: Chopped trees\nSell price: 2g\n", "Torch", "Basic Fertilizer")));
        assertFalse(shown.contains("Sell Prices"));
        // With only one price, the whole sell-price table is removed from layout.
        assertEquals(View.GONE, sap.findViewById(R.id.sell_prices).getVisibility());
    }

    /** Taps the page's profession icon, ticks the buttons on the skill's tab and saves. */
    private static void choose(AppCompatActivity page, int skill, int... buttons) {
        // The icon opens the skills dialog as a fragment tagged "SkillDialog".
        page.findViewById(R.id.profession_icon).performClick();
        texts(page); // idles
        // The fragment is looked up only after idling, because fragment transactions commit
        // asynchronously.
        SkillDialog dialog = (SkillDialog) page.getSupportFragmentManager().findFragmentByTag("SkillDialog");
        ((ViewPager) dialog.getView().findViewById(R.id.pager2)).setCurrentItem(skill, false);
        // Idling again lets the selected tab's fragment create its view before its buttons are
        // clicked.
        texts(page);
        // Tabs are matched by their "id" argument, because the child manager can hold more than
        // one created tab.
        for (Fragment tab : dialog.getChildFragmentManager().getFragments())
            if (tab.getArguments().getInt("id") == skill)
                for (int button : buttons) tab.getView().findViewById(button).performClick();
        ((Toolbar) dialog.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save, 0);
    }

    @Test
    public void professionsChosenInTheSkillsDialogRaisePrices() throws Exception {
        // The same intent is reused so that each newly started page shows the saved profession
        // choice.
        Intent parsnip = startedBy(open(ListActivity.class, "Crops"), "Parsnip");
        CropInfoActivity crop = start(CropInfoActivity.class, parsnip);
        assertTrue(texts(crop).containsAll(List.of("35g", "43g", "52g")));
        // Tiller raises every price: 35×1.1 = 38.5 → 38, 35×1.25×1.1 = 48.1 → 48, 35×1.5×1.1 =
        // 57.75 → 57.
        choose(crop, 0, R.id.level5_2); // Farming: Tiller
        assertTrue(texts(start(CropInfoActivity.class, parsnip)).containsAll(List.of("38g", "48g", "57g")));

        Intent sardine = startedBy(open(ListActivity.class, "Fish"), "Sardine");
        choose(start(FishInfoActivity.class, sardine), 3, R.id.level5_1); // Fishing: Fisher
        FishInfoActivity fish = start(FishInfoActivity.class, sardine);
        // Fisher is ×1.25: 40 → 50, 50 → 62.5 → 62, 60 → 75.
        assertTrue(texts(fish).containsAll(List.of("50g", "62g", "75g")));
        choose(fish, 3, R.id.level10_1); // then Angler
        fish = start(FishInfoActivity.class, sardine);
        // Angler is ×1.5 in place of Fisher: 40 → 60, 50 → 75, 60 → 90.
        assertTrue(texts(fish).containsAll(List.of("60g", "75g", "90g")));
        choose(fish, 3, R.id.level5_2); // Trapper drops Angler, which Fisher again does not bring back
        choose(start(FishInfoActivity.class, sardine), 3, R.id.level5_1);
        // After Trapper and then Fisher again, prices are back to Fisher's 50/62/75, so Angler
        // stays dropped.
        assertTrue(texts(start(FishInfoActivity.class, sardine)).containsAll(List.of("50g", "62g", "75g")));
    }
}
