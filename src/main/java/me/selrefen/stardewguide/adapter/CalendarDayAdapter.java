/*
 * Shows 28 day cells and marks a single selected day with a background and a different text color.
 * selected holds the chosen position and starts at 0, which is day 1. A tap changes it and
 * notifies the old and new cells so they rebind with the right look.
 */
package me.selrefen.stardewguide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.selrefen.stardewguide.R;

public class CalendarDayAdapter extends RecyclerView.Adapter<CalendarDayAdapter.ViewHolder> {

    /**
     * Zero-based position of the highlighted day, so day 15 is stored as 14.
     */
    public int selected;

    @NonNull
    @Override
    public CalendarDayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (position == selected) {
            holder.bg.setVisibility(View.VISIBLE);
            holder.day.setTextColor(holder.itemView.getResources().getColor(R.color.primary_text_dark));
        }
        else {
            holder.bg.setVisibility(View.INVISIBLE);
            holder.day.setTextColor(holder.itemView.getResources().getColor(R.color.black));
        }
        // Positions are zero-based, so the label is the position plus one; position 0 shows "1".
        holder.day.setText(""+(position+1));

        holder.day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View bg = holder.bg;
                // Tapping the selected day clears the selection. Its background is still visible
                // at this point because rebinds happen later, so the next check does not select it
                // again.
                if (selected == position){
                    notifyItemChanged(position);
                    selected = -1;
                    notifyItemChanged(selected);
                }
                // An unselected day becomes the selection; for example, with 3 selected, tapping 5
                // rebinds cells 3 and 5.
                if (bg.getVisibility() == View.INVISIBLE){
                    notifyItemChanged(selected);
                    selected = position;
                    notifyItemChanged(selected);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return 28;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView day;
        public ImageView bg;

        public ViewHolder(View v) {
            super(v);

            day = v.findViewById(R.id.calendar_day_text);
            bg = v.findViewById(R.id.calendar_day_background);
        }
    }
}
