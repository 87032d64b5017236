/*
 * Lists the saved farms, marks the selected one with a radio button, and lets the user switch to a
 * farm or delete one. Each farm's name chooses its calendar preferences file, and the row shows
 * the last saved date from it. Selecting, deleting and adding farms write the selected name, and
 * the whole list as JSON, to the "StardewGuide" preferences file. Position 0 is the default farm:
 * it uses file names without a suffix and cannot be removed.
 */
package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.StardewDate;

public class FarmAdapter extends RecyclerView.Adapter<FarmAdapter.ViewHolder> {

    private ArrayList<String> data;
    private Context con;

    /**
     * Index in data of the checked farm; indexOf gives -1 when the stored name is not in the list,
     * and then no row is checked.
     */
    int selectedFarm = 0;
    SharedPreferences prefs;

    public FarmAdapter(ArrayList<String> data, Context con) {
        this.con = con;
        this.data = data;
        prefs = con.getSharedPreferences("StardewGuide", Context.MODE_PRIVATE);
        selectedFarm = this.data.indexOf(prefs.getString("selected_farm", ""));
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_farm, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Row 0 reads "StardewCalendar", and other rows append their name, so a farm named "Hill"
        // reads "StardewCalendarHill".
        String filename = position!=0 ? "StardewCalendar"+data.get(position) : "StardewCalendar";
        holder.title.setText(data.get(position));
        SharedPreferences preferences = con.getSharedPreferences(filename,Context.MODE_PRIVATE);
        System.out.println(preferences.getString("last_date", "loko"));
        // The date is stored as comma-separated parts; when nothing is stored, it falls back to
        // "1,Spring,1".
        StardewDate date = new StardewDate(preferences.getString("last_date", "1,Spring,1").split(","));
        holder.description.setText(date.getLongDateWithOf(con));
        holder.itemView.setOnClickListener(v -> {
            // Tapping the farm that is already selected does nothing. Otherwise the new button is
            // checked directly, and the old row is notified with a payload so it is only
            // unchecked, not fully rebound.
            if (selectedFarm!=position) {
                holder.button.setChecked(true);
                notifyItemChanged(selectedFarm, 1);
                selectedFarm=position;
                prefs.edit().putString("selected_farm", data.get(position)).apply();
                saveFarmData();
            }
        });

        // Only non-default rows get a delete action, matching the remove icon hidden below for row
        // 0.
        if (position!=0) {
            holder.remove.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(con);
                builder.setTitle("Delete farm");
                builder.setMessage("Are you sure you want to delete " + data.get(position) + " farm?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the holder's current adapter position, since earlier removals may
                        // have shifted rows after this bind.
                        removeFarm(holder.getAdapterPosition());
                        // Deleting the selected farm moves the selection to row 0 and stores
                        // "Default" as its name. Deleting a farm above the selection shifts the
                        // index down by one; for example, with 3 selected, removing 1 gives 2.
                        if (selectedFarm == position) {
                            selectedFarm = 0;
                            notifyItemChanged(selectedFarm);
                            prefs.edit().putString("selected_farm", "Default").apply();
                        }
                        if (selectedFarm>position) {
                            selectedFarm--;
                            notifyItemChanged(selectedFarm);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
            });
        }

        // The checked state is set on every full bind because a recycled holder keeps the state of
        // the last row it showed.
        if (selectedFarm == position) holder.button.setChecked(true);
        else holder.button.setChecked(false);

        if (position == 0) holder.remove.setVisibility(View.GONE);
        else holder.remove.setVisibility(View.VISIBLE);
    }

    // A non-empty payload only unchecks the previously selected farm
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads){
        if (!payloads.isEmpty()){
            holder.button.setChecked(false);
        }
        else {
            // With no payload, this falls back to the full bind.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addFarm(String farm){
        data.add(farm);
        // The new farm is the last row, so only that index is notified.
        notifyItemInserted(getItemCount() - 1);
        saveFarmData();
    }

    public void removeFarm(int position){
        // Both preference files of the farm are cleared before its name leaves the list, because
        // the file names are built from it.
        con.getSharedPreferences("StardewGuide"+data.get(position), Context.MODE_PRIVATE).edit().clear().apply();
        con.getSharedPreferences("StardewCalendar"+data.get(position), Context.MODE_PRIVATE).edit().clear().apply();
        data.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one are rebound so their click handlers capture their new
        // positions.
        notifyItemRangeChanged(position, getItemCount());
        saveFarmData();
    }

    private void saveFarmData(){
        Gson gson = new Gson();
        // The whole list is written again under "farm_list" on every change.
        prefs.edit().putString("farm_list", gson.toJson(data)).apply();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RadioButton button;
        ImageView remove;
        TextView description;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            button = itemView.findViewById(R.id.button);
            remove = itemView.findViewById(R.id.remove);
        }

    }
}
