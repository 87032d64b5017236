/*
 * Shows a sell-price card for one item: the normal price and, depending on mode, silver, gold and
 * iridium prices, each beside the item's picture. Mode 0 hides silver and gold, mode 2 reveals the
 * iridium frame, and mode 1 leaves the card's default visibility. The setItem and setResources
 * overloads store the base price, quality factor, drawable and optional profession and multiplier
 * in fields. They then call setupView, which checks the saved skill choices and writes the price
 * texts. The views are looked up in onFinishInflate, so the card must be inflated from XML before
 * any setter is called.
 */
package me.selrefen.stardewguide.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import me.selrefen.stardewguide.AliasingDrawableWrapper;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;
import me.selrefen.stardewguide.dialog.SkillDialog;
import me.selrefen.stardewguide.item.Profession;
import me.selrefen.stardewguide.item.SellItem;

public class SellPriceCompound extends LinearLayout {
    private TextView textNormal;
    private TextView textSilver;
    private TextView textGold;
    /**
     * The iridium views are looked up only on the mode-2 paths, so they stay null in other modes,
     * and setupView touches them only when mode is 2.
     */
    private TextView textIridium;
    private ImageView silverIcon;
    private ImageView goldIcon;
    private ImageView professionIcon;
    private ImageView iridiumIcon;
    private ImageView normalItem;
    private ImageView silverItem;
    private ImageView goldItem;
    private ImageView iridiumItem;
    private String profession;
    /**
     * Quality step: silver applies it once, and gold uses twice this value minus one.
     */
    private double multiplicationFactor;
    /**
     * Profession bonus applied to every price; setupView resets it to 1.0 when the saved skills do
     * not include the profession.
     */
    private double multiplier = 1.0;
    private int base;
    /**
     * 0 means normal only, 1 adds silver and gold, 2 adds iridium; setupView fills silver and gold
     * for 1 or more and iridium only for 2.
     */
    private int mode;

    private Drawable draw;

    private SellItem item;

    public SellPriceCompound(@NonNull Context context) {
        super(context);
    }
    public SellPriceCompound(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public SellPriceCompound(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sell_price_card, this);
        textNormal = findViewById(R.id.sell_price_normal_text);
        textSilver = findViewById(R.id.sell_price_silver_text);
        textGold = findViewById(R.id.sell_price_gold_text);
        silverIcon = findViewById(R.id.sell_price_silver_icon);
        goldIcon = findViewById(R.id.sell_price_gold_icon);
        normalItem = findViewById(R.id.sell_price_normal_item);
        silverItem = findViewById(R.id.sell_price_silver_item);
        goldItem = findViewById(R.id.sell_price_gold_item);
        professionIcon = findViewById(R.id.profession_icon);
    }

    public void setItem(SellItem item, double multiplier, String profession, int mode) {
        this.item = item;
        this.profession = profession;
        this.multiplier = multiplier;
        this.mode = mode;
        multiplicationFactor = this.item.getMultiplicationFactor();
        base = this.item.getBasePrice();
        draw = this.item.getDrawable();
        // Repeats the mode-2 branch of showQualityViews; showQualityViews hides silver and gold for
        // mode 0.
        if (mode == 2) {
            textIridium = findViewById(R.id.sell_price_iridium_text);
            iridiumIcon = findViewById(R.id.sell_price_iridium_icon);
            iridiumItem = findViewById(R.id.sell_price_iridium_item);
            FrameLayout iridiumFrame = findViewById(R.id.iridium_frame);
            textIridium.setVisibility(View.VISIBLE);
            iridiumFrame.setVisibility(View.VISIBLE);
        } else {
            showQualityViews(mode);
        }
        setupView();
    }

    /**
     * Leaves profession and multiplier as they were, so no profession bonus applies unless an
     * earlier call set one.
     */
    public void setItem(SellItem item, int mode) {
        this.item = item;
        this.mode = mode;
        showQualityViews(mode);
        // showQualityViews runs before the prices are read, so the views are hidden or shown
        // before setupView fills them.
        multiplicationFactor = this.item.getMultiplicationFactor();
        base = this.item.getBasePrice();
        draw = this.item.getDrawable();
        setupView();
    }

    private void showQualityViews(int mode) {
        if (mode == 2) {
            textIridium = findViewById(R.id.sell_price_iridium_text);
            iridiumIcon = findViewById(R.id.sell_price_iridium_icon);
            iridiumItem = findViewById(R.id.sell_price_iridium_item);
            FrameLayout iridiumFrame = findViewById(R.id.iridium_frame);
            textIridium.setVisibility(View.VISIBLE);
            iridiumFrame.setVisibility(View.VISIBLE);
        } else if (mode == 0) {
            textSilver.setVisibility(View.GONE);
            textGold.setVisibility(View.GONE);
            silverIcon.setVisibility(View.GONE);
            silverItem.setVisibility(View.GONE);
            goldIcon.setVisibility(View.GONE);
            goldItem.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the current mode, profession and multiplier; only the picture and price inputs change.
     */
    public void setResources(Drawable draw, double multiplicationFactor, int base) {
        this.draw = draw;
        this.multiplicationFactor = multiplicationFactor;
        this.base = base;
        setupView();
    }

    public void setResources(Drawable draw, double multFactor, int basePrice, String profession, double multiplier) {
        this.draw = draw;
        this.multiplicationFactor = multFactor;
        this.base = basePrice;
        // Forces mode 1; showQualityViews changes no visibility for it, so silver and gold stay as
        // the layout or an earlier mode-0 call left them, while setupView now fills their texts.
        mode = 1;
        showQualityViews(1);
        this.profession = profession;
        this.multiplier = multiplier;
        setupView();
    }
    private void setupView() {
        if (profession != null) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(Utils.getPreferencePrefix(getContext()), Context.MODE_PRIVATE);
            // The lowercase profession name is upper-cased to find its Profession constant; a name
            // with no matching constant makes valueOf throw IllegalArgumentException.
            int professionID = Profession.valueOf(profession.toUpperCase()).getID();
            // Skill choices are stored per profession ID under keys like skill_<id>_level_5 and
            // are compared in lowercase; an unset key reads as an empty string.
            String levelFive = sharedPreferences.getString("skill_" + professionID + "_level_5", "").toLowerCase();
            String levelTen = sharedPreferences.getString("skill_" + professionID + "_level_10", "").toLowerCase();
            if (profession.equals(levelFive) || profession.equals(levelTen)) {
                // A fisher owner who also picked angler at level ten gets the 1.5 multiplier and
                // the angler icon; profession is overwritten, so later setupView calls look up
                // angler instead.
                if (profession.equals("fisher")) {
                    if (levelTen.equals("angler")) {
                        profession = "angler";
                        multiplier = 1.5;
                    }
                }
                String drawableName = "profession_" + profession;
                Drawable d = AliasingDrawableWrapper.createAliasedDrawable(drawableName, getContext());
                professionIcon.setImageDrawable(d);
                professionIcon.setVisibility(View.VISIBLE);
            } else {
                // Without the profession the bonus is dropped, so the passed multiplier only
                // counts when the saved skills contain it.
                multiplier = 1.0;
            }
            professionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Assumes the context is an AppCompatActivity; any other context makes the
                    // cast throw.
                    SkillDialog.display(((AppCompatActivity)getContext()).getSupportFragmentManager());
                }
            });
        }

        normalItem.setImageDrawable(draw);
        silverItem.setImageDrawable(draw);
        // Prices are floored to whole gold. With base 100, factor 1.25 and multiplier 1.5, normal
        // is 150g, silver is floor(187.5) = 187g, gold is 100*1.5*1.5 = 225g and iridium is
        // 100*2*1.5 = 300g.
        textNormal.setText((int)Math.floor(base * multiplier)+"g");
        if (mode >= 1) {
            silverIcon.setImageDrawable(new AliasingDrawableWrapper(getResources().getDrawable(R.drawable.icon_silver_quality)));
            goldIcon.setImageDrawable(new AliasingDrawableWrapper(getResources().getDrawable(R.drawable.icon_gold_quality)));
            goldItem.setImageDrawable(draw);
            textSilver.setText((int)Math.floor(base * multiplicationFactor * multiplier)+"g");
            textGold.setText((int)Math.floor(base * (multiplicationFactor + multiplicationFactor - 1) * multiplier)+"g");
            if (mode == 2) {
                iridiumIcon.setImageDrawable(new AliasingDrawableWrapper(getResources().getDrawable(R.drawable.icon_iridium_quality)));
                iridiumItem.setImageDrawable(draw);
                // Iridium is base doubled, then the profession multiplier; multiplicationFactor
                // is not applied.
                textIridium.setText((int)Math.floor(base * 2 * multiplier) + "g");
            }
        }
    }
}
