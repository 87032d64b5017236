/*
 * Shows the detail screen for one forageable item. It reads the item name from the launching
 * intent, builds a ForagingItem from it and fills the shared fields through setValues. It then
 * fills the uses list only when the item has uses, and either shows per-quality sell prices or
 * hides that section. Last, it creates the floating action button from the item's snakeName.
 */
package me.selrefen.stardewguide

import android.os.Bundle
import android.view.View
import android.widget.TextView

import me.selrefen.stardewguide.item.ForagingItem
import me.selrefen.stardewguide.widget.CompactListView
import me.selrefen.stardewguide.widget.SellPriceCompound

class ForageInfoActivity : CompletableItemInfoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forage_info)

        val name = intent.getStringExtra("name")
        val item = ForagingItem(name, this)
        setValues(item)

        val uses: CompactListView = findViewById(R.id.uses)
        // The asset line "0" splits into the one-element array ["0"], which marks an item with no
        // uses, so the list is left unset.
        if (item.uses[0] != "0")
            uses.setItem(item.uses, "Uses")

        if (item.noQuality) { // no sell prices
            val sellPrices: SellPriceCompound = findViewById(R.id.sell_prices)
            sellPrices.visibility = View.GONE

            val sellPriceTitle: TextView = findViewById(R.id.sell_price_title)
            sellPriceTitle.visibility = View.GONE
        } else {
            val sellPrices: SellPriceCompound = findViewById(R.id.sell_prices)
            sellPrices.setItem(item, 2)
        }

        generateFAB(item.snakeName)
    }
}
