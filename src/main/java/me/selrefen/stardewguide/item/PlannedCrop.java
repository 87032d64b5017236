/*
 * Holds one crop planting (crop name, amount, greenhouse flag and date) and maps the name to its
 * Regrowables constant.
 */
package me.selrefen.stardewguide.item;

import me.selrefen.stardewguide.StardewDate;

public class PlannedCrop {

    public String name;
    public int amount;
    public boolean greenHouse;
    public StardewDate date;

    public PlannedCrop(String name, int amount, boolean greenHouse, StardewDate date){
        this.greenHouse = greenHouse;
        this.amount = amount;
        this.name = name;
        this.date = date;
    }

    public Regrowables getCropInfo(){
        // For example, "Blue Jazz" becomes BLUE_JAZZ. A name with no matching constant makes
        // valueOf throw IllegalArgumentException.
        return Regrowables.valueOf(name.toUpperCase().replace(" ", "_"));
    }
}
