package me.selrefen.stardewguide.item;

import android.graphics.drawable.Drawable;

/**
 * Lets pricing code treat crops and fish alike through a base price, an icon and a price
 * multiplier.
 */
public interface SellItem {

    public int getBasePrice();
    public Drawable getDrawable();
    public double getMultiplicationFactor();
}
