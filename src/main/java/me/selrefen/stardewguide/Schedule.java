/*
 * Picks which schedule key an NPC follows on a given day, then turns that key into schedule text
 * and a map from times to locations. The constructor tries candidate keys in a fixed order and
 * keeps only those found in the supplied list: special NPC cases first, then exact date keys,
 * rain, weekday, season, and finally per-NPC overrides. getString resolves the chosen key through
 * string resources named after the NPC and key, following redirects along the way. cleanLocs
 * splits the resolved text into timed locations. The option field is shared state, and getString
 * rewrites it each time it follows a redirect.
 */
package me.selrefen.stardewguide;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Schedule {
    private String dayOfWeek;
    private String season;
    private List<String> list;
    private String option;
    private String npc;
    private boolean isFren;
    private boolean communityCenter;
    private boolean bus;
    /**
     * Set only when a rain2 key exists, in which case getRainB holds the rain2 locations.
     */
    public boolean hasOption2 = false;
    private Map<Integer, String> rainB;

    /**
     * list holds the schedule keys available for this NPC, and context is used only when rain2 has
     * to be resolved.
     */
    public Schedule(String npc, int year, String season, int day, boolean rainy, boolean ccDone, boolean busEverFixed, boolean isFriend, List<String> list, Context context) {
        isFren = isFriend;
        this.dayOfWeek = Utils.getNewDayOfWeek(day);
        this.list = list;
        this.npc = npc;
        communityCenter = ccDone;
        bus = busEverFixed;


        // Once the bus has been fixed, Pam follows the bus key on every day except spring 25, and
        // this early return skips every rule below.
        if ((npc.equals("pam") && (day != 25 || !season.equals("spring")) && checkPam())) return;
        if (checkEmilyDeviation()) return;
        this.season = season;
        // For summer 15, "summer_15" wins and returns at once, skipping rain and the NPC
        // overrides. Failing that, the keys "15" and then "summer_" plus the weekday are tried.
        if(list.contains(season + "_" + day)){
            option = season + "_" + day;
            return;
        } else if(list.contains(day+"")){
            option = day+"";
        }else if(list.contains(season + "_" + dayOfWeek)){
            option = season + "_" + dayOfWeek;
        }
        // Rain replaces any date or weekday key picked above, and a rainy day never falls through
        // to the weekday or season keys; a dry day keeps a key picked above.
        if(rainy) {
            // The rain2 locations are kept as a second option, rain stays the main schedule
            if(list.contains("rain2")){
                option = "rain2";
                // cleanLocs resolves the current option, so option must already be "rain2" here
                // for rainB to hold the rain2 locations.
                rainB = cleanLocs(context);
                hasOption2 = true;
            }
            option = "rain";
        }
        else if(option == null && list.contains(dayOfWeek)){
            option = dayOfWeek;
        }else if(option == null && list.contains(season)){
            option = season;
        }else if(option == null) option = "spring";

        if(npc.equals("shane")){
            // Once the community center is done, Shane uses the default schedule on weekdays and
            // on any rainy day.
            if(!dayOfWeek.equals("Sat") && !dayOfWeek.equals("Sun") && ccDone) {
                option = "default";
            }
            if(rainy && ccDone)option = "default";
        }

        // When Lewis ends up on spring, rain switches him to rain, and a dry day before the
        // community center is done switches him to default.
        if(npc.equals("lewis") && option.equals("spring")) {
            if(rainy) option = "rain";
            else if(!ccDone) option = "default";
        }

        if(npc.equals("sebastian")) {
            // On days 11 and 25 a befriended Sebastian uses the spring schedule.
            if((day == 11 || day == 25) && isFren) {
                option = "spring";
            }
            // On Thursdays Sebastian keeps the spring schedule when year is below 2.
            if(dayOfWeek.equals("Thu") && year < 2){
                option = "spring";
            }
        }
    }

    public Map<Integer, String> getRainB(){
        return rainB;
    }
    private boolean checkPam() {
        if(bus) {
            option = "bus";
            return true;
        }
        return false;
    }

    private boolean checkEmilyDeviation() {
        if(npc.equals("emily") && !communityCenter) {
            if(dayOfWeek.equals("Fri")) {
                option = "spring";
                return true;
            }
        }
        return false;
    }

    /**
     * The text comes from the resource named npc_option, and option is rewritten as redirects are
     * followed, so later calls start from the resolved key. For example, resource text "GOTO
     * spring" sets option to "spring" and repeats the lookup.
     */
    public String getString(Context context){
        // "season" is a redirect: it becomes the current season's key if the list has one,
        // otherwise "spring".
        if(option.equals("season")){
            if(list.contains(season)){
                option = season;
            }else{
                option = "spring";
            }
            return getString(context);
        }
        int stringID = Utils.getStringID(npc + "_" + option);
        String localizedString = context.getResources().getString(stringID);
        // For friendship-gated text, friends retry with the key plus "_6". Everyone else uses the
        // text after the first '/', and that text may itself be a GOTO.
        if(localizedString.startsWith("NOT friendship")){
            if(isFren){
                option = option+"_6";
                return getString(context);
            }else{
                localizedString = localizedString.substring(localizedString.indexOf('/')+1);
                if(localizedString.startsWith("GOTO")){
                    option = localizedString.replace("GOTO ", "");
                    return getString(context);
                }else return localizedString;
            }
        }else if(localizedString.startsWith("GOTO")){
            option = localizedString.replace("GOTO ", "");
            return getString(context);
        }else return localizedString;
    }

    /**
     * Each '/'-separated entry has a time as its first word and a location as its second, and the
     * map starts with 600 mapped to the NPC's home text. For "900 Saloon/1300 Saloon/1800 Town"
     * the result is 600 home, 900 Saloon, 1800 Town, because consecutive repeats are dropped.
     * LinkedHashMap keeps the entries in schedule order.
     */
    public Map<Integer, String> cleanLocs(Context context){
        Map<Integer, String> ret = new LinkedHashMap<>();
        String[] locs = getString(context).split("/");
        int homeID = context.getResources().getIdentifier(npc + "_home", "string", context.getPackageName());
        String prev = context.getResources().getString(homeID);
        ret.put(600, prev);
        for(String loc : locs){
            String[] chunks = loc.split(" ");
            String strID = null;
            boolean replace = false;
            // CommunityCenter entries are swapped before the community center is done, and
            // JojaMart entries after. The first word of the replacement resource is the location.
            // Replacements are always added and leave prev unchanged.
            switch (chunks[1]){
                case "CommunityCenter":
                    if(!communityCenter){
                        strID = npc + "_CommunityCenter_Replacement";
                        replace = true;
                    }
                    break;
                case "JojaMart":
                    if(communityCenter){
                        strID = npc + "_JojaMart_Replacement";
                        replace = true;
                    }
                    break;
            }
            String loc2;
            if(replace){
                loc2 = context.getString(Utils.getStringID(strID)).split(" ")[0];
                loc2 = getLocName(context, loc2);
                ret.put(Integer.parseInt(chunks[0]), loc2);
            }else{
                loc2 = getLocName(context, chunks[1]);
                if(!prev.equals(loc2)) {
                    ret.put(Integer.parseInt(chunks[0]), getLocName(context, loc2));
                    prev = loc2;
                }
            }
        }
        return ret;
    }

    /**
     * getIdentifier returns 0 when no locname_ resource exists, so unknown locations come back
     * unchanged.
     */
    public static String getLocName(Context context, String loc) {
        int id;
        if((id = context.getResources().getIdentifier("locname_" + loc, "string", context.getPackageName())) == 0){
            return loc;
        }else return context.getResources().getString(id);
    }

    private String convertTime(int time) {
        StringBuilder sb = new StringBuilder();
        if(time < 999) sb.insert(0, '0');
        sb.insert(2, ':');
        return sb.toString();
    }


}
