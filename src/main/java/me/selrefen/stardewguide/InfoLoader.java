/*
 * Loads game guide data for fish and villagers from Android string and array resources, looking
 * each one up by a name built at runtime. setContext must run before any lookup, because it is the
 * only place the Resources handle is assigned. Fish data is turned into a per-map key/value table
 * and cached in fishMap until clearFishMap is called. For villagers, locateNpc chooses a schedule
 * suffix through locationDataAdapter, reads that schedule array and passes it with a home entry at
 * 6:00 to getLocation. getLocation then picks the entry that is active at the requested time.
 */
package me.selrefen.stardewguide;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class InfoLoader {

    /**
     * Supplies the package name for every getIdentifier call, so each resource lookup depends on
     * it being set.
     */
    private Context context;

    /**
     * Stays null until setContext runs, and every lookup method dereferences it.
     */
    private Resources res;
    /**
     * Cache keyed by map resource name; each value maps a fish key to the matching string from
     * that map's array.
     */
    private HashMap<String, HashMap> fishMap = new HashMap<>();
    /**
     * Shared key row, read once from the "map_key" array and reused for every map.
     */
    private String[] fishKeys;

    public InfoLoader() {
    }

    public InfoLoader(Context context) {
        this.context = context;
    }

    /**
     * Builds the table for map_name on first request and serves later calls from the cache.
     * Returns null when no array with that name exists, and also when key is not one of the shared
     * keys.
     */
    public String extractFishInfo(String map_name, String key) {
        if (!fishMap.containsKey(map_name)) {
            if (fishKeys == null) {
                int keysID = res.getIdentifier("map_key", "array", context.getPackageName());
                fishKeys = res.getStringArray(keysID);
            }
            int mapID = res.getIdentifier(map_name, "array", context.getPackageName());
            if (mapID == 0) return null;
            String mapValues[] = res.getStringArray(mapID);
            HashMap<String, String> map = new HashMap<>();
            // Pairs entries by index: the i-th key gets the i-th value of the map's array, so both
            // arrays must list fields in the same order.
            for (int i = 0; i < fishKeys.length; i++) {
                map.put(fishKeys[i], mapValues[i]);
            }
            fishMap.put(map_name, map);
        }
        return (String)(fishMap.get(map_name)).get(key);
    }

    /**
     * Drops every cached map so the next extractFishInfo call reads the resources again; the
     * shared key row is kept.
     */
    public void clearFishMap() {
        fishMap.clear();
    }

    /**
     * Sets both the context and the Resources handle; construction alone leaves the handle unset.
     */
    public void setContext(Context context) {
        this.context = context;
        this.res = context.getResources();
    }

    /**
     * True when no array resource with this name exists, because getIdentifier returns 0 for a
     * missing name.
     */
    public boolean isNull(String locationData) {
        int identifier = res.getIdentifier(locationData, "array", this.context.getPackageName());
        return identifier == 0;
    }

    /**
     * Rain overrides season and weekday. Example: ("summer", "monday", false) gives
     * "harvey_summer_monday_wednesday_sunday", ("winter", "sunday", false) gives the
     * rainy/winter-Sunday key, and ("winter", "monday", false) gives null.
     */
    public String harveyLocator(String season, String dayOfWeek, boolean rain) {
        if (rain) return "harvey_rainy_or_sunday_winter";
        switch (dayOfWeek) {
            case "monday":
            case "wednesday":
            case "sunday":
                if (!season.equals("winter")) {
                    return "harvey_" + season + "_monday_wednesday_sunday";
                } else if (dayOfWeek.equals("sunday")) return "harvey_rainy_or_sunday_winter";
                else return null;
            case "friday":
                return (season.equals("spring") || season.equals("summer") || season.equals("fall")) ? "harvey_spring_fall_friday" : null;
        }
        return null;
    }

    /**
     * Monday, Tuesday, Wednesday and Saturday share one key for fall and winter and use a
     * per-season key otherwise. Thursday always uses the longer key, and Friday or Sunday use it
     * only when sixHearts is true.
     */
    private String elliotLocator(String season, String dayOfWeek, boolean snowy, boolean sixHearts) {
        switch (dayOfWeek) {
            case "monday":
            case "tuesday":
            case "wednesday":
            case "saturday":
                if (season.equals("fall") || season.equals("winter"))
                    return "elliot_regular_fall_winter";
                else return "elliot_regular_" + season;
            case "thursday":
                return "elliot_thursday_also_friday_sunday_if_6_leah_spring_summer_fall";
            case "friday":
            case "sunday":
                if (!sixHearts) return "elliot_friday_sunday_lees_6";
                else
                    return "elliot_thursday_also_friday_sunday_if_6_leah_spring_summer_fall";
        }
        return null;
    }

    /**
     * Summer Wednesday and every winter day except Wednesday return null. Most other combinations
     * fall back to the single long shared key.
     */
    private String haleyLocator(String season, String dayOfWeek) {
        switch (season) {
            case "spring":
                switch (dayOfWeek) {
                    case "monday":
                        return "haley_spring_fall_monday";
                    case "wednesday":
                        return "haley_spring_wednesday";
                    default:
                        return "haley_spring_tuesday_thursday_friday_saturday_sunday_fall_wednesday_thursday_friday_saturday_sunday_winter_wednesday";
                }
            case "fall":
                if (dayOfWeek.equals("monday")) {
                    return "haley_spring_fall_monday";
                } else
                    return "haley_spring_tuesday_thursday_friday_saturday_sunday_fall_wednesday_thursday_friday_saturday_sunday_winter_wednesday";
            case "summer":
                if (dayOfWeek.equals("wednesday")) return null;
                else
                    return "haley_summer_monday_tuesday_thursday_friday_saturday_sunday";
            case "winter":
                if (dayOfWeek.equals("wednesday"))
                    return "haley_spring_tuesday_thursday_friday_saturday_sunday_fall_wednesday_thursday_friday_saturday_sunday_winter_wednesday";
                else return null;
        }
        return null;
    }

    /**
     * Returns "" when the requested time is before 6:00, because no entry is active yet.
     */
    public String locateNpc(String npc, String season, int dayOfMonth, String time, boolean isRainy) {
        String locationData = Utils.getDayOfWeek(dayOfMonth);

        locationData = locationDataAdapter(npc, season, locationData, dayOfMonth, isRainy, null);

        ArrayList<String> timeLocationData = new ArrayList<>();

        if (locationData != null) {
            Log.v("AdaptedData", locationData);
            timeLocationData.addAll(Arrays.asList(getResArray(npc, locationData)));
        }

        // The home entry is inserted at index 0, so it holds from 6:00 until the first scheduled
        // time. It is the only entry when no schedule suffix was found.
        int homeID = res.getIdentifier(npc + "_home", "string", context.getPackageName());
        timeLocationData.add(0, "6:00," + res.getString(homeID));
        return getLocation(time, timeLocationData);
    }

    /**
     * Returns the suffix of the array to read after the npc prefix. The revision day wins first,
     * then rain, then the friendship variant, then the plain season_weekday entry, and finally a
     * season copy.
     */
    private String locationDataAdapter(String npc, String season, String dayOfWeek, int dayOfMonth, boolean isRaining, String byFriendship) {
        String version = getResString(npc, "revision");
        // If a revision is scheduled for this day, use it
        if (version != null) {
            // Expects the form "<day>_<season or any>": for example, "14_any" matches day 14 in
            // every season.
            String[] revision = version.split("_");
            int revisionDayOfMonth = Integer.parseInt(revision[0]);
            if (dayOfMonth == revisionDayOfMonth && (season.equals(revision[1]) || revision[1].equals("any")))
                return "revision_day";
        }


        // On rainy days there is no fallback to the seasonal schedule: without a rain entry the
        // result is null, and only the home entry is used.
        if (isRaining) {
            version = getResString(npc, "repeat_always_if_raining");
            if (version != null) return version;
            String[] dat = getResArray(npc, "repeat_always_if_raining");
            // When the rain schedule is itself the array, its own name is the suffix to read.
            if (dat != null) return "repeat_always_if_raining";
            return null;
        }
        // If this character has a location dependent on friendship
        // use that instead always else use default if available
        if (byFriendship != null) {
            String friendData = getResString(npc, season + "_" + dayOfWeek + "_" + byFriendship);
            if (friendData != null) return friendData;
        }

        String locationData = getResString(npc, season + "_" + dayOfWeek);
        if (locationData != null) return locationData;
        else {
            // The string names another season whose schedule is reused. For example, if
            // npc_complete_copy_winter holds "fall", the lookup is repeated as if the season were
            // fall, which reads npc_fall_<weekday>.
            String copiedSeason = getResString(npc, "complete_copy_" + season);
            if (copiedSeason != null)
                return locationDataAdapter(npc, copiedSeason, dayOfWeek, dayOfMonth, isRaining, byFriendship);
            else return null;
        }

    }

    /**
     * A missing name gives identifier 0, and getString then throws NotFoundException, which is
     * turned into null; getResArray below works the same way for arrays.
     */
    private String getResString(String npc, String day) {
        String npcTime;
        try {
            int npcTimeID = res.getIdentifier(npc + "_" + day, "string", context.getPackageName());
            npcTime = res.getString(npcTimeID);
        } catch (Resources.NotFoundException e) {
            npcTime = null;
        }
        return npcTime;
    }

    private String[] getResArray(String npc, String day) {
        String[] npcTime;
        try {
            int npcTimeID = res.getIdentifier(npc + "_" + day, "array", context.getPackageName());
            npcTime = res.getStringArray(npcTimeID);
        } catch (Resources.NotFoundException e) {
            npcTime = null;
        }
        return npcTime;
    }

    /**
     * Entries are "H:MM,place" strings and must be in ascending time order, because the loop stops
     * at the first entry later than the requested time.
     */
    private String getLocation(String time, ArrayList<String> timeLocation) {


        // Converts "H:MM" to a decimal number, so minutes need two digits: "9:05" becomes 9.05 and
        // "9:30" becomes 9.3. With entries 6:00, 9:00 and 13:30, the time "10:15" (10.15) returns
        // the 9:00 place.
        time = time.replace(":",".");
        double dTime = Double.parseDouble(time);
        String location = "";
        String[] dat;

        // loop through npc locations looking for the one that should be active at given time
        for (String setTime : timeLocation) {
            dat = setTime.split(",");
            String at = dat[0].replace(":",".");
            if (Double.parseDouble(at) <= dTime) {
                location = dat[1];
            } else {
                return location;
            }
        }

        return location;
    }

}
