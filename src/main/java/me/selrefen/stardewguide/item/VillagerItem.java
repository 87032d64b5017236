/*
 * Builds a villager profile from resources named after the lowercase villager name: loved gifts,
 * family, home (with a translated name and icon) and a one-line summary made of birthday, location
 * and festival flag. All of this is read once, in the constructor. The type is always "npc", and
 * the display name is capitalized. A separate call builds a dialog listing heart events by level.
 */
package me.selrefen.stardewguide.item;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import me.selrefen.stardewguide.AliasingDrawableWrapper;
import me.selrefen.stardewguide.R;
import me.selrefen.stardewguide.Utils;

public class VillagerItem extends StardewItem {
    public String[] lovedArray;
    public String[] familyArray;
    public Drawable addressIcon;
    public String address;
    public String info;
    public VillagerItem(String name, Context context) {
        // Goes through the encoded-string parser, then forces the type to "npc".
        super(name, "npc",context);
        Resources resources = context.getResources();

        int lovedID = resources.getIdentifier("loved_" + name.toLowerCase(),"array", context.getPackageName());
        // Each villager needs a "loved_<name>" array here.
        lovedArray = resources.getStringArray(lovedID);

        familyArray = findArray("family",context);

        String homeName = resources.getString(resources.getIdentifier(name.toLowerCase() + "_home","string",context.getPackageName()));
        address = Utils.getTranslatedName(homeName, context);
        addressIcon = AliasingDrawableWrapper.createAliasedDrawable(homeName, context);

        // Entry 0 is "<season> <day>", entry 1 is a location key, and any third entry marks a
        // festival, so a three-entry array gives "yes".
        String[] infoArray = findArray("info", context);
        String[] dateArray = infoArray[0].split(" ");
        String date = context.getString(R.string.simple_date_format, Utils.getTranslation(dateArray[0], context), dateArray[1]);
        String festival = infoArray.length > 2 ? context.getString(R.string.yes) : context.getString(R.string.no);

        info = context.getString(R.string.info_villager, date, Utils.getTranslatedLoc(infoArray[1], context), festival);
    }

    @Override
    public String getName() {
        StringBuilder builder = new StringBuilder(super.getName());
        builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
        return builder.toString();
    }

    public void createHeartDialog(Context context)
    {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_heart_event);
        TextView textView = dialog.findViewById(R.id.heart_event_text);
        int[] heartLevels;
        // With no "<snakeName>_event_numbers" array, the levels default to 2, 4, 6, 8 and 10. The
        // heart_events array needs at least one entry per level, matched by index.
        int arrayID = Utils.getID(snakeName + "_event_numbers", R.array.class);
        if(arrayID == 0)
        {
            heartLevels = new int[]{2, 4, 6, 8, 10};
        }
        else
            heartLevels = context.getResources().getIntArray(arrayID);
        String[] heartEvents = context.getResources().getStringArray(Utils.getArrayID(snakeName + "_heart_events"));
        StringBuilder builder = new StringBuilder("<html><body>");
        for(int i = 0; i < heartLevels.length; i ++)
        {
            builder.append("<h4>");
            // Each level heading comes from the string "hearts_<level>", and newlines in an event
            // text become line breaks in the HTML.
            builder.append(context.getString(Utils.getStringID("hearts_" + heartLevels[i])));
            builder.append("</h4><p>");
            builder.append(heartEvents[i].replaceAll("\n", "<br />"));
            builder.append("</p>");
        }
        builder.append("</body></html>");
        textView.setText(Html.fromHtml(builder.toString()));
        dialog.show();
    }
}
