/*
 * Base for item detail screens: setValues finds the shared info-card views and fills title, icon
 * and body from one StardewItem, also using its name as the screen title.
 */
package me.selrefen.stardewguide;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import me.selrefen.stardewguide.item.StardewItem;

public abstract class AbstractInfoActivity extends AppCompatActivity {

    TextView title;
    ImageView icon;
    TextView body;

    /**
     * Call only after setContentView with a layout that holds the item_info_card views, or the
     * lookups return null.
     */
    public void setValues(StardewItem i) {
        title = findViewById(R.id.item_info_card_title);
        icon = findViewById(R.id.item_info_card_icon);
        body = findViewById(R.id.item_info_card_body);

        title.setText(i.getName());
        icon.setImageDrawable(i.getDrawable());
        body.setText(i.getBodyInfo());
        setTitle(i.getName());
    }
}
