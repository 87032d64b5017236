/*
 * Lists the items one bundle needs, each with an icon, a name and a checkbox whose state is saved
 * in shared preferences. Checking or unchecking an item stores its flag under the bundle key plus
 * "_" plus its position. It also adjusts the bundle's stored count and rewrites the count TextView
 * that the parent row passed in.
 */
package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;
import me.selrefen.stardewguide.item.StardewItem;

public class BundleRequiredItemAdapter extends RecyclerView.Adapter<BundleRequiredItemAdapter.ViewHolder> {

    private StardewItem[] data;
    private String amountKey;
    /**
     * Bundle key such as "bundle_chefs"; item flags are stored at "bundle_chefs_0",
     * "bundle_chefs_1" and so on.
     */
    private String prefix;
    private SharedPreferences settings;
    /**
     * Count view owned by the parent bundle row; bundleSize is how many items that bundle needs.
     */
    private TextView counter;
    private int bundleSize;

    public BundleRequiredItemAdapter(StardewItem[] data, String prefix, TextView counter, int bundleSize, Context context) {
        this.data = data;
        this.prefix = prefix;
        amountKey = prefix + "_amount";
        this.counter = counter;
        this.bundleSize = bundleSize;
        settings = context.getSharedPreferences(Utils.getPreferencePrefix(context), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public BundleRequiredItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bundle_required_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Context context = holder.itemView.getContext();

        StardewItem item = data[position];

        // Gold entries show only their amount, and their icon gets no click listener; every other
        // item shows its amount with its name and gets the item's own click listener.
        if (item.getName().equals("Gold")){
            holder.text.setText(item.getAmount());
        }
        else {
            holder.text.setText(item.getAmountName());
            holder.icon.setOnClickListener(data[position].createOnClickListener());
        }

        holder.icon.setImageDrawable(item.getDrawable());

        // Restores the saved flag; an item that was never checked reads as unchecked. The listener
        // of an earlier bind is dropped first, so restoring does not count as a tick.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(settings.getBoolean(prefix+"_"+position, false));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The count is read again from preferences on each change, not parsed from the
                // view, so it stays correct across rebinds. For example, with 3 stored, checking
                // gives 4 and the view shows "4/6" for a bundle of size 6.
                int amount = settings.getInt(amountKey, 0);
                if (isChecked){
                    amount++;
                    settings.edit().putBoolean(prefix+"_"+position, true).apply();
                }
                else {
                    amount--;
                    settings.edit().putBoolean(prefix+"_"+position, false).apply();
                }
                settings.edit().putInt(amountKey, amount).apply();
                counter.setText(amount + "/" + bundleSize);
                // Same color rule as the parent row: reaching the needed size switches the count
                // to the primary color.
                if (amount >= bundleSize){
                    counter.setTextColor(context.getResources().getColor(R.color.primary));
                }
                else {
                    counter.setTextColor(context.getResources().getColor(R.color.secondary_text));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView text;
        public CheckBox checkBox;

        public ViewHolder(View view){
            super(view);
            icon = view.findViewById(R.id.bundle_required_icon);
            text = view.findViewById(R.id.bundle_required_text);
            checkBox = view.findViewById(R.id.bundle_required_checkbox);
        }

    }
}
