/*
 * Gives info screens a floating button that marks an item completed. The state is a boolean stored
 * under "<idPrefix>_completed" in the prefix-named preferences. A subclass calls generateFAB once
 * its layout contains R.id.fab, and after that each tap goes through toggleCompleted, which flips
 * the flag, recolors the button and saves it.
 */
package me.selrefen.stardewguide;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class CompletableItemInfoActivity extends AbstractInfoActivity {

    private String key;
    private FloatingActionButton fab;
    private boolean completed;

    public void generateFAB(String idPrefix) {
        fab = findViewById(R.id.fab);

        key = idPrefix + "_completed";
        System.out.println("Key: " + key);
        // Loaded inverted so that the toggleCompleted call below flips it back to the stored value
        // and paints the matching colors. For example, a stored true is loaded as false and
        // toggled to true.
        completed = !getSharedPreferences(Utils.getPreferencePrefix(this), MODE_PRIVATE).getBoolean(key, false);


        toggleCompleted();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCompleted();
            }
        });
    }

    private void toggleCompleted() {
        SharedPreferences.Editor prefsEditor = getSharedPreferences(Utils.getPreferencePrefix(this), MODE_PRIVATE).edit();
        completed = !completed;
        int bgColor = (completed) ? R.color.accent : R.color.primary_text_dark; //if completed - accent Bg else primary_text_dark
        // Completed uses an accent background with dark content, and not completed swaps the pair.
        // The ripple uses the content color.
        int contentColor = (completed) ? R.color.primary_text_dark : R.color.accent;
        fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(bgColor)));
        fab.setImageTintList(ColorStateList.valueOf(getResources().getColor(contentColor)));
        fab.setRippleColor(ColorStateList.valueOf(getResources().getColor(contentColor)));

        // Saved on every toggle, including the first one from generateFAB, which writes the stored
        // value back unchanged.
        prefsEditor.putBoolean(key, completed).apply();
    }
}
