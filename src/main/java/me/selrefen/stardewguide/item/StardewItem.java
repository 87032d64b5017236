/*
 * Turns an item reference (a compact encoded string, a plain id or a JSON object) into a display
 * model with a translated name, title, icon, quality badge, amount and description, and routes
 * taps on it to the matching info screen or dialog. Every resource lookup is keyed by snakeName
 * and runs through the stored context, so both must be set before a name, type or icon is
 * resolved. Type, drawable ID and drawable are worked out lazily and cached on first use. The
 * static factories build arrays of items from id lists or JSON arrays.
 */
package me.selrefen.stardewguide.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import me.selrefen.stardewguide.AliasingDrawableWrapper;
import me.selrefen.stardewguide.AnimalInfoActivity;
import me.selrefen.stardewguide.ArtifactInfoActivity;
import me.selrefen.stardewguide.BundlesActivity;
import me.selrefen.stardewguide.CropInfoActivity;
import me.selrefen.stardewguide.DynamicItemActivity;
import me.selrefen.stardewguide.ForageInfoActivity;
import me.selrefen.stardewguide.MineralInfoActivity;
import me.selrefen.stardewguide.MonsterInfoActivity;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.RecipeInfoActivity;
import me.selrefen.stardewguide.StardewDate;
import me.selrefen.stardewguide.Utils;
import me.selrefen.stardewguide.VillagerInfoActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StardewItem implements Serializable {
    /**
     * snakeName is the lowercase, underscored key used in every resource and asset name; suffix is
     * shown in parentheses after the title.
     */
    public String snakeName, suffix = null;
    private String name, translatedName;
    private String type;
    /**
     * Amount as parsed text from an encoded string, kept apart from the numeric amountInt used by
     * the id and JSON constructors.
     */
    private String amount;
    private Drawable drawable;
    private Context con;
    private int price;
    /**
     * 0 means no badge, 1 gives a silver badge and 2 a gold one.
     */
    public int quality;
    /**
     * 0 means not yet resolved; see getDrawableID.
     */
    private int drawableID;
    private int amountInt;

    /**
     * Set for "{TEXT}" entries, which carry only translatedName.
     */
    public boolean isText;

    public StardewItem(Context context) {
        con = context;
    }
    public StardewItem(String id, int amount, Context context) {
        snakeName = id;
        amountInt = amount;
        con = context;
        loadTranslatedName();
    }
    /**
     * The markers are peeled off in a fixed order: "&" first, then "$", then ":", then ";". For
     * "Blue Jazz;3$1", the "$" step sets quality 1 and leaves "Blue Jazz;3", and the ";" step sets
     * amount "3", giving snakeName "blue_jazz".
     */
    public StardewItem(String n, Context context) {
        if(n.startsWith("{TEXT}"))
        {
            // Drops the six-character "{TEXT}" marker and returns at once, so no context is stored
            // and no lookups run.
            translatedName = n.substring(6);
            isText = true;
            return;
        }
        con = context;
        if(n.contains("&"))
        {
            String[] strings = n.split("&");
            n = strings[0];
            switch(strings[1])
            {
                case "quest":
                    type = "quest";
                    drawableID = R.drawable.icon_quest;
                    break;
            }
        }
        if(n.contains("$"))
        {
            String[] strings = n.split("\\$");
            n = strings[0];
            // A non-numeric quality after "$" makes parseInt throw.
            quality = Integer.parseInt(strings[1]);
        }
        if(n.contains(":"))
        {
            String[] strings = n.split(":");
            n = strings[0];
            suffix = Utils.getTranslation(strings[1], context);
        }
        if(n.contains(";"))
        {
            String[] strings = n.split(";");
            n = strings[0];
            amount = strings[1];
            name = strings[0];
        }
        else if(n.endsWith("Bundle"))
        {
            type = "bundle";
            drawableID = R.drawable.toolicon_bundles_list;
        }
        else if(n.endsWith("Buff"))
        {
            name = n;
            type = "buff";
        }
        // "TQS" expects its translated suffix to hold three "/"-separated integers for
        // StardewDate; the suffix is then cleared so the formatted date is not repeated in the
        // title.
        if(n.equals("TQS"))
        {
            StardewDate date;
            String[] dateStrings = suffix.split("/");
            date = new StardewDate(Integer.parseInt(dateStrings[0]),Integer.parseInt(dateStrings[1]),Integer.parseInt(dateStrings[2]));
            translatedName = date.getTQSFormat(context);
            type = "ic";
            suffix = null;
            name = n;
            drawableID = R.drawable.the_queen_of_sauce;
        }
        else
        {
            name = n;
        }
        // Lowercases, turns spaces into underscores and removes apostrophes, so "Farmer's Lunch"
        // becomes "farmers_lunch".
        snakeName = n.toLowerCase().replace(" ", "_").replace("'", "");
        // Only "{TEXT}" and "TQS" entries set translatedName before this point.
        if(translatedName == null)
        {
            loadTranslatedName();
        }
    }
    /**
     * Takes n as the snakeName as it is, with no marker parsing.
     */
    public StardewItem(String n, Context context, String type)
    {
        snakeName = n;
        con = context;
        this.type = type;
        loadTranslatedName();
    }
    public StardewItem(JSONObject object, Context context)
    {
        try {
            // A missing "id" is only logged, which leaves snakeName null.
            snakeName = object.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        amountInt = object.optInt("amount", 0);
        // suffix stays null when the key is absent, so getTitle adds no suffix part; price
        // defaults to 0.
        suffix = object.optString("suffix", null);
        price = object.optInt("price");

        con = context;
        loadTranslatedName();

    }

    /**
     * Parses the encoded string first, then replaces any type the parser set (quest, bundle, buff,
     * ic) with the given one.
     */
    public StardewItem(String id, String type, Context context)
    {
        this(id,context);
        this.type = type;
    }

    public int getPrice() {
        return price;
    }

    public String getSnakeName()
    {
        return snakeName;
    }

    public StardewItem withContext(Context context)
    {
        con = context;
        return this;
    }

    /**
     * Reloads the translated name for the new id; con must already be set.
     */
    public StardewItem withID(String id)
    {
        snakeName = id;
        loadTranslatedName();

        return this;
    }

    /**
     * Looks up the string "name_<snakeName>". If it is absent, falls back to the untranslated
     * name, then to snakeName itself.
     */
    private void loadTranslatedName()
    {
        int nameID = Utils.getStringID("name_" + snakeName);
        if(nameID == 0)
        {
            if(name == null)
            {
                translatedName = snakeName;
            }
            else
                translatedName = name;
            return;
        }
        translatedName = con.getResources().getString(nameID);
    }
    /**
     * Runs only when no type is set yet; the string "type_<snakeName>" supplies it, and "item" is
     * the fallback.
     */
    private void createType()
    {
        if(type == null)
        {
            int typeID = Utils.getStringID("type_" + snakeName);
            if(typeID != 0)
            {
                type = con.getString(typeID);
            }
            else
            {
                type = "item";
            }
        }
    }

    public View.OnClickListener createOnClickListener()
    {
        return view -> {
            Intent intent;
            try {
                // A matching JSON asset takes precedence over the type; the opened stream is used
                // only as an existence test and is closed at once.
                con.getAssets().open(snakeName + ".json").close();
                intent = new Intent(con, DynamicItemActivity.class);
                intent.putExtra("snake_name",snakeName);
                con.startActivity(intent);
            } catch (IOException e) {
                createType();
                switch (type) {
                    case "npc":
                        intent = new Intent(con, VillagerInfoActivity.class);
                        break;
                    case "crop":
                        intent = new Intent(con, CropInfoActivity.class);
                        break;
                    case "animal":
                        intent = new Intent(con, AnimalInfoActivity.class);
                        break;
                    case "mineral":
                        intent = new Intent(con, MineralInfoActivity.class);
                        break;
                    case "fish":
                        // Fish uses the untranslated name, which is null for items built from an
                        // id or JSON; its intent already carries the name to show.
                        con.startActivity(new FishItem(name, con).createIntent());
                        return;
                    case "bundle":
                        intent = new Intent(con, BundlesActivity.class);
                        break;
                    case "monster":
                        intent = new Intent(con, MonsterInfoActivity.class);
                        break;
                    case "artifact":
                        intent = new Intent(con, ArtifactInfoActivity.class);
                        break;
                    case "recipe":
                        intent = new Intent(con, RecipeInfoActivity.class);
                        break;
                    case "buff":
                    case "quest":
                        AlertDialog.Builder builder = new AlertDialog.Builder(con);
                        builder.setTitle(translatedName);
                        builder.setMessage(getDesc(con));
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        return;
                    case "foraging":
                        intent = new Intent(con, ForageInfoActivity.class);
                        break;
                    case "ic":
                        return;
                    default:
                        // Here the context must be an Activity. Layouts without info_main get a
                        // toast instead of a snackbar.
                        View infoMain = ((Activity) con).findViewById(R.id.info_main);
                        if(infoMain == null) Toast.makeText(con,con.getString(R.string.item_not_implemented_toast),Toast.LENGTH_SHORT).show();
                        else {
                            Snackbar.make(infoMain, con.getString(R.string.item_not_implemented_snack), Snackbar.LENGTH_LONG).show();
                        }
                        return;
                }
                // Every info activity reached through this switch gets the snakeName key under
                // "name", not the display name.
                intent.putExtra("name",snakeName);
                con.startActivity(intent);
            }
        };
    }
    /**
     * An amount of 0 or 1 is left out. With amountInt 5 and suffix "x", the title is "Name (5)
     * (x)" once variables in the suffix are replaced.
     */
    public String getTitle() {
        StringBuilder builder = new StringBuilder(getName());
        if(amountInt != 1 && amountInt != 0)
        {
            builder.append(" (");
            builder.append(amountInt);
            builder.append(")");
        }

        if(suffix != null)
        {
            builder.append(" (");
            builder.append(DynamicItemActivity.replaceVariables(suffix, con));
            builder.append(")");
        }

        return builder.toString();
    }

    /**
     * Caches the result and falls back to the not_found icon, so after the first call this never
     * returns 0.
     */
    public int getDrawableID(Context context)
    {
        if(drawableID != 0)
        {
            return drawableID;
        }
        drawableID = Utils.getDrawableID(snakeName);
        if(drawableID == 0)
        {
            drawableID = R.drawable.not_found;
        }
        return drawableID;
    }

    private void createDrawable()
    {
        int drawableID = getDrawableID(con);
        // The wrapper is applied to every base icon, as it is to the badge in getDrawable.
        drawable = new AliasingDrawableWrapper(con.getResources().getDrawable(drawableID));
    }

    /**
     * The icon is built once; every call, the first included, adds the badge when quality is set.
     */
    public Drawable getDrawable()
    {
        if(drawable == null)
        {
            createDrawable();
        }
        if(quality != 0)
        {
            LayerDrawable layerDrawable;
            int qualityID;
            switch(quality)
            {
                case 1:
                    qualityID = R.drawable.icon_silver_quality;
                    break;
                case 2:
                    qualityID = R.drawable.icon_gold_quality;
                    break;
                default:
                    qualityID = 0;
            }
            AliasingDrawableWrapper quality = new AliasingDrawableWrapper(con.getDrawable(qualityID));
            // Layer 1, the badge, is drawn over the icon and inset 25 px from the left and top,
            // which pushes it toward the lower-right corner.
            layerDrawable = new LayerDrawable(new Drawable[] { drawable, quality });
            layerDrawable.setLayerInset(1,25,25,0,0);
            return layerDrawable;
        }
        return drawable;
    }

    public String getDesc(Context context)
    {
        // Looks up the string "<snakeName>_desc" and returns a fixed English text when it is
        // absent.
        int descID = Utils.getStringID(snakeName + "_desc");
        if(descID == 0) return "Description not found.";
        return context.getResources().getString(descID);
    }
    public String getName()
    {
        return translatedName;
    }

    public String getUntranslatedName()
    {
        return name;
    }

    /**
     * A nonzero amountInt takes precedence over the parsed amount text.
     */
    public String getAmountName()
    {
        if(amountInt != 0){
            return translatedName + " (" + amountInt + ")";
        }
        if(amount != null)
        {
            return translatedName + " (" + amount + ")";
        }
        return translatedName;
    }
    public String getAmount()
    {
        return amount;
    }

    /**
     * Builds the key from the untranslated name, not snakeName, so name must be set: name
     * "Abigail" with type "family" looks up the array "abigail_family". Returns null when there is
     * no such array.
     */
    protected String[] findArray(String type, Context context)
    {
        int id = context.getResources().getIdentifier(name.toLowerCase() + "_" + type,"array",context.getPackageName());
        if(id == 0)
        {
            return null;
        }
        return context.getResources().getStringArray(id);
    }
    public static StardewItem[] createItemArray(String[] IDs, Context context)
    {
        StardewItem[] array = new StardewItem[IDs.length];
        // A first id of "0" marks an empty list; the array keeps its full length with every slot
        // null.
        if(IDs[0].equals("0"))
        {
            return array;
        }
        for(int i = 0; i < array.length; i++)
        {
            array[i] = new StardewItem(IDs[i], context);
        }
        return array;
    }
    /**
     * Returns null, not a partial array, if any element is not a JSON object.
     */
    public static StardewItem[] createItemArray(JSONArray array, Context context)
    {
        try {
            StardewItem[] items = new StardewItem[array.length()];
            for(int i = 0; i < array.length(); i ++)
            {
                JSONObject object = array.getJSONObject(i);
                items[i] = new StardewItem(object, context);
            }
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Skips the first deleteIndex ids: five ids with deleteIndex 2 give three items built from ids
     * 2 to 4.
     */
    public static StardewItem[] createItemArray(String[] IDs, String type, int deleteIndex, Context context){
        StardewItem[] array = new StardewItem[IDs.length - deleteIndex];
        for(int i = 0; i < array.length; i++)
        {
            array[i] = new StardewItem(IDs[i + deleteIndex], context);
        }
        return array;
    }

    public String getBodyInfo()
    {
        return con.getString(R.string.desc_not_found);
    }

    /**
     * Opens "<folder>/<snakeName>.txt" from assets; the caller owns the returned reader and must
     * close it.
     */
    BufferedReader getDataReader(String folder) {
        InputStream is = null;
        try {
            is = con.getResources().getAssets().open(folder + "/" + snakeName + ".txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BufferedReader(new InputStreamReader(is));
    }

}
