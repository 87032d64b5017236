/*
 * Fills the crop detail screen from a CropItem built from the "name" intent extra. After the
 * layout is set, each section is filled in turn from that one item: the header card with icon,
 * title and growth text; the seed card with one or two sellers; a quality table of energy and
 * health; sell prices; tag chips; and a usage list. The screen ends by calling generateFAB with
 * the item's snake name.
 */
package me.selrefen.stardewguide;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import me.selrefen.stardewguide.item.CropItem;
import me.selrefen.stardewguide.widget.CompactListView;
import me.selrefen.stardewguide.widget.SellPriceCompound;

public class CropInfoActivity extends CompletableItemInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_crop_info);

        CropItem item = new CropItem(getIntent().getStringExtra("name"), this);

        setTitle(item.getName());

        ImageView imageView = findViewById(R.id.item_info_card_icon);
        TextView title = findViewById(R.id.item_info_card_title);

        imageView.setImageDrawable(item.getDrawable());
        title.setText(item.getName());


        TextView body = findViewById(R.id.item_info_card_body);

        // The growth text is the growth time string. The regrowth string is appended only when
        // reGrowthTime is nonzero, so single-harvest crops show just one line.
        String growthTime = getString(R.string.info_growth_time, item.growthTime);

        if (item.reGrowthTime != 0) {
            growthTime += getString(R.string.info_regrowth_time, item.reGrowthTime);
        }

        body.setText(growthTime);

        TextView seedTitle = findViewById(R.id.seed_info_title);
        seedTitle.setText(item.seedsName);

        ImageView seedIcon = findViewById(R.id.seed_info_icon);
        seedIcon.setImageDrawable(item.seedIcon);


        TextView seedSellerMain = findViewById(R.id.seed_info_main_seller);
        TextView seedSellerSecondary = findViewById(R.id.seed_info_secondary_seller);

        // With a single seller, the divider and the second box are hidden, and further down the
        // second box is never filled.
        if (item.monoSeller) {
            findViewById(R.id.seed_info_divider).setVisibility(View.GONE);
            seedSellerSecondary.setVisibility(View.GONE);
        }


        // The main box takes harveyPrice when it is set. The second box takes the first nonzero of
        // morrisPrice, oasisPrice and travellerPrice, checked in that order. When harveyPrice is
        // 0, an oasis or traveller price moves into the main box and the second box is cleared.
        // Example: harveyPrice 0 and oasisPrice 30 give a main box of the oasis name and 30g, with
        // no second seller.
        int mainCost = 0;
        int secondCost = 0;
        String mainSeller = null;
        String secondSeller = null;

        if(item.harveyPrice != 0) {
            mainCost = item.harveyPrice;
            mainSeller = getString(R.string.pierres);
        }

        if(item.morrisPrice != 0) {
            secondCost = item.morrisPrice;
            secondSeller = getString(R.string.joja_mart);
        } else if(item.oasisPrice != 0) {
            secondSeller = getString(R.string.oasis);
            if(mainCost != 0) {
                secondCost = item.oasisPrice;
            } else {
                mainCost = item.oasisPrice;
                mainSeller = secondSeller;
                secondCost = 0;
                secondSeller = null;
            }
        } else if(item.travellerPrice != 0) {
            secondSeller = getString(R.string.traveling_cart);
            if(mainCost != 0) {
                secondCost = item.travellerPrice;
            } else {
                mainCost = item.travellerPrice;
                mainSeller = secondSeller;
                secondCost = 0;
                secondSeller = null;
            }
        }


        // Each seller box reads "name", a newline, then "<cost>g". Only the name is bold, because
        // the span runs from 0 to the name's length.
        SpannableString string = new SpannableString(mainSeller + "\n" + mainCost + "g");
        string.setSpan(new StyleSpan(Typeface.BOLD),0, mainSeller.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        seedSellerMain.setText(string);

        if(!item.monoSeller) {
            string = new SpannableString(secondSeller + "\n" + secondCost + "g");
            string.setSpan(new StyleSpan(Typeface.BOLD),0,secondSeller.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            seedSellerSecondary.setText(string);
        }


        TableLayout regenTable = findViewById(R.id.regeneration_table);

        // Rows are added only when regenID is nonzero. The three rows read slots 0 to 2 of
        // regenPoints, so the array needs at least three entries.
        if(item.regenID != 0) {

            for (int i = 0; i < 3; i++) {

                View row = getLayoutInflater().inflate(R.layout.regeneration_table_row, null);
                ImageView regenItem = row.findViewById(R.id.regeneration_row_item_icon);
                ImageView regenQuality = row.findViewById(R.id.regeneration_row_quality_icon);
                TextView quality_text = row.findViewById(R.id.regeneration_row_quality_text);
                TextView energy = row.findViewById(R.id.regeneration_row_energy);
                TextView health = row.findViewById(R.id.regeneration_row_health);

                int regen[] = item.regenPoints;

                regenItem.setImageDrawable(item.getDrawable());
                int energyVal = regen[i];
                // Health is derived as energy plus 3, so an energy value of 20 shows 23 health.
                health.setText("" + (regen[i] + 3));
                energy.setText("" + energyVal);

                // Index 0 is normal quality and keeps qualityId at 0, so its quality icon is left
                // unset; indices 1 and 2 take the silver and gold icons.
                int qualityId = 0;
                if (i == 0) {
                    quality_text.setText(getString(R.string.normal));
                } else if (i == 1) {
                    quality_text.setText(getString(R.string.silver));
                    qualityId = R.drawable.icon_silver_quality;
                } else if (i == 2) {
                    quality_text.setText(getString(R.string.gold));
                    qualityId = R.drawable.icon_gold_quality;

                }

                if (qualityId != 0) {
                    regenQuality.setImageDrawable(new AliasingDrawableWrapper(getDrawable(qualityId)));
                }

                regenTable.addView(row);
            }
        }

        SellPriceCompound priceCompound = findViewById(R.id.crop_info_prices);

        // Coffee bean and sweet gem berry pass only the factor 1; every other crop also passes 1.1
        // under the "tiller" key.
        if(item.getSnakeName().equals("coffee_bean") || item.getSnakeName().equals("sweet_gem_berry")) {
            priceCompound.setItem(item, 1);
        } else {
            priceCompound.setItem(item, 1.1, "tiller", 1);
        }



        ChipGroup chipGroup = findViewById(R.id.item_info_card_chipgroup);
        // Each tag becomes one chip, with its label translated through Utils.getTranslation.
        for(String tag : item.chips) {
            Chip chip = new Chip(this);
            chip.setText(Utils.getTranslation(tag, this));
            chipGroup.addView(chip);
        }



        CompactListView usageList = findViewById(R.id.crop_info_usage_list);
        // A first usage of "0" marks a crop with no uses and leaves the list unfilled. The usages
        // array must hold at least one entry.
        if(!item.usages[0].equals("0")) {
            usageList.setItem(item.usages, getString(R.string.uses));
        }

        System.out.println("Untrans: " + item.getUntranslatedName());
        generateFAB(item.getSnakeName());
    }
}
