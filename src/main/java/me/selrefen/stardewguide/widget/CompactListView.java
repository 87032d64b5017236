/*
 * Shows a titled vertical list of items in a RecyclerView, inflating its own layout once XML
 * inflation finishes. Callers use setItem for a list built from plain string names, or
 * setDynamicItem for one built from a JSON array. Both build a StardewItem array and hand it to a
 * CompatItemAdapter. The three-argument setDynamicItem also adds an optional footer line once the
 * list is set up.
 */
package me.selrefen.stardewguide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;
import me.selrefen.stardewguide.adapter.CompatItemAdapter;
import me.selrefen.stardewguide.item.StardewItem;

import org.json.JSONArray;

public class CompactListView extends LinearLayout {
    public CompactListView(@NonNull Context context) {
        super(context);
    }
    public CompactListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public CompactListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list and subtitle views exist only after this inflation, so setItem depends on it
        // having run before its lookups.
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.compact_item_list, this);
    }

    public void setItem(String[] items, String title) {
        RecyclerView list = findViewById(R.id.list);
        TextView titleView = findViewById(R.id.subtitle);
        titleView.setText(title);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        StardewItem[] itemArray = StardewItem.createItemArray(items, getContext());
        list.setAdapter(new CompatItemAdapter(itemArray, false));

        // Turning off nested scrolling leaves scroll handling to an enclosing scrolling parent
        // instead of the list.
        list.setNestedScrollingEnabled(false);
    }

    public void setDynamicItem(JSONArray items, String title) {
        // Inflates the layout here rather than relying on onFinishInflate, so the lookups below
        // have views to find on this path.
        init();
        RecyclerView list = findViewById(R.id.list);
        TextView titleView = findViewById(R.id.subtitle);
        titleView.setText(Utils.getTranslation(title, getContext()));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        StardewItem[] itemArray = StardewItem.createItemArray(items, getContext());
        list.setAdapter(new CompatItemAdapter(itemArray, true));

        list.setNestedScrollingEnabled(false);
    }

    public void setDynamicItem(JSONArray items, String title, String footer) {
        setDynamicItem(items, title);
        if (footer != null) {
            TextView footerView = new TextView(getContext());
            footerView.setText(Utils.getString(footer, getContext()));
            footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            footerView.setTextColor(getResources().getColor(R.color.secondary_text));
            // Index 1 places the footer directly after this view's first child instead of at the
            // end; a null footer adds nothing.
            addView(footerView, 1);
        }
    }

}
