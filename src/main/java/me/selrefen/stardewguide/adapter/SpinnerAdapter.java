/*
 * Supplies spinner rows that show each string with the icon of the crop it names. The closed
 * spinner and its drop-down use the same row, built by getView, which reuses a row view when one
 * is passed and inflates spinner_item otherwise.
 */
package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.item.StardewItem;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;

    public SpinnerAdapter(Context context, String[] items) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, items);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if(convertView == null)
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView text = convertView.findViewById(R.id.spinner_text);
        ImageView icon = convertView.findViewById(R.id.spinner_icon);

        text.setText(getItem(position));
        // A StardewItem of type "crop" is built on every call just to get the icon.
        StardewItem item = new StardewItem(getItem(position), "crop", getContext());
        icon.setImageDrawable(item.getDrawable());

        return convertView;
    }
}
