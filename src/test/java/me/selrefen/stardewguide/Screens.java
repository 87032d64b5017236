package me.selrefen.stardewguide;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers shared by the screen tests: open screens the way a user does, from the start
 * screen, find and tap views by the text a user reads, and read the texts shown.
 */
final class Screens {

    private Screens() {
    }

    /** Builds the activity for this intent, as the user would see it once the app is idle. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the start screen's tool row showing this title and gives back the intent it started. */
    static Intent toolIntent(String title) {
        ToolActivity tools = start(ToolActivity.class, null);
        layOut(tools.findViewById(R.id.tool_list));
        return startedBy(tools, title);
    }

    /** Opens the tool with this title from the start screen. */
    static <T extends Activity> T open(Class<T> type, String tool) {
        return start(type, toolIntent(tool));
    }

    /** Opens the list tool with this title from the start screen, then the page of one of its rows. */
    static Activity page(String tool, String row) throws ClassNotFoundException {
        ListActivity list = open(ListActivity.class, tool);
        tap(list, row);
        return follow(list);
    }

    /** Builds the activity that {@code from} started last. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Taps the view showing that text and gives back the intent the tap started, if any. */
    static Intent startedBy(Activity activity, String text) {
        tap(activity, text);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the nearest clickable ancestor of the visible text view under root showing that text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The first visible text view under root showing exactly this text, or null. */
    static TextView find(View root, String text) {
        return find(root, TextView.class, text);
    }

    /** The first visible text view of that type under root showing that text (any text when null). */
    static <T extends TextView> T find(View root, Class<T> type, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
            return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The non-empty texts of the visible text views under the view, in layout order, once idle. */
    static List<String> texts(View view) {
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Measures and lays out a view tall enough for a list to bind all its rows. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The list with this id, laid out once the app is idle. */
    static RecyclerView list(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(id);
        layOut(list);
        return list;
    }

    /** The laid-out list of the tab page at this position of a pager built by a FragmentPagerAdapter. */
    static RecyclerView pageList(FragmentActivity activity, int position) {
        RecyclerView list = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position)
                .getView().findViewById(R.id.rv_recycler_view);
        layOut(list);
        return list;
    }

    /** Lets rows that bind on a background thread post their texts and listeners. */
    static void waitForBinds() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Types the text into the latest dialog's field and presses its OK button. */
    static void answer(String text) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class, null).setText(text);
        tap(dialog, "OK");
    }
}
