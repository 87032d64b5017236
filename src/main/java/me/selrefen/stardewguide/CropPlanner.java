/*
 * Keeps the planned crops for one year and shows, in a RecyclerView, the ones relevant to the
 * current day. The full list for the year lives in list and is stored as Gson JSON in shared
 * preferences under "crop list" plus the year. The adapter holds only the rows for the current
 * date, and findCrops rebuilds them. Every change made through addCrop, a swipe or an undo edits
 * both list and the adapter, then saves at once.
 */
package me.selrefen.stardewguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import me.selrefen.stardewguide.adapter.PlannedCropAdapter;
import me.selrefen.stardewguide.item.CropItem;
import me.selrefen.stardewguide.item.PlannedCrop;
import me.selrefen.stardewguide.item.Regrowables;

public class CropPlanner {
    /**
     * The day being shown; its year also picks which stored list is read and written.
     */
    private StardewDate date;
    private PlannedCropAdapter adapter;
    private ArrayList<PlannedCrop> list;
    private Context con;

    public CropPlanner(StardewDate date, final RecyclerView recyclerView) {
        this.date = date;
        con = recyclerView.getContext();
        loadData();
        // Order matters here. con and date must be set before loadData reads the preferences, and
        // the adapter must exist before findCrops fills it.
        adapter = new PlannedCropAdapter(recyclerView.getContext(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        findCrops();


        // Swiping a planned crop sideways removes it, with an undo action
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            // Rows whose harvest flag is set cannot be swiped. All other rows allow only left or
            // right swipes and no dragging, so these flags replace the ones given to the
            // constructor.
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if(adapter.getData().get(viewHolder.getAdapterPosition()).harvest) {
                    return 0;
                } else
                return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The crop and its row index are captured before removal, so undo can put the same
                // object back at the same row. Undo appends the crop to the end of list, while the
                // adapter gets it back at its old position.
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT || direction == ItemTouchHelper.RIGHT) {
                    CropItem temp = adapter.getData().get(position);
                    Snackbar snackbar = Snackbar.make(recyclerView, temp.plannedCrop.name + " removed", Snackbar.LENGTH_LONG);

                    final PlannedCrop crop = temp.plannedCrop;
                    final int pos = position;

                    snackbar.setAction("UNDO", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            list.add(crop);

                            adapter.addData(crop, false, pos);

                            //The adapter knows that an additional Item was inserted.
                            //This advises the adapter what changes were made to its dataset.
                            adapter.notifyItemInserted(pos);
                            saveData();

                        }
                    });

                    position = viewHolder.getAdapterPosition();
                    // The crop is removed from list by object, not by index, because the adapter
                    // shows only a subset of list and the two orders differ.
                    list.remove(temp.plannedCrop);

                    //The adapter may not know what happened at this point,
                    //so we remove our Item directly.
                    adapter.removeData(position);
                    saveData();


                    snackbar.show();


                }
            }


        };

        //remember to attach the callback to the ItemTouchHelper
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * On a year change the new date is stored first, because loadData builds its key from
     * date.year; the planner then shows that year's list. A date in the same year only refreshes
     * the rows.
     */
    public void updateDate(StardewDate date) {
        if(this.date.year != date.year) {
            this.date = new StardewDate(date);
            loadData();

        }
        this.date = new StardewDate(date);
        findCrops();
    }

    public void addCrop(String name, int amount, boolean greenhouse) {
        // The crop takes the shown date as its planting day. The new adapter row is then reported
        // at the last index.
        PlannedCrop temp = new PlannedCrop(name, amount, greenhouse, new StardewDate(date));
        adapter.addData(temp, false, -1);

        //The adapter knows that an additional Item was inserted.
        adapter.notifyItemInserted(adapter.getItemCount()-1);

        list.add(temp);
        saveData();
    }

    /**
     * Rebuilds the adapter rows for date from list. A crop appears if it passes the season check
     * and today is its planting day, its first harvest, or one of its regrowth harvests.
     */
    private void findCrops() {
        adapter.getData().clear();
        int calculatedDay = date.getTotalDay();

        for(PlannedCrop crop : list) {
            boolean correctSeason = false;
            boolean isRegrow = false;
            // Greenhouse crops ignore seasons. Outside the greenhouse, winter shows only crops
            // planted in winter.
            if(crop.greenHouse) {
                correctSeason = true;
            } else if(date.season.equals("Winter") && !crop.date.season.equals("Winter")) {
                correctSeason = false;
            } else {
                // Past the winter rule, wheat, corn and sunflower show in summer and fall. Ancient
                // fruit shows in any season, and coffee bean in any season but fall. Every other
                // crop shows only in its planting season.
                switch (crop.name) {
                    case "Wheat":
                    case "Corn":
                    case "Sunflower":
                        if(date.season.equals("Summer") || date.season.equals("Fall")) {
                            correctSeason = true;
                        }
                        break;

                    case "Ancient Fruit":
                        correctSeason = true;
                        break;

                    case "Coffee Bean":
                        if(!date.season.equals("Fall")) {
                            correctSeason = true;
                        }
                        break;

                    default:
                        if(crop.date.season.equals(date.season)) {
                            correctSeason = true;
                        }
                        break;
                }
            }


            if(!correctSeason) {
                continue;
            }

            int storedDay = crop.date.getTotalDay();

            boolean addCrop = false;


            Regrowables growth = crop.getCropInfo();

            // The planting day adds the row with isRegrow false. Harvests after the first fall on
            // days where the days since the first harvest divide evenly by the regrowth time.
            // Example: a crop planted on day 5 with growth 10 and regrowth 3 is shown on day 18,
            // since (18-5-10) % 3 == 0 and 18 > 15.
            if(calculatedDay == storedDay) {
                addCrop = true;
            } else {
                if(growth.getRegrowthTime() != 0) {
                    if((calculatedDay - storedDay - growth.getGrowtTime()) % growth.getRegrowthTime() == 0
                            && calculatedDay > (storedDay + growth.getGrowtTime())) {
                        addCrop = true;
                        isRegrow = true;
                    }
                }
            }

            // This check catches the first harvest day, storedDay plus the growth time, for every
            // crop, including those without regrowth. The strict greater-than above leaves that
            // day to this check.
            if((storedDay + growth.getGrowtTime()) == calculatedDay) {
                addCrop = true;
                isRegrow = true;
            }


            if(addCrop) {
                adapter.addData(crop, isRegrow, -1);
            }
        }
        adapter.notifyDataSetChanged();
    }


    public void loadData() {
        SharedPreferences prefs = con.getSharedPreferences(
                Utils.getPreferencePrefix(con,"StardewCalendar"), Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The year is part of the key, so each year has its own list. When nothing parses into a
        // list, the planner starts with an empty one.
        list = gson.fromJson(prefs.getString("crop list" + date.year, ""), new TypeToken<ArrayList<PlannedCrop>>(){}.getType());
        if(list == null) {
            list = new ArrayList<>();
        }
    }

    public void saveData() {
        SharedPreferences prefs = con.getSharedPreferences(
                Utils.getPreferencePrefix(con,"StardewCalendar"), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("crop list" + date.year, json);
        // apply writes the change to memory at once and to disk in the background.
        editor.apply();

    }
}
