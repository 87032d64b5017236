/*
 * Maps a skill id to its six profession names. The ids follow Profession's grouping, 1 to 4 being
 * mining, foraging, fishing and combat.
 */
package me.selrefen.stardewguide.item;

public class Skill {

    public String[] professions;
    public String name;

    public Skill(int id) {
        switch (id) {
            case 1:
                professions = new String[]{"Miner", "Geologist", "Blacksmith", "Prospector", "Excavator", "Gemologist"};
                break;
            case 2:
                professions = new String[]{"Forester", "Gatherer", "Lumberjack", "Tapper", "Botanist", "Tracker"};
                break;
            case 3:
                professions = new String[]{"Fisher", "Trapper", "Angler", "Pirate", "Mariner", "Luremaster"};
                break;
            case 4:
                professions = new String[]{"Fighter", "Scout", "Brute", "Defender", "Acrobat", "Desperado"};
                break;
            // Any id other than 1 to 4, including 0, falls through to the farming professions.
            default:
                professions = new String[]{"Rancher", "Tiller", "Coopmaster", "Shepherd", "Artisan", "Agriculturist"};
                break;
        }
    }
}
