/*
 * Lists the professions, each tagged with the skill id it belongs to: 0 farming, 1 mining, 2
 * foraging, 3 fishing, 4 combat. These ids match the cases in Skill's constructor.
 */
package me.selrefen.stardewguide.item;

public enum Profession {

    //Combat
    FIGHTER(4), SCOUT(4), BRUTE(4), DEFENDER(4), ACROBAT(4), DESPERADO(4),

    //Fishing
    FISHER(3), TRAPPER(3), ANGLER(3), MARINER(3), PIRATE(3), LUREMASTER(3),

    //Foraging
    FORESTER(2), GATHERER(2), LUMBERJACK(2), TAPPER(2), BOTANIST(2), TRACKER(2),

    //Mining
    MINER(1), GEOLOGIST(1), BLACKSMITH(1), EXCAVATOR(1), GEMOLOGIST(1), PROSPECTOR(1),

    // Farming
    TILLER(0),COOPMASTER(0), SHEPHERD(0), ARTISAN(0), AGRICULTURIST(0), RANCHER(0);

    int id;

    Profession(int id) {
        this.id = id;
    }

    public int getID(){
        return id;
    }
}
