package me.selrefen.stardewguide;

import static me.selrefen.stardewguide.DayPlannerTest.calendar;
import static me.selrefen.stardewguide.DayPlannerTest.click;
import static me.selrefen.stardewguide.DayPlannerTest.pickDate;
import static me.selrefen.stardewguide.ItemsViews.answer;
import static me.selrefen.stardewguide.ItemsViews.find;
import static me.selrefen.stardewguide.ItemsViews.tap;
import static me.selrefen.stardewguide.ItemsViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** The crop planner inside the day planner. */
@RunWith(RobolectricTestRunner.class)
public class CropPlannerTest {

    /** Fills in the Plant button's dialog and presses OK; gives back the dialog. */
    private static Dialog plant(CalendarActivity cal, String amount, String crop) {
        cal.findViewById(R.id.calendar_plant_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_crop_amount_input)).setText(amount);
        ((AutoCompleteTextView) dialog.findViewById(R.id.filled_exposed_dropdown)).setText(crop, false);
        dialog.findViewById(R.id.button_positive).performClick();
        return dialog;
    }

    private static List<String> rows(CalendarActivity cal) {
        return texts(cal.findViewById(R.id.calendar_cropss));
    }

    @Test
    public void plantingDialogRefusesMissingAmountOrCropAndFollowsTheSeason() throws Exception {
        CalendarActivity cal = calendar().get();
        Dialog dialog = plant(cal, "", "");
        assertTrue(dialog.isShowing());
        assertEquals("Set an amount", ((TextInputLayout) dialog.findViewById(R.id.dialog_crop_amount)).getError());
        dialog.dismiss();
        dialog = plant(cal, "10", "");
        assertTrue(dialog.isShowing());
        assertEquals("Choose a crop", ((TextInputLayout) dialog.findViewById(R.id.dialog_crop_dropdown_layout)).getError());

        AutoCompleteTextView crops = dialog.findViewById(R.id.filled_exposed_dropdown);
        assertEquals(5, crops.getAdapter().getCount());
        assertEquals("Parsnip", crops.getAdapter().getItem(0));
        dialog.findViewById(R.id.greenchip).performClick();
        assertEquals(8, crops.getAdapter().getCount());
        dialog.findViewById(R.id.farmchip).performClick();
        assertEquals(5, crops.getAdapter().getCount());
        dialog.dismiss();

        // Winter: the season's seeds, shown on the farm until their harvest.
        pickDate(cal, 3, 1);
        crops = plant(cal, "2", "Wild Winter Crop").findViewById(R.id.filled_exposed_dropdown);
        assertEquals("Wild Winter Crop", crops.getAdapter().getItem(0));
        click(cal, R.id.calendar_day_next, 1);
        click(cal, R.id.calendar_day_prev, 1);
        assertEquals(List.of("Wild Winter Crop  x2", "Farm", "-76g"), rows(cal));
        click(cal, R.id.calendar_day_next, 7);
        assertEquals(List.of("Wild Winter Crop  x2", "Farm", "+190g"), rows(cal));
    }

    @Test
    public void plantedCropsShowCostAndHarvestRowsAndCanBeRemovedOrChanged() throws Exception {
        CalendarActivity cal = calendar().get();
        assertFalse(plant(cal, "10", "Green Bean").isShowing());
        plant(cal, "5", "Rhubarb");
        List<String> planted = List.of("Green Bean  x10", "Farm", "-600g", "Rhubarb  x5", "Farm", "-500g");
        assertEquals(planted, rows(cal));

        click(cal, R.id.calendar_day_next, 10); // day 11: first bean harvest
        assertEquals(List.of("Green Bean  x10", "Farm", "+400g"), rows(cal));
        RecyclerView view = cal.findViewById(R.id.calendar_cropss);
        ItemTouchHelper.Callback swipe = swipeCallback(view);
        assertEquals(0, swipe.getMovementFlags(view, view.findViewHolderForAdapterPosition(0)));
        click(cal, R.id.calendar_day_next, 2);
        assertEquals(List.of(), rows(cal));
        click(cal, R.id.calendar_day_next, 1); // day 14: bean regrowth, rhubarb harvest
        assertEquals(List.of("Green Bean  x10", "Farm", "+400g", "Rhubarb  x5", "Farm", "+1100g"), rows(cal));
        click(cal, R.id.calendar_day_next, 3); // day 17: rhubarb does not regrow
        assertEquals(List.of("Green Bean  x10", "Farm", "+400g"), rows(cal));

        click(cal, R.id.calendar_day_prev, 16);
        rows(cal);
        swipe.onSwiped(view.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(List.of("Rhubarb  x5", "Farm", "-500g"), rows(cal));
        assertTrue(texts(cal.getWindow().getDecorView()).contains("Green Bean removed"));
        tap(cal.getWindow().getDecorView(), "UNDO");
        assertEquals(planted, rows(cal));

        ((View) find(view, "Green Bean  x10").getParent().getParent()).performLongClick();
        answer("0");
        assertEquals("The amount can't be 0", ShadowToast.getTextOfLatestToast());
        ((View) find(view, "Green Bean  x10").getParent().getParent()).performLongClick();
        answer("4");
        List<String> yearOne = List.of("Green Bean  x4", "Farm", "-240g", "Rhubarb  x5", "Farm", "-500g");
        assertEquals(yearOne, rows(cal));

        // Plans are kept per year (the undone row was saved last, so the order changes).
        pickDate(cal, 4, 1);
        assertEquals(List.of(), rows(cal));
        plant(cal, "1", "Tulip");
        assertEquals(List.of("Tulip  x1", "Farm", "-20g"), rows(cal));
        pickDate(cal, -4, 1);
        assertEquals(sorted(yearOne), sorted(rows(cal)));
        assertEquals(sorted(yearOne), sorted(rows(calendar().get())));
    }

    private static List<String> sorted(List<String> rows) {
        return rows.stream().sorted().collect(Collectors.toList());
    }

    private static ItemTouchHelper.Callback swipeCallback(RecyclerView view) throws Exception {
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        return (ItemTouchHelper.Callback) field.get(view.getItemDecorationAt(0));
    }
}
