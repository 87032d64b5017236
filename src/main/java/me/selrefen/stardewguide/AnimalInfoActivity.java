/*
 * Shows one animal. The intent's name extra, lowercased, builds an AnimalItem that fills the
 * shared card. A small card shows the building it lives in, and a compact list shows what it
 * produces.
 */
package me.selrefen.stardewguide;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import me.selrefen.stardewguide.item.AnimalItem;
import me.selrefen.stardewguide.item.StardewItem;
import me.selrefen.stardewguide.widget.CompactListView;

public class AnimalInfoActivity extends AbstractInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animal_info);

        // Needs a name extra, and the item is always looked up by the lowercase form of that name.
        String name = getIntent().getStringExtra("name").toLowerCase();
        AnimalItem a = new AnimalItem(name, this);

        setValues(a);

        // building
        CardView buildingCardView = findViewById(R.id.animal_info_building_item);
        TextView buildingName = buildingCardView.findViewById(R.id.item_compat_title);
        ImageView buildingIcon = buildingCardView.findViewById(R.id.item_compat_icon);
        // The house name is wrapped in a StardewItem of type "build" only to get its icon for the
        // building card.
        StardewItem building = new StardewItem(a.house, "build", this);

        buildingName.setText(a.house);
        buildingIcon.setImageDrawable(building.getDrawable());

        // produces
        CompactListView produces = this.findViewById(R.id.animal_info_list);
        produces.setItem(a.produces, getString(R.string.produces));
    }
}
