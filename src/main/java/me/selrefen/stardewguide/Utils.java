package me.selrefen.stardewguide;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Static helpers shared by the screens: resource lookups by name, translations, the selected
 * farm's preference file names and the game's calendar and clock formats.
 */
public class Utils {

    /**
     * Day of the month to its ordinal, e.g. daySuffixes[22] is "22nd"; index 0 is unused.
     */
    public static final String[] daySuffixes = new String[29];

    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    private static final String[] SHORT_DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    static {
        for (int day = 1; day < daySuffixes.length; day++) {
            String suffix = "th";
            if (day % 10 == 1 && day != 11) suffix = "st";
            else if (day % 10 == 2 && day != 12) suffix = "nd";
            else if (day % 10 == 3 && day != 13) suffix = "rd";
            daySuffixes[day] = day + suffix;
        }
    }

    /**
     * The id of the resource of that name in the given R class, such as R.array.class, or 0.
     */
    public static int getID(String name, Class<?> resourceClass) {
        try {
            return resourceClass.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    public static int getStringID(String name) {
        return getID(name, R.string.class);
    }

    public static int getDrawableID(String name) {
        return getID(name, R.drawable.class);
    }

    public static int getArrayID(String name) {
        return getID(name, R.array.class);
    }

    /**
     * The string resource the text names, or the text itself when there is none.
     */
    public static String getTranslation(String text, Context context) {
        int id = getStringID(text);
        return id == 0 ? text : context.getString(id);
    }

    public static String getString(String text, Context context) {
        return getTranslation(text, context);
    }

    public static String optString(String text, Context context) {
        return getTranslation(text, context);
    }

    /**
     * The "name_" string of the name's snake form: "Pierre's Shop" reads name_pierres_shop.
     */
    public static String getTranslatedName(String name, Context context) {
        return getTranslatedSnakeName(name.toLowerCase().replace(" ", "_").replace("'", ""), context, name);
    }

    public static String getTranslatedSnakeName(String snakeName, Context context) {
        return getTranslatedSnakeName(snakeName, context, snakeName);
    }

    private static String getTranslatedSnakeName(String snakeName, Context context, String fallback) {
        int id = getStringID("name_" + snakeName);
        return id == 0 ? fallback : context.getString(id);
    }

    public static String getTranslatedLoc(String location, Context context) {
        return Schedule.getLocName(context, location);
    }

    /**
     * Reads assets/<name>.json, or gives null when there is no such file.
     */
    public static String loadJSONFromAsset(String name, Resources resources) {
        try (InputStream is = resources.getAssets().open(name + ".json")) {
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            return new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "Found in: Ocean, River" and a line break; with a plural mark such as 's' the title takes it
     * when there is more than one item ("Sources: …"), while 0 leaves the title as it is.
     */
    public static String createInfoList(String[] items, String title, char plural) {
        StringBuilder builder = new StringBuilder(title);
        if (plural != 0 && items.length > 1) builder.append(plural);
        builder.append(": ").append(String.join(", ", items)).append('\n');
        return builder.toString();
    }

    public static String getPreferencePrefix(Context context) {
        return getPreferencePrefix(context, "StardewGuide");
    }

    /**
     * The base name followed by the selected farm's name; the default farm adds nothing.
     */
    public static String getPreferencePrefix(Context context, String base) {
        String farm = context.getSharedPreferences("StardewGuide", Context.MODE_PRIVATE)
                .getString("selected_farm", "Default");
        return farm.equals("Default") ? base : base + farm;
    }

    /**
     * Every season starts on a Monday: 0 for Monday to 6 for Sunday.
     */
    public static int getDayOfWeekID(int day) {
        return (day - 1) % 7;
    }

    public static String getDayOfWeek(int day) {
        return DAYS[getDayOfWeekID(day)];
    }

    public static String getNewDayOfWeek(int day) {
        return SHORT_DAYS[getDayOfWeekID(day)];
    }

    /**
     * 930 and (9, 30) both give "9:30".
     */
    public static String getCleanTime(int hhmm) {
        return getCleanTime(hhmm / 100, hhmm % 100);
    }

    public static String getCleanTime(int hour, int minute) {
        return hour + ":" + (minute < 10 ? "0" : "") + minute;
    }

    /**
     * 1430 gives "14,30".
     */
    public static String militarTo24(int hhmm) {
        return hhmm / 100 + "," + hhmm % 100;
    }
}
