/*
 * Shows a grid of collection icons, one per entry of data, picking each drawable by a name built
 * from the entry and the type prefix.
 */
package me.selrefen.stardewguide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.selrefen.stardewguide.AliasingDrawableWrapper;
import me.selrefen.stardewguide.R;

public class CollectionsItemAdapter extends RecyclerView.Adapter<CollectionsItemAdapter.ViewHolder> {

    private String type;
    private String[] data;

    public CollectionsItemAdapter(String[] data, String type) {
        this.data = data;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_icon, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the text before the first "=" names the icon. It is lowercased, with spaces turned
        // into underscores and apostrophes removed, so with type "fish" the entry "Sea Cucumber=x"
        // maps to "fish_sea_cucumber".
        String name = data[position].split("=")[0].replace(" ", "_").replace("'", "").toLowerCase();
        name = type+"_"+name;
        // The drawable must exist under that name: getIdentifier returns 0 otherwise, and the
        // lookup below then throws.
        int id = holder.itemView.getResources().getIdentifier(name, "drawable", holder.itemView.getContext().getPackageName());
        AliasingDrawableWrapper icon = new AliasingDrawableWrapper(holder.itemView.getResources().getDrawable(id));

        holder.imageView.setImageDrawable(icon);
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public ViewHolder(View v){
            super(v);
            imageView = v.findViewById(R.id.collections_item_icon);
        }
    }
}
