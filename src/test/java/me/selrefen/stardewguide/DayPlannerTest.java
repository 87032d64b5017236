package me.selrefen.stardewguide;

import static me.selrefen.stardewguide.ItemsViews.answer;
import static me.selrefen.stardewguide.ItemsViews.find;
import static me.selrefen.stardewguide.ItemsViews.tap;
import static me.selrefen.stardewguide.ItemsViews.texts;
import static me.selrefen.stardewguide.ItemsViews.tool;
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
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/** The day planner: dates, tips, cards, the date dialog and own to-dos. */
@RunWith(RobolectricTestRunner.class)
public class DayPlannerTest {

    /** The day planner as the start screen's calendar tool opens it. */
    static ActivityController<CalendarActivity> calendar() throws Exception {
        return Robolectric.buildActivity(CalendarActivity.class,
                tool(RuntimeEnvironment.getApplication(), "class", "CalendarActivity")).setup();
    }

    static String header(CalendarActivity cal) {
        return ((TextView) cal.findViewById(R.id.calendar_day_edit)).getText().toString();
    }

    static void click(CalendarActivity cal, int id, int times) {
        for (int i = 0; i < times; i++) cal.findViewById(id).performClick();
    }

    /** Picks a day in the date dialog after moving the given number of seasons on (or back). */
    static void pickDate(CalendarActivity cal, int seasons, int day) {
        cal.findViewById(R.id.calendar_day_edit).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < Math.abs(seasons); i++)
            dialog.findViewById(seasons > 0 ? R.id.dialog_date_next : R.id.dialog_date_prev).performClick();
        tap(dialog.findViewById(R.id.dialog_date_grid), String.valueOf(day));
        dialog.findViewById(R.id.button_positive).performClick();
    }

    /** Two quick taps low on the screen; the planner times them by the real clock. */
    private static void doubleTap(CalendarActivity cal, float x) throws InterruptedException {
        Thread.sleep(CalendarActivity.MAX_DURATION + 50); // well after any earlier tap
        float y = cal.getWindowManager().getDefaultDisplay().getHeight() - 10;
        for (int i = 0; i < 4; i++)
            cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, i % 2 == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void plannerMovesBetweenDaysWithTipsCardsAndTheDateDialog() throws Exception {
        ActivityController<CalendarActivity> controller = calendar();
        CalendarActivity cal = controller.get();
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(texts(tutorial.getWindow().getDecorView()).contains(cal.getString(R.string.tutorial_calendar)));
        tutorial.dismiss();
        assertEquals("Spring 1st, Year 1", header(cal));
        assertTrue(texts(cal).contains("First day of Spring: buy the season's seeds"));

        click(cal, R.id.calendar_day_prev, 1); // never before the first day
        assertEquals("Spring 1st, Year 1", header(cal));
        click(cal, R.id.calendar_day_next, 4); // Friday
        assertTrue(texts(cal).containsAll(List.of("The Traveling Cart is in Cindersap Forest today",
                "The mines are open", "Visit the Community Center")));
        click(cal, R.id.calendar_day_next, 2); // Sunday
        assertEquals("Spring 7th, Year 1", header(cal));
        assertTrue(texts(cal).containsAll(List.of("The Traveling Cart is in Cindersap Forest today",
                "The Queen of Sauce teaches a new recipe on TV today")));

        int width = cal.getWindowManager().getDefaultDisplay().getWidth();
        doubleTap(cal, width - 1);
        assertEquals("Spring 8th, Year 1", header(cal));
        doubleTap(cal, 1);
        assertEquals("Spring 7th, Year 1", header(cal));

        pickDate(cal, 0, 13);
        assertEquals("Spring 13th, Year 1", header(cal));
        assertTrue(texts(cal.findViewById(R.id.item_compat_card)).contains("Egg Festival"));
        pickDate(cal, 1, 3);
        assertEquals("Summer 3rd, Year 1", header(cal));
        assertTrue(texts(cal).contains("The railroad is open"));
        assertEquals(View.GONE, cal.findViewById(R.id.item_compat_card).getVisibility());

        // Leaving keeps the date, and the tutorial is not shown again.
        cal.onBackPressed();
        controller.pause().stop().destroy();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertEquals("Summer 3rd, Year 1", header(calendar().get()));
        assertSame(latest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ownToDosAreAddedEditedRemovedAndKeptPerDate() throws Exception {
        CalendarActivity cal = calendar().get();
        SharedPreferences prefs = cal.getSharedPreferences("StardewCalendar", 0);
        View list = cal.findViewById(R.id.calendar_grid);
        int tips = texts(list).size();

        addToDo(cal, "");
        assertEquals(tips, texts(list).size());
        addToDo(cal, "Water the parsnips");
        assertTrue(texts(list).contains("Water the parsnips"));
        assertEquals("Water the parsnips", prefs.getString("todos_1_spring_1", null));

        click(cal, R.id.calendar_day_next, 1);
        assertFalse(texts(list).contains("Water the parsnips"));
        click(cal, R.id.calendar_day_prev, 1);
        assertTrue(texts(list).contains("Water the parsnips"));

        menu(cal, "Water the parsnips", R.id.edit);
        answer("Sell the parsnips");
        assertTrue(texts(list).contains("Sell the parsnips"));
        assertEquals("Sell the parsnips", prefs.getString("todos_1_spring_1", null));

        menu(cal, "Sell the parsnips", R.id.remove);
        assertFalse(texts(list).contains("Sell the parsnips"));
        assertNull(prefs.getString("todos_1_spring_1", null));
    }

    private static void addToDo(CalendarActivity cal, String text) {
        cal.findViewById(R.id.calendar_add_button).performClick();
        answer(text);
    }

    /** Chooses the action in the menu of the to-do row showing that text. */
    private static void menu(CalendarActivity cal, String row, int action) {
        ((View) find(cal.findViewById(R.id.calendar_grid), row).getParent())
                .findViewById(R.id.todo_item_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
    }
}
