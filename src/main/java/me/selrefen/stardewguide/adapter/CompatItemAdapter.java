/*
 * Binds items into compact rows of an icon and text, in one of two modes chosen at construction.
 * In dynamic mode a row shows the item's title and, when the item has a price, an extra price
 * label added to the row layout. Otherwise it shows the name with an optional suffix and amount.
 * setData swaps the whole array and redraws every row.
 */
package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.item.StardewItem;

public class CompatItemAdapter extends RecyclerView.Adapter<CompatItemAdapter.CompactHolder> {

    private StardewItem[] data;
    /**
     * True selects the title-and-price form; false selects the name, suffix and amount form.
     */
    private Boolean dynamic;

    public CompatItemAdapter(StardewItem[] data, boolean dyn){
        this.data = data;
        dynamic = dyn;
    }

    @NonNull
    @Override
    public CompactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compact, parent, false);
        return new CompactHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CompactHolder holder, int position) {
        StardewItem item = data[position];

        String text;
        if (dynamic){
            text = item.getTitle();

            // A price of 0 adds no label; a price of 50 is shown as "50g". The label of an earlier
            // bind is removed first.
            holder.layout.removeView(holder.layout.findViewWithTag("price"));
            if (item.getPrice()!=0){
                Context context = holder.itemView.getContext();
                TextView textView = new TextView(context);

                textView.setText(item.getPrice()+"g");
                textView.setTag("price");
                textView.setTextColor(context.getResources().getColor(R.color.black));
                // A width of 0 with weight 0.2 lets the row's LinearLayout give the label a share
                // of the free width, aligned to the end and centered vertically.
                LinearLayout.LayoutParams linerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f);
                linerParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(linerParams);
                holder.layout.addView(textView);
            }
        }
        else {
            // Name "Wood" with suffix "Iridium" and amount "5" gives "Wood (Iridium) (5)"; a null
            // suffix or amount leaves that part out.
            if (item.suffix!=null) text = item.getName() + " (" + item.suffix + ")";
            else text = item.getName();

            if (item.getAmount()!=null) text += " ("+item.getAmount()+")";
        }
        holder.title.setText(text);

        // Text-only items have no icon, and their click listener is cleared so a recycled row does
        // not keep the previous item's action.
        if (!item.isText) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(item.getDrawable());
            holder.itemView.setOnClickListener(item.createOnClickListener());
        }
        else {
            holder.icon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public void setData(StardewItem[] arr){
        data = arr;
        notifyDataSetChanged();
    }


    public static class CompactHolder extends ToolAdapter.BaseHolder {
        public ImageView icon;
        public TextView title;

        public LinearLayout layout;

        public CompactHolder(View v){
            super(v);
            icon = v.findViewById(R.id.item_compat_icon);
            title = v.findViewById(R.id.item_compat_title);
            layout = v.findViewById(R.id.base_layout);
        }
    }
}
