/*
 * Reads a mineral's sell price, sources, optional uses and optional mine floors through the
 * inherited getDataReader with the "minerals" folder. getBodyInfo shows the price and, when
 * present, the floors.
 */
package me.selrefen.stardewguide.item;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;

import me.selrefen.stardewguide.R;

public class MineralItem extends StardewItem {

    public String sellPrice;
    public String[] sources;
    public String[] uses;
    public String floors;
    private Context con;

    public MineralItem(String snakeName, Context con) {
        super(snakeName, "mineral", con);
        BufferedReader reader = getDataReader("minerals");
        try {
            sellPrice = reader.readLine();
            sources = reader.readLine().split(",");
            String usageString = reader.readLine();
            // The uses line may be absent. Then readLine returns null and uses stays null.
            if (usageString != null)
                uses = usageString.split(",");
            floors = reader.readLine();

        } catch (IOException e) {
            e.printStackTrace();
        }
        this.con = con;
    }

    @Override
    public String getBodyInfo() {
        String info = con.getString(R.string.info_sell_price, sellPrice);
        // Floors is null when the file has no fourth line, so only the sell price line is shown.
        if (floors != null)
            info += con.getString(R.string.info_mine_floors, floors);
        return info;
    }
}
