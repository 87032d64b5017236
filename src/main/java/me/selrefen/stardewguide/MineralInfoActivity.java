/*
 * Shows one mineral named by the "name" extra. It fills the shared item views with setValues, adds
 * the completion FAB keyed by the snake-case name, and lists sources. Uses are listed only when
 * the item has any.
 */
package me.selrefen.stardewguide;

import android.os.Bundle;

import me.selrefen.stardewguide.item.MineralItem;
import me.selrefen.stardewguide.widget.CompactListView;

public class MineralInfoActivity extends CompletableItemInfoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineral_info);
        MineralItem item = new MineralItem(
                getIntent().getStringExtra("name"),
                this
        );

        setValues(item);

        generateFAB(item.getSnakeName());

        CompactListView src = findViewById(R.id.sources);
        src.setItem(item.sources, getString(R.string.source));
        if (item.uses != null) {
            CompactListView uses = findViewById(R.id.ingredients);
            uses.setItem(item.uses, getString(R.string.uses));
        }
    }
}
