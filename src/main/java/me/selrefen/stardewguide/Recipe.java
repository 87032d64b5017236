/*
 * Pairs ingredient items with output items. The single-item constructor wraps each item in a
 * one-element array.
 */
package me.selrefen.stardewguide;

import me.selrefen.stardewguide.item.StardewItem;

public class Recipe {
    public StardewItem[] ingredients;
    public StardewItem[] output;
    /**
     * The given arrays are stored as passed.
     */
    public Recipe (StardewItem[] ingredients, StardewItem[] output) {
        this.ingredients = ingredients;
        this.output = output;
    }

    public Recipe (StardewItem ingredients, StardewItem output) {
        this.ingredients = new StardewItem[] {ingredients};
        this.output = new StardewItem[] {output};
    }
}
