package me.selrefen.stardewguide;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The music tracks in display order: favourites first, then the rest, each group in id order.
 * Keeps the current track and saves the favourite ids in the preferences.
 */
public class VideoList {
    private static final String FAVOURITES_KEY = "music_favourites";

    private final SharedPreferences prefs;
    private final ArrayList<StardewVideo> videos;
    private final Set<Integer> favourites = new HashSet<>();
    private int pos = 0;

    public VideoList(SharedPreferences prefs, ArrayList<StardewVideo> list) {
        this.prefs = prefs;
        this.videos = new ArrayList<>(list);

        // Favourite ids are stored as strings.
        for (String id : prefs.getStringSet(FAVOURITES_KEY, Collections.<String>emptySet())) {
            favourites.add(Integer.parseInt(id));
        }
        sort();
    }

    public StardewVideo getInPos(int pos) {
        return videos.get(pos);
    }

    public int getPos() {
        return pos;
    }

    /**
     * Makes the track at this position the current one and returns the position.
     */
    public int setPos(int pos) {
        this.pos = pos;
        return pos;
    }

    public int getSize() {
        return videos.size();
    }

    public int getLenght() {
        return videos.size();
    }

    /**
     * Toggles the favourite of the track at this position, saves the favourites and re-sorts,
     * keeping the current track current. Returns whether the track is now a favourite.
     */
    public boolean clickFav(int position) {
        int id = getInPos(position).getId();
        boolean favourite = !favourites.contains(id);
        if (favourite) {
            favourites.add(id);
        } else {
            favourites.remove(id);
        }
        save();

        StardewVideo current = videos.get(pos);
        sort();
        pos = videos.indexOf(current);
        return favourite;
    }

    public boolean isFavourite(int id) {
        return favourites.contains(id);
    }

    /**
     * Returns the track with this id, or null if there is none.
     */
    public StardewVideo getByID(int id) {
        for (StardewVideo video : videos) {
            if (video.getId() == id) {
                return video;
            }
        }
        return null;
    }

    private void save() {
        Set<String> ids = new HashSet<>();
        for (int id : favourites) {
            ids.add(String.valueOf(id));
        }
        prefs.edit().putStringSet(FAVOURITES_KEY, ids).apply();
    }

    private void sort() {
        Collections.sort(videos, (a, b) -> {
            boolean favA = isFavourite(a.getId());
            boolean favB = isFavourite(b.getId());
            if (favA != favB) {
                return favA ? -1 : 1;
            }
            return Integer.compare(a.getId(), b.getId());
        });
    }
}
