/*
 * Loads one animal's details from a text asset named after snakeName and formats them for display.
 * The constructor fills the fields in file order, and getBodyInfo combines price, sell price and
 * the source list through a localized template.
 */
package me.selrefen.stardewguide.item;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;

public class AnimalItem extends StardewItem{

    public String price;
    public String[] produces;
    public String sellPrice;
    public String house;
    public String[] sources;
    public String tool;
    private Context con;

    public AnimalItem(String name, Context con) {
        super(name, con, "animal");
        try {
            // Six lines are read in order: price, comma-separated produce, sell price, house,
            // tool, comma-separated sources. A missing line makes nextLine throw
            // NoSuchElementException, which the IOException catch does not handle.
            InputStream inputStream = con.getResources().getAssets().open("animals/" + snakeName + ".txt");
            Scanner scanner = new Scanner(inputStream);
            price = scanner.nextLine();
            produces = scanner.nextLine().split(",");
            sellPrice = scanner.nextLine();
            house =scanner.nextLine();
            tool = scanner.nextLine();
            sources = scanner.nextLine().split(",");
            scanner.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Assigned after the try block, so getBodyInfo still has a context when the asset could
        // not be opened.
        this.con = con;
    }

    @Override
    public String getBodyInfo() {
        String source = Utils.createInfoList(sources, con.getString(R.string.source), 's');
        return con.getString(R.string.info_animal, price, sellPrice, source);
    }
}
