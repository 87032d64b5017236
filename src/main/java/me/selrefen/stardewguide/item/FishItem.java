/*
 * Loads a fish's description, price, locations, time, seasons, weather, difficulty and usages from
 * a text asset keyed by snakeName. A click opens FishInfoActivity with an Intent that carries
 * these values as extras. As a SellItem, it supplies the sell price and a 1.25 factor.
 */
package me.selrefen.stardewguide.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.selrefen.stardewguide.FishInfoActivity;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;

public class FishItem extends StardewItem implements SellItem {

    public String[] usages;
    public int sellPrice;
    public String desc;
    public String[] locations;
    public String time;
    public String seasons;
    public String weather;
    public int difficulty;
    private Context context;
    public String seasonsSt;

    public FishItem(String name, Context context) {
        super(name, "fish", context);
        try {
            InputStream inputStream = context.getResources().getAssets().open("fish/" + snakeName + ".txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            desc = reader.readLine();
            // Lines two and seven must hold integers. Otherwise Integer.parseInt throws
            // NumberFormatException, which is not caught.
            sellPrice = Integer.parseInt(reader.readLine());
            locations = reader.readLine().split(",");
            time = reader.readLine();
            seasons = reader.readLine();
            // This is a display form of the seasons string: "Spring,Summer" becomes "Spring,
            // Summer".
            seasonsSt = seasons.replace(",", ", ");
            weather = reader.readLine();
            difficulty = Integer.parseInt(reader.readLine());
            usages = reader.readLine().split(",");
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        this.context = context;
    }

    @Override
    public View.OnClickListener createOnClickListener() {
        // The listener ignores the clicked view and builds a fresh Intent on every click.
        return v -> context.startActivity(createIntent());
    }

    public Intent createIntent(){
        Intent intent = new Intent(context, FishInfoActivity.class);
        // The extra keys such as "info", "drawableid" and "snake_name" are the names the receiving
        // activity must read.
        intent.putExtra("info", getBodyInfo());
        intent.putExtra("drawableid", getDrawableID(context));
        intent.putExtra("sellprice", sellPrice);
        intent.putExtra("seasons", seasons);
        intent.putExtra("description", desc);
        intent.putExtra("name", getName());
        intent.putExtra("snake_name", snakeName);
        // A first usage of "0" marks a fish with no usages, and then the "usages" extra is left
        // out entirely.
        if (!usages[0].equals("0"))
            intent.putExtra("usages", usages);
        return intent;
    }

    @Override
    public int getBasePrice() {
        return sellPrice;
    }

    @Override
    public String getBodyInfo() {
        String location = Utils.createInfoList(locations, context.getString(R.string.found_in), (char) 0);
        return context.getString(R.string.info_fish, time, weather, location);
    }

    @Override
    public double getMultiplicationFactor() {
        return 1.25;
    }
}
