/*
 * Loads one forageable item from the asset foraging/<snakeName>.txt and supplies its info text and
 * sell price. The constructor reads four lines in order: the price with an optional no-quality
 * marker, comma-separated uses, comma-separated locations and an optional season. getBodyInfo
 * builds the description from those fields, while getBasePrice and getMultiplicationFactor fulfil
 * SellItem.
 */
package me.selrefen.stardewguide.item

import android.content.Context

import java.io.BufferedReader
import java.io.InputStreamReader

import me.selrefen.stardewguide.R
import me.selrefen.stardewguide.Utils

class ForagingItem(name: String?, con: Context) : StardewItem(name, con), SellItem {

    private val context: Context = con

    private val locations: Array<String>
    private val season: String?

    val uses: Array<String>
    var noQuality: Boolean = false
    private val foragePrice: Int

    init {
        val assetManager = con.resources.assets

        val lines = BufferedReader(
            InputStreamReader(assetManager.open("foraging/" + snakeName + ".txt")))

        var line = lines.readLine()
        // The first line is the price, optionally marked as having no quality levels
        if (line.endsWith("--no_quality")) {
            noQuality = true
            // Cuts 13 characters, which are the 12-character marker plus the one before it, so "50
            // --no_quality" becomes "50".
            line = line.substring(0, line.length - 13)
        }
        foragePrice = Integer.parseInt(line)

        uses = lines.readLine().split(',').toTypedArray()

        locations = lines.readLine().split(',').toTypedArray()

        // This is null when the file has only three lines, and getBodyInfo then leaves out the
        // season line.
        season = lines.readLine()
        lines.close()
    }

    override fun getBodyInfo(): String {
        val returnStringBuilder = StringBuilder()
        returnStringBuilder.append(Utils.createInfoList(locations,
            context.getString(R.string.found_in), '\u0000'))
        if (season != null) {
            returnStringBuilder.append(context.getString(R.string.info_season, season))
            returnStringBuilder.append("\n")
        }

        // Items without quality tiers get a single price line here, because ForageInfoActivity
        // hides the per-quality price view for them.
        if (noQuality) {
            returnStringBuilder.append(context.getString(R.string.info_sell_price_int, foragePrice))
            returnStringBuilder.append("\n")
        }
        return returnStringBuilder.toString()
    }

    override fun getBasePrice(): Int {
        return foragePrice
    }

    override fun getMultiplicationFactor(): Double {
        return 1.25
    }
}
