package me.selrefen.stardewguide;

public class YoutubeKey {

    /**
     * The YouTube player key a release build is given.
     */
    public static String getKey() {
        // No key is kept in this repository and none is made here; the stand-in player in stubs/
        // ignores it.
        return "";
    }
}
