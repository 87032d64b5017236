/*
 * Keeps a fixed array of item codes and a filtered list that subclasses show, with three ways to
 * rebuild that list. filter matches the query against each code's translated name, filterCompleted
 * drops codes marked completed in preferences, and resetFilters restores the full array; each one
 * ends by rebinding every row.
 */
package me.selrefen.stardewguide.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import me.selrefen.stardewguide.Utils;

public abstract class SearchAdapter extends RecyclerView.Adapter<ListAdapter.BaseHolder> {

    public String[] data;
    public ArrayList<String> filtered;

    public SearchAdapter(String[] d) {
        data = d;
        filtered = new ArrayList<String>(Arrays.asList(d));
    }

    public void filter(String query, Context con) {
        filtered.clear();

        // An empty query restores everything. Otherwise the match is a case-insensitive substring
        // test on the translated name, and the list is rebuilt from the full array, so an earlier
        // completed filter is lost.
        if(query.isEmpty())
            filtered.addAll(Arrays.asList(data));
        else {
            query = query.toLowerCase();
            for(String str : data) {
                if(Utils.getTranslatedName(str, con).toLowerCase().contains(query))
                    filtered.add(str);
            }
        }
        notifyDataSetChanged();
    }

    public void filterCompleted(Context con) {
        SharedPreferences sp = con.getSharedPreferences(
                Utils.getPreferencePrefix(con),
                Context.MODE_PRIVATE
        );

        // Narrows the current filtered list rather than the full array; a code counts as completed
        // when the boolean "<code>_completed" is true.
        for(String str : data) {
            System.out.println("Item: " + str + "\nCompleted: " + sp.getBoolean(str + "_completed", false));

            if(sp.getBoolean(str + "_completed", false))
                filtered.remove(str);
        }
        notifyDataSetChanged();
    }

    public void resetFilters() {
        filtered.clear();

        filtered.addAll(Arrays.asList(data));
        notifyDataSetChanged();
    }
}
