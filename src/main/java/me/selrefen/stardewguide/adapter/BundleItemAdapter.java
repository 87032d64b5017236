/*
 * Shows one expandable row per bundle name, with its icon, translated title and a done/needed
 * count read from shared preferences. Tapping a row flips its flag in isVisible and asks the
 * RecyclerView to rebind. Binding an expanded row calls showList, which fills the row's nested
 * list with a BundleRequiredItemAdapter and fills in the reward line. The nested adapter gets this
 * row's count TextView and writes the same "_amount" preference, so checking items there updates
 * the count shown here. prefs is set in onCreateViewHolder and read in onBindViewHolder, which
 * RecyclerView calls only after a holder exists.
 */
package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import me.selrefen.stardewguide.AliasingDrawableWrapper;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;
import me.selrefen.stardewguide.item.StardewItem;

public class BundleItemAdapter extends RecyclerView.Adapter<BundleItemAdapter.ViewHolder>{

    private String[] data;
    /**
     * One expanded flag per bundle, indexed like data; all start false, so every row starts
     * collapsed.
     */
    private boolean[] isVisible;
    /**
     * Number of items each bundle needs, indexed like data; it is the denominator of the count.
     */
    private int[] sizes;
    private SharedPreferences prefs;
    private Context context;
    private ArrayList<StardewItem[]> cachedItems;

    public BundleItemAdapter(String[] data, int[] sizes) {
        this.data = data;
        cachedItems = new ArrayList<>();
        // getItemCount reads data, so data must be assigned before this line or the length lookup
        // fails on null.
        isVisible = new boolean[getItemCount()];
        this.sizes = sizes;
    }

    @NonNull
    @Override
    public BundleItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.bundle_item, parent, false);
        ViewHolder holder = new ViewHolder(v);

        // The preferences file name comes from Utils.getPreferencePrefix;
        // BundleRequiredItemAdapter opens the same name, so both see the same counts.
        prefs = parent.getContext().getSharedPreferences(Utils.getPreferencePrefix(context), Context.MODE_PRIVATE);

        // The reward line uses the required-item view ids, so its checkbox is hidden and the prize
        // icon is shown once per holder here.
        holder.checkBox.setVisibility(View.GONE);
        holder.prize.setVisibility(View.VISIBLE);
        AliasingDrawableWrapper drawable = new AliasingDrawableWrapper(context.getResources().getDrawable(R.drawable.icon_reward));
        holder.prize.setImageDrawable(drawable);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();

        holder.title.setText(Utils.getTranslatedName(data[position] + "_bundle", context));
        // Builds the resource and preference key from the display name: spaces become underscores,
        // the text is lowercased and apostrophes are dropped, so "Chef's" becomes "bundle_chefs".
        final String bundleKey = "bundle"+"_"+data[position].replace(" ", "_").toLowerCase().replace("'", "");
        // getIdentifier returns 0 when no drawable has this name, and the drawable lookup then
        // throws, so every bundle name needs a matching drawable.
        int id = context.getResources().getIdentifier(bundleKey, "drawable", holder.itemView.getContext().getPackageName());
        AliasingDrawableWrapper icon = new AliasingDrawableWrapper(context.getDrawable(id));
        holder.icon.setImageDrawable(icon);
        // Number of checked items, kept by BundleRequiredItemAdapter under the key plus "_amount";
        // it is 0 if nothing has been checked yet.
        int completed = prefs.getInt(bundleKey + "_amount", 0);
        holder.completed.setText(completed + "/" + sizes[position]);

        // A full bundle, for example 4/4, is shown in the primary color; 3/4 stays in the
        // secondary text color.
        if (completed >= sizes[position]){
            holder.completed.setTextColor(context.getResources().getColor(R.color.primary));
        }
        else{
            holder.completed.setTextColor(context.getResources().getColor(R.color.secondary_text));
        }

        // Collapsed rows hide the list, reward and divider explicitly because a recycled holder
        // may still show them from an expanded bundle.
        if (isVisible[position]) {
            showList(position, holder.list, holder.completed, bundleKey, context, holder.divider, holder.reward, holder);
        }
        else {
            holder.list.setVisibility(View.GONE);
            holder.reward.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        // Expanding one bundle collapses all others
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; the flag is flipped before the branch
                // so the new state decides what happens.
                isVisible[position] = !isVisible[position];
                if (isVisible[position]) {
                    // The expanded row and every other row are notified, so the others rebind with
                    // their flag now false and hide their lists.
                    notifyItemChanged(position);

                    for (int i = 0; i < isVisible.length; i++){
                        if (i != position){
                            isVisible[i] = false;
                            notifyItemChanged(i);
                        }
                    }
                }
                else {
                    // Collapsing hides the list and reward at once; the rebind that follows also
                    // hides the divider.
                    holder.reward.setVisibility(View.GONE);
                    holder.list.setVisibility(View.GONE);
                    notifyItemChanged(position);
                }
            }
        });

    }

    /**
     * Reads the bundle's string array named by key and turns it into items. It hands them, with
     * the row's count view and size, to the nested adapter, then shows the list, divider and
     * reward line.
     */
    private void showList(int position, RecyclerView list, TextView completed, String key, Context context, View divider, View reward, ViewHolder holder) {
        int id = context.getResources().getIdentifier(key, "array", context.getPackageName());

        String[] items = context.getResources().getStringArray(id);

        StardewItem[] requiredItems = StardewItem.createItemArray(items, null, 2, context);


        // A new nested adapter is built on every expanded bind, so its checkbox states are always
        // read again from preferences.
        list.setAdapter(new BundleRequiredItemAdapter(requiredItems, key, completed, sizes[position], context));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(false);
        list.setLayoutManager(layoutManager);
        list.setVisibility(View.VISIBLE);

        divider.setVisibility(View.VISIBLE);

        reward.setVisibility(View.VISIBLE);

        // The second entry of the bundle array is the reward
        StardewItem rewardItem = new StardewItem(items[1], context);
        holder.rewardIcon.setImageDrawable(rewardItem.getDrawable());
        holder.text.setText(rewardItem.getAmountName());
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    /**
     * Holds the views of one bundle row; prize, checkBox, text and rewardIcon belong to the reward
     * line inside the row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView completed;
        public RecyclerView list;
        public View divider;

        public ImageView prize;
        public CheckBox checkBox;
        public TextView text;

            public View reward;
            public ImageView rewardIcon;

        public ViewHolder(View view){
            super(view);

            icon = view.findViewById(R.id.bundle_list_item_image);
            title = view.findViewById(R.id.bundle_list_item_title);
            completed = view.findViewById(R.id.bundle_list_item_completed);
            list = view.findViewById(R.id.bundle_item_required_list);

            prize = view.findViewById(R.id.bundle_required_prize);
            checkBox = view.findViewById(R.id.bundle_required_checkbox);
            text = view.findViewById(R.id.bundle_required_text);

            divider = view.findViewById(R.id.bundle_divider);
            reward = view.findViewById(R.id.reward_item);
            rewardIcon = view.findViewById(R.id.bundle_required_icon);
        }

    }
}
