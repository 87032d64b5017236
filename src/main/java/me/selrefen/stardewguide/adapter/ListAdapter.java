/*
 * Shows a filtered list of item codes in a RecyclerView and picks one of four row layouts for each
 * code. SearchAdapter keeps the full array and the filtered list. getItemViewType picks a type
 * from each filtered string, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder builds a StardewItem or FishItem from the string to fill the row. The Context
 * saved while creating holders is the one that binding later uses to translate text and build
 * items, so binding relies on a holder having been created first.
 */
package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;
import me.selrefen.stardewguide.item.FishItem;
import me.selrefen.stardewguide.item.StardewItem;

public class ListAdapter extends SearchAdapter {

    /**
     * Type used for every row whose string has no "d=" marker: 0 gives the row with a description,
     * 2 the fish row and 3 the small row, as mapped in onCreateViewHolder.
     */
    private int defaultViewType = 0;

    public ListAdapter(String[] d, int viewType) {
        super(d);
        defaultViewType = viewType;
    }

    /**
     * Set from the parent in onCreateViewHolder and read by every bind; it stays null until the
     * first holder is created.
     */
    private Context context;

    class ViewHolder extends BaseHolder {

        private TextView title;
        private ImageView icon;
        private TextView desc;
        private LinearLayout layout;

        private View rootView;

        public ViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.list_item_desc_title);
            icon = v.findViewById(R.id.list_item_desc_icon);
            desc = v.findViewById(R.id.list_item_desc_description);
            layout = v.findViewById(R.id.list_item_desc_layout);

            rootView = v;
        }
    }

    class SimpleHolder extends BaseHolder {

        private TextView title;
        private ImageView icon;
        private LinearLayout layout;
        private View rootView;

        public SimpleHolder(View v) {
            super(v);

            title = v.findViewById(R.id.list_item_title);
            icon = v.findViewById(R.id.list_item_icon);
            layout = v.findViewById(R.id.list_item_layout);
            rootView = v;
        }
    }

    class SubHeaderHolder extends BaseHolder {

        private TextView text;

        public SubHeaderHolder(View v) {
            super(v);

            text = v.findViewById(R.id.textdivider_text);
        }
    }

    class FishHolder extends BaseHolder {

        private TextView title;
        private ImageView icon;
        private TextView desc;
        private LinearLayout layout;
        private TextView seasonText;

        public FishHolder(View v) {
            super(v);

            title = v.findViewById(R.id.list_item_fish_title);
            icon = v.findViewById(R.id.list_item_fish_icon);
            desc = v.findViewById(R.id.list_item_fish_description);
            layout = v.findViewById(R.id.list_item_fish_layout);
            seasonText = v.findViewById(R.id.list_item_fish_seasons);
        }
    }

    /**
     * Common supertype, so this adapter can return four kinds of holder; onBindViewHolder casts
     * back to the right one by view type.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int index) {
        // A string containing "d=" anywhere becomes a sub-header (type 1); all others use the type
        // given to the constructor.
        if (filtered.get(index).contains("d="))
            return 1;
        return defaultViewType;
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int index) {
        // Sub-header rows drop the first two characters of the string before looking up its
        // translation, so "d=x" shows the translation of "x".
        if(holder.getItemViewType() == 1) {
            ((SubHeaderHolder) holder).text.setText(Utils.getTranslation(filtered.get(index).substring(2), context));
        }else if(holder.getItemViewType() == 2) {
            FishItem fish = new FishItem(filtered.get(index), context);
            FishHolder fishHolder = (FishHolder) holder;

            fishHolder.title.setText(fish.getName());
            // A seasons value of "0" is shown as "Any Season"; any other value shows the item's
            // own season text.
            if(fish.seasons.equals("0"))
                fishHolder.seasonText.setText("Any Season");
            else
                fishHolder.seasonText.setText(fish.seasonsSt);

            fishHolder.desc.setText("Time: " + fish.time + "\nWeather: " + fish.weather);
            fishHolder.icon.setImageDrawable(fish.getDrawable());
            fishHolder.layout.setOnClickListener(fish.createOnClickListener());
        } else {
            LinearLayout ll;
            TextView tv;
            ImageView iv;
            Drawable im;

            // Types 0 and 3 share this path: both build a StardewItem and fill the title, icon and
            // click action, and only type 0 also gets the description.
            StardewItem item = new StardewItem(filtered.get(index), context);
            if (holder.getItemViewType() == 0) {
                ViewHolder h = (ViewHolder) holder;
                String desc = item.getDesc(context);
                tv = h.title;
                iv = h.icon;
                ll = h.layout;
                h.desc.setText(desc);
            } else {
                SimpleHolder h = (SimpleHolder) holder;
                tv = h.title;
                iv = h.icon;
                ll = h.layout;
            }

            im = item.getDrawable();
            tv.setText(item.getName());
            iv.setImageDrawable(im);

            // The click action comes from the item, so each bind replaces whatever listener a
            // recycled row had before.
            ll.setOnClickListener(item.createOnClickListener());
        }
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which has no parent to read it from.
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;

        // These numbers must match those from getItemViewType and the constructor's viewType: 0 is
        // the description row, 1 the sub-header, 2 fish and 3 the small row.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.list_item_desc, parent, false);
                return new ViewHolder(v);
            case 1:
                v = inflater.inflate(R.layout.textdivider, parent, false);
                return new SubHeaderHolder(v);
            case 2:
                v = inflater.inflate(R.layout.list_item_fish, parent, false);
                return new FishHolder(v);
            case 3:
                v = inflater.inflate(R.layout.list_item_small, parent, false);
                return new SimpleHolder(v);
            default: return new ViewHolder(null);
        }

    }
}
