/*
 * Each test drives the app as a user would: Screens.page opens a list tool from the start screen,
 * taps one row and builds the activity that tap started. The assertions then read the visible
 * texts under a view id, joined by "|" in layout order. Taps go through Screens.tap, which clicks
 * the nearest clickable ancestor and idles the main looper, so a started activity, dialog or toast
 * can be read straight after. Most tests pair a page that fills its sections with one whose
 * sections are expected to stay blank or hidden.
 */
package me.selrefen.stardewguide;

import static me.selrefen.stardewguide.Screens.follow;
import static me.selrefen.stardewguide.Screens.page;
import static me.selrefen.stardewguide.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.DrawableWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The mineral, monster, artifact, recipe, animal and JSON pages, each opened from its start-screen
 * list on the shipped data, and the buff, quest and "not implemented" reactions of their items.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * The application whose shared preferences the completed flag is read back from; the file name
     * and key in the check must match what the page's action button writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The shown texts under the view with this id, joined by "|". */
    private static String texts(Activity activity, int id) {
        // Screens.texts idles the main looper first and skips hidden and empty text views, so a
        // section with no rows yields "" and not even its header.
        return String.join("|", Screens.texts(activity.findViewById(id)));
    }

    @Test
    public void mineralPageShowsSourcesUsesFloorsAndSavesCompleted() throws Exception {
        Activity amethyst = page("Minerals", "Amethyst");
        assertEquals("Amethyst", amethyst.getTitle().toString());
        // The card body is a single text view whose lines are separated by newlines, so "\n"
        // appears inside one "|"-joined entry.
        assertEquals("Sell price: 100g\nMine floors: 1-119", texts(amethyst, R.id.item_info_card_body));
        // In each section the first text is its header, followed by one text per row.
        assertEquals("Source|Amethyst Node|Gem Node", texts(amethyst, R.id.sources));
        assertEquals("Uses|Clint's Attempt", texts(amethyst, R.id.ingredients));
        // The click must store true under the item's lower-case name plus "_completed"; the false
        // default in the read makes a missing write fail the test.
        amethyst.findViewById(R.id.fab).performClick();
        assertTrue(app.getSharedPreferences("StardewGuide", 0).getBoolean("amethyst_completed", false));

        Activity malachite = page("Minerals", "Malachite");
        // With no floor range the body drops that line, and with no uses the whole ingredients
        // section shows nothing.
        assertEquals("Sell price: 100g", texts(malachite, R.id.item_info_card_body));
        assertEquals("Source|Geode|Omni Geode", texts(malachite, R.id.sources));
        assertEquals("", texts(malachite, R.id.ingredients));
    }

    @Test
    public void monsterPageShowsStatsLocationsAndDrops() throws Exception {
        Activity slime = page("Monsters", "Green Slime");
        assertEquals("Health: 24\nDamage: 5\nSpeed: 2\nMine floors: 1-39", texts(slime, R.id.item_info_card_body));
        // Locations are chips with no header, one text per chip.
        assertEquals("The Mines|Slime Hutch", texts(slime, R.id.item_info_card_chipgroup));
        // Each drop row puts its chance in percent in parentheses after the item name.
        assertEquals("Drops (%)|Slime (75)|Sap (15)|Copper Ore (5)", texts(slime, R.id.monster_drops));

        Activity spiker = page("Monsters", "Spiker");
        // Here the health line reads "Invincible" instead of a number, there is no floor line, and
        // a monster with no drops leaves the drops section blank.
        assertEquals("Health: Invincible\nDamage: 15\nSpeed: 3", texts(spiker, R.id.item_info_card_body));
        assertEquals("Volcano Dungeon", texts(spiker, R.id.item_info_card_chipgroup));
        assertEquals("", texts(spiker, R.id.monster_drops));
    }

    @Test
    public void artifactPageShowsMonsterDropsAndOtherSourcesOrHidesThem() throws Exception {
        Activity scroll = page("Artifacts", "Dwarf Scroll I");
        // Unlike the mineral body, the artifact body ends with a newline, which is part of the
        // expected text.
        assertEquals("Sell price: 1g\nFound in: The Mines\n", texts(scroll, R.id.item_info_card_body));
        assertEquals("Monster drops|Green Slime|Rock Crab", texts(scroll, R.id.monster_loot));
        assertEquals("Other sources|Artifact Trove", texts(scroll, R.id.sources));
        // Tapping a monster name in the drops section must start that monster's page, built here
        // from the started intent so its title can be checked.
        tap(scroll.findViewById(R.id.monster_loot), "Green Slime");
        assertEquals("Green Slime", follow(scroll).getTitle().toString());

        Activity spoon = page("Artifacts", "Rusty Spoon");
        // With neither monster drops nor other sources, both sections are set to GONE rather than
        // shown empty.
        assertEquals(View.GONE, spoon.findViewById(R.id.monster_loot).getVisibility());
        assertEquals(View.GONE, spoon.findViewById(R.id.sources).getVisibility());
    }

    @Test
    public void recipePageShowsIngredientsBuffsAndEachKindOfSource() throws Exception {
        Activity treat = page("Cooking", "Miner's Treat");
        assertEquals("Energy: 125\nHealth: 56\nSell price: 200g", texts(treat, R.id.item_info_card_body));
        assertEquals("Ingredients|Cave Carrot (2)|Sugar (1)|Milk (1)", texts(treat, R.id.ingredients));
        // The buff header carries the duration; each buff row shows its amount in parentheses.
        assertEquals("Buffs (5m 35s)|Mining (3)|Magnetism (32)", texts(treat, R.id.buffs));
        assertEquals("Recipe Sources|Mining Skill (3)", texts(treat, R.id.sources));

        Activity salad = page("Cooking", "Salad");
        assertEquals("", texts(salad, R.id.buffs));
        // A friendship source shows the heart level followed by a heart sign.
        assertEquals("Recipe Sources|Emily (3 \u2665)", texts(salad, R.id.sources));

        Activity omelet = page("Cooking", "Omelet");
        // A recipe with two sources lists one row per source, here a broadcast date and a shop.
        assertEquals("Recipe Sources|The Queen of Sauce, Spring 28, Year 1|Stardrop Saloon",
                texts(omelet, R.id.sources));
    }

    @Test
    public void animalPageShowsInfoHouseAndProduce() throws Exception {
        Activity chicken = page("Animals", "Chicken");
        // The body ends with a newline, and the label is the plural "Sources" because there are
        // two.
        assertEquals("Price: 800g\nSell price: 240-1040g\nSources: Marnie's Ranch, Incubator\n",
                texts(chicken, R.id.item_info_card_body));
        View house = chicken.findViewById(R.id.animal_info_building_item);
        assertEquals("Coop", texts(chicken, R.id.animal_info_building_item));
        // The building icon sits inside a DrawableWrapper; unwrapping it and asking Robolectric
        // which resource created the inner drawable checks that the coop image was chosen, not
        // only the label.
        DrawableWrapper icon = (DrawableWrapper) ((ImageView) house.findViewById(R.id.item_compat_icon)).getDrawable();
        assertEquals(R.drawable.coop, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Produces|Egg|Large Egg", texts(chicken, R.id.animal_info_list));

        Activity cow = page("Animals", "Cow");
        assertEquals("Barn", texts(cow, R.id.animal_info_building_item));
        // With a single source the label is the singular "Source".
        assertTrue(texts(cow, R.id.item_info_card_body).endsWith("\nSource: Marnie's Ranch\n"));
    }

    @Test
    public void jsonPageShowsHeadAndEachContentType() throws Exception {
        Activity keg = page("Guides", "Keg");
        assertEquals("Keg", keg.getTitle().toString());
        assertEquals("Source: Farming Level 8\nProcessing time: 10 hours to 7 days\nCrafting: \n"
                + " \u2022 30 Wood\n \u2022 1 Copper Bar\n \u2022 1 Iron Bar\n \u2022 1 Oak Resin",
                texts(keg, R.id.item_info_card_body));
        // The recipe table shows crop names from translated resources, so the expectation builds
        // them with the same Utils call instead of spelling them out.
        String parsnip = Utils.getTranslatedSnakeName("parsnip", keg);
        String potato = Utils.getTranslatedSnakeName("potato", keg);
        // endsWith skips the earlier texts; the tail follows the page's layout order: see-also,
        // fastest product, products, wiki link, then the recipe table.
        assertTrue(texts(keg, R.id.main_layout).endsWith("|See also|Preserves Jar"
                + "|Fastest product|Mead (10 hours)"
                + "|Products|Prices for base quality|Mead|200g|Juice (2.25 \u00d7 the vegetable's price)"
                + "|Open in the wiki"
                + "|Recipes|Input|Output|Honey|Mead|" + parsnip + "|" + potato + "|Juice"));
        // Rows bound again, as when the list redraws, keep one price each.
        RecyclerView products = (RecyclerView) Screens.find(keg.findViewById(R.id.main_layout), "Mead").getParent().getParent();
        // The Mead text's grandparent is taken as the products list (text, row, list). Rebinding
        // every row and laying out again must leave one price per row; a bind that added to a row
        // instead of setting it would show a second price.
        products.getAdapter().notifyDataSetChanged();
        Screens.layOut(products);
        assertEquals("Mead|200g|Juice (2.25 \u00d7 the vegetable's price)", String.join("|", Screens.texts(products)));
        // Two titles, then a divider and two cells per row: the parsnip/potato cell is one cell.
        assertEquals(8, ((ViewGroup) keg.findViewById(R.id.table)).getChildCount());

        tap(keg.findViewById(R.id.main_layout), "Open in the wiki");
        // The wiki entry leaves the app through an ACTION_VIEW intent, read back from the shadow
        // so nothing is actually opened.
        Intent web = shadowOf(keg).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://stardewvalleywiki.com/Keg", web.getDataString());

        tap(keg.findViewById(R.id.main_layout), "Preserves Jar");
        // The see-also entry opens another page of the same kind, whose products section ends with
        // different rows.
        Activity jar = follow(keg);
        assertEquals("Preserves Jar", jar.getTitle().toString());
        assertTrue(texts(jar, R.id.main_layout).endsWith("|Products|Pickles|Jelly"));
    }

    @Test
    public void buffAndQuestItemsOpenTheirDescription() throws Exception {
        Activity treat = page("Cooking", "Miner's Treat");
        tap(treat.findViewById(R.id.buffs), "Mining (3)");
        // A buff row opens an AlertDialog instead of starting an activity; getLatestAlertDialog
        // returns the one the tap just showed.
        AlertDialog buff = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mining", shadowOf(buff).getTitle().toString());
        assertEquals("Raises your Mining level while it lasts.", shadowOf(buff).getMessage().toString());

        Activity amethyst = page("Minerals", "Amethyst");
        // A quest listed under "Uses" shows its description in a dialog the same way.
        tap(amethyst.findViewById(R.id.ingredients), "Clint's Attempt");
        AlertDialog quest = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clint's Attempt", shadowOf(quest).getTitle().toString());
        assertEquals("Clint wants you to give an Amethyst to Emily for him.", shadowOf(quest).getMessage().toString());
    }

    @Test
    public void plainItemShowsNotImplementedMessage() throws Exception {
        Activity chicken = page("Animals", "Chicken");
        tap(chicken.findViewById(R.id.animal_info_list), "Egg");
        // The message is searched among every text of the window, with a leading "|" so the match
        // must begin at the start of one text; the second check confirms that no activity was
        // started.
        assertTrue(("|" + String.join("|", Screens.texts(chicken))).contains("|This item is not implemented yet"));
        assertEquals(null, shadowOf(chicken).getNextStartedActivity());
    }
}
