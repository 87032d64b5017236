/*
 * Loads an artifact's price and three comma-separated origin lists from a text asset keyed by
 * snakeName. getBodyInfo shows only the price and the location list.
 */
package me.selrefen.stardewguide.item;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;

public class ArtifactItem extends StardewItem {

    public String[] locationArray;
    public String[] monsterArray;
    public String[] otherArray;
    public String price;
    private Context con;

    public ArtifactItem(String name, Context con) {
        super(name,"artifact",con);
        try {
            // The file layout is price, then locations, then monsters, then other sources, one per
            // line. If a line is missing, readLine returns null and the split call fails.
            InputStream inputStream = con.getResources().getAssets().open("artifacts/" + snakeName + ".txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            price = reader.readLine();
            locationArray = reader.readLine().split(",");
            monsterArray = reader.readLine().split(",");
            otherArray = reader.readLine().split(",");
            reader.close();
        } catch (IOException  e) {
            e.printStackTrace();
        }
        this.con = con;
    }

    @Override
    public String getBodyInfo() {
        // Here the separator argument is a zero char, whereas AnimalItem passes 's'.
        String location = Utils.createInfoList(locationArray, con.getString(R.string.found_in), (char) 0);
        return con.getString(R.string.info_artifact, price, location);
    }
}
