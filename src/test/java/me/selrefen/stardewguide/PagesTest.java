package me.selrefen.stardewguide;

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
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The mineral, monster, artifact, recipe, animal and JSON pages, each opened from its start-screen
 * list on the shipped data, and the buff, quest and "not implemented" reactions of their items.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the list tool {@code list} as the start screen does and taps the row named {@code row}. */
    private Activity open(int list, String row) throws Exception {
        JSONArray tools = new JSONArray(Utils.loadJSONFromAsset("tools", app.getResources()));
        Intent intent = null;
        for (int i = 0; i < tools.length(); i++) {
            if (tools.getJSONObject(i).optInt("list") == list)
                intent = new MainTool(tools.getJSONObject(i), app).intent;
        }
        Activity listActivity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        click(listActivity.getWindow().getDecorView(), row);
        return follow(listActivity);
    }

    /** Builds the activity that {@code from} started last, as the user would see it. */
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> page =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the clickable view holding the text. */
    private static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown texts under a view, joined by "|". */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append('|').append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static String texts(Activity activity, int id) {
        return texts(activity.findViewById(id)).replaceFirst("^\\|", "");
    }

    @Test
    public void mineralPageShowsSourcesUsesFloorsAndSavesCompleted() throws Exception {
        Activity amethyst = open(4, "Amethyst");
        assertEquals("Amethyst", amethyst.getTitle().toString());
        assertEquals("Sell price: 100g\nMine floors: 1-119", texts(amethyst, R.id.item_info_card_body));
        assertEquals("Source|Amethyst Node|Gem Node", texts(amethyst, R.id.sources));
        assertEquals("Uses|Clint's Attempt", texts(amethyst, R.id.ingredients));
        amethyst.findViewById(R.id.fab).performClick();
        assertTrue(app.getSharedPreferences("StardewGuide", 0).getBoolean("amethyst_completed", false));

        Activity malachite = open(4, "Malachite");
        assertEquals("Sell price: 100g", texts(malachite, R.id.item_info_card_body));
        assertEquals("Source|Geode|Omni Geode", texts(malachite, R.id.sources));
        assertEquals("", texts(malachite, R.id.ingredients));
    }

    @Test
    public void monsterPageShowsStatsLocationsAndDrops() throws Exception {
        Activity slime = open(7, "Green Slime");
        assertEquals("Health: 24\nDamage: 5\nSpeed: 2\nMine floors: 1-39", texts(slime, R.id.item_info_card_body));
        assertEquals("The Mines|Slime Hutch", texts(slime, R.id.item_info_card_chipgroup));
        assertEquals("Drops (%)|Slime (75)|Sap (15)|Copper Ore (5)", texts(slime, R.id.monster_drops));

        Activity spiker = open(7, "Spiker");
        assertEquals("Health: Invincible\nDamage: 15\nSpeed: 3", texts(spiker, R.id.item_info_card_body));
        assertEquals("Volcano Dungeon", texts(spiker, R.id.item_info_card_chipgroup));
        assertEquals("", texts(spiker, R.id.monster_drops));
    }

    @Test
    public void artifactPageShowsMonsterDropsAndOtherSourcesOrHidesThem() throws Exception {
        Activity scroll = open(5, "Dwarf Scroll I");
        assertEquals("Sell price: 1g\nFound in: The Mines\n", texts(scroll, R.id.item_info_card_body));
        assertEquals("Monster drops|Green Slime|Rock Crab", texts(scroll, R.id.monster_loot));
        assertEquals("Other sources|Artifact Trove", texts(scroll, R.id.sources));
        click(scroll.findViewById(R.id.monster_loot), "Green Slime");
        assertEquals("Green Slime", follow(scroll).getTitle().toString());

        Activity spoon = open(5, "Rusty Spoon");
        assertEquals(View.GONE, spoon.findViewById(R.id.monster_loot).getVisibility());
        assertEquals(View.GONE, spoon.findViewById(R.id.sources).getVisibility());
    }

    @Test
    public void recipePageShowsIngredientsBuffsAndEachKindOfSource() throws Exception {
        Activity treat = open(8, "Miner's Treat");
        assertEquals("Energy: 125\nHealth: 56\nSell price: 200g", texts(treat, R.id.item_info_card_body));
        assertEquals("Ingredients|Cave Carrot (2)|Sugar (1)|Milk (1)", texts(treat, R.id.ingredients));
        assertEquals("Buffs (5m 35s)|Mining (3)|Magnetism (32)", texts(treat, R.id.buffs));
        assertEquals("Recipe Sources|Mining Skill (3)", texts(treat, R.id.sources));

        Activity salad = open(8, "Salad");
        assertEquals("", texts(salad, R.id.buffs));
        assertEquals("Recipe Sources|Emily (3 \u2665)", texts(salad, R.id.sources));

        Activity omelet = open(8, "Omelet");
        assertEquals("Recipe Sources|The Queen of Sauce, Spring 28, Year 1|Stardrop Saloon",
                texts(omelet, R.id.sources));
    }

    @Test
    public void animalPageShowsInfoHouseAndProduce() throws Exception {
        Activity chicken = open(10, "Chicken");
        assertEquals("Price: 800g\nSell price: 240-1040g\nSources: Marnie's Ranch, Incubator\n",
                texts(chicken, R.id.item_info_card_body));
        View house = chicken.findViewById(R.id.animal_info_building_item);
        assertEquals("Coop", texts(chicken, R.id.animal_info_building_item));
        DrawableWrapper icon = (DrawableWrapper) ((ImageView) house.findViewById(R.id.item_compat_icon)).getDrawable();
        assertEquals(R.drawable.coop, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Produces|Egg|Large Egg", texts(chicken, R.id.animal_info_list));

        Activity cow = open(10, "Cow");
        assertEquals("Barn", texts(cow, R.id.animal_info_building_item));
        assertTrue(texts(cow, R.id.item_info_card_body).endsWith("\nSource: Marnie's Ranch\n"));
    }

    @Test
    public void jsonPageShowsHeadAndEachContentType() throws Exception {
        Activity keg = open(9, "Keg");
        assertEquals("Keg", keg.getTitle().toString());
        assertEquals("Source: Farming Level 8\nProcessing time: 10 hours to 7 days\nCrafting: \n"
                + " \u2022 30 Wood\n \u2022 1 Copper Bar\n \u2022 1 Iron Bar\n \u2022 1 Oak Resin",
                texts(keg, R.id.item_info_card_body));
        String parsnip = Utils.getTranslatedSnakeName("parsnip", keg);
        String potato = Utils.getTranslatedSnakeName("potato", keg);
        assertTrue(texts(keg, R.id.main_layout).endsWith("|See also|Preserves Jar"
                + "|Fastest product|Mead (10 hours)"
                + "|Products|Prices for base quality|Mead|200g|Juice (2.25 \u00d7 the vegetable's price)"
                + "|Open in the wiki"
                + "|Recipes|Input|Output|Honey|Mead|" + parsnip + "|" + potato + "|Juice"));
        // Two titles, then a divider and two cells per row: the parsnip/potato cell is one cell.
        assertEquals(8, ((ViewGroup) keg.findViewById(R.id.table)).getChildCount());

        click(keg.findViewById(R.id.main_layout), "Open in the wiki");
        Intent web = shadowOf(keg).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://stardewvalleywiki.com/Keg", web.getDataString());

        click(keg.findViewById(R.id.main_layout), "Preserves Jar");
        Activity jar = follow(keg);
        assertEquals("Preserves Jar", jar.getTitle().toString());
        assertTrue(texts(jar, R.id.main_layout).endsWith("|Products|Pickles|Jelly"));
    }

    @Test
    public void buffAndQuestItemsOpenTheirDescription() throws Exception {
        Activity treat = open(8, "Miner's Treat");
        click(treat.findViewById(R.id.buffs), "Mining (3)");
        AlertDialog buff = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mining", shadowOf(buff).getTitle().toString());
        assertEquals("Raises your Mining level while it lasts.", shadowOf(buff).getMessage().toString());

        Activity amethyst = open(4, "Amethyst");
        click(amethyst.findViewById(R.id.ingredients), "Clint's Attempt");
        AlertDialog quest = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clint's Attempt", shadowOf(quest).getTitle().toString());
        assertEquals("Clint wants you to give an Amethyst to Emily for him.", shadowOf(quest).getMessage().toString());
    }

    @Test
    public void plainItemShowsNotImplementedMessage() throws Exception {
        Activity chicken = open(10, "Chicken");
        click(chicken.findViewById(R.id.animal_info_list), "Egg");
        assertTrue(texts(chicken.getWindow().getDecorView()).contains("|This item is not implemented yet"));
        assertEquals(null, shadowOf(chicken).getNextStartedActivity());
    }
}
