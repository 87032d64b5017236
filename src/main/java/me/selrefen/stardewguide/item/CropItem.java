/*
 * Builds a crop's sale, seed and growth data, either from hard-coded seasonal values for wild
 * crops or from a text asset named after snakeName. The constructor also works out whether exactly
 * one vendor sells the seeds, and it loads regeneration values from an array resource. Through
 * SellItem, the sell price and a 1.25 factor reach pricing code. A planned crop can be attached
 * afterwards with attachPlannedCrop.
 */
package me.selrefen.stardewguide.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import me.selrefen.stardewguide.AliasingDrawableWrapper;
import me.selrefen.stardewguide.Utils;

public class CropItem extends StardewItem implements SellItem{

    public boolean harvest;
    public int growthTime, reGrowthTime, sellPrice, travellerPrice, harveyPrice, morrisPrice, oasisPrice;
    public String seedsName;
    public Drawable seedIcon;
    public String[] chips, usages;
    public int[] regenPoints;
    public PlannedCrop plannedCrop;
    public Boolean monoSeller = false;
    public int harvestAmount = 1;
    public int regenID;

    public CropItem(String name, Context context) {
        super(name, "crop", context);

        // Wild crops get only a seed icon and fixed prices, then return early. They skip the
        // asset, so chips, usages and regenPoints stay null and the other vendor prices stay 0.
        if (name.startsWith("Wild")){
            // For example, "Wild Summer Seeds" yields "Summer_seeds". This local variable shadows
            // the seedsName field.
            String seedsName = name.split(" ")[1] + "_seeds";
            seedIcon = AliasingDrawableWrapper.createAliasedDrawable(seedsName, context);
            if (name.contains("Spring")){
                harveyPrice = 18;
                sellPrice = 45;
            } else if (name.contains("Summer")) {
                harveyPrice = 21;
                sellPrice = 70;
            } else if (name.contains("Fall")) {
                harveyPrice = 23;
                sellPrice = 57;
            } else {
                harveyPrice = 38;
                sellPrice = 95;
            }
            return;
        }

        try {
            InputStream inputStream = context.getResources().getAssets().open(snakeName + ".txt");
            Scanner scanner = new Scanner(inputStream);
            // The layout is a seeds-name line, a chips line, a usages line, then integers: Harvey,
            // Morris, Oasis and traveller prices, growth time, regrowth time, sell price and regen
            // id.
            seedsName = scanner.nextLine();
            chips = scanner.nextLine().split(",");
            usages = scanner.nextLine().split(",");
            harveyPrice = scanner.nextInt();
            morrisPrice = scanner.nextInt();
            oasisPrice = scanner.nextInt();
            travellerPrice = scanner.nextInt();
            growthTime = scanner.nextInt();
            reGrowthTime = scanner.nextInt();
            sellPrice = scanner.nextInt();
            regenID = scanner.nextInt();
            // The harvest amount is an optional trailing integer. Without it, harvestAmount keeps
            // its default of 1.
            if (scanner.hasNextInt())
                harvestAmount = scanner.nextInt();

            // The icon is built from the raw seeds name before the name is replaced by its
            // translation.
            seedIcon = AliasingDrawableWrapper.createAliasedDrawable(seedsName, context);
            seedsName = Utils.getTranslatedName(seedsName, context);

            // Counts the vendors with a non-zero price. For example, prices 0, 0, 0 and 1000 give
            // a counter of 1, so monoSeller becomes true.
            int counter = 0;
            if (harveyPrice != 0)
                counter++;
            if (morrisPrice != 0)
                counter++;
            if (oasisPrice != 0)
                counter++;
            if (travellerPrice != 0)
                counter++;
            if (counter == 1)
                monoSeller = true;

            scanner.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A regenID of 0 means there are no regen values. Otherwise, for example, id 3 looks up
        // the array resource "regen_values_3".
        if (regenID != 0){
            Resources resources = context.getResources();
            int arrayID = resources.getIdentifier("regen_values_" + regenID, "array", context.getPackageName());
            regenPoints = resources.getIntArray(arrayID);
        }

    }

    /**
     * Corn always returns the Morris price. Every other crop returns the first non-zero price
     * among Harvey and Oasis, else the traveller price, which may itself be 0.
     */
    public int getChepestPrice(){
        if (getName().equals("Corn"))
            return morrisPrice;
        if (harveyPrice != 0)
            return harveyPrice;
        if (oasisPrice != 0)
            return oasisPrice;
        return travellerPrice;
    }

    public void attachPlannedCrop(PlannedCrop plannedCrop){
        this.plannedCrop = plannedCrop;
    }

    @Override
    public Drawable getDrawable() {
        return super.getDrawable();
    }

    @Override
    public int getBasePrice() {
        return sellPrice;
    }

    @Override
    public double getMultiplicationFactor() {
        return 1.25;
    }
}
