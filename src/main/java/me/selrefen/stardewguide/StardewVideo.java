/*
 * Holds a video's position, name, link and duration, and buildList builds them from three parallel
 * arrays.
 */
package me.selrefen.stardewguide;

import java.util.ArrayList;

public class StardewVideo {
    private int id;
    private String url, duration, name;

    public StardewVideo(int id, String name, String url, String duration) {
        this.id = id;
        this.url = url;
        this.duration = duration;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each id is the position in names, starting at 0. urls and durations need at least as many
     * entries as names, or the indexing throws.
     */
    public static ArrayList<StardewVideo> buildList(String[] names, String[] urls, String[] durations){
        ArrayList<StardewVideo> vids = new ArrayList<>();
        int i = 0;

        for(String name : names){
            vids.add(new StardewVideo(i, name, urls[i], durations[i]));
            i++;
        }

        return vids;
    }
}
