package me.selrefen.stardewguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers for the bundles, collections, music and farms tests: opens a tool the way a user
 * does, from the start screen, and finds views by their text.
 */
final class ExtrasScreens {

    private ExtrasScreens() {
    }

    /**
     * Taps the start screen's tool row showing this title and returns the intent it started.
     */
    static Intent toolIntent(String title) {
        ToolActivity start = Robolectric.buildActivity(ToolActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = start.findViewById(R.id.tool_list);
        layOut(list, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, title) != null) {
                row.performClick();
                return shadowOf(start).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tool " + title);
    }

    /**
     * Opens the tool with this title from the start screen.
     */
    static <T extends Activity> T open(Class<T> type, String tool) {
        T activity = Robolectric.buildActivity(type, toolIntent(tool)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The laid-out list of the tab page at this position of a pager built by a FragmentPagerAdapter.
     */
    static RecyclerView pageList(FragmentActivity activity, int position) {
        RecyclerView list = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position)
                .getView().findViewById(R.id.rv_recycler_view);
        layOut(list, 4000);
        return list;
    }

    /**
     * Measures and lays out a list tall enough to hold all its rows.
     */
    static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /**
     * The first visible TextView under view that shows exactly this text, or null.
     */
    static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
