/*
 * Builds a grid of recipes under two column titles; each recipe becomes a divider, an ingredients
 * cell and an output cell. setDynamicData turns a JSON object into Recipe objects and passes them
 * to setData, which sets the titles and calls addRecipe for each one. addItems and createItemView
 * then inflate one recipe_item view per StardewItem. The grid field is assigned only in setData,
 * so addRecipe and addItems need setData to have run first.
 */
package me.selrefen.stardewguide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Recipe;
import me.selrefen.stardewguide.Utils;
import me.selrefen.stardewguide.item.StardewItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipeView extends TableLayout {
    private GridLayout table;
    public RecipeView(Context context) {
        super(context);
        init();
    }

    public RecipeView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void init() {
        inflate(getContext(), R.layout.grid_recipe, this);
    }

    public void setData(String left, String right, Recipe[] recipes) {
        table = findViewById(R.id.table);
        TextView titleTextView = table.findViewById(R.id.left_title);
        TextView outputTextView = table.findViewById(R.id.right_title);
        titleTextView.setText(Utils.getStringID(left));
        outputTextView.setText(Utils.getStringID(right));
        for (Recipe r : recipes) {
            addRecipe(r);
        }
    }

    public void setDynamicData(JSONObject data) throws JSONException {
        // Each entry of "data" has "left" and "right" keys holding either one item object or an
        // array of them; a missing key makes get throw a JSONException.
        JSONArray array = data.getJSONArray("data");
        Recipe[] recipes = new Recipe[array.length()];
        for (int i = 0; i < array.length(); ++i) {
            JSONObject item = array.getJSONObject(i);
            Object left = item.get("left");
            Object right = item.get("right");
            StardewItem[] leftItems = getItemData(left);
            StardewItem[] rightItems = getItemData(right);
            recipes[i] = new Recipe(leftItems, rightItems);
        }
        setData(data.getString("left_column_title"), data.getString("right_column_title"), recipes);
    }

    /**
     * A JSONObject becomes a one-item array; any other value is cast to JSONArray, so a string or
     * number throws ClassCastException, and an empty array gives an empty result.
     */
    private StardewItem[] getItemData(Object ingredients) throws JSONException {
        if (ingredients instanceof JSONObject) {
            return new StardewItem[] {new StardewItem((JSONObject)ingredients, getContext())};
        } else {
            StardewItem[] out = new StardewItem[((JSONArray)ingredients).length()];
            for (int i = 0; i < ((JSONArray)ingredients).length(); ++i) {
                out[i] = new StardewItem(((JSONArray)ingredients).getJSONObject(i), getContext());
            }
            return out;
        }
    }

    public void addRecipe(Recipe recipe) {
        // Attached straight into the grid; GridLayout places children in the order they are added,
        // so the divider must come before the two item cells.
        inflate(getContext(), R.layout.grid_divider, table);
        addItems(recipe.ingredients);
        addItems(recipe.output);
    }

    public void addItems(StardewItem[] items) {
        // One item goes straight into the grid; two or more, and also zero, are wrapped in one
        // container, so each side of a recipe adds exactly one child to the grid.
        if (items.length == 1) {
            createItemView(items[0], table, false);
        } else {
            View layout = LayoutInflater.from(getContext())
                    .inflate(R.layout.dummy_linearlayout, table, false);
            for (StardewItem item : items) {
                createItemView(item, (ViewGroup)layout, true);
            }
            table.addView(layout);
        }
    }

    private View createItemView(StardewItem item, ViewGroup parent, boolean horizontal) {
        // Inflating against the parent without attaching gives the view layout params of the
        // parent's type; addView below then appends it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.recipe_item, parent, false);
        ((ImageView)view.findViewById(R.id.icon))
                .setImageDrawable(item.getDrawable());
        ((TextView)view.findViewById(R.id.title))
                .setText(item.getTitle());

        view.setOnClickListener(item.createOnClickListener());
        // Inside the wrapper each item takes the wrapper's full width and only the height its
        // content needs.
        if (horizontal) {
            LinearLayout.LayoutParams layout
                    = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
            );
            view.setLayoutParams(layout);
        }
        parent.addView(view);
        return view;
    }

}
