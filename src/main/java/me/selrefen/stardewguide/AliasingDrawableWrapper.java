package me.selrefen.stardewguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * A {@link DrawableWrapper} which applies a {@link PaintFlagsDrawFilter} that clears bitmap
 * filtering on the {@link Canvas} then resets the {@link DrawFilter} to the previous one.
 */
public class AliasingDrawableWrapper extends DrawableWrapper {
    /**
     * Clearing FILTER_BITMAP_FLAG and setting none turns off bitmap smoothing, so scaled pixel art
     * stays sharp instead of blurring.
     */
    private static final DrawFilter DRAW_FILTER =
            new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0);
    private Drawable notWrapped;

    public AliasingDrawableWrapper(Drawable d) {
        super(d);

    }

    public AliasingDrawableWrapper(int id, Context c){
        super(c.getDrawable(id));
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring the previous filter after drawing keeps the aliasing from leaking into other
        // views drawn on the same canvas.
        DrawFilter oldDrawFilter = canvas.getDrawFilter();

        canvas.setDrawFilter(DRAW_FILTER);
        super.draw(canvas);
        canvas.setDrawFilter(oldDrawFilter);
    }

    /**
     * Example: "Largemouth Bass" becomes "largemouth_bass" and "Lewis's Statue" becomes
     * "lewiss_statue", matching drawable resource naming.
     */
    public static AliasingDrawableWrapper createAliasedDrawable(String key, Context context) {
        // fish have some formatting to account for, so key is transformed beforehand
        String finalKey = key.toLowerCase().replace(" ", "_").replace("'", "");

        // find ID of drawable based on string and add to AliasingDrawableWrapper
        int id = context.getResources().getIdentifier(finalKey, "drawable", context.getPackageName());

        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws.
        Drawable d = context.getResources().getDrawable(id);
        return new AliasingDrawableWrapper(d);
    }
}
