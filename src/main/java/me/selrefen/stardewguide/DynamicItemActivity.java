/*
 * Builds an item page entirely from a JSON asset named by the "snake_name" extra. The asset's
 * "head" object becomes the body text as translated key: value lines. Its "content" array is
 * turned by addContent into views, appended in order to main_layout. Text values that start with
 * "%" go through replaceVariables to become string resources. A JSONException is printed rather
 * than thrown, so the body still shows whatever head lines were built, and any views added before
 * the failure stay in place.
 */
package me.selrefen.stardewguide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import java.util.Iterator;

import me.selrefen.stardewguide.item.StardewItem;
import me.selrefen.stardewguide.widget.CompactListView;
import me.selrefen.stardewguide.widget.RecipeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicItemActivity extends AbstractInfoActivity {

    private LinearLayout mainLayout;
    private String snakeName;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_item_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        snakeName = getIntent().getStringExtra("snake_name");

        StardewItem item = new StardewItem(snakeName, null, this);

        setTitle(item.getName());

        title = findViewById(R.id.item_info_card_title);
        icon = findViewById(R.id.item_info_card_icon);
        title.setText(item.getName());
        icon.setImageDrawable(item.getDrawable());


        TextView body = findViewById(R.id.item_info_card_body);
        StringBuilder builder = new StringBuilder();

        mainLayout = findViewById(R.id.main_layout);

        try {
            JSONObject obj = new JSONObject(Utils.loadJSONFromAsset(snakeName, getResources()));

            // A scalar value always ends with a newline, even on the last key.
            JSONObject head = obj.getJSONObject("head");
            Iterator<String> iter = head.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                builder.append(Utils.getTranslation(key, this));
                builder.append(": ");

                Object value = head.get(key);
                // An array value becomes a bulleted list on the lines after its key. The last
                // bullet has no trailing newline unless another key follows.
                if (value instanceof JSONArray) {

                    // Example: a key whose value is an array of two strings gives the key line, a
                    // newline, " • first", a newline and " • second". A final newline follows only
                    // if more keys remain.
                    JSONArray list = (JSONArray) value;

                    builder.append('\n');

                    for (int i = 0; i < list.length(); i++) {
                        builder.append(" \u2022 ");
                        builder.append(replaceVariables(list.get(i).toString(), this));

                        if (i < list.length()-1 || iter.hasNext()) {
                            builder.append('\n');
                        }
                    }
                } else {
                    builder.append(replaceVariables(value.toString(), this));
                    builder.append('\n');
                }
            }

            addContent(obj.getJSONArray("content"));



        } catch (JSONException e) {
            e.printStackTrace();
        }

        body.setText(builder);

    }

    /**
     * Only strings that start with "%" are resolved; all others come back unchanged. "%n=foo"
     * becomes the resource name "name_foo" and "%foo" becomes "foo". Utils.getStringID then maps
     * that name to an ID, and the string for that ID is returned. An ID of 0 is logged before the
     * lookup.
     */
    public static String replaceVariables(String string, Context con) {
        if(string.startsWith("%")) {
            string = string.substring(1);
            if(string.startsWith("n=")) {
                string = "name_" + string.substring(2);
            }
            int stringID = Utils.getStringID(string);
            if(stringID == 0) {
                System.out.println("ERROR with: " + string);
            }
            string = con.getString(stringID);
        }
        return string;
    }

    /**
     * Each entry's "type" chooses which views to add, and types other than the four below add
     * nothing. Required fields are read with getString, so a missing one throws, stops the
     * remaining entries, and passes the exception up to onCreate.
     */
    private void addContent(JSONArray contents) throws JSONException {
        for (int i = 0; i < contents.length(); i++) {
            JSONObject currentContent = contents.getJSONObject(i);

            switch (currentContent.getString("type")) {
                case "single_item":
                    TextView usage_item_text;
                    // An optional "title" adds a translated subtitle above the item row.
                    if (currentContent.has("title")) {
                        usage_item_text = (TextView) getLayoutInflater().inflate(R.layout.subtitle, mainLayout, false);
                        usage_item_text.setText(Utils.getTranslation(currentContent.getString("title"), this));
                        mainLayout.addView(usage_item_text);
                    }

                        StardewItem default_item;
                        View item_view = getLayoutInflater().inflate(R.layout.item_compact, mainLayout, false);


                        // The item comes from an inline "data" object when present, and otherwise
                        // from its "id". The row's click action comes from the item's
                        // createOnClickListener.
                        if(currentContent.has("data")) {
                            JSONObject data = currentContent.getJSONObject("data");

                            default_item = new StardewItem(data, this);
                        } else {
                            default_item = new StardewItem(this).withID(currentContent.getString("id"));
                        }

                        TextView item_text = item_view.findViewById(R.id.item_compat_title);
                        ImageView item_icon = item_view.findViewById(R.id.item_compat_icon);

                        item_text.setText(default_item.getTitle());
                        item_icon.setImageDrawable(default_item.getDrawable());
                        item_view.setOnClickListener(default_item.createOnClickListener());

                        mainLayout.addView(item_view);


                        break;

                    case "list":
                        CompactListView usages = new CompactListView(this);
                        // "data" and "title" are required; a missing "subtitle" is passed as null.
                        usages.setDynamicItem(currentContent.getJSONArray("data"),
                                currentContent.getString("title"), currentContent.optString("subtitle", null));
                        mainLayout.addView(usages);
                        usages.setOrientation(LinearLayout.VERTICAL);
                        break;

                    case "button":
                        MaterialButton locationButton = new MaterialButton(this);
                        locationButton.setText(Utils.optString(currentContent.optString("title"), this));

                        locationButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link is read only when the button is tapped. A missing
                                // "link" therefore fails at that moment and is printed, instead of
                                // stopping the page.
                                try {
                                    ToolActivity.openWebPage(currentContent.getString("link"), v.getContext());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        mainLayout.addView(locationButton);
                        break;

                    case "table":
                        if(currentContent.has("title")) {
                            usage_item_text = (TextView)getLayoutInflater().inflate(R.layout.subtitle, mainLayout, false);
                            usage_item_text.setText(Utils.getTranslation(currentContent.getString("title"), this));
                            mainLayout.addView(usage_item_text);
                        }

                        // The whole entry object, not just one field of it, is passed to
                        // setDynamicData.
                        RecipeView recipeView = new RecipeView(this);
                        recipeView.setDynamicData(currentContent);
                        mainLayout.addView(recipeView);

                        break;

                }

            }

        }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
