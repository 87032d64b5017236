/*
 * Shows one recipe named by the "name" extra. It lists ingredients and recipe sources, and lists
 * buffs only when the recipe has them, with their duration in the title. It then fills the shared
 * item views and adds the completion FAB keyed by the snake-case name.
 */
package me.selrefen.stardewguide;

import android.os.Bundle;

import me.selrefen.stardewguide.item.RecipeItem;
import me.selrefen.stardewguide.widget.CompactListView;

public class RecipeInfoActivity extends CompletableItemInfoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_info);
        RecipeItem recipe = new RecipeItem(
                getIntent().getStringExtra("name"),
                this
        );

        CompactListView ing = findViewById(R.id.ingredients);
        CompactListView buffs = findViewById(R.id.buffs);
        CompactListView src = findViewById(R.id.sources);

        ing.setItem(recipe.ingredients, "Ingredients");
        if (recipe.buffs != null)
            buffs.setItem(recipe.buffs, "Buffs (" + recipe.buffDuration + ")");
        src.setItem(recipe.recipeSources, "Recipe Sources");

        setValues(recipe);
        generateFAB(recipe.getSnakeName());
    }
}
