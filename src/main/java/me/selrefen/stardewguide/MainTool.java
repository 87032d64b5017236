/*
 * Turns one JSON tool entry into an Intent. An entry with "list" opens ListActivity with the
 * "list_item_<n>" string array plus the grid, completable and id extras. Otherwise the "class"
 * value is appended to PACKAGE_PATH and loaded by reflection. JSON or class lookup errors are
 * printed, and the intent is then left without a target class.
 */
package me.selrefen.stardewguide;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTool {

    public Intent intent;

    public MainTool(JSONObject tool, Context context) {
        try {
            intent = new Intent();
            Class<?> activityClass;
            if (tool.has("list")) {
                int index = tool.getInt("list");
                activityClass = ListActivity.class;
                String[] items = context.getResources().getStringArray
                        (context.getResources().getIdentifier("list_item_" + index, "array",
                                context.getPackageName()));
                intent.putExtra("array", items);
                if (tool.optBoolean("grid"))
                    intent.putExtra("list", false);
                intent.putExtra("completable", tool.optBoolean("completable"));
                intent.putExtra("id", index);
            }
            else {
                String className = PACKAGE_PATH + tool.getString("class");
                activityClass = Class.forName(className);
            }

            intent.setClass(context, activityClass);
        } catch (JSONException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefix for "class" values. For example, "MusicActivity" becomes
     * "me.selrefen.stardewguide.MusicActivity".
     */
    final static String PACKAGE_PATH = "me.selrefen.stardewguide.";
}
