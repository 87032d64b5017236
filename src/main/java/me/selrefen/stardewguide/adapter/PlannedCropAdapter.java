/*
 * Shows the crops planned in a CropPlanner as RecyclerView rows with an icon, amount, gold total
 * and location. Each row wraps a CropItem holding its PlannedCrop; a harvest row shows the sale
 * value of the yield, and any other row shows the cost of its seeds. Long-pressing a row opens a
 * dialog to change the planned amount, which is written into the PlannedCrop, saved through the
 * planner and redrawn. addData and removeData change the list, and getData hands out the same list
 * the adapter shows.
 */
package me.selrefen.stardewguide.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import me.selrefen.stardewguide.CropPlanner;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.item.CropItem;
import me.selrefen.stardewguide.item.PlannedCrop;

public class PlannedCropAdapter extends RecyclerView.Adapter<PlannedCropAdapter.ViewHolder> {
    private ArrayList<CropItem> data;
    private Context con;
    private CropPlanner planner;

    public PlannedCropAdapter(Context con, CropPlanner planner) {
        data = new ArrayList<>();
        this.con = con;
        this.planner = planner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(con).inflate(R.layout.item_planned_crop, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CropItem item = data.get(position);

        int amount = item.plannedCrop.amount;
        String text;
        Drawable im;
        // Harvest rows multiply the planned amount by the yield per plant and use that product for
        // both the gold and the title: amount 5, harvestAmount 2 and sellPrice 35 give "+350g" and
        // "x10".
        if(item.harvest) {
            im = item.getDrawable();

            amount = amount * item.harvestAmount;
            text = "+" + item.sellPrice * amount + "g";
        } else {
            // Seed rows charge the cheapest seed price per planted unit, so amount 5 at 20 each
            // gives "-100g", and the title keeps "x5".
            im = item.seedIcon;
            System.out.println("Cheapest = " + item.getChepestPrice());
            text = "-" + item.getChepestPrice() * item.plannedCrop.amount + "g";
        }

        holder.revenues.setText(text);
        holder.image.setImageDrawable(im);

        holder.title.setText(item.getName() + "  x" + amount);

        // Label chosen by the PlannedCrop's greenhouse flag.
        final String location = item.plannedCrop.greenHouse ? con.getString(R.string.greenhouse) : con.getString(R.string.farm);

        holder.location.setText(location);
        holder.foreground.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Show input dialog for planned amount
                AlertDialog.Builder builder = new AlertDialog.Builder(con);

                final EditText input = new EditText(con);

                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Nine digits at most, so the amount always parses as an int.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                builder.setView(input);
                builder.setTitle(R.string.change_amount);

                // Starts with the current amount and puts the cursor at its end.
                input.setText(item.plannedCrop.amount + "");
                input.setSelection(input.getText().length());

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field leaves the amount as it was; zero is refused with a toast
                        // and nothing is saved.
                        if (!input.getText().toString().isEmpty()) {
                            int newAmount = Integer.parseInt(input.getText().toString());

                            if(newAmount == 0) {
                                Toast.makeText(con, R.string.error_amount_zero, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Writes the amount into the row's PlannedCrop, asks the planner to
                            // save, then redraws only this row.
                            item.plannedCrop.amount = newAmount;
                            planner.saveData();

                            notifyItemChanged(position);
                        }
                    }
                });
                builder.show();
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it alter what is shown.
     */
    public ArrayList<CropItem> getData() {
        return data;
    }

    /**
     * Builds the CropItem from the planned crop's name and attaches the crop itself. An index of
     * -1 appends, and any other index inserts at that place. No notify call is made here, so the
     * caller has to tell the RecyclerView about the insertion.
     */
    public void addData(PlannedCrop item, boolean harvest, int index) {
        CropItem crop = new CropItem(item.name, con);
        crop.attachPlannedCrop(item);
        crop.harvest = harvest;

        if(index == -1)
            data.add(crop);
        else
            data.add(index, crop);
    }

    /**
     * Unlike addData, this notifies the RecyclerView of the removal itself.
     */
    public void removeData(int index) {
        data.remove(index);
        notifyItemRemoved(index);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView revenues;
        TextView location;

        public LinearLayout foreground;

        public ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            revenues = itemView.findViewById(R.id.revenues);
            location = itemView.findViewById(R.id.location);

            foreground = itemView.findViewById(R.id.foreground);
        }
    }
}
