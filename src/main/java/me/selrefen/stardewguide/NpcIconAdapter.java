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
        super(context, resourceId);
        // The array is read from the same resource ID given to the base adapter.
        values = context.getResources().getStringArray(resourceId);
    }

    @Override
    public @NonNull View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
