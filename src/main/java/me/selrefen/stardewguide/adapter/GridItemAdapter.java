/*
 * Shows the entries of filtered as a grid of named icons. Each bind builds the StardewItem and its
 * drawable on a new thread. It then posts the text, icon and click listener through the row view,
 * so only the posted part touches views, and only while the row still shows that entry.
 */
package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.item.StardewItem;

public class GridItemAdapter extends SearchAdapter {

    /**
     * Set in onCreateViewHolder from the parent view, so it is available before any bind starts a
     * thread that reads it.
     */
    private Context con;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        con = parent.getContext();
        View v = LayoutInflater.from(con).inflate(R.layout.grid_item, parent, false);
        return new ViewHolder(v);
    }

    // Items are loaded off the UI thread and applied to the views afterwards
    @Override
    public void onBindViewHolder(@NonNull final ListAdapter.BaseHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        final ViewHolder h = (ViewHolder) holder;
        final String name = filtered.get(position);
        // The row remembers its latest name, so a post from an earlier bind is dropped.
        h.itemView.setTag(name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StardewItem item = new StardewItem(name, con);
                final Drawable drawable = item.getDrawable();
                h.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!name.equals(h.itemView.getTag()))
                            return;
                        h.text.setText(item.getName());
                        h.icon.setImageDrawable(drawable);
                        h.itemView.setOnClickListener(item.createOnClickListener());
                    }
                });
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        // The row count follows filtered, the same list that binds read from.
        return filtered.size();
    }


    class ViewHolder extends ListAdapter.BaseHolder{
        ImageView icon;
        TextView text;

        public ViewHolder(View view){
            super(view);
            icon = view.findViewById(R.id.grid_item_icon);
            text = view.findViewById(R.id.grid_item_text);
        }
    }

    public GridItemAdapter(String[] items, Context context) {
        super(items);
    }
}
