package me.selrefen.stardewguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

/**
 * An ArrayAdapter over a string array resource whose getView only defers to the base class.
 */
public class NpcIconAdapter extends ArrayAdapter<String> {
    private String[] values;
    public NpcIconAdapter(Context context, int resourceId) {
        super(context, android.R.layout.simple_list_item_1);
        // The array is read from the resource ID and handed to the base adapter, which lists it.
        values = context.getResources().getStringArray(resourceId);
        addAll(values);
    }

    @Override
    public @NonNull View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
