/*
 * Reads a monster's locations, stats and drops from "monsters/<snakeName>.txt" and formats health,
 * damage and speed with a localized template.
 */
package me.selrefen.stardewguide.item;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.selrefen.stardewguide.R;

public class MonsterItem extends StardewItem {

    public String[] drops;
    public String[] locationArray;
    private Context con;
    private String damage, health, speed;

    public MonsterItem(String name, Context con) {
        super(name, "monster", con);
        InputStream inputStream;
        try {
            String path = "monsters/" + snakeName + ".txt";
            inputStream = con.getResources().getAssets().open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // The expected order is locations, health, damage, speed, drops, then an optional
            // floors line.
            locationArray = reader.readLine().split(",");
            health = reader.readLine();
            damage = reader.readLine();
            speed = reader.readLine();
            drops = reader.readLine().split(",");
            String floors = reader.readLine();
            // The floors text is appended to speed, so it appears after the speed value in the
            // third template slot rather than in a slot of its own.
            if (floors != null)
                speed += con.getString(R.string.info_mine_floors, floors);
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        this.con = con;
    }

    @Override
    public String getBodyInfo() {
        return con.getString(R.string.info_monster, health, damage, speed);

    }
}
