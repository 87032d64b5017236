/*
 * Reads a cooking recipe through getDataReader("recipes") and normalizes it as it loads.
 * Ingredients get a default count, buff names get a suffix, and friendship sources get a heart
 * mark. Health is derived from energy.
 */
package me.selrefen.stardewguide.item;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;

import me.selrefen.stardewguide.R;

public class RecipeItem extends StardewItem {

    public String[] ingredients, uses, recipeSources;
    private Context con;
    private int energy, health;
    private String sellPrice;
    public String buffDuration;
    public String[] buffs;

    public RecipeItem(String name, Context con) {
        super(name, "recipe", con);
        BufferedReader reader = getDataReader("recipes");

        try {
            ingredients = reader.readLine().split(",");
            for (int i = 0; i < ingredients.length; i++) {
                // An ingredient without a count becomes count 1, so "Egg" becomes "Egg;1".
                if (!ingredients[i].contains(";"))
                    ingredients[i] += ";1";
            }

            energy = Integer.parseInt(reader.readLine());
            // Health is 45% of energy rounded down. For example, energy 50 gives floor(22.5) = 22.
            health = (int) (Math.floor(energy * 0.45));
            buffs = reader.readLine().split(",");
            // A leading "0" means no buffs, and buffs is then set to null. Otherwise "Farming:+1"
            // becomes "Farming Buff:+1".
            if (!buffs[0].equals("0")){
                for (int i = 0; i < buffs.length; i++)
                    buffs[i] = buffs[i].replace(":", " Buff:");
            } else
                buffs = null;
            buffDuration = reader.readLine();

            recipeSources = reader.readLine().split(",");

            int index = 0;

            // Sources that are not Stardrop, TQS, the upgraded farmhouse, a skill level or a
            // percentage chance get " ♥" appended. index advances on every entry so that it stays
            // in step with the array.
            for (String source : recipeSources) {
                if (!source.startsWith("Stardrop") && !source.startsWith("TQS") &&
                        !source.equals("Upgraded Farmhouse") && !source.contains("Skill") && !source.endsWith("%"))
                    recipeSources[index] += " \u2665";
                index++;
            }

            sellPrice = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.con = con;
    }

    @Override
    public String getBodyInfo() {
        return con.getString(R.string.info_recipe, energy, health, sellPrice);
    }
}
