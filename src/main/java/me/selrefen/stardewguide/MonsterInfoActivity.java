/*
 * Shows one monster named by the "name" extra through setValues. Its drop list is filled unless
 * the first drop entry is "0", and each location becomes its own chip in the card's chip group.
 */
package me.selrefen.stardewguide;

import android.os.Bundle;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import me.selrefen.stardewguide.item.MonsterItem;
import me.selrefen.stardewguide.widget.CompactListView;

public class MonsterInfoActivity extends CompletableItemInfoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monster_info);
        MonsterItem item = new MonsterItem(
                getIntent().getStringExtra("name"),
                this
        );

        setValues(item);
        CompactListView drops = findViewById(R.id.monster_drops);
        if (!item.drops[0].equals("0"))
            drops.setItem(item.drops, "Drops (%)");

        ChipGroup chipGroup = findViewById(R.id.item_info_card_chipgroup);

        for (String loc : item.locationArray) {
            Chip chip = new Chip(this);
            chip.setText(loc);
            chipGroup.addView(chip);
        }
    }
}
