package me.selrefen.stardewguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** View helpers for the item page and planner tests. */
final class ItemsViews {

    /** The intent the start screen sends for the tools.json entry whose key has that value. */
    static Intent tool(String key, Object value) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONArray tools = new JSONArray(Utils.loadJSONFromAsset("tools", context.getResources()));
        for (int i = 0; ; i++)
            if (String.valueOf(value).equals(tools.getJSONObject(i).optString(key)))
                return new MainTool(tools.getJSONObject(i), context).intent;
    }

    /** Texts of the visible text views under the view, in layout order, once the app is idle. */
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

    /** The first text view under root of that type showing that text (any text when null). */
    static <T extends TextView> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
            return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view showing that text (its nearest clickable ancestor) and idles. */
    static void tap(View root, String text) {
        View view = find(root, TextView.class, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row showing that text and gives back the intent it started. */
    static Intent open(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types the text into the latest dialog's field and presses its OK button. */
    static void answer(String text) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class, null).setText(text);
        tap(dialog, "OK");
    }
}
