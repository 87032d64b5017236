/*
 * Robolectric tests of the day planner, started with the intent the start screen's Day Planner
 * tool would send. Helpers drive the screen as a user does: arrow buttons, double taps near a
 * screen edge, the date dialog's season arrows and day grid, to-do popup menus and the planting
 * dialog. After each step the tests read the visible texts back through Screens.texts. Several
 * checks rely on what the planner saves lasting into a newly built activity within one test: the
 * date, that the tutorial was seen, per-date to-dos in "StardewCalendar" and per-year crop plans.
 */
package me.selrefen.stardewguide;

import static me.selrefen.stardewguide.Screens.answer;
import static me.selrefen.stardewguide.Screens.find;
import static me.selrefen.stardewguide.Screens.tap;
import static me.selrefen.stardewguide.Screens.texts;
import static me.selrefen.stardewguide.Screens.toolIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** The day planner (dates, tips, cards, date dialog, own to-dos) and its crop planner. */
@RunWith(RobolectricTestRunner.class)
public class DayPlannerTest {

    /** The day planner as the start screen's calendar tool opens it. */
    private static ActivityController<CalendarActivity> calendar() throws Exception {
        // setup() runs create, start and resume, so the tutorial dialog and the current day are
        // already shown when a test gets the activity.
        return Robolectric.buildActivity(CalendarActivity.class,
                toolIntent("Day Planner")).setup();
    }

    private static String header(CalendarActivity cal) {
        // The header is also the view that opens the date dialog, as pickDate uses it.
        return ((TextView) cal.findViewById(R.id.calendar_day_edit)).getText().toString();
    }

    private static void click(CalendarActivity cal, int id, int times) {
        // Each click moves one step; the planner refuses to step before Spring 1st, Year 1.
        for (int i = 0; i < times; i++) cal.findViewById(id).performClick();
    }

    /** Two taps in quick succession, after a pause longer than the planner's double-tap window. */
    private static void doubleTap(CalendarActivity cal, float share) throws InterruptedException {
        // Sleeping past MAX_DURATION keeps these taps from pairing with an earlier tap; the extra
        // 50 ms is margin.
        Thread.sleep(CalendarActivity.MAX_DURATION + 50);
        // share is a fraction of the display width, so 0.9 lands near the right edge and 0.1 near
        // the left.
        float x = share * cal.getWindowManager().getDefaultDisplay().getWidth();
        // Two down/up pairs, all with time 0 and y 10, reach the activity's touch handling as one
        // double tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    /** Picks a day in the date dialog after moving the given number of seasons on (or back). */
    private static void pickDate(CalendarActivity cal, int seasons, int day) {
        cal.findViewById(R.id.calendar_day_edit).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A positive count presses the next-season arrow and a negative one the previous. From
        // Spring, 3 reaches Winter and 4 the next year's Spring.
        for (int i = 0; i < Math.abs(seasons); i++)
            dialog.findViewById(seasons > 0 ? R.id.dialog_date_next : R.id.dialog_date_prev).performClick();
        // The day is chosen by tapping the grid cell whose text is its number.
        tap(dialog.findViewById(R.id.dialog_date_grid), String.valueOf(day));
        dialog.findViewById(R.id.button_positive).performClick();
    }

    @Test
    public void plannerMovesBetweenDaysWithTipsCardsAndTheDateDialog() throws Exception {
        ActivityController<CalendarActivity> controller = calendar();
        CalendarActivity cal = controller.get();
        // The first launch shows the tutorial, found by its text and dismissed before the screen
        // is read.
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(texts(tutorial.getWindow().getDecorView()).contains(cal.getString(R.string.tutorial_calendar)));
        tutorial.dismiss();
        assertEquals("Spring 1st, Year 1", header(cal));
        assertTrue(texts(cal).contains("First day of Spring: buy the season's seeds"));

        click(cal, R.id.calendar_day_prev, 1); // never before the first day
        assertEquals("Spring 1st, Year 1", header(cal));
        click(cal, R.id.calendar_day_next, 4); // Friday
        // Day 5 is a Friday because each season starts on a Monday: (5 - 1) % 7 = 4. The cart,
        // mines and Community Center tips are expected together on that day.
        String cart = "The Traveling Cart is in Cindersap Forest today";
        assertTrue(texts(cal).containsAll(List.of(cart, "The mines are open", "Visit the Community Center")));
        click(cal, R.id.calendar_day_next, 2); // Sunday
        // Day 7 is the Sunday, (7 - 1) % 7 = 6, and keeps the cart tip alongside the TV recipe.
        assertEquals("Spring 7th, Year 1", header(cal));
        assertTrue(texts(cal).containsAll(List.of(cart, "The Queen of Sauce teaches a new recipe on TV today")));

        // A quick second tap on the right edge moves a day on, one on the left a day back.
        doubleTap(cal, 0.9f);
        // From day 7, the right-edge double tap gives day 8 and the left one returns to day 7.
        assertEquals("Spring 8th, Year 1", header(cal));
        doubleTap(cal, 0.1f);
        assertEquals("Spring 7th, Year 1", header(cal));

        pickDate(cal, 0, 13);
        assertEquals("Spring 13th, Year 1", header(cal));
        // Day 13 shows the festival card, and stepping back to day 12 hides it.
        assertTrue(texts(cal.findViewById(R.id.item_compat_card)).contains("Egg Festival"));
        click(cal, R.id.calendar_day_prev, 1);
        assertEquals(View.GONE, cal.findViewById(R.id.item_compat_card).getVisibility());

        // Leaving keeps the date, and the tutorial is not shown again.
        cal.onBackPressed();
        // The activity is fully torn down before a new one is built from the same intent.
        controller.pause().stop().destroy();
        // The latest dialog is noted, so a second tutorial would show up as a different latest
        // dialog.
        Dialog latest = ShadowDialog.getLatestDialog();
        // Day 12, the last day shown, is restored.
        assertEquals("Spring 12th, Year 1", header(calendar().get()));
        assertSame(latest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ownToDosAreAddedEditedRemovedAndKeptPerDate() throws Exception {
        CalendarActivity cal = calendar().get();
        SharedPreferences prefs = cal.getSharedPreferences("StardewCalendar", 0);
        View list = cal.findViewById(R.id.calendar_grid);
        // The tip rows are counted first, so the next check proves that an empty to-do adds no
        // row.
        int tips = texts(list).size();

        addToDo(cal, "");
        assertEquals(tips, texts(list).size());
        addToDo(cal, "Water the parsnips");
        assertTrue(texts(list).contains("Water the parsnips"));
        click(cal, R.id.calendar_day_next, 1);
        // The to-do is missing on day 2 and back on day 1, so it is kept per date.
        assertFalse(texts(list).contains("Water the parsnips"));
        click(cal, R.id.calendar_day_prev, 1);
        assertTrue(texts(list).contains("Water the parsnips"));

        menu(cal, "Water the parsnips", R.id.edit);
        answer("Sell the parsnips");
        assertTrue(texts(list).contains("Sell the parsnips"));
        // After the edit the stored value holds only the new text.
        assertEquals("Sell the parsnips", prefs.getString("todos_1_spring_1", null));
        addToDo(cal, "Sell the parsnips at noon");
        menu(cal, "Sell the parsnips", R.id.remove);
        // With two to-dos, removing one leaves just the other under the key.
        assertEquals("Sell the parsnips at noon", prefs.getString("todos_1_spring_1", null));
        assertFalse(texts(list).contains("Sell the parsnips"));
        menu(cal, "Sell the parsnips at noon", R.id.remove);
        assertFalse(texts(list).contains("Sell the parsnips at noon"));
        // Removing the last to-do deletes the key, so getString falls back to null.
        assertNull(prefs.getString("todos_1_spring_1", null));
    }

    private static void addToDo(CalendarActivity cal, String text) {
        cal.findViewById(R.id.calendar_add_button).performClick();
        answer(text);
    }

    /** Chooses the action in the menu of the to-do row showing that text. */
    private static void menu(CalendarActivity cal, String row, int action) {
        ((View) find(cal.findViewById(R.id.calendar_grid), TextView.class, row).getParent())
                .findViewById(R.id.todo_item_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen menu item, as a tap on that item
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
    }

    /** Fills in the Plant button's dialog and presses OK; gives back the dialog. */
    private static Dialog plant(CalendarActivity cal, String amount, String crop) {
        cal.findViewById(R.id.calendar_plant_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_crop_amount_input)).setText(amount);
        ((AutoCompleteTextView) dialog.findViewById(R.id.filled_exposed_dropdown)).setText(crop, false);
        // OK is pressed even with empty fields, so tests can read the errors the dialog sets.
        dialog.findViewById(R.id.button_positive).performClick();
        // The dialog is returned so callers can check whether it stayed open, its errors and the
        // crops it offers.
        return dialog;
    }

    private static List<String> rows(CalendarActivity cal) {
        // Each crop row gives three texts: name with amount, place and money.
        return texts(cal.findViewById(R.id.calendar_cropss));
    }

    @Test
    public void plantingDialogRefusesMissingAmountOrCropAndFollowsTheSeason() throws Exception {
        CalendarActivity cal = calendar().get();
        Dialog dialog = plant(cal, "", "");
        // An empty amount is refused with an error on the amount field.
        assertEquals("Set an amount", ((TextInputLayout) dialog.findViewById(R.id.dialog_crop_amount)).getError());
        dialog.dismiss();
        dialog = plant(cal, "10", "");
        // With an amount but no crop, the dialog stays open and the crop field shows an error.
        assertTrue(dialog.isShowing());
        assertEquals("Choose a crop", ((TextInputLayout) dialog.findViewById(R.id.dialog_crop_dropdown_layout)).getError());
        AutoCompleteTextView crops = dialog.findViewById(R.id.filled_exposed_dropdown);
        assertEquals(5, crops.getAdapter().getCount());
        dialog.findViewById(R.id.greenchip).performClick();
        // The dropdown offers 5 crops at first and 8 after the green chip is pressed.
        assertEquals(8, crops.getAdapter().getCount());
        dialog.dismiss();

        // Winter: the season's seeds, shown on the farm until their harvest.
        pickDate(cal, 3, 1);
        crops = plant(cal, "2", "Wild Winter Crop").findViewById(R.id.filled_exposed_dropdown);
        // In Winter the first crop offered is Wild Winter Crop.
        assertEquals("Wild Winter Crop", crops.getAdapter().getItem(0));
        click(cal, R.id.calendar_day_next, 1);
        // Stepping a day on and back reloads day 1, so the rows come from the saved plan.
        click(cal, R.id.calendar_day_prev, 1);
        assertEquals(List.of("Wild Winter Crop  x2", "Farm", "-76g"), rows(cal));
        click(cal, R.id.calendar_day_next, 7);
        // Seven days on, the same crop shows its harvest value instead of its cost.
        assertEquals(List.of("Wild Winter Crop  x2", "Farm", "+190g"), rows(cal));
    }

    @Test
    public void plantedCropsShowCostAndHarvestRowsAndCanBeRemovedOrChanged() throws Exception {
        CalendarActivity cal = calendar().get();
        // A filled-in dialog closes on OK.
        assertFalse(plant(cal, "10", "Green Bean").isShowing());
        plant(cal, "5", "Rhubarb");
        // Ten beans cost 600g and five rhubarb 500g, so a bean seed is 60g and a rhubarb seed
        // 100g.
        List<String> planted = List.of("Green Bean  x10", "Farm", "-600g", "Rhubarb  x5", "Farm", "-500g");
        assertEquals(planted, rows(cal));

        click(cal, R.id.calendar_day_next, 10); // day 11: first bean harvest
        List<String> beans = List.of("Green Bean  x10", "Farm", "+400g");
        // On day 11 only the bean harvest shows, worth +400g for ten.
        assertEquals(beans, rows(cal));
        RecyclerView view = cal.findViewById(R.id.calendar_cropss);
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        // The swipe callback is read by reflection from the ItemTouchHelper, the list's first item
        // decoration, so the test can call it directly.
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) field.get(view.getItemDecorationAt(0));
        // Harvest rows get 0 movement flags and so cannot be swiped away.
        assertEquals(0, swipe.getMovementFlags(view, view.findViewHolderForAdapterPosition(0)));
        click(cal, R.id.calendar_day_next, 2);
        // Days 12 and 13 have no crop rows.
        assertEquals(List.of(), rows(cal));
        click(cal, R.id.calendar_day_next, 1); // day 14: bean regrowth, rhubarb harvest
        assertEquals(List.of("Green Bean  x10", "Farm", "+400g", "Rhubarb  x5", "Farm", "+1100g"), rows(cal));
        click(cal, R.id.calendar_day_next, 3); // day 17: rhubarb does not regrow
        // By day 17 only the regrowing beans show.
        assertEquals(beans, rows(cal));

        // Sixteen days back from day 17 is day 1, where the planting rows are.
        click(cal, R.id.calendar_day_prev, 16);
        rows(cal);
        // Swiping the bean planting row left removes it and shows a message naming the crop.
        swipe.onSwiped(view.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(List.of("Rhubarb  x5", "Farm", "-500g"), rows(cal));
        assertTrue(texts(cal).contains("Green Bean removed"));
        tap(cal, "UNDO");
        // UNDO brings the row back, and both planting rows are shown again.
        assertEquals(planted, rows(cal));

        ((View) find(view, TextView.class, "Green Bean  x10").getParent().getParent()).performLongClick();
        answer("0");
        // An amount of 0 is refused with a toast, and the plan is unchanged.
        assertEquals("The amount can't be 0", ShadowToast.getTextOfLatestToast());
        ((View) find(view, TextView.class, "Green Bean  x10").getParent().getParent()).performLongClick();
        answer("4");
        List<String> yearOne = List.of("Green Bean  x4", "Farm", "-240g", "Rhubarb  x5", "Farm", "-500g");
        // Four beans cost 240g, four times the 60g seed price.
        assertEquals(yearOne, rows(cal));

        // Plans are kept per year (the undone row was saved last, so the order changes).
        pickDate(cal, 4, 1);
        // The next year's Spring 1st starts with no plans.
        assertEquals(List.of(), rows(cal));
        plant(cal, "1", "Tulip");
        assertEquals(List.of("Tulip  x1", "Farm", "-20g"), rows(cal));
        pickDate(cal, -4, 1);
        // Back in year 1 the rows are compared after sorting, since the undone row now comes in a
        // different order.
        assertEquals(sorted(yearOne), sorted(rows(cal)));
        // A newly built activity loads the same year-one plan.
        assertEquals(sorted(yearOne), sorted(rows(calendar().get())));
    }

    private static List<String> sorted(List<String> rows) {
        // Sorting the texts lets two row lists match whatever order their crops come in.
        return rows.stream().sorted().collect(Collectors.toList());
    }
}
