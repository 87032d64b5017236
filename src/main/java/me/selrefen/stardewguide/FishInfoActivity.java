/*
 * Shows a fish detail screen built only from intent extras, not from a loaded item. It fills
 * season chips, the description, info text, the icon, sell prices and a usage list, then calls
 * generateFAB with the "snake_name" extra.
 */
package me.selrefen.stardewguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import me.selrefen.stardewguide.widget.CompactListView;
import me.selrefen.stardewguide.widget.SellPriceCompound;

public class FishInfoActivity extends CompletableItemInfoActivity {

    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fish_info);

        Intent intent = getIntent();

        ImageView imageView = findViewById(R.id.item_info_card_icon);
        TextView body = findViewById(R.id.item_info_card_body);
        TextView title = findViewById(R.id.item_info_card_title);
        TextView description = findViewById(R.id.fish_info_description);

        ChipGroup chipGroup = findViewById(R.id.item_info_card_chipgroup);
        String seasons = getIntent().getStringExtra("seasons");
        // Seasons arrive as one comma-separated string, with one chip per season; "0" means any
        // season, as in the Fish list. The extra must be present.
        for(String season : seasons.split(",")) {
            Chip seasonChip = new Chip(this);
            seasonChip.setText(season.equals("0") ? "Any Season" : season);
            chipGroup.addView(seasonChip);
        }

        description.setText(getIntent().getStringExtra("description"));


        name = getIntent().getStringExtra("name");
        setTitle(name);

        body.setText(getIntent().getStringExtra("info"));
        title.setText(name);

        // The icon's drawable ID comes from "drawableid". The one wrapped drawable is used by both
        // the header and the price compound.
        AliasingDrawableWrapper fishIcon = new AliasingDrawableWrapper(getDrawable(getIntent().getIntExtra("drawableid", 0)));
        imageView.setImageDrawable(fishIcon);
        SellPriceCompound fishPricees = findViewById(R.id.fish_info_prices);
        // setResources gets the icon, a factor of 1.25, the "sellprice" extra (0 when absent), and
        // a further 1.25 under the "fisher" key.
        fishPricees.setResources(fishIcon, 1.25, intent.getIntExtra("sellprice", 0), "fisher", 1.25);


        CompactListView infoUsageList = findViewById(R.id.info_usage_list);

        String[] usages = intent.getStringArrayExtra("usages");
        // Without a "usages" extra the list is hidden rather than left empty.
        if(usages != null) {
            infoUsageList.setItem(usages, getString(R.string.uses));
        } else {
            infoUsageList.setVisibility(View.GONE);
        }


        generateFAB(getIntent().getStringExtra("snake_name"));

    }
}
