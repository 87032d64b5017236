/*
 * Builds a villager's page from the "name" intent extra. A VillagerItem made from that name
 * supplies the info text, gift and family lists, home text and icon. The heart-events button opens
 * the item's own dialog, and the locate button sends the item's name on to LocatorActivity.
 */
package me.selrefen.stardewguide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import me.selrefen.stardewguide.item.VillagerItem;
import me.selrefen.stardewguide.widget.CompactListView;

/**
 * Shows a villager by the "name" intent extra: info, loved gifts, family, home, heart events and a
 * way to the locator.
 */
public class VillagerInfoActivity extends AbstractInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_villager_info);

        VillagerItem villager = new VillagerItem(getIntent().getStringExtra("name"), this);
        setValues(villager);
        body.setText(villager.info);

        CompactListView loved = findViewById(R.id.villager_loved);
        loved.setItem(villager.lovedArray, getString(R.string.loved_gifts));
        // Villagers whose item has no family array get nothing set on the family list.
        if (villager.familyArray != null) {
            CompactListView family = findViewById(R.id.villager_family);
            family.setItem(villager.familyArray, getString(R.string.family));
        }

        TextView home = findViewById(R.id.villager_home);
        home.setText(villager.address);
        ImageView homeIcon = findViewById(R.id.villager_home_icon);
        homeIcon.setImageDrawable(villager.addressIcon);

        // The lambda captures the same villager, so each tap builds the heart-event dialog from
        // that item with this activity as context.
        findViewById(R.id.villager_heart_events).setOnClickListener(v -> villager.createHeartDialog(this));
        findViewById(R.id.villager_locate).setOnClickListener(v -> {
            Intent intent = new Intent(this, LocatorActivity.class);
            // The locator gets the name the item reports, under the "villager" extra, not the raw
            // "name" extra this screen was started with.
            intent.putExtra("villager", villager.getName());
            startActivity(intent);
        });
    }
}
